/*
 * History entry holding a type, an id, a position and a title decoded with the platform default
 * charset.
 */
package com.zalviza.eznavimobile.data;

public class JHistoryInfo {
	public int m_nInfoType;
	public int m_id;
	public JIPoint m_HISPos;
	public String m_szTitle = null;
	
	public JHistoryInfo(int nInfoType, int id, byte[] szTitle, int X, int Y){
		m_nInfoType	= nInfoType;
		m_id		= id;
		m_HISPos	= new JIPoint(X, Y);
		m_szTitle	= new String(szTitle);
	}
}
