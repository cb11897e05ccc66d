/*
 * Holds the data for one list row: four texts, an image given either as a resource id or as a
 * bitmap, and an enabled flag. The texts and the image are fixed at construction, while the flag
 * starts true and is the only value that can change later.
 */
package com.zalviza.eznavimobile.listadapter;

import android.graphics.Bitmap;

public class ListviewItem_img1_text4 {
	private int image_id;
	private String Text_0;
	private String Text_1;
	private String Text_2;
	private String Text_3;


	private boolean isEnable;
    private Bitmap image_bmp;

	/**
	 * Leaves image_bmp null, so getImageBitmap returns null for items built this way.
	 */
	public ListviewItem_img1_text4(int _imageId, String _text0, String _text1, String _text2, String _text3)
	{
		image_id = _imageId;
		Text_0 = _text0;
		Text_1 = _text1;
		Text_2 = _text2;
		Text_3 = _text3;

		isEnable = true;
	}

    /**
     * Leaves image_id at 0, so getImageID returns 0 for items built from a bitmap.
     */
    public ListviewItem_img1_text4(Bitmap _imageBmp, String _text0, String _text1, String _text2, String _text3)
    {
        image_bmp = _imageBmp;
        Text_0 = _text0;
        Text_1 = _text1;
        Text_2 = _text2;
        Text_3 = _text3;

        isEnable = true;
    }

	public int getImageID() { return image_id; }

	public String getText_0() { return Text_0; }

	public String getText_1() { return Text_1; }

	public String getText_2() { return Text_2; }

	public String getText_3() { return Text_3; }

    public Bitmap getImageBitmap() { return image_bmp; }

	public void setEnable(boolean isEnable){
		this.isEnable=isEnable;
	}

	public boolean getEnable(){
		return isEnable;
	}
}
