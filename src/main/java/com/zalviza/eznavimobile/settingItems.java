/*
 * Abstract list of settingItem entries that each subclass fills in InitSettingItems and callers
 * read by count and index.
 */
package com.zalviza.eznavimobile;

import java.util.ArrayList;

public abstract class settingItems {
	
	ArrayList<settingItem>m_SettingItems = new ArrayList<settingItem> (); 
	
	public settingItems () {
		// The subclass hook runs from this constructor, after m_SettingItems is created but before
		// any subclass field initializers run.
		InitSettingItems ();
	}
	
	public abstract void InitSettingItems ();
	
	public void AddItem (settingItem item) {
		m_SettingItems.add (item);
	}
	
	public int GetItemCount () { return m_SettingItems.size(); }
	public settingItem GetItem (int index) { return m_SettingItems.get(index); }
}
