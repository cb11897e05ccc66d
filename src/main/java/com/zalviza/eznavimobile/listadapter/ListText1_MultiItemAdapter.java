/*
 * Supplies rows for a list of ListText1_MultiItem, each row showing an image, a text and a check
 * box. getView reuses or inflates one layout that holds four row variants, and shows the variant
 * that fits the item's place in the list. Views it inflates are remembered through weak references
 * so that recycle can pass them to RecycleUtils.recursiveRecycle.
 */
package com.zalviza.eznavimobile.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListText1_MultiItemAdapter extends BaseAdapter 
{
	// Declare Variables
	private Context m_context;
	/**
	 * This is the caller's list itself, not a copy, so later changes to it are seen by getCount
	 * and getView.
	 */
	private ArrayList<ListText1_MultiItem> m_items;
	/**
	 * Holds only views this adapter inflated, and the weak references do not keep those row views
	 * reachable on their own.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private EzNaviApplication m_app;

	public ListText1_MultiItemAdapter(Context context, ArrayList<ListText1_MultiItem> objects)
	{
		m_context = context;
		m_items = objects;
    	// The application object must be an EzNaviApplication, or this cast throws
    	// ClassCastException.
    	m_app = (EzNaviApplication) m_context.getApplicationContext();
	}
	
	public void recycle()
	{
		// The list is not cleared here, so a second call passes the same references again.
		RecycleUtils.recursiveRecycle(mRecycleList);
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
		// The id is just the index, so it names a row only for the list's current contents.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    View v = convertView;
        if (v == null) 
        {
            LayoutInflater vi = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_img_text_check_uni, parent, false);
        }
        
        ListText1_MultiItem p = m_items.get(position);
		final LinearLayout rowUni = (LinearLayout) v.findViewById(R.id.rowUni);
        final LinearLayout rowTop = (LinearLayout) v.findViewById(R.id.rowTop);
		final LinearLayout rowMid = (LinearLayout) v.findViewById(R.id.rowMid);
		final LinearLayout rowBottom = (LinearLayout) v.findViewById(R.id.rowBot);
			
		// Pick the row variant by position: single, first, last or middle
		final ImageView  img1;
		final TextView   tt1;
		final CheckBox   cb1;
		// Position 0 of a one-item list gets rowUni. Otherwise position 0 gets rowTop, the last
		// position gets rowBot and the rest get rowMid, so 3 items give Top, Mid, Bot. All four
		// visibilities are set on every call because a reused view may still show another variant.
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
			    cb1 = (CheckBox) v.findViewById(R.id.checkBox1Uni);
			}
			else
			{
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.VISIBLE);
				rowMid.setVisibility(View.GONE);
				rowBottom.setVisibility(View.GONE);
				
				img1 = (ImageView) v.findViewById(R.id.imageView1Top);
			    tt1 = (TextView) v.findViewById(R.id.textView1Top);
			    cb1 = (CheckBox) v.findViewById(R.id.checkBox1Top);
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
		        cb1 = (CheckBox) v.findViewById(R.id.checkBox1Bot);
			}
			else
			{
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.GONE);
				rowMid.setVisibility(View.VISIBLE);
				rowBottom.setVisibility(View.GONE);
				
				img1 = (ImageView) v.findViewById(R.id.imageView1Mid);
		        tt1 = (TextView) v.findViewById(R.id.textView1Mid);
		        cb1 = (CheckBox) v.findViewById(R.id.checkBox1Mid);
			}
		}
			
		if (p != null) 
		{
			if (tt1 != null)
			{
				m_app.EzSetText(tt1, p.getText());
			}
			// The check box takes neither focus nor clicks, so touches reach the list row, and its
			// check state only mirrors getSelected.
			cb1.setFocusable(false);
			cb1.setClickable(false);
			cb1.setChecked(p.getSelected() ? true : false);
			img1.setImageBitmap(p.getImage());
		}
				
	    // add view da tao vao mRecycleList
	    if (convertView == null)
	    	mRecycleList.add(new WeakReference<View>(v));
	    
		return v;	
	}
}
