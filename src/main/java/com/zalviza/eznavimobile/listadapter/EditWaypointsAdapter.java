/*
 * List adapter that shows EditWaypoint items in top, middle or bottom row styles and highlights
 * one selected position. getView picks the row layout and background from the position, sets the
 * image and label, and caches the label lookup in a ViewWrapper stored as each row's tag. The
 * caller sets the selection with setSeleted, and onRemove deletes that item from the shared list
 * and refreshes the list.
 */
package com.zalviza.eznavimobile.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;

import java.util.ArrayList;

public class EditWaypointsAdapter extends BaseAdapter {

	/**
	 * Holds the wrapper of the row most recently bound by getView; it is reassigned on every call.
	 */
	ViewWrapper wrapper = null;
	private LayoutInflater m_inflater;
	private Context m_context;
	private ArrayList<EditWaypoint> m_items;
	private EzNaviApplication m_app;
	/**
	 * -1 means that no row is selected.
	 */
	private int m_selected = -1;
	
	public EditWaypointsAdapter(Context context, ArrayList<EditWaypoint> objects) {
		m_items = objects;
		m_context = context;
		m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_app = (EzNaviApplication)m_context.getApplicationContext();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if (v == null) {
			// A new row takes its shape from its position: the first item uses the top layout, the
			// last the bottom layout and the rest the middle one. With a single item, position 0
			// matches the first test and gets the top layout.
			if(position == 0){
				v = m_inflater.inflate(R.layout.row_text1_img1_top_editwaypoint, parent, false);
				
			}else if (position == m_items.size() - 1){
				v = m_inflater.inflate(R.layout.row_text1_img1_bot_editwaypoint, parent, false);
			}else{
				v = m_inflater.inflate(R.layout.row_text1_img1_mid_editwaypoint, parent, false);
			}
			
			wrapper = new ViewWrapper(v);
			v.setTag(wrapper);
			
		}else{
			wrapper = (ViewWrapper)v.getTag();
			LinearLayout rowLayout = null;
			
			rowLayout = (LinearLayout)v.findViewById(R.id.row_item);
			
			// For a reused row only the background changes: the _t drawable marks the selected
			// position and _n the others, again chosen by top, bottom or middle position. For
			// example, with 4 items and m_selected 2, position 2 gets mid_t and position 3 gets
			// bottom_n.
			if((position == 0)){
				if(position == m_selected){
					rowLayout.setBackgroundResource(R.drawable.shape_editwaypoint_list_top_t);
				}else{
					rowLayout.setBackgroundResource(R.drawable.shape_editwaypoint_list_top_n);
				}
			}else if(position == m_items.size()-1){
				if(position == m_selected){
					rowLayout.setBackgroundResource(R.drawable.shape_editwaypoint_list_bottom_t);
				}else{
					rowLayout.setBackgroundResource(R.drawable.shape_editwaypoint_list_bottom_n);
				}
			}else{
				if(position == m_selected){
					rowLayout.setBackgroundResource(R.drawable.shape_editwaypoint_list_mid_t);
				}else{
					rowLayout.setBackgroundResource(R.drawable.shape_editwaypoint_list_mid_n);
				}
			}
		}
		
		EditWaypoint item = m_items.get(position);
		
		// IMAGE
		ImageView img1;
		img1 = (ImageView)v.findViewById(R.id.imageView1);
		// The bitmap is applied even when it is null, which clears any image left over in a reused
		// row.
		img1.setImageBitmap(item.getImage());
		
		// TEXT
		m_app.EzSetText(wrapper.getLabel(), item.getText_0());    
		
		return v;
	}	
	
	public void onRemove( ){		 
		// Removes the selected row, if any.
		if (m_selected < 0) {
			return;
		}
		// m_items is the list passed to the constructor, so the item is also removed from the
		// caller's list.
		m_items.remove(m_selected);
		
        notifyDataSetChanged();
	}
	
    
    public int getCount() {
        return m_items.size();
    }
    
    public Object getItem(int position) {
        return m_items.get(position);
    }
    
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are removed.
        return position;
    }
    
    public void setSeleted(int position){
        m_selected = position;
    }
    
    public int getSeleted(){
    	return m_selected;
    }

    /**
     * Caches the row's label TextView so that findViewById runs at most once per row view.
     */
    class ViewWrapper {
		View base;
		TextView label = null;

		public ViewWrapper(View base) {
			this.base = base;
		}
		TextView getLabel() {
			if (label == null) {
				label = (TextView) base.findViewById(R.id.textView1);
			}
			return label;
		}
	}
}
