/*
 * Mutable integer point that starts at the origin.
 */
package com.zalviza.eznavimobile.data;

public class JPoint {
	public int X,Y;
	
	public JPoint() {
        X = 0;
        Y = 0;
    }
	
};
