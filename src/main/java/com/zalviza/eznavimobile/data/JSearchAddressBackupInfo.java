/*
 * Saved address search position given as a country index, a state code and a city code.
 */
package com.zalviza.eznavimobile.data;

public class JSearchAddressBackupInfo {
    public int nCountry_Idx;
    public int nState_Code;
   public int nCity_Code;
	
	public JSearchAddressBackupInfo(int nCountry_Idx, int nState_Code, int nCity_Code){
		this.nCountry_Idx = nCountry_Idx;
		this.nState_Code = nState_Code;
		this.nCity_Code = nCity_Code;
		
	}
	
}
