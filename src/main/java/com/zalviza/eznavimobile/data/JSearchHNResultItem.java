/*
 * House-number search result that two constructors fill differently. One sets distance, address
 * code, position and three decoded names; the other sets mesh and link ids plus a house-number
 * range and type. Fields a constructor skips keep their defaults, and the setters can fill type,
 * position and name afterwards.
 */
package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;

public class JSearchHNResultItem {

	public int m_nAddrCode;
	public int m_nDistance;
	public int m_nMeshID;
	public int m_nLinkID;
	public int m_nFromHouseNumber;
	public int m_nToHouseNumber;
	public int m_nHouseNumType;
	public JIPoint m_POIPoint;
	public String m_szHNName = null;
	public String m_szAddrName = null;
	public String m_szStreetName = null;
	
	public JSearchHNResultItem(int nDistance, int nAddrCode, byte[] szAddrName, byte[] szStreetName, byte[] szHNNameLen, int nPosX, int nPosY){
		String csName = Functions.getCharsetName();
		m_nDistance = nDistance;
		m_POIPoint = new JIPoint(nPosX, nPosY);
		m_nAddrCode = nAddrCode;
		try {
			// Without an app charset the platform default decodes all three names. With an
			// unsupported one the first decode fails and all three stay null.
			if(csName != null){
				this.m_szAddrName			= new String(szAddrName, csName);
		        this.m_szStreetName			= new String(szStreetName, csName);
		        this.m_szHNName				= new String(szHNNameLen, csName);
			}else{
				this.m_szAddrName			= new String(szAddrName);
		        this.m_szStreetName			= new String(szStreetName);
		        this.m_szHNName				= new String(szHNNameLen);
			}
	        
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
	}
	
	public JSearchHNResultItem(int nMeshID, int nLinkID, int nFromHouseNumber, int nToHouseNumber, int nHouseNumType) {		
		m_nMeshID = nMeshID;
		m_nLinkID = nLinkID;		
		m_nFromHouseNumber = nFromHouseNumber;
		m_nToHouseNumber = nToHouseNumber;
		m_nHouseNumType = nHouseNumType;
	}

	public void setHouseNumType(int nHouseNumType) {		
		m_nHouseNumType = nHouseNumType;
	}
	
	public void setPOIPoint(int PosX, int PosY) {		
		// A fresh point object replaces the old one instead of being changed in place.
		m_POIPoint = new JIPoint(PosX, PosY);		
	}
	
	public void setHNName(byte[] HNName) {
		try {
			m_szHNName = new String(HNName, Functions.getCharsetName());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
	}
}
