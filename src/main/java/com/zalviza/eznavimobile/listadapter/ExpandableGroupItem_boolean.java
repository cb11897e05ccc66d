package com.zalviza.eznavimobile.listadapter;

/**
 * A child row of multiItem_ExpandableListAdapter: a name with a radio button that shows selected.
 */
public class ExpandableGroupItem_boolean
{
	private String group;
	private String name;
	private boolean selected;
	private boolean useItem = true;
	
	public ExpandableGroupItem_boolean(String group, String name, boolean selected)
	{
		this.group = group;
		this.name = name;
		this.selected = selected;
	}
	
	public String getGroup() { return group; }
	public String getName() { return name; }
	public boolean getSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean getUseItem() { return useItem; }
}
