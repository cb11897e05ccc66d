package com.zalviza.eznavimobile.data;

/**
 * One signpost entry that merges several typed cells into a comma-joined text and an icon index.
 */
public class JSignpostItem {

    public class RG_SIGNPOST_TYPE{
        public static final int SIGNT_NONE			= 0;	/* 사용불가 */
        public static final int SIGNT_ROUTE_NUMBER	= 1;	/* 도로번호 */
        public static final int SIGNT_EXIT_NUMBER	= 2;	/* 출구번호 */
        public static final int SIGNT_STREET_NAME	= 3;	/* 도로명 */
        public static final int SIGNT_EXIT_NAME		= 4;	/* 출구명 */
        public static final int SIGNT_PICTOGRAM		= 5;	/* 픽토그램, 아이콘번호 */
        public static final int SIGNT_PLACE_NAME	= 6;	/* 행선지 */
        public static final int SIGNT_OTHER_DEST	= 7;	/* 등고속도로 */
        public static final int SIGNT_MAX			= 8;
    }

    public String szInfo         = null;
    public int iconID = -1;

    public JSignpostItem() {
        this.szInfo = null;
        this.iconID = -1;
    }

    JSignpostItem(int nType, String szInfo) {
        SetItem(nType, szInfo);
    }

    /**
     * Type SIGNT_NONE is ignored, a pictogram sets iconID from its number, and any other type
     * appends its text. For example, "3" as a pictogram gives iconID 2, and the texts "A" then "B"
     * give "A, B". A later pictogram replaces the earlier icon, and pictogram text that is not a
     * number makes Integer.parseInt throw NumberFormatException.
     */
    void SetItem(int nType, String szInfo) {
        if (nType != RG_SIGNPOST_TYPE.SIGNT_NONE){
            if (nType == RG_SIGNPOST_TYPE.SIGNT_PICTOGRAM) {
                // pictogram numbers are 1-based
                iconID = Integer.parseInt(szInfo) - 1;
            }
            else {
                if((this.szInfo == null) || (this.szInfo.length() == 0))
                    this.szInfo = szInfo;
                else
                    this.szInfo = this.szInfo + ", " + szInfo;
            }
        }

    }
}
