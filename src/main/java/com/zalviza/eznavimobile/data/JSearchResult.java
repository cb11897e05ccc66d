/*
 * Holds one search hit: a distance, a category code, a map point and text fields such as name,
 * address and contact details. One constructor stores ready-made strings. The other decodes byte
 * arrays with the charset name from Functions.getCharsetName(), or with the platform default when
 * that name is null. setResult later replaces only the POI name from a byte array, using the same
 * charset lookup.
 */
package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;

public class JSearchResult {

    public int m_nDistance;
    public int m_nCateCode;
    public JIPoint m_POIPoint;
    public String m_szAddrName      = null;
    public String m_szCateName      = null;
    public String m_szPOIName       = null;
    public String m_szTelNumber     = null;
    public String m_szStreetName    = null;
    public String m_szHouseNum      = null;
    public String m_szSectionName   = null;
    public String m_szPostCode      = null;
    public String m_szEmail         = null;
    public String m_szWebSite       = null;
    public String m_szDescription   = null;
    public byte [] temp;

    public JSearchResult(int _dist, String _POIName, int _cateCode, String _cateName, String _addrName,
               String _telNumber, String _streetName, String _houseNum, String _email, String _webSite, String _description,
               int _ptX, int _ptY) {

        this.m_nDistance = _dist;
        this.m_nCateCode = _cateCode;
        // Both coordinates are wrapped in a new JIPoint before any decoding, so the point is set
        // after either constructor.
        this.m_POIPoint = new JIPoint(_ptX, _ptY);

        this.m_szAddrName   = _addrName;
        this.m_szCateName   = _cateName;
        this.m_szPOIName    = _POIName;
        this.m_szTelNumber  = _telNumber;
        this.m_szStreetName = _streetName;
        this.m_szHouseNum   = _houseNum;
        this.m_szEmail      = _email;
        this.m_szWebSite    = _webSite;
        this.m_szDescription= _description;

    }

    /**
     * Byte-array twin of the constructor above; each text argument is decoded with the one charset
     * name fetched at the start, so all fields share one encoding.
     */
    public JSearchResult(int _dist, byte[] _POIName, int _cateCode, byte[] _cateName, byte[] _addrName,
                         byte[] _telNumber, byte[] _streetName, byte[] _houseNum, byte[] _email,
                         byte[] _webSite, byte[] _description, int _ptX, int _ptY) {

        String tmpStr = Functions.getCharsetName();
        this.m_nDistance = _dist;
        this.m_nCateCode = _cateCode;
        this.m_POIPoint = new JIPoint(_ptX, _ptY);

        try {
            if(tmpStr != null){
                this.m_szAddrName   = new String(_addrName, tmpStr);
                this.m_szCateName   = new String(_cateName, tmpStr);
                this.m_szPOIName    = new String(_POIName, tmpStr);
                this.m_szTelNumber  = new String(_telNumber, tmpStr);
                this.m_szStreetName = new String(_streetName, tmpStr);
                this.m_szHouseNum   = new String(_houseNum, tmpStr);
                this.m_szEmail      = new String(_email, tmpStr);
                this.m_szWebSite    = new String(_webSite, tmpStr);
                this.m_szDescription= new String(_description, tmpStr);
            }else{
                this.m_szAddrName   = new String(_addrName);
                this.m_szCateName   = new String(_cateName);
                this.m_szPOIName    = new String(_POIName);
                this.m_szTelNumber  = new String(_telNumber);
                this.m_szStreetName = new String(_streetName);
                this.m_szHouseNum   = new String(_houseNum);
                this.m_szEmail      = new String(_email);
                this.m_szWebSite    = new String(_webSite);
                this.m_szDescription= new String(_description);
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name fails on the first decode, before any text field is
            // assigned, so they all keep their null defaults while distance, category and point
            // are already set; the exception is only printed.
            e.printStackTrace();
        }
    }


    /**
     * Overwrites only m_szPOIName, decoding the bytes with the current charset name; other fields
     * stay as the constructor left them, and on an unsupported charset the old name is kept.
     */
    public void setResult(byte[] _temp) {
        try {
            String tmpStr = Functions.getCharsetName();
            this.m_szPOIName    = new String (_temp, tmpStr);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
