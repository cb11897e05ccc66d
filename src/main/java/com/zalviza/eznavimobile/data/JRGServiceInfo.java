/*
 * Route guidance bundle grouping remaining-trip, turn-by-turn, junction, lane, safety and signpost
 * details.
 */
package com.zalviza.eznavimobile.data;

public class JRGServiceInfo {
	final int MAX_TBTGUIDE_CNT = 4;
	final int MAX_LANE_CODE_CNT = 12;
	final int MAX_SIGNPOST_STR_LEN = 32;
	public JTotalRemainInfo m_RemainInfo = null;
	public JTBTGuide m_TBTInfo = null;
	public JJunctionGuide m_JuncInfo = null;
	public JLaneGuide m_LaneInfo = null;
	public JSafetyGuide m_SafetyInfo = null;
	public JSignpostGuide m_SignpostInfo = null;
	
	/**
	 * All six parts are created here, so no field is null after construction. A laneguide_cnt of
	 * 3, for example, gives a three-byte lane code array.
	 */
	public JRGServiceInfo(int tbtguide_cnt, int laneguide_cnt, int signpost_cnt, int signpost_colcnt) {
		this.m_RemainInfo = new JTotalRemainInfo();
		this.m_TBTInfo = new JTBTGuide(tbtguide_cnt);
		this.m_JuncInfo = new JJunctionGuide();
		this.m_LaneInfo = new JLaneGuide(laneguide_cnt);
		this.m_SafetyInfo = new JSafetyGuide();
		this.m_SignpostInfo = new JSignpostGuide(signpost_cnt, signpost_colcnt);
	}
	
	@Override
	public String toString() {
		return "JRGServiceInfo";
	}
}
