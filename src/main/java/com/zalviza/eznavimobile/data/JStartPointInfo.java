package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;

public class JStartPointInfo {
    public JIPoint pt;
    public String  szName;

    /**
     * The charset name is fetched only when Functions.IsSeletedStartPoint() returns false.
     * Otherwise, or when that name is null, the bytes are decoded with the platform default
     * charset. An unsupported name leaves szName null.
     */
    public JStartPointInfo(byte[] _name, int x, int y) {
        this.pt = new JIPoint(x, y);

        String tmpStr = null;
        if( Functions.IsSeletedStartPoint() == false )
        {
            tmpStr = Functions.getCharsetName();
        }

        if(tmpStr != null){
            try {
                this.szName = new String(_name, tmpStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else{
            this.szName = new String(_name);
        }
    }
}
