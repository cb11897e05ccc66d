/*
 * Lane guidance whose code array has one byte per lane, sized by the constructor's count.
 */
package com.zalviza.eznavimobile.data;

public class JLaneGuide {
	public int nCnt = 0;
	public byte[] bCode = null;
	public int nEnableCode = 0;
	public int nPosX = 0;
	public int nPosY = 0;
	
	public JLaneGuide(int cnt) {
		this.nCnt = cnt;
		bCode = new byte[cnt];
	}
}
