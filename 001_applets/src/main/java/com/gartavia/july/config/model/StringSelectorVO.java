package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * A value with the label shown for it in combo boxes and table cells.
 * Equal by value; a String is compared with the value too (EditSectorsTableModel).
 */
public class StringSelectorVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String label;

    public StringSelectorVO(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public boolean equals(Object obj) {
        Object other;
        if (obj instanceof StringSelectorVO) {
            other = ((StringSelectorVO) obj).value;
        } else if (obj instanceof String) {
            other = obj;
        } else {
            return false;
        }
        return value == null ? other == null : value.equals(other);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return label;
    }
}
