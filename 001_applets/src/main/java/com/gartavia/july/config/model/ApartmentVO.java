package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Room of the station equipment (the 'Помещение' combo). Equal by code only, so a probe with an empty name finds the item.
 */
public class ApartmentVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer code;
    private String name;

    public ApartmentVO(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ApartmentVO)) return false;
        Integer other = ((ApartmentVO) obj).code;
        return code == null ? other == null : code.equals(other);
    }

    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    public String toString() {
        return name;
    }
}
