/*
 * Builds a list of signpost rows from a stream of typed text cells. Each call to AddSignpostItem
 * supplies one column, and every nMaxColCnt calls close one JSignpostItem and append it to
 * SignpostList.
 */
package com.zalviza.eznavimobile.data;

import com.zalviza.eznavimobile.Functions;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class JSignpostGuide {

    public int nMaxRowCnt          = 0;
    public int nMaxColCnt          = 0;
    int addColCnt       = 0;

    public ArrayList<JSignpostItem> SignpostList = new ArrayList<JSignpostItem>();
    JSignpostItem tempitem;

    int row = 0;


    public JSignpostGuide(int rowcnt, int colcnt) {

        this.nMaxRowCnt = rowcnt;
        this.nMaxColCnt = colcnt;

        SignpostList.clear();

    }

    public void AddSignpostItem(int nType, byte[] szInfo) {

        String tmpStr = Functions.getCharsetName();

        try {
            String strInfo = new String(szInfo, tmpStr);
            // The first column of a row starts a fresh item, and later columns are merged into it
            // through SetItem. With nMaxColCnt of 3, calls one to three fill one item and the
            // third appends it.
            if(addColCnt == 0 ) {
                tempitem = new JSignpostItem(nType, strInfo);
            } else {
                tempitem.SetItem(nType,strInfo);
            }
            addColCnt++;
            // a row is complete once all of its columns have been added
            if (addColCnt == nMaxColCnt) {
                SignpostList.add(tempitem);
                addColCnt = 0;
                row++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
