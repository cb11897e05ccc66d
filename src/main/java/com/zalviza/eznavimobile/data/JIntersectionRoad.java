/*
 * Serializable intersecting-road record: four names decoded from bytes in the app's charset plus
 * integer coordinates.
 */
package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class JIntersectionRoad implements Serializable {

	public String szRoadName;
    public String szLocalityName;
    public String szCityName;
    public String szStateName;
    public int nX;
    public int nY;
    
    public JIntersectionRoad(byte[] szRoadName, byte[] szLocalityName, byte[] szCityName, byte[] szStateName, int nX, int nY) {
    	this.nX = nX;
    	this.nY = nY;
    	// Coordinates are assigned first. One charset serves all four decodes, so an unsupported
    	// one fails on the first, leaving every name null while the position stays set.
    	try {
    		String csName = Functions.getCharsetName();
			this.szRoadName			= new String(szRoadName, csName);
			this.szLocalityName		= new String(szLocalityName, csName);
			this.szCityName			= new String(szCityName, csName);
			this.szStateName		= new String(szStateName, csName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
}
