/*
 * Holds one row's data for the multi-item list adapter: a bitmap, a text, an item number and a
 * selected flag that starts false. The bitmap constructor leaves itemNum at 0, and the image has
 * no setter.
 */
package com.zalviza.eznavimobile.listadapter;

import android.graphics.Bitmap;

public class ListText1_MultiItem 
{
	private Bitmap image;
	private String text;
	private int itemNum;
	private boolean selected;
	
	public ListText1_MultiItem(String _text, int _itemNum)
	{
		text = _text;
		itemNum = _itemNum;
		selected = false;
	}
	
	public ListText1_MultiItem(Bitmap _image, String _text)
	{
		image = _image;
		text = _text;
		selected = false;
	}
	
	public String getText() 
	{
		return text;
	}
	public void setText(String _text) 
	{
		text = _text;
	}
	
	public int getItemNum() 
	{
		return itemNum;
	}
	public void setItemNum(int _itemNum) 
	{
		itemNum = _itemNum;
	}
	
	public boolean getSelected() 
	{
		return selected;
	}
	public void setSelected(boolean _selected) 
	{
		selected = _selected;
	}
	
	public Bitmap getImage() 
	{
		return image;
	}
}
