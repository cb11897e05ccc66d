/*
 * Category entry pairing a category code with a name decoded from bytes in the app's charset.
 */
package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;

public class JCoteItem {
	private int m_nCateCode;
	private String m_szName;
	
	public JCoteItem(byte[] bName, int nCateCode){
		
		try {
			// If the charset is unsupported the name stays null.
			m_szName	= new String(bName, Functions.getCharsetName());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		m_nCateCode = nCateCode;
	}
	
	public String getName(){
		return m_szName;
	}
	
	public int getCateCode(){
		return m_nCateCode;
	}


}
