/*
 * Supplies the rows of the video list from the list of BlackBoxVideoListItem it was given, held by
 * reference, so removals and lock changes made here show in the caller's list. Each item's
 * useCheck flag picks one of two row layouts. In check mode the row has a checkbox mirroring the
 * item's checked flag. In normal mode the row has a button that shares the video file through
 * ACTION_SEND.
 */
package com.zalviza.eznavimobile.blackbox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;

import java.io.File;
import java.util.ArrayList;

public class BlackBoxVideoListAdapter extends BaseAdapter {
	private Context m_context;
	private ArrayList<BlackBoxVideoListItem> m_items;
	
	BlackBoxDefine blackboxDefine = new BlackBoxDefine();
	
	public BlackBoxVideoListAdapter(Context context, ArrayList<BlackBoxVideoListItem> objects) {
		m_context = context;
		m_items = objects;
	}
	
	@Override
	public int getCount() {
		return m_items.size();
	}

	@Override
	public BlackBoxVideoListItem getItem(int position) {
		return m_items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no separate ids, so the position doubles as the id.
		return position;
	}
	
	public void setCheckedAllItem(boolean checkAll) {
		for(int ii=0;ii<m_items.size();ii++) {
			m_items.get(ii).setChecked(checkAll);
		}
	}
	
	/**
	 * Only checked items change; unchecked ones keep their lock state whatever the argument.
	 */
	public void setLockedItem(boolean locked) {
		if(locked == true) {
			for(int ii=0;ii<m_items.size();ii++) {
				if(m_items.get(ii).isChecked() == true) {
					m_items.get(ii).lock();
				}
			}
		}
		else {
			for(int ii=0;ii<m_items.size();ii++) {
				if(m_items.get(ii).isChecked() == true) {
					m_items.get(ii).unlock();
				}
			}
		}
	}
	
	/**
	 * Removes from the shared list only; nothing here notifies the view, so the caller is left to
	 * call notifyDataSetChanged.
	 */
	public void delItem(int position) {
		m_items.remove(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		
		EzNaviApplication.LOGD("position = " + position + ", convertView=" + convertView);

		BlackBoxVideoListItem item = m_items.get(position);
		
		// Check mode puts name and size together on the first line and the info text on the
		// second.
		if(item.useCheck()) {
			if (v == null) {					
				LayoutInflater vi = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				v = vi.inflate(R.layout.row_img1_text2_check, parent, false);
			}
			
			ImageView imgLock = (ImageView)v.findViewById(R.id.img1_text2_check_img);
			
			TextView txtName = (TextView)v.findViewById(R.id.textView1);
			
			TextView txtInfo = (TextView)v.findViewById(R.id.textView2);
			
			CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkBox1);
			
			checkBox.setChecked(item.isChecked());
			
			// The checkbox takes no focus or clicks, so taps fall through to the list row instead
			// of toggling the box directly.
			checkBox.setFocusable(false);
			checkBox.setClickable(false);
			
			if(item != null) {
				if(txtName != null) {
					txtName.setText(item.getName() + " ("+item.getSize()+")");
				}
				if(txtInfo != null) {
					txtInfo.setText(item.getInfo());
				}
			}
			
			if(item.isLocked() == false) {
				imgLock.setVisibility(View.GONE);
			}
			else {
				imgLock.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (v == null) {					
				LayoutInflater vi = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				v = vi.inflate(R.layout.row_img_text2_img, parent, false);
			}
			
			ImageView imgLock = (ImageView)v.findViewById(R.id.imageView1);
			
			TextView txtName = (TextView)v.findViewById(R.id.textView1);
			
			TextView txtInfo = (TextView)v.findViewById(R.id.textView2);
			
			ImageButton btnPlay = (ImageButton)v.findViewById(R.id.imageBtn1);

			if(item != null) {
				if(txtName != null) {
					txtName.setText(item.getName());
				}
				if(txtInfo != null) {
					txtInfo.setText(item.getInfo() + " | " + item.getSize());
				}
			}
			
			// The name travels in the tag so the listener reads the item from the clicked view
			// rather than from a position.
			btnPlay.setTag(item.getName());
			// A focusable button inside a row would keep the list from receiving item clicks.
			btnPlay.setFocusable(false);
			btnPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String videoName = (String) v.getTag();
					
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("video/*");

					// Look in the normal folder first, then in the event folder
					File file = new File(blackboxDefine.GetNormalVideoPath() + "/" + videoName);
					
					// If the name is found in neither folder the click does nothing.
					if(file.exists() == false) {
						file = new File(blackboxDefine.GetEventVideoPath() + "/" + videoName);
						
						if(file.exists() == false) return;
					}
					
					// A file URI goes into EXTRA_STREAM for the receiving app to read the video.
					Uri uri = Uri.fromFile(file);
					
					sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

					m_context.startActivity(sendIntent);
				}
			});
			
			// The lock icon is set both ways because recycled rows may still carry the previous
			// item's visibility.
			if(item.isLocked() == false) {
				imgLock.setVisibility(View.GONE);
			}
			else {
				imgLock.setVisibility(View.VISIBLE);
			}
		}

		return v;
	}
}
