/*
 * Defines integer lane codes numbered densely from 0 to 38. The low ones are built by shifting and
 * OR-ing bits and the rest are written as literals. RG_LANE_MAX is one past the largest, so it can
 * size a table indexed by code.
 */
package com.zalviza.eznavimobile;

class RG_LANE_CODE {
	public static final int RG_LANE_NONE                           = 0;

	/**
	 * The first three codes are single bits, so 1, 2 and 4 combine by OR into the codes 3 to 7,
	 * e.g. TR_KR_ST = 2|4|1 = 7.
	 */
	public static final int RG_LANE_ST                             = (0x1 << 0);
	public static final int RG_LANE_KR                             = (0x1 << 1);
	public static final int RG_LANE_TR                             = (0x1 << 2);
	public static final int RG_LANE_KR_ST                          = (RG_LANE_KR | (0x1 << 0));
	public static final int RG_LANE_TR_ST                          = (RG_LANE_ST | (0x1 << 2));
	public static final int RG_LANE_TR_KR                          = (RG_LANE_KR | (0x1 << 2));
	public static final int RG_LANE_TR_KR_ST                       = (RG_LANE_ST | RG_LANE_TR_KR);
	/**
	 * From here on the values continue as a plain sequence up to 38 and are compared as whole
	 * codes rather than tested bit by bit.
	 */
	public static final int RG_LANE_SR                             = 8;
	public static final int RG_LANE_SR_ST                          = 9;
	public static final int RG_LANE_SR_TR                          = 10;
	public static final int RG_LANE_SR_TR_ST                       = 11;
	/**
	 * UL works out to 4|8 = 12 and SL to 2|4|8 = 14, so they share bits with TR and KR; a mask
	 * test for TR would also match them.
	 */
	public static final int RG_LANE_UL                             = (0x1 << 2 | 0x1 << 3);
	public static final int RG_LANE_UL_ST                          = (RG_LANE_ST | RG_LANE_UL);
	public static final int RG_LANE_SL                             = (0x1 << 1 | 0x1 << 2 | 0x1 << 3);
	public static final int RG_LANE_SL_ST                          = (RG_LANE_ST | RG_LANE_SL);
	/**
	 * TL is 16 and the TL_ forms add the low bits, e.g. TL_KR_ST = 16|2|1 = 19, up to TL_TR_ST =
	 * 21; literals resume at 22.
	 */
	public static final int RG_LANE_TL                             = (0x1 << 4);
	public static final int RG_LANE_TL_ST                          = (RG_LANE_TL | (0x1 << 0));
	public static final int RG_LANE_TL_KR                          = (RG_LANE_TL | (0x1 << 1));
	public static final int RG_LANE_TL_KR_ST                       = (RG_LANE_TL | (0x1 << 1) | (0x1 << 0));
	public static final int RG_LANE_TL_TR                          = (RG_LANE_TL | (0x1 << 2));
	public static final int RG_LANE_TL_TR_ST                       = (RG_LANE_TL_TR | (0x1 << 0));
	public static final int RG_LANE_TL_UL                          = 22;
	public static final int RG_LANE_TL_UL_ST                       = 23;
	public static final int RG_LANE_TL_SL                          = 24;
	public static final int RG_LANE_TL_SL_ST                       = 25;

	public static final int RG_LANE_KL                             = 26;
	public static final int RG_LANE_KL_ST                          = 27;
	public static final int RG_LANE_KL_TR                          = 29;
	public static final int RG_LANE_KL_TR_ST                       = 30;
	public static final int RG_LANE_KL_UL                          = 31;
	public static final int RG_LANE_KL_TL                          = 32;
	public static final int RG_LANE_KL_TL_ST                    = 33;
	/**
	 * Listed out of order but numerically between KL_ST (27) and KL_TR (29).
	 */
	public static final int RG_LANE_KL_KR                          = 28;
	
	public static final int RG_LANE_UR                          = 34;
	public static final int RG_LANE_UR_ST                          = 35;
	public static final int RG_LANE_UR_KR                          = 36;
	public static final int RG_LANE_UR_TR                          = 37;
	public static final int RG_LANE_UR_TR_ST                    = 38;
	

	/**
	 * 38 + 1 = 39.
	 */
	public static final int RG_LANE_MAX                            = (RG_LANE_UR_TR_ST + 1);

}
