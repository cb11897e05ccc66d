package com.zalviza.eznavimobile.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Single-text rows with prefix filtering. m_items is what the list shows, and m_original is the
 * full list the filter searches.
 */
public class ListviewItemText1Adapter extends BaseAdapter implements Filterable
{
	private ArrayList<ListviewItem_text1> m_items;
	private ArrayList<ListviewItem_text1> m_original;
    private Context m_context;
    private LayoutInflater m_inflater;
    private EzNaviApplication m_app;


	private NameFilter filter;
    private List<WeakReference<View>> m_RecycleList;

    public ListviewItemText1Adapter(Context context, ArrayList<ListviewItem_text1> objects)
    {
        m_context = context;
        m_app = (EzNaviApplication) m_context.getApplicationContext();

        m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_RecycleList = new ArrayList<WeakReference<View>>();
        m_items = objects;
        // The full list is a copy, so replacing m_items through the filter leaves it intact.
        m_original = new ArrayList<ListviewItem_text1>(objects);
    }

    public void recycle()
    {
		RecycleUtils.recursiveRecycle(m_RecycleList);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            v = m_inflater.inflate(R.layout.row_text1_uni, parent, false); // inflate mot lan thoi
        }

        // Read from m_items, so positions refer to the filtered list.
        ListviewItem_text1 item = (ListviewItem_text1) getItem(position);

        {
	        final LinearLayout rowUni = (LinearLayout) v.findViewById(R.id.rowUni);
	        final LinearLayout rowTop = (LinearLayout) v.findViewById(R.id.rowTop);
			final LinearLayout rowMid = (LinearLayout) v.findViewById(R.id.rowMid);
			final LinearLayout rowBottom = (LinearLayout) v.findViewById(R.id.rowBot);

			rowUni.setVisibility(View.GONE);
			rowTop.setVisibility(View.GONE);
			rowMid.setVisibility(View.VISIBLE);
			rowBottom.setVisibility(View.GONE);

			final TextView   tt1 = (TextView) v.findViewById(R.id.textView1Mid);
		
			if (item != null)
			{
				if(tt1 != null)
				{
					m_app.EzSetText(tt1, item.getText());
				}
				
				// The else branch re-enables a reused row that was shown disabled before.
				if(!item.getEnable())
				{
					tt1.setEnabled(false);
				}
				else if(tt1 != null)
				{
					tt1.setEnabled(true);
				}
			}
        }
        
        // add view da tao vao mRecycleList
        if (convertView == null)
            m_RecycleList.add(new WeakReference<View>(v));

        return v;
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
    
    public void checkOriginalList(ArrayList<ListviewItem_text1> oriList)
    {
        // The full list is replaced only when it is empty or its size differs. A list of the same
        // size with other items is kept unchanged.
        if ((m_original.size() <= 0) || (m_original.size() != oriList.size()))
        {
        	m_original = new ArrayList<ListviewItem_text1>(oriList);
        } 
    }

    @Override
    public Filter getFilter()
    {
        // One filter is created lazily and reused for every query.
        if (filter == null)
        {
            filter = new NameFilter();
        }

        return filter;
    }


    private class NameFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            //Create a FilterResults object
            FilterResults results = new FilterResults();

            // If the constraint (search string/pattern) is null or its length is 0, i.e., its empty then
            // we just set the `values` property to the original list which contains all of them
            if (constraint == null || constraint.length() == 0)
            {
                // An empty or null query returns m_original itself, so after publishing, m_items
                // and m_original are the same list object.
                results.values = m_original;
                results.count = m_original.size();
            }
            else
            {
                // Some search constraint has been passed so let's filter accordingly
                ArrayList<ListviewItem_text1> nPlanetList = new ArrayList<ListviewItem_text1>();

                // We'll go through all the items and see if they start with the supplied string
                for (ListviewItem_text1 p : m_original)
                {
                    // This is a case-insensitive prefix match: "ab" matches "Abc" but not "Cab".
                    // Uppercasing uses the default locale.
                    if (p.getText().toUpperCase().startsWith(constraint.toString().toUpperCase()))
                    {
                        nPlanetList.add(p);
                    }
                }

                // and create a FilterResults object with the filtered data.
                results.values = nPlanetList;
                results.count = nPlanetList.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Let's assign the filtered results to m_items. We'll also call notifyDataSetChanged(), to let the adapter know that the
            // dataset has been changed.
            // This will notify all views linked to this adapter (e.g. ListView) to update themselves.
            m_items = (ArrayList<ListviewItem_text1>) results.values;
            notifyDataSetChanged();
        }
    }
}
