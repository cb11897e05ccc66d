/*
 * Current map state: a position, a road name decoded from bytes in the app's charset, and whether
 * a route exists.
 */
package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;

public class JCurMapInfo {

	public JIPoint m_pt;
	public String mCurRoadName;
	public boolean mIsExistRoute;

	public JCurMapInfo(int x, int y, byte[] roadname) {
        m_pt = new JIPoint(x, y);
        SetRoadName(roadname);
    }
	
	public JCurMapInfo(int x, int y) {
		m_pt = new JIPoint(x, y);
	}
	
	/**
	 * An empty array clears the name, and null is not accepted because its length is read. A
	 * failed decode also leaves the name null.
	 */
	public void SetRoadName(byte[] roadname)
	{
		int len = roadname.length;
		if (len <= 0)
			mCurRoadName = null;
		else {
			if(mCurRoadName != null)
				mCurRoadName = null;
			try {
				mCurRoadName = new String(roadname, Functions.getCharsetName());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} 
			
		
	}
	
	public void SetIsExistRoute(boolean existroute) {
		mIsExistRoute = existroute;
	}
	
}
