/*
 * Saved favourite place with type, id, position, address and category codes, symbol and group ids,
 * and text for title, phone, memo, image and description. The byte-array constructor decodes the
 * text, while the String constructor stores the given references as they are.
 */
package com.zalviza.eznavimobile.data;

public class JFavoriteInfo {
	public int m_nInfoType;
	public int m_id;
	public JIPoint m_POIPoint;
	public int m_nAddrCode;
	public int m_nCateCode;
	public String m_szTitle = null;
	public String m_szTel = null;
	public String m_szMemo = null;
	public int m_idSymbol;
	
	public int m_idGroup;
	public String m_szImageName = null;
	public String m_szDescInfo = null;
	
	/**
	 * Each of the five byte arrays must be non-null, as each goes straight to the String
	 * constructor. Functions.getCharsetName() is not used here, so the platform default charset
	 * decides the decoding.
	 */
	public JFavoriteInfo(
			int nInfoType,
			int id,
			int nAddrCode,
			int nCateCode,
			int idSymbol,
			int idGroup,
			byte[] szTitle,
			byte[] szTel,
			byte[] szMemo,
			byte[] szImageName,
			byte[] szDescInfo,
			int X, int Y){
		m_nInfoType = nInfoType;
		m_id = id;
		m_POIPoint = new JIPoint(X, Y);
		m_nAddrCode = nAddrCode;
		m_nCateCode = nCateCode;
		m_szTitle	= new String(szTitle);
		m_szTel		= new String(szTel);
		m_idSymbol	= idSymbol;
		m_szMemo	= new String(szMemo);
		m_idGroup	= idGroup;
		m_szImageName = new String(szImageName);
		m_szDescInfo = new String(szDescInfo);
		
	}
	
	public JFavoriteInfo(int nInfoType, int id, int nAddrCode, int nCateCode,
			int idSymbol, int idGroup, String szTitle, String szTel, String Tel, String szMemo,
			String szImageName, String szDescInfo, int X, int Y)
	{
		m_nInfoType = nInfoType;
		m_id = id;
		m_POIPoint = new JIPoint(X, Y);
		m_nAddrCode = nAddrCode;
		m_nCateCode = nCateCode;
		m_szTitle	= szTitle;
		m_szTel		= szTel;
		m_idSymbol	= idSymbol;
		m_szMemo	= szMemo;
		m_idGroup	= idGroup;
		m_szImageName = szImageName;
		m_szDescInfo = szDescInfo;
	}
	
	public void SetInfo(int m_index, int m_id2, int m_type, int m_symbol,	int m_groupid, String m_name,
			String m_memo, String m_image, String m_group) {

	}

	/**
	 * A new point object replaces the old one, so anyone still holding the previous m_POIPoint
	 * keeps the old coordinates.
	 */
	public void SetPoint(int X, int Y) {
			m_POIPoint = new JIPoint(X, Y);
	}

	public void SetIndex(int m_index) {

	}

	 public void SetId(int id) {
		 m_id = id;
	 }

	public void SetType(int m_type) {

	}

	public void SetSymbol(int m_symbol) {

	}

	public void SetGroupid(int m_groupid) {

	}

	public void SetName(String m_name) {

	}

	public void SetMemo(String m_memo) {

	}

	public void SetGroupName(String m_image) {

	}

	public int GetIndex() {
		return 0;
	}

	public int GetId() {
			return m_id;
	}

	public int GetType() {
		return 0;
	}

	public int GetSymbol() {
		return 0;
	}

	public int GetGroupId() {
		return 0;
	}

	public String GetName() {
		return "";
	}

	public String GetMemo() {
		return "";
	}

	public String GetGroup() {
		return "";
	}

}
