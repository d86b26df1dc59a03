package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Category of other equipment. sectlink says how its equipment is linked to sectors:
 * TWOLINK - GSM-900 and DCS-1800 sectors, up to two sectors in a band; ONELINK - GSM-900 and
 * DCS-1800 sectors, one sector in a band; 900ONLY - GSM-900 sectors only; anything else - none.
 */
public class EquipCategoryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SECTLINK_TWOLINK = "2";
    public static final String SECTLINK_ONELINK = "1";
    public static final String SECTLINK_900ONLY = "9";

    private int code;
    private String name;
    private String sectlink;

    public EquipCategoryVO(int code, String name, String sectlink) {
        this.code = code;
        this.name = name;
        this.sectlink = sectlink;
    }

    public int getCode() {
        return code;
    }

    public String getSectlink() {
        return sectlink;
    }

    public String toString() {
        return name;
    }
}
