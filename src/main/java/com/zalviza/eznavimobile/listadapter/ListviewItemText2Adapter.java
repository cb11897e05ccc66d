/*
 * Supplies rows for a list view from a list of ListviewItem_text2 entries, each row showing two
 * texts set through the application's EzSetText at two dimension sizes. getView fills one layout
 * that holds four alternative row blocks and shows only the block that matches the row's place in
 * the list: single, top, middle or bottom. Each newly inflated row view is held weakly so that
 * recycle() can hand all of them to RecycleUtils.recursiveRecycle. Item ids come from the item's
 * own id, or from the position when that id is negative.
 */
package com.zalviza.eznavimobile.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListviewItemText2Adapter extends BaseAdapter {
    private Context m_context;
    private ArrayList<ListviewItem_text2> m_items;
    private EzNaviApplication m_app;
    /**
     * Weak references to each row view this adapter inflated, so holding them does not keep the
     * views from being garbage collected; recycle() passes this list on.
     */
    private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();;
    public ListviewItemText2Adapter(Context context, ArrayList<ListviewItem_text2> objects)
    {
        this.m_context = context;
        this.m_items = objects;
        // The cast requires the application object to be an EzNaviApplication; otherwise
        // construction fails with a ClassCastException.
        m_app=(EzNaviApplication)m_context.getApplicationContext();
    }

    public void recycle(){
        RecycleUtils.recursiveRecycle(mRecycleList);
    }

    /**
     * Reuses convertView when the list supplies one, so a view may still carry the visibility,
     * text and enabled state of an earlier row and every one of these is set again below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_text2_uni, parent, false);
        }

        ListviewItem_text2 item = m_items.get(position);

        LinearLayout rowUni = (LinearLayout) v.findViewById(R.id.rowUni);
        LinearLayout rowTop = (LinearLayout) v.findViewById(R.id.rowTop);
        LinearLayout rowMid = (LinearLayout) v.findViewById(R.id.rowMid);
        LinearLayout rowBottom = (LinearLayout) v.findViewById(R.id.rowBot);
        TextView tt1;
        TextView tt2;

        // The block depends on both ends of the list: with 3 items, positions 0, 1 and 2 get top,
        // middle and bottom, while a list of 1 item gets the single block at position 0.
        if (position == 0)
        {
            if (position == m_items.size()-1)
            {
                // 1 row
                rowUni.setVisibility(View.VISIBLE);
                rowTop.setVisibility(View.GONE);
                rowMid.setVisibility(View.GONE);
                rowBottom.setVisibility(View.GONE);

                tt1 = (TextView) v.findViewById(R.id.textView1);
                tt2 = (TextView) v.findViewById(R.id.textView2);
            }
            else
            {
                // top row
                rowUni.setVisibility(View.GONE);
                rowTop.setVisibility(View.VISIBLE);
                rowMid.setVisibility(View.GONE);
                rowBottom.setVisibility(View.GONE);

                tt1 = (TextView) v.findViewById(R.id.textView1Top);
                tt2 = (TextView) v.findViewById(R.id.textView2Top);
            }
        }
        else
        {
            if (position == m_items.size()-1)
            {
                // bottom row
                rowUni.setVisibility(View.GONE);
                rowTop.setVisibility(View.GONE);
                rowMid.setVisibility(View.GONE);
                rowBottom.setVisibility(View.VISIBLE);

                tt1 = (TextView) v.findViewById(R.id.textView1Bot);
                tt2 = (TextView) v.findViewById(R.id.textView2Bot);
            }
            else
            {
                // middle row
                rowUni.setVisibility(View.GONE);
                rowTop.setVisibility(View.GONE);
                rowMid.setVisibility(View.VISIBLE);
                rowBottom.setVisibility(View.GONE);

                tt1 = (TextView) v.findViewById(R.id.textView1Mid);
                tt2 = (TextView) v.findViewById(R.id.textView2Mid);
            }
        }

        if (item != null)
        {
            if(tt1 != null) {
                m_app.EzSetText(tt1, item.getText_0(),R.dimen.EZ_TEXT_22PT);
            }
            if(tt2 != null) {
                m_app.EzSetText(tt2, item.getText_1(),R.dimen.EZ_TEXT_20PT);
            }

            // Both text views are set to enabled or disabled on every bind so that a reused view
            // never keeps the state of the item it showed before.
            if (item.getEnable()==false)
            {
                tt1.setEnabled(false);
                tt2.setEnabled(false);
            }
            else
            {
                tt1.setEnabled(true);
                tt2.setEnabled(true);
            }

        }

        // A reference is added only when a new row view was inflated.
        if (convertView == null) {
            // Reused views were recorded when they were first inflated, so adding them again would
            // only duplicate entries.
            mRecycleList.add(new WeakReference<View>(v));
        }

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
        // An id left at its default of -1 falls back to the position: an item at position 3 with
        // id -1 gets 3, and one with id 42 gets 42.
        int id = m_items.get(position).getID();

        return (id < 0) ? position : id;
    }

}
