/*
 * Holds one row of the waypoint edit list: an optional bitmap, its label and an X/Y point that can
 * be replaced later.
 */
package com.zalviza.eznavimobile.listadapter;

import android.graphics.Bitmap;

public class EditWaypoint {

	private Bitmap image;
	private String Text_0;	//리스트 항목
	private int pointX;
	private int pointY;
	
	/**
	 * With this constructor the image stays null and the point stays at 0,0.
	 */
	public EditWaypoint(String _text0) {
		Text_0 = _text0;
	}
	
	public EditWaypoint(Bitmap _image, String _text0, int X, int Y) {
		image = _image;
		Text_0 = _text0;
		pointX = X;
		pointY = Y;
	}
	
	public String getText_0() {
		return Text_0;
	}
	
	public void setPoint(int X, int Y){
		pointX = X;
		pointY = Y;
	}
	
	public int getPointX() {
		return pointX;
	}
	
	public int getPointY() {
		return pointY;
	}
	
	public int[] getPoint() {
		// Returns a new two-element array {X, Y} on every call, so changing the array does not
		// change the waypoint.
		int[] point = { pointX, pointY };
		return point;
	}
	
	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap _image) {
		image = _image;
	}
}
