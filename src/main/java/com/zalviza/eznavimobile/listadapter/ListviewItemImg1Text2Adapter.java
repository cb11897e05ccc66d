/*
 * Supplies rows with an image and two texts for a list of ListviewItem_img1_text2. getView reuses
 * or inflates one layout with four row variants and shows the variant that matches the item's
 * place in the list. It then fills that variant's image and two text views. Inflated views are
 * tracked through weak references so that recycle can hand them to RecycleUtils.recursiveRecycle.
 */
package com.zalviza.eznavimobile.listadapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListviewItemImg1Text2Adapter extends BaseAdapter
{
	// Declare Variables
	private Context m_context;
	/**
	 * This is the caller's list itself, so changes to it show through getCount and getView.
	 */
	private ArrayList<ListviewItem_img1_text2> m_items;
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private EzNaviApplication m_app;

	public ListviewItemImg1Text2Adapter(Context context, ArrayList<ListviewItem_img1_text2> objects, String strInput)
	{
		m_context = context;
		m_items = objects;
		// The application context must be an EzNaviApplication, or the cast throws.
		m_app = (EzNaviApplication) m_context.getApplicationContext();
	}

	@Override
	public int getCount()
	{
		return m_items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return m_items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The index doubles as the id, so the id changes whenever items shift in the list.
		return position;
	}
	
	public void recycle()
	{
		RecycleUtils.recursiveRecycle(mRecycleList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reference to the View of the list row.
		View v = convertView;
		
	    // Inflate the layout if there is no view to reuse.
        if (v == null) 
        {
            LayoutInflater vi = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This one layout holds all four variants, and which one shows is decided below for
            // each position.
            v = vi.inflate(R.layout.row_img_text_text_uni, parent, false);
        }

        ListviewItem_img1_text2 p = m_items.get(position);
		final LinearLayout rowUni = (LinearLayout) v.findViewById(R.id.rowUni);
        final LinearLayout rowTop = (LinearLayout) v.findViewById(R.id.rowTop);
		final LinearLayout rowMid = (LinearLayout) v.findViewById(R.id.rowMid);
		final LinearLayout rowBottom = (LinearLayout) v.findViewById(R.id.rowBot);
			
		// Pick the row variant by position: single, first, last or middle
		final ImageView  img1;
		final TextView   tt1;
		final TextView   tt2;
		// A one-item list uses rowUni for its only row. In longer lists position 0 uses rowTop,
		// the last position uses rowBot and every other position uses rowMid, so 4 items give Top,
		// Mid, Mid, Bot. Each branch sets all four visibilities and takes the ids of its own
		// variant, because a reused view may have shown a different one.
		if(position == 0)
		{
			if(position == (m_items.size()-1))
			{
				rowUni.setVisibility(View.VISIBLE);
				rowTop.setVisibility(View.GONE);
				rowMid.setVisibility(View.GONE);
				rowBottom.setVisibility(View.GONE);
				
				img1 = (ImageView) v.findViewById(R.id.imageView1Uni);
			    tt1 = (TextView) v.findViewById(R.id.textView1Uni);
			    // The second text goes into the textView3 view of each variant.
			    tt2 = (TextView) v.findViewById(R.id.textView3Uni);
			}
			else
			{
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.VISIBLE);
				rowMid.setVisibility(View.GONE);
				rowBottom.setVisibility(View.GONE);
				
				img1 = (ImageView) v.findViewById(R.id.imageView1Top);
			    tt1 = (TextView) v.findViewById(R.id.textView1Top);
			    tt2 = (TextView) v.findViewById(R.id.textView3Top);
			}
		}
		else
		{
			if(position == (m_items.size()-1))
			{
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.GONE);
				rowMid.setVisibility(View.GONE);
				rowBottom.setVisibility(View.VISIBLE);
				
				img1 = (ImageView) v.findViewById(R.id.imageView1Bot);
		        tt1 = (TextView) v.findViewById(R.id.textView1Bot);
		        tt2 = (TextView) v.findViewById(R.id.textView3Bot);
			}
			else
			{
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.GONE);
				rowMid.setVisibility(View.VISIBLE);
				rowBottom.setVisibility(View.GONE);
				
				img1 = (ImageView) v.findViewById(R.id.imageView1Mid);
		        tt1 = (TextView) v.findViewById(R.id.textView1Mid);
		        tt2 = (TextView) v.findViewById(R.id.textView3Mid);
			}
		}
			
		if (p != null) 
		{
			String srcText = p.getText_0();
			final String strTempTxt1 = srcText;
			
			final String strText = p.getText_1();
			
			if (img1 != null)
			{
				img1.setImageBitmap(p.getImage());
			}
			
			if (tt1 != null)
			{
				// Typeface and size are applied before the text. The text is escaped before HTML
				// parsing, so getText_0 is shown as written.
				m_app.EzSetTypeface(tt1, R.dimen.EZ_TEXT_22PT);
				tt1.setText(Html.fromHtml(TextUtils.htmlEncode(strTempTxt1)));
			}
			
			if (tt2 != null)
			{
				// The second text goes through EzSetText with the 20pt dimension, without the HTML
				// step used for tt1.
				m_app.EzSetText(tt2, strText, R.dimen.EZ_TEXT_20PT);
			}
		}

	    // add view da tao vao mRecycleList
	    if (convertView == null)
	    	mRecycleList.add(new WeakReference<View>(v));
	    
		return v;	
	}
}
