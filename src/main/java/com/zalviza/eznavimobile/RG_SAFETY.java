/*
 * Numbers safety alert kinds consecutively from 1001 to 1017 after NONE at 1000. Subtracting NONE
 * gives 1 to 17, and RG_SAFETY_MAX (1018) minus NONE, 18, sizes a table indexed that way.
 */
package com.zalviza.eznavimobile;

class RG_SAFETY {
    /**
     * Only NONE is public; the other constants are visible within this package only.
     */
    public static final int NONE = 1000;
    static final int RG_SAFETY_SPEED_CAMERA             = 1001;
    static final int RG_SAFETY_SPEEDZONE_CAMERA         = 1002;
    static final int RG_SAFETY_SPEEDSIGN_CAMERA         = 1003;
    static final int RG_SAFETY_SIGN_CAMERA              = 1004;
    static final int RG_SAFETY_CAUTION                  = 1005;
    static final int RG_SAFETY_DANGER                   = 1006;
    static final int RG_SAFETY_SHARPTURN                = 1007;
    static final int RG_SAFETY_SLIPPWAY                 = 1008;
    static final int RG_SAFETY_FALLINGROCK              = 1009;
    static final int RG_SAFETY_WILDANIMAL               = 1010;
    static final int RG_SAFETY_UNDERCONSTRUCTION        = 1011;
    static final int RG_SAFETY_SPEEDBUMP                = 1012;
    static final int RG_SAFETY_NOPARKING                = 1013;
    static final int RG_SAFETY_SCHOOLZONE               = 1014;
    static final int RG_SAFETY_CROSSWALK                = 1015;
    static final int RG_SAFETY_RAILROADCROSSING         = 1016;
    static final int RG_SAFETY_BUSLANE                  = 1017;

    static final int RG_SAFETY_MAX =  (RG_SAFETY_BUSLANE + 1);
}
