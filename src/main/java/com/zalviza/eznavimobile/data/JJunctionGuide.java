/*
 * Junction view state with a flag byte, a background image name and a position.
 */
package com.zalviza.eznavimobile.data;

public class JJunctionGuide {
	public byte bIsJuncView = 0;
	public String szBackImgName = "";
	public int nPosX = 0;
	public int nPosY = 0;
}
