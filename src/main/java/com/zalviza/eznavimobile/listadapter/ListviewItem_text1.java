/*
 * Holds one text for a list row together with an enabled flag that starts true and can be changed
 * afterward.
 */
package com.zalviza.eznavimobile.listadapter;

public class ListviewItem_text1 {
	private String Text;

	private boolean isEnable;

	public ListviewItem_text1(String _text)
	{
		Text = _text;

		isEnable = true;
	}

	public String getText() { return Text; }

	public void setEnable(boolean _isEnable){
		isEnable=_isEnable;
	}

	public boolean getEnable(){
		return isEnable;
	}
}
