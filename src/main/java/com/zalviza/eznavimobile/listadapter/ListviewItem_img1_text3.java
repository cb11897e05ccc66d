/*
 * Immutable row data holding a bitmap and three texts, all fixed by the constructor; with no
 * setters, a changed row needs a new object.
 */
package com.zalviza.eznavimobile.listadapter;

import android.graphics.Bitmap;

public class ListviewItem_img1_text3 {
	private Bitmap image;
	private String Text_0;
	private String Text_1;
	private String Text_2;

	public ListviewItem_img1_text3(Bitmap _img, String _text0, String _text1, String _text2)
	{
		image = _img;
		Text_0 = _text0;
		Text_1 = _text1;
		Text_2 = _text2;
	}

	public Bitmap getImage() { return image; }

	public String getText_0() { return Text_0; }

	public String getText_1() { return Text_1; }

	public String getText_2() { return Text_2; }
}
