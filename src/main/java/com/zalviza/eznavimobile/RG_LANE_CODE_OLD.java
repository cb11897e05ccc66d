/*
 * Lists an older set of lane codes as plain numbers rather than bit flags; their order in the
 * source does not follow their values, and RG_LANE_MAX (18) is one past the largest, 17.
 */
package com.zalviza.eznavimobile;

class 	RG_LANE_CODE_OLD {
	public static final int RG_LANE_ST 			= 1;

	public static final int RG_LANE_ST_KR		= 16;
	public static final int RG_LANE_KR 			= 14;
	
	
	
	public static final int RG_LANE_ST_TR_UT	= 8;
	public static final int RG_LANE_TL_TR		= 9;
	
	
	public static final int RG_LANE_ST_UT		= 3;
	public static final int RG_LANE_UT			= 7;
	public static final int RG_LANE_TR_UT		= 13;
	
	public static final int RG_LANE_ST_TL		= 2;
	public static final int RG_LANE_TL			= 4;
	public static final int RG_LANE_ST_TR		= 5;
	public static final int RG_LANE_TR			= 6;

	public static final int RG_LANE_ST_KL		= 17;
	public static final int RG_LANE_KL			= 15;

	public static final int RG_LANE_MAX			= 18;
}
