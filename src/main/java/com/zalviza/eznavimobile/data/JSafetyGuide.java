/*
 * Safety alert state; the type starts at -1, and the limit, distance and position start at zero.
 */
package com.zalviza.eznavimobile.data;

public class JSafetyGuide {
	public int nType = -1;
	public int nSpeedLimit = 0;
	public int nRemainDist = 0;
	public int nPosX = 0;
	public int nPosY = 0;
}
