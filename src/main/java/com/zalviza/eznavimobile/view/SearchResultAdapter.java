/*
 * Turns each ListviewItem_img1_text3 into a row with an icon, a title and two lines of text,
 * drawing the searched text in the title in red. getView picks one of four row variants by
 * position, so the first, middle, last and only rows can look different, then fills that variant's
 * views. The list is not copied, and getView reads its size on each call to find the last row.
 */
package com.zalviza.eznavimobile.view;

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
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the same ArrayList the activity fills, so additions show after
 * notifyDataSetChanged. Each inflated view is tracked weakly so recycle() can release it when the
 * screen is destroyed.
 */
public class SearchResultAdapter extends BaseAdapter {
	private ArrayList<ListviewItem_img1_text3> m_items;
	private Context m_context;
	private int m_searchMethod;
	private EzNaviApplication m_app;
	/**
	 * Weak references, so tracking views for recycle() does not itself keep them alive.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	/**
	 * Search text matched against titles; null turns highlighting off.
	 */
	private String m_szInput = null;
	
	public SearchResultAdapter(Context context, ArrayList<ListviewItem_img1_text3> objects, String strInput) {
		m_context = context;
		m_items = objects;
		
		m_szInput = strInput;

		m_searchMethod = 1;
		
		m_app = (EzNaviApplication) m_context.getApplicationContext();
	}

	public void recycle() {
		RecycleUtils.recursiveRecycle(mRecycleList);
	}
	
	public void setSearchMethod(int searchMethod) {
		m_searchMethod = searchMethod;
	}

	public int getCount() {
		return m_items.size();
	}

	public Object getItem(int position) {
		return m_items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// One layout holds all four variants, and only the chosen one is made visible below,
			// so a recycled view from any position can be reused.
			v = vi.inflate(R.layout.row_img_text2_text_uni, parent, false);
		}
		ListviewItem_img1_text3 item = m_items.get(position);
		
		// 목록 내 위치(단독/처음/중간/마지막)에 따라 사용할 row 레이아웃을 고른다.
		LinearLayout rowUni = (LinearLayout)v.findViewById(R.id.rowUni);
		LinearLayout rowTop = (LinearLayout)v.findViewById(R.id.rowTop);
		LinearLayout rowMid = (LinearLayout)v.findViewById(R.id.rowMid);
		LinearLayout rowBottom = (LinearLayout)v.findViewById(R.id.rowBot);
		
		ImageView img1 = null;
		TextView tt1 = null;
		TextView tt2 = null;
		TextView tt3 = null;
		
		// Example: with three items, position 0 uses the top variant, 1 the middle and 2 the
		// bottom. With one item, position 0 uses the single variant.
		if (position == 0) {
			if (position == m_items.size() - 1) {
				rowUni.setVisibility(View.VISIBLE);
				rowTop.setVisibility(View.GONE);
				rowMid.setVisibility(View.GONE);
				rowBottom.setVisibility(View.GONE);
				img1 = (ImageView)v.findViewById(R.id.imageView1Uni);
				tt1 = (TextView)v.findViewById(R.id.textView1Uni);
				tt2 = (TextView)v.findViewById(R.id.textView2Uni);
				tt3 = (TextView)v.findViewById(R.id.textView3Uni);
			} else {
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.VISIBLE);
				rowMid.setVisibility(View.GONE);
				rowBottom.setVisibility(View.GONE);
				img1 = (ImageView)v.findViewById(R.id.imageView1Top);
				tt1 = (TextView)v.findViewById(R.id.textView1Top);
				tt2 = (TextView)v.findViewById(R.id.textView2Top);
				tt3 = (TextView)v.findViewById(R.id.textView3Top);
			}
			
		} else {
			if (position == m_items.size()-1) {
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.GONE);
				rowMid.setVisibility(View.GONE);
				rowBottom.setVisibility(View.VISIBLE);
				img1 = (ImageView)v.findViewById(R.id.imageView1Bot);
				tt1 = (TextView)v.findViewById(R.id.textView1Bot);
				tt2 = (TextView)v.findViewById(R.id.textView2Bot);
				tt3 = (TextView)v.findViewById(R.id.textView3Bot);
				
			} else {
				rowUni.setVisibility(View.GONE);
				rowTop.setVisibility(View.GONE);
				rowMid.setVisibility(View.VISIBLE);
				rowBottom.setVisibility(View.GONE);
				img1 = (ImageView)v.findViewById(R.id.imageView1Mid);
				tt1 = (TextView)v.findViewById(R.id.textView1Mid);
				tt2 = (TextView)v.findViewById(R.id.textView2Mid);
				tt3 = (TextView)v.findViewById(R.id.textView3Mid);
			}
		}

		if (item != null) {
			String str1 = item.getText_0();
			String str2 = item.getText_1();
			String str3 = item.getText_2();
			
			String str1Tail = new String();
			String strtt1 = new String();
			
			// With no search text, the title is shown without highlighting.
			String strtmp = null;
			// A match counts only at the very start of the title or right after a space. Example:
			// in "Big Mall" the search "Mall" is not at 0, so " Mall" is searched for and found at
			// 3. In "Small" the search "mall" finds no " mall", and the title stays plain.
			int idx = (m_szInput == null) ? -1 : str1.indexOf(m_szInput);

			if(idx == 0) {
				strtmp = m_szInput;
			}
			else if(m_szInput != null) {
				strtmp = " " + m_szInput;
				idx = str1.indexOf(strtmp);
			}
			
			// 검색어와 일치하는 부분만 빨간색으로 표시한다.
			if(idx >= 0) {
				String tmp1 = str1.substring(0, idx);
				String tmp2 = new String();
				
				// For a match after a space, idx points at the space, which is shown in red along
				// with the search text. Stepping past it makes the tail start right after the
				// match: for "Big Mall" the tail begins at 4 + 4 and is empty.
				if(idx > 0){
					idx++;
				}
				
				if(idx < str1.length()){
					tmp2 = str1.substring(idx + m_szInput.length());
				}
				
				// Each part is HTML-escaped before it is wrapped in font tags, so characters such
				// as < in a name show as text instead of being read as markup by Html.fromHtml.
				String str1_0 = "<font color='black'>" + TextUtils.htmlEncode(tmp1) + "</font>";
				String str1_1 = "<font color='red'>" + TextUtils.htmlEncode(strtmp) + "</font>";
				String str1_2 = "<font color='black'>" + TextUtils.htmlEncode(tmp2) + "</font>";
				
				strtt1 = str1_0 + str1_1 + str1_2;
			}
			else {
				strtt1 = TextUtils.htmlEncode(str1);
			}
			
			if (img1 != null) {
				img1.setImageBitmap(item.getImage());
			}
			if (tt1 != null) {
				m_app.EzSetTypeface(tt1, R.dimen.EZ_TEXT_22PT);
				tt1.setText(Html.fromHtml(strtt1));
			}
			if (tt2 != null) {
				m_app.EzSetText(tt2, str2, R.dimen.EZ_TEXT_20PT);
			}
			if (tt3 != null) {
				m_app.EzSetText(tt3, str3, R.dimen.EZ_TEXT_20PT);
			}
		}
		
		// Only freshly inflated views are recorded, so a reused view is not added twice.
		if (convertView == null)
			this.mRecycleList.add(new WeakReference<View>(v));
		return v;

	}
}
