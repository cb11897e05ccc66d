package com.zalviza.eznavimobile.listadapter;

/**
 * A group row of multiItem_ExpandableListAdapter. itemNo picks its trailing widget: 1 checkbox,
 * 2 radio button, 4 the info text, any other value none.
 */
public class ExpandableGroup_multiItem
{
	private String name;
	private String info;
	private int itemNo;
	private boolean selected = false;
	private boolean enabled = true;
	
	public ExpandableGroup_multiItem(String name, int itemNo)
	{
		this(name, null, itemNo);
	}
	
	public ExpandableGroup_multiItem(String name, String info, int itemNo)
	{
		this.name = name;
		this.info = info;
		this.itemNo = itemNo;
	}
	
	public String getName() { return name; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public int getItemNo() { return itemNo; }
	public boolean getSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean getEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
