package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;

/**
 * One turn-by-turn guidance step with a guidance code, a related number, a remaining distance, a
 * road name and a position. It is built from a string or from bytes decoded with
 * Functions.getCharsetName().
 */
public class JTBTDetailGuide {

    public int nRGCode;     // 회전방향
    public int nExtNum;     // 회전방향에 따른수치
    public int nRemainDist; // 남은거리
    public String szRoadName; // 도로명
    public int nPosX;
    public int nPosY;

    JTBTDetailGuide() {
        nRGCode = -1;
        nExtNum = 0;
        nRemainDist = -1;
        szRoadName = "";
        nPosX = 0;
        nPosY = 0;
    }

    JTBTDetailGuide(int nRGCode, int nExtNum, int nRemainDist, String szRoadName, int nPosX, int nPosY) {
        this.nRGCode = nRGCode;
        this.nExtNum = nExtNum;
        this.nRemainDist = nRemainDist;
        this.szRoadName = szRoadName;
        this.nPosX = nPosX;
        this.nPosY = nPosY;
    }

    JTBTDetailGuide(int nRGCode, int nExtNum, int nRemainDist, byte[] szRoadName, int nPosX, int nPosY) {
        this.nRGCode = nRGCode;
        this.nExtNum = nExtNum;
        this.nRemainDist = nRemainDist;
        try{
            // If the charset is unsupported, the exception is only printed and szRoadName stays
            // null, while the position fields after the try are still set.
            this.szRoadName = new String(szRoadName, Functions.getCharsetName());
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        this.nPosX = nPosX;
        this.nPosY = nPosY;
    }

    /**
     * Returns a new instance with the same field values; the road name String reference is shared,
     * and since Strings are immutable the copies cannot affect each other.
     */
    public static JTBTDetailGuide obtain(JTBTDetailGuide item) {
        return new JTBTDetailGuide(item.nRGCode, item.nExtNum, item.nRemainDist, item.szRoadName, item.nPosX, item.nPosY);
    }
}
