/*
 * Feeds an expandable list whose groups are ExpandableGroup_multiItem entries and whose children
 * are ExpandableGroupItem_boolean entries, kept in a parallel list indexed by group position. A
 * group row shows a name and, depending on the group's item number, a checkbox, a radio button or
 * a tail text. A child row shows a name and, when the child is in use, a radio button that
 * reflects its selected flag. Both kinds of row pick a top, middle or bottom block inside one
 * inflated layout by position, and every newly inflated view is held weakly for recycle().
 */
package com.zalviza.eznavimobile.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class multiItem_ExpandableListAdapter extends BaseExpandableListAdapter {
	
	private Context context;		
    private ArrayList<ExpandableGroup_multiItem> groups;
    /**
     * children.get(i) must hold the children of groups.get(i), because getChild and
     * getChildrenCount index both lists by the same group position.
     */
    private ArrayList<ArrayList<ExpandableGroupItem_boolean>> children;
	private EzNaviApplication m_app;
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();;

	public multiItem_ExpandableListAdapter(Context context, ArrayList<ExpandableGroup_multiItem> groups, ArrayList<ArrayList<ExpandableGroupItem_boolean>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		m_app=(EzNaviApplication)context.getApplicationContext();
	}

	public void recycle(){
		RecycleUtils.recursiveRecycle(mRecycleList);
	}

	/**
	 * Finds the child's group with indexOf and appends at most one new inner list, so the group
	 * must be in groups and its index must not exceed children.size(): with 2 inner lists, a child
	 * of group 2 creates list 2 and lands in it, whereas a group that is missing gives -1 and
	 * get(-1) throws.
	 */
	public void addItem(ExpandableGroupItem_boolean vehicle) {
		int index=groups.indexOf(vehicle.getGroup());
		if(children.size()<index+1){
			children.add(new ArrayList<ExpandableGroupItem_boolean>());
		}
		children.get(index).add(vehicle);
	}

	@Override
	public ExpandableGroupItem_boolean getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * Child ids are positions within their group, so children of different groups share the same
	 * ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_child_menu_text_radio_uni, parent, false);
		}

        ExpandableGroupItem_boolean vehicle = getChild(groupPosition, childPosition);

		LinearLayout rowMid = (LinearLayout) v.findViewById(R.id.rowMid);
		LinearLayout rowBottom = (LinearLayout) v.findViewById(R.id.rowBottom);
        TextView tv;
		RadioButton radioBtn;

		// Only the last child of the last group takes the bottom block; with 3 groups, the last
		// child of group 0 stays in the middle and the last child of group 2 takes the bottom.
		if (isLastChild && groupPosition == getGroupCount()-1)
        {
            // Bottom
            rowMid.setVisibility(View.GONE);
            rowBottom.setVisibility(View.VISIBLE);

            tv = (TextView) v.findViewById(R.id.textViewBottom);
			radioBtn = (RadioButton) v.findViewById(R.id.radioButtonBottom);
        }
        else
        {
            // Mid
            rowMid.setVisibility(View.VISIBLE);
            rowBottom.setVisibility(View.GONE);

            tv = (TextView) v.findViewById(R.id.textViewMid);
			radioBtn = (RadioButton) v.findViewById(R.id.radioButtonMid);
        }

        if (tv!=null) {
			m_app.EzSetText(tv, vehicle.getName().toString().trim());
        }
        // Because the radio button can be neither focused nor clicked, taps reach the list row and
        // the button only displays vehicle.getSelected().
        radioBtn.setFocusable(false);
		radioBtn.setClickable(false);
		if (vehicle.getUseItem()==true) {
			radioBtn.setVisibility(View.VISIBLE);
			radioBtn.setChecked(vehicle.getSelected());
		}
		else {
			// INVISIBLE rather than GONE keeps the button's space, so the text sits in the same
			// place whether or not the button shows.
			radioBtn.setVisibility(View.INVISIBLE);
		}

		if (convertView == null) {
			mRecycleList.add(new WeakReference<View>(v));
		}

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 while no inner list exists at all; otherwise the position indexes children
		// directly and must be below children.size().
		return (children.size()>0 && children.get(groupPosition)!=null)?children.get(groupPosition).size():0;
	}

	@Override
	public ExpandableGroup_multiItem getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(R.layout.row_group_menu_text_multiitem_uni, parent, false);
		}

		ExpandableGroup_multiItem group = getGroup(groupPosition);

        RelativeLayout rowTop = (RelativeLayout) v.findViewById(R.id.rowTop);
        RelativeLayout rowMid = (RelativeLayout) v.findViewById(R.id.rowMid);
        RelativeLayout rowBottom = (RelativeLayout) v.findViewById(R.id.rowBot);
        TextView tv;
        TextView tvTail;
		CheckBox checkBox;
		RadioButton radioButton;

        // The first group always takes the top block, even when it is also the last. The last
        // group takes the bottom block only when it has no children or is collapsed, because an
        // expanded last group is followed by its children, whose last entry takes the bottom; for
        // example, with 2 groups and group 1 expanded with 3 children, group 1 takes the middle
        // block.
        if (groupPosition == 0)
        {
            // Top
            rowTop.setVisibility(View.VISIBLE);
            rowMid.setVisibility(View.GONE);
            rowBottom.setVisibility(View.GONE);

            tv = (TextView) v.findViewById(R.id.textViewTop);
			checkBox = (CheckBox) v.findViewById(R.id.checkBoxTop);
			radioButton = (RadioButton) v.findViewById(R.id.radioButtonTop);
			tvTail = (TextView) v.findViewById(R.id.textViewTailTop);
            // Only the visible block receives the group's enabled state.
            rowTop.setEnabled(group.getEnabled());
        }
        else if (groupPosition == getGroupCount()-1 && (getChildrenCount(groupPosition)==0 || isExpanded==false))
        {
            // Bottom
            rowTop.setVisibility(View.GONE);
            rowMid.setVisibility(View.GONE);
            rowBottom.setVisibility(View.VISIBLE);

            tv = (TextView) v.findViewById(R.id.textViewBottom);
			checkBox = (CheckBox) v.findViewById(R.id.checkBoxBottom);
			radioButton = (RadioButton) v.findViewById(R.id.radioButtonBottom);
			tvTail = (TextView) v.findViewById(R.id.textViewTailBottom);
            rowBottom.setEnabled(group.getEnabled());
        }
        else
        {
            // Mid
            rowTop.setVisibility(View.GONE);
            rowMid.setVisibility(View.VISIBLE);
            rowBottom.setVisibility(View.GONE);

            tv = (TextView) v.findViewById(R.id.textViewMid);
			checkBox = (CheckBox) v.findViewById(R.id.checkBoxMid);
			radioButton = (RadioButton) v.findViewById(R.id.radioButtonMid);
			tvTail = (TextView) v.findViewById(R.id.textViewTailMid);
            rowMid.setEnabled(group.getEnabled());
        }

		if (tv!=null) {
            m_app.EzSetText(tv, group.getName());
        }
		if (tvTail!=null) {
			m_app.EzSetText(tvTail, group.getInfo());
		}

		// itemNo picks the trailing control: 0 and 3 hide all three, 1 shows the checkbox, 2 the
		// radio button and 4 the tail text; any other value leaves the visibilities from whatever
		// row the view last showed. The checkbox's checked state is set whichever control is
		// shown.
		int itemNo=group.getItemNo();
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		checkBox.setChecked(group.getSelected());
		switch(itemNo) {
			case 0:
				checkBox.setVisibility(View.GONE);
				radioButton.setVisibility(View.GONE);
				tvTail.setVisibility(View.GONE);
				break;
			case 1:
				checkBox.setVisibility(View.VISIBLE);
				radioButton.setVisibility(View.GONE);
				tvTail.setVisibility(View.GONE);
				break;
			case 2:
				checkBox.setVisibility(View.GONE);
				radioButton.setVisibility(View.VISIBLE);
				tvTail.setVisibility(View.GONE);
				break;
			case 3:
				checkBox.setVisibility(View.GONE);
				radioButton.setVisibility(View.GONE);
				tvTail.setVisibility(View.GONE);
				break;
			case 4:
				checkBox.setVisibility(View.GONE);
				radioButton.setVisibility(View.GONE);
				tvTail.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		if (convertView == null) {
			mRecycleList.add(new WeakReference<View>(v));
		}

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
