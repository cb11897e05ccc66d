/*
 * Holds the two texts for one row of ListviewItemText2Adapter, an enabled flag and an optional
 * numeric id.
 */
package com.zalviza.eznavimobile.listadapter;

public class ListviewItem_text2 {
	private String Text_0;
	private String Text_1;
	/**
	 * -1 means no id was set, and ListviewItemText2Adapter.getItemId then uses the row position;
	 * any negative value has the same effect.
	 */
	private int id=-1;

	private boolean isEnable;

	public ListviewItem_text2(String _text0, String _text1)
	{
		Text_0 = _text0;
		Text_1 = _text1;

		isEnable = true;
	}

	public ListviewItem_text2(String _text0, String _text1, boolean isEnable)
	{
		Text_0 = _text0;
		Text_1 = _text1;

		this.isEnable = isEnable;
	}

	public String getText_0() { return Text_0; }

	public String getText_1() { return Text_1; }

	public void setEnable(boolean _isEnable){
		isEnable=_isEnable;
	}

	public boolean getEnable(){
		return isEnable;
	}

	public void setID(int id) {this.id = id;}
	public int getID() { return id; }
}
