/*
 * Holds one street or address search hit: an id, a distance, an address code, a map point, the
 * address name with its parent and grandparent names, the street name and three index values. Like
 * JSearchResult, one constructor takes strings as given. The other decodes byte arrays with the
 * charset name from Functions.getCharsetName(), falling back to the platform default when that
 * name is null.
 */
package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;

public class JSearchStreetResultItem {

    public int m_nID;
    public int m_nDistance;
    public JIPoint m_POIPoint;
    public int m_nAddrCode;

    public String m_szAddrName = null;
    public String m_szParentName = null;
    public String m_szGrandParentName = null;
    public String m_szStreetName = null;

    /**
     * These index values are passed through from the caller unchanged; nothing here checks their
     * range.
     */
    public int m_nHouseNumIdx;
    public int m_nSectionHouseNumIdx;
    public int m_nCrossIdx;


    public JSearchStreetResultItem(int _id, int _dist, int _addrCode, String _addrName,
                                   String _parentName, String _grandParentName, String _streetName,
                                   int _houseNumIdx, int _sectionHouseNumIdx, int _crossIdx, int _ptX, int _ptY) {

        this.m_nID = _id;
        this.m_nDistance = _dist;
        this.m_POIPoint = new JIPoint(_ptX, _ptY);
        this.m_nAddrCode = _addrCode;

        this.m_szAddrName = _addrName;
        this.m_szParentName = _parentName;
        this.m_szGrandParentName = _grandParentName;
        this.m_szStreetName = _streetName;

        this.m_nHouseNumIdx = _houseNumIdx;
        this.m_nSectionHouseNumIdx = _sectionHouseNumIdx;
        this.m_nCrossIdx = _crossIdx;
    }

    /**
     * The numeric fields and the point are set before the try block, so they are filled even if
     * decoding fails.
     */
    public JSearchStreetResultItem(int _id, int _dist, int _addrCode, byte[] _addrName,
                                   byte[] _parentName, byte[] _grandParentName, byte[] _streetName,
                                   int _houseNumIdx, int _sectionHouseNumIdx, int _crossIdx, int _ptX, int _ptY) {

        this.m_nID = _id;
        this.m_nDistance = _dist;
        this.m_POIPoint = new JIPoint(_ptX, _ptY);

        this.m_nAddrCode = _addrCode;
        this.m_nHouseNumIdx = _houseNumIdx;
        this.m_nSectionHouseNumIdx = _sectionHouseNumIdx;
        this.m_nCrossIdx = _crossIdx;

        String tmpStr;
        try {
            tmpStr = Functions.getCharsetName();
            // A null charset name selects the String constructor without a charset, which uses the
            // platform default encoding.
            if(tmpStr != null) {
                this.m_szAddrName = new String(_addrName, tmpStr);
                this.m_szParentName = new String(_parentName, tmpStr);
                this.m_szGrandParentName = new String(_grandParentName, tmpStr);
                this.m_szStreetName = new String(_streetName, tmpStr);
            } else {
                this.m_szAddrName = new String(_addrName);
                this.m_szParentName = new String(_parentName);
                this.m_szGrandParentName = new String(_grandParentName);
                this.m_szStreetName = new String(_streetName);
            }

        } catch (UnsupportedEncodingException e) {
            // An unsupported charset throws on the address name, the first decode, so all four
            // name fields stay null.
            e.printStackTrace();
        }

    }
}
