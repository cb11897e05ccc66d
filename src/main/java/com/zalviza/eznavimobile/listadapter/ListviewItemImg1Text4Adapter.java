/*
 * Supplies rows with an image and four texts for a list of ListviewItem_img1_text4. Every row
 * shows only the middle variant of its layout, at least as wide as the screen. The image comes
 * from a resource id, else a bitmap, else nothing. A disabled item dims the image and disables all
 * four texts and the row, and inflated views are tracked through weak references for recycle and
 * recycleHalf.
 */
package com.zalviza.eznavimobile.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class ListviewItemImg1Text4Adapter extends BaseAdapter
{
	// Declare Variables
	private Context m_context;
	private ArrayList<ListviewItem_img1_text4> m_items;
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private EzNaviApplication m_app;

	public ListviewItemImg1Text4Adapter(Context context, int ViewResourceId, ArrayList<ListviewItem_img1_text4> objects)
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
		return position;
	}

	public void recycle()
	{
		RecycleUtils.recursiveRecycle(mRecycleList);
	}

	public void recycleHalf()
	{
		// The older half of the tracked views is recycled and dropped: 5 tracked views give
		// halfSize 2 and leave 3. With 0 or 1 tracked views nothing happens.
		int halfSize = mRecycleList.size() / 2;
		List<WeakReference<View>> recycleHalfList = mRecycleList.subList(0, halfSize);
		RecycleUtils.recursiveRecycle(recycleHalfList);

		for (int i = 0; i < halfSize; i++)
		{
			// Each removal at index 0 shifts the rest forward, so halfSize removals drop exactly
			// the sublist just recycled, and the sublist is not used after this.
			mRecycleList.remove(0);
		}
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
            v = vi.inflate(R.layout.row_img_text2_text2, parent, false);
        }

        final LinearLayout rowUni = (LinearLayout) v.findViewById(R.id.rowUni);
        final LinearLayout rowTop = (LinearLayout) v.findViewById(R.id.rowTop);
		final LinearLayout rowMid = (LinearLayout) v.findViewById(R.id.rowMid);
		final LinearLayout rowBottom = (LinearLayout) v.findViewById(R.id.rowBot);

		// The row variant does not depend on position, and only rowMid is ever visible.
		rowUni.setVisibility(View.GONE);
		rowTop.setVisibility(View.GONE);
		rowMid.setVisibility(View.VISIBLE);
		rowBottom.setVisibility(View.GONE);

		final TextView tt1 = (TextView) rowMid.findViewById(R.id.textView1Mid);
		final TextView tt2 = (TextView) rowMid.findViewById(R.id.textView2Mid);
		final TextView tt3 = (TextView) rowMid.findViewById(R.id.textView3Mid);
		final TextView tt4 = (TextView) rowMid.findViewById(R.id.textView4Mid);
		final ImageView  img1 = (ImageView) rowMid.findViewById(R.id.imageView1Mid);

		// set cho cac item trong listview cung kich thuoc dung bang kich thuoc man hinh
		WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
		// The display width is in pixels, so a 720-pixel display sets each row's minimum width to
		// 720.
		int width = wm.getDefaultDisplay().getWidth();
		v.setMinimumWidth(width);

		ListviewItem_img1_text4 p = m_items.get(position);
		if (p != null)
		{
			if (tt1 != null)
			{
				m_app.EzSetText(tt1, p.getText_0());
			}
			if (tt2 != null)
			{
				m_app.EzSetText(tt2, p.getText_1());
			}
			if (tt3 != null)
			{
				m_app.EzSetText(tt3, p.getText_2());
			}
			if (tt4 != null)
			{
				m_app.EzSetText(tt4, p.getText_3());
			}

			if (img1 != null)
			{
				// A resource id above zero takes precedence over a bitmap. With neither, the image
				// is cleared so a reused view does not keep an old picture.
				if(p.getImageID() > 0)
					img1.setImageResource(p.getImageID());
				else if(p.getImageBitmap() != null)
					img1.setImageBitmap(p.getImageBitmap());
				else
					img1.setImageDrawable(null);
			}

			if(!p.getEnable())
			{
				// An alpha of 66 out of 255 leaves the image about 26% opaque. The else branch
				// must reset every flag, since a reused view may come from a disabled item.
				img1.setAlpha(66); // 0x42
				tt1.setEnabled(false);
				tt2.setEnabled(false);
				tt3.setEnabled(false);
				tt4.setEnabled(false);
				v.setEnabled(false);
			}
			else
			{
				img1.setAlpha(255);
				tt1.setEnabled(true);
				tt2.setEnabled(true);
				tt3.setEnabled(true);
				tt4.setEnabled(true);
				v.setEnabled(true);
			}
		}

	    // add view da tao vao mRecycleList
	    if (convertView == null)
	    	mRecycleList.add(new WeakReference<View>(v));

		return v;
	}
}
