/*
 * Mutable integer point; the no-argument constructor gives the origin.
 */
package com.zalviza.eznavimobile.data;

public class JIPoint {
	public int X,Y;
	
	public JIPoint() {
		X = 0;
		Y = 0;
	}
	
	public JIPoint(int x, int y){
		X = x;
		Y = y;
	}
};
