package com.zalviza.eznavimobile.data;

/**
 * No constructor, so both fields are 0 until assigned.
 */
public class JTotalRemainInfo {

    public int nDist;    // 남은 거리
    public int nTime;    // 남은 시간
}
