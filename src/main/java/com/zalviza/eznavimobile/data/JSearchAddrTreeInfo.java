/*
 * Address tree search node: tree code, sub-data flag, position, and its own, parent and
 * grandparent names decoded in the app's charset.
 */
package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;

public class JSearchAddrTreeInfo {
    public int m_nTreeCode;
    public boolean m_bIsSubData;
    public JIPoint m_POIPoint;
    public String m_szName = null;
    public String m_szParentName = null;
    public String m_szGrandParentName = null;
    public byte[] temp;
	
	public JSearchAddrTreeInfo(int nTreeCode, byte[] szName, byte[] szParentName, byte[] szGrandParentName, boolean bIsSubData, int nPosX, int nPosY){
		String csName = Functions.getCharsetName();
		m_nTreeCode = nTreeCode;
        m_POIPoint  = new JIPoint(nPosX, nPosY);
        m_bIsSubData = bIsSubData;
        try {
        	// Each name is decoded only when its array is non-null, so a missing level stays null.
        	// An unsupported charset fails on the first present array and leaves all names null.
        	if (szName != null) {
        		m_szName = new String(szName, csName);
        	}
        	if (szParentName != null) {
        		m_szParentName = new String(szParentName, csName);
        	}
        	if (szGrandParentName != null) {
        		m_szGrandParentName = new String(szGrandParentName, csName);
        	}
        		
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
}
