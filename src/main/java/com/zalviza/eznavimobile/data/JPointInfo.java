/*
 * Named point whose name is decoded with the platform default charset.
 */
package com.zalviza.eznavimobile.data;

public class JPointInfo {

	public JIPoint pt;

	public String szName;
	
	public JPointInfo(byte[] _name, int x, int y) {
		this.pt = new JIPoint(x, y);
	    this.szName = new String(_name);		
	}
	
	
}
