package com.zalviza.eznavimobile.data;

/**
 * Mutable float point, used for screen positions and map coordinates alike.
 */
public class JFPoint {
	public float X,Y;
	
	public JFPoint() {
		X = 0;
		Y = 0;
	}
	
	public JFPoint(float x, float y){
		X = x;
		Y = y;
	}
};
