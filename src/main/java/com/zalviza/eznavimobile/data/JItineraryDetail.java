/*
 * Route itinerary step with type, guidance and exit codes, road name, position, and accumulated
 * distance and time.
 */
package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;

public class JItineraryDetail {
	public int eType;
	public String szRoadName;
	public int eRGCode;
	public int nExitNum;
	public JIPoint stPos;
	public int nAccDist;
	public int nAccTime;
	public JItineraryDetail(int _eType, int _eRGCode, int _nExitNum, byte[] _roadName, int X, int Y, int _accDist, int _accTime) {
		String csName = Functions.getCharsetName();
		this.eType = _eType;
	    this.eRGCode = _eRGCode;
	    this.nExitNum = _nExitNum;
	    stPos = new JIPoint(X, Y);
	    // Without an app charset the platform default is used. An unsupported charset leaves the
	    // name null and both accumulated values at 0, because they are set inside the try.
	    if(csName != null){
	    	try {
	    		this.szRoadName = new String(_roadName, csName);
	    		this.nAccDist = _accDist;
	    		this.nAccTime = _accTime;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			this.szRoadName = new String(_roadName);
    		this.nAccDist = _accDist;
    		this.nAccTime = _accTime;
		}
		
	}
}
