/*
 * Immutable row data holding a bitmap and two texts, all set once by the constructor and only read
 * afterward.
 */
package com.zalviza.eznavimobile.listadapter;

import android.graphics.Bitmap;

public class ListviewItem_img1_text2 {
	private Bitmap image;
	private String Text_0;
	private String Text_1;

	public ListviewItem_img1_text2(Bitmap _img, String _text0, String _text1)
	{
		image = _img;
		Text_0 = _text0;
		Text_1 = _text1;
	}

	public Bitmap getImage() { return image; }

	public String getText_0() { return Text_0; }

	public String getText_1() { return Text_1; }
}
