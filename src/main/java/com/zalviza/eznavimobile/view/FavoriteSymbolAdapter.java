/*
 * Supplies list rows for FavoriteSymbolItem entries, each showing a bitmap and a radio button that
 * mirrors the item's selected flag. Every row inflates one layout that holds three variants (top,
 * middle and bottom), and getView shows only the variant that fits the position, then binds the
 * image and radio button found inside that variant. Rows inflated here are tracked by weak
 * reference so that recycle() can pass them to RecycleUtils.recursiveRecycle.
 */
package com.zalviza.eznavimobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class FavoriteSymbolAdapter extends BaseAdapter {
	private ArrayList<FavoriteSymbolItem> m_items;
	private Context m_context;
	/**
	 * Gets an entry only when a row is freshly inflated; a reused convertView was added when it
	 * was created, so no view is listed twice.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	
	public FavoriteSymbolAdapter(Context context, ArrayList<FavoriteSymbolItem> objects) {
		// The caller's list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		m_items = objects;
		m_context = context;
	}

	/**
	 * Hands every row this adapter has inflated to RecycleUtils.recursiveRecycle, the same list
	 * getView fills.
	 */
	public void recycle() {
		RecycleUtils.recursiveRecycle(mRecycleList);
	}
	
	/**
	 * Picks the row variant by position and binds the image and selection from the item at that
	 * position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_img1_radio_uni, parent, false);

		}
		
		FavoriteSymbolItem item = m_items.get(position);
		
		LinearLayout rowTop = (LinearLayout) v.findViewById(R.id.rowTop);
		LinearLayout rowMid = (LinearLayout) v.findViewById(R.id.rowMid);
		LinearLayout rowBottom = (LinearLayout) v.findViewById(R.id.rowBot);
		ImageView imgView = null;
		RadioButton radioBtn = null;
		// Position 0 is tested first, so a one-item list gets the top variant and never the bottom
		// one; with 4 items, position 0 is top, 1 and 2 are middle, 3 is bottom.
		if (position == 0) {
			rowTop.setVisibility(View.VISIBLE);
			rowMid.setVisibility(View.GONE);
			rowBottom.setVisibility(View.GONE);
			
			imgView = (ImageView)v.findViewById(R.id.imageView1Top);
			radioBtn = (RadioButton)v.findViewById(R.id.radioButton1Top);
			
		} else if (position == m_items.size() - 1) {
			rowTop.setVisibility(View.GONE);
			rowMid.setVisibility(View.GONE);
			rowBottom.setVisibility(View.VISIBLE);
			
			imgView = (ImageView)v.findViewById(R.id.imageView1Bot);
			radioBtn = (RadioButton)v.findViewById(R.id.radioButton1Bot);
			
		} else {
			rowTop.setVisibility(View.GONE);
			rowMid.setVisibility(View.VISIBLE);
			rowBottom.setVisibility(View.GONE);
			
			imgView = (ImageView)v.findViewById(R.id.imageView1Mid);
			radioBtn = (RadioButton)v.findViewById(R.id.radioButton1Mid);
		}
			
		// The radio button is made non-focusable and non-clickable so taps reach the ListView's
		// row click handler, and its checked state comes only from the item.
		if (item != null) {
			imgView.setImageBitmap(item.getImage());
			radioBtn.setFocusable(false);
			radioBtn.setClickable(false);
			radioBtn.setChecked(item.getSelected());
			
		}
		// for recycle	
		if (convertView == null)
			mRecycleList.add(new WeakReference<View>(v));	
				
		return v;
	}

	@Override
	public int getCount() {
		return m_items.size();
		
	}

	@Override
	public Object getItem(int position) {
		return m_items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
		
	}
	
}
