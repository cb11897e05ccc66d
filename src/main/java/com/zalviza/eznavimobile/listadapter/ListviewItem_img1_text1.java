/*
 * Holds the data for one list row: a text, an image given either as a resource id or as a bitmap,
 * and an enabled flag that starts true. Each constructor sets only one image form, so the other
 * stays at 0 or null.
 */
package com.zalviza.eznavimobile.listadapter;

import android.graphics.Bitmap;

public class ListviewItem_img1_text1 {
	private int image_id;
	private String Text_0;
    private Bitmap image_bmp;
	private boolean isEnable;

	public ListviewItem_img1_text1(int _imageId, String _text)
	{
		image_id = _imageId;
		Text_0 = _text;

		isEnable = true;
	}

    public ListviewItem_img1_text1(Bitmap _imageBmp, String _text)
    {
        image_bmp = _imageBmp;
        Text_0 = _text;

        isEnable = true;
    }

	public int getImageID() { return image_id; }

	public String getText_0() { return Text_0; }

    public Bitmap getImageBitmap() { return image_bmp; }

	public void setEnable(boolean isEnable){
		this.isEnable=isEnable;
	}

	public boolean getEnable(){
		return isEnable;
	}
}
