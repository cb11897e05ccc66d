package com.zalviza.eznavimobile.map;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Compass_ImageView extends ImageView {
	float mDegrees = 0;
	
	public Compass_ImageView(Context context) {
		super(context);
	}
	
	public Compass_ImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public Compass_ImageView(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	
	/**
	 * Rotation is about the center of the view's content area; the angle is
	 * also kept in mDegrees.
	 */
	public void setRotate(float degrees) {
		mDegrees = degrees;
		Matrix m = new Matrix();
		m.postRotate(degrees, (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f, (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
		setImageMatrix(m);
	}

}
