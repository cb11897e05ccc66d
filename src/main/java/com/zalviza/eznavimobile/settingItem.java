/*
 * Holds one settings entry: an id, a title, an icon id and a nested settingItems list, all set
 * once by the constructor and only read back through the getters.
 */
package com.zalviza.eznavimobile;

public class settingItem {
	private int m_item_id = -1;
	private String m_title = null;
	private int m_icon_id = 0;
	private settingItems m_child = null;
	
	public settingItem (int item_id, String title, int icon_id, settingItems child) {
		m_item_id = item_id;
		m_title = title;
		m_icon_id = icon_id;
		m_child = child;
	}
	
	public int GetID () { return m_item_id; }
	public String GetTitle () { return m_title; }
	public int GetIconID () { return m_icon_id; }
	public settingItems GetChild () { return m_child; }
}
