/*
 * Adapter that renders InfoItem rows from one inflated layout holding title, single, top, middle,
 * bottom and symbol variants, and shows exactly one variant per row. getView reads the item's
 * group and child numbers and calls getChildCount to find where the child sits in its group. It
 * then fills the chosen variant's image and text and dims it when the item is not open. Every row
 * view it inflates is also kept as a weak reference so that recycle can pass them to RecycleUtils.
 */
package com.zalviza.eznavimobile.listadapter;

import android.content.Context;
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

/** List Adapter
 * 
 *
 */
public class InformationAdapter extends BaseAdapter {

	private Context m_context;
	private EzNaviApplication m_app;
	private ArrayList<InfoItem> m_items;
	private LayoutInflater m_inflater;
	/**
	 * InformationAdapter 생성자
	 * 
	 * @param context
	 *            현재 화면의 context
	 * @param objects
	 *            리스트에 표시될 각 항목 정보
	 */
	public InformationAdapter(Context context, ArrayList<InfoItem> objects) {
		m_context = context;
		m_items = objects;
		m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_app = (EzNaviApplication)m_context.getApplicationContext();
	}

	
	/**
	 * Held weakly, so these references alone do not keep row views from being garbage collected.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
    
    public void recycle() {
    	RecycleUtils.recursiveRecycle(mRecycleList);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		// The item is fetched before inflation; a null item leaves the row as inflated or as last
		// bound.
		InfoItem item = m_items.get(position);
		
		if (v == null) {
			v = m_inflater.inflate(R.layout.row_detailinfo_uni, parent, false);
		}
		
		if (v != null && item != null) {

			LinearLayout rowTitle = (LinearLayout) v.findViewById(R.id.rowTitle);
			LinearLayout rowUni = (LinearLayout) v.findViewById(R.id.rowUni);
			LinearLayout rowTop = (LinearLayout) v.findViewById(R.id.rowTop);
			LinearLayout rowMid = (LinearLayout) v.findViewById(R.id.rowMid);
			LinearLayout rowBottom = (LinearLayout) v.findViewById(R.id.rowBot);
			LinearLayout rowSymbolMid = (LinearLayout) v.findViewById(R.id.rowSymbolMid);

			// A negative group number marks a title row, as built by InfoItem's three-argument
			// constructor.
			if (item.getNoGruop() < 0) {
				// TITLE
				rowTitle.setVisibility(View.VISIBLE);
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.GONE);
				rowMid.setVisibility(View.GONE);
				rowBottom.setVisibility(View.GONE);
				rowSymbolMid.setVisibility(View.GONE);
				
				TextView tt1 = (TextView) v.findViewById(R.id.textView1Title);
				
				m_app.EzSetText(tt1, item.getText(), R.dimen.EZ_TEXT_24PT);
				
				tt1.setClickable(false);
				
			} else {
				// All variants are hidden first because a reused view may still show the one
				// chosen for a different item.
				rowTitle.setVisibility(View.GONE);
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.GONE);
				rowMid.setVisibility(View.GONE);
				rowBottom.setVisibility(View.GONE);
				rowSymbolMid.setVisibility(View.GONE);
				
				TextView tt1 = null;
				ImageView img1, img2 = null;					
				
				
				// Variants are chosen in this order: a child that is both first and last of its
				// group is single; otherwise a second image selects the symbol row; otherwise
				// child 0 is top, the last child is bottom and any other is middle. With three
				// items in group 2, child 0 is top, child 1 middle and child 2 bottom; a lone
				// child 0 is single even if it has a second image.
				if ((item.getNoChild() == 0)
						&& (item.getNoChild() == (getChildCount(item.getNoGruop()) - 1))) {
					// UNI
					rowUni.setVisibility(View.VISIBLE);
					img1 = (ImageView) v.findViewById(R.id.imageView1);
					tt1 = (TextView) v.findViewById(R.id.textView1);
				} else if (item.getImage2() != null) {
					// SYMBOL MID
					rowSymbolMid.setVisibility(View.VISIBLE);
					// The symbol row sets no TextView, so tt1 stays null and the item's text is
					// not shown.
					img1 = (ImageView) v.findViewById(R.id.imageView1SymbolMid);
					img2 = (ImageView) v.findViewById(R.id.imageView2SymbolMid);
				} else if (item.getNoChild() == 0) {
					// TOP
					rowTop.setVisibility(View.VISIBLE);
					img1 = (ImageView) v.findViewById(R.id.imageView1Top);
					tt1 = (TextView) v.findViewById(R.id.textView1Top);
				} else if (item.getNoChild() == (getChildCount(item.getNoGruop()) - 1)) {
					// BOTTOM
					rowBottom.setVisibility(View.VISIBLE);
					img1 = (ImageView) v.findViewById(R.id.imageView1Bot);
					tt1 = (TextView) v.findViewById(R.id.textView1Bot);
				} else {
					// MID
					rowMid.setVisibility(View.VISIBLE);
					img1 = (ImageView) v.findViewById(R.id.imageView1Mid);
					tt1 = (TextView) v.findViewById(R.id.textView1Mid);
				}
				
				// IMAGE
				if(item.getImageID() > 0){
					img1.setImageResource(item.getImageID());
				}else if(item.getImage() != null){
					img1.setImageBitmap(item.getImage());
				}else{
					img1.setImageDrawable(null);
				}
				
				if ((img2 != null) && (item.getImage2() != null)) {
					img2.setImageBitmap(item.getImage2());
				}
				
				if (img1 != null) {
					if (!item.getOpen()) {
						// Closed items are drawn at alpha 66 of 255, about a quarter opacity, and
						// their text is disabled below.
						img1.setAlpha(66);
					} else {
						img1.setAlpha(255);
					}
				}
				
				// TEXT
				if (tt1 != null) {
					// Marquee scrolling only runs while the view is selected, hence
					// setSelected(true).
					tt1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tt1.setSelected(true);
					
					m_app.EzSetText(tt1, item.getText());
					
					if (!item.getOpen()) {
						tt1.setEnabled(false);
					} else {
						tt1.setEnabled(true);
					}
				}				
			}
		}
		
		// Each view inflated here is held weakly for recycle(), once; a reused view is already held.
		if (convertView == null)
			mRecycleList.add(new WeakReference<View>(v));
		return v;
	}

	public int getChildCount(int noGroup) {
		int count = 0;
		// Counts by scanning every item, so each call takes time linear in the list size, and
		// getView may call it twice per row.
		for (int i=0; i<this.getCount(); i++) {
			if (noGroup == m_items.get(i).getNoGruop()) {
				count++;
			}
		}
		return count;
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
		return position;
	}
}
