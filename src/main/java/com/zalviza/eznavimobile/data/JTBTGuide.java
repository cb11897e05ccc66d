package com.zalviza.eznavimobile.data;

import java.util.ArrayList;

/**
 * Collects turn-by-turn steps in order and returns them by position.
 */
public class JTBTGuide {

    public int nTBTGuideCount;  // TBT 개수
    public ArrayList<JTBTDetailGuide> stDetails;  // 정보

    public JTBTGuide(int nTBTCount) {
        // The count is stored as given and AddTBTGuideDetail never updates it, so it can differ
        // from stDetails.size().
        nTBTGuideCount = nTBTCount;
        stDetails = new ArrayList<JTBTDetailGuide>();
    }

    public void AddTBTGuideDetail(int nRGCode, int nExtNum, int nRemainDist, String szRoadname, int nPosX, int nPosY) {
        JTBTDetailGuide TempGuide = new JTBTDetailGuide(nRGCode, nExtNum, nRemainDist, szRoadname, nPosX, nPosY);
        stDetails.add(TempGuide);
    }

    public void AddTBTGuideDetail(int nRGCode, int nExtNum, int nRemainDist, byte[] szRoadname, int nPosX, int nPosY) {
        JTBTDetailGuide TempGuide = new JTBTDetailGuide(nRGCode, nExtNum, nRemainDist, szRoadname, nPosX, nPosY);
        stDetails.add(TempGuide);
    }

    /**
     * An index out of range returns null instead of throwing: with two steps stored, index 2 or -1
     * gives null.
     */
    public JTBTDetailGuide GetTBTGuideDetail(int index) {
        if ((index < 0) || (stDetails.size() <= index))
            return null;

        return stDetails.get(index);
    }
}
