/*
 * Wraps a named value with an int type code, either inferred from the value's Java class or passed
 * in by the caller; fields cannot change after construction.
 */
package com.gartavia.july.terrabyte.core;

import java.io.Serializable;
import java.util.Date;

public class Attribute implements Serializable {

    public final static int STRING = 0;
    public final static int INT = 1;
    public final static int DECIMAL = 2;
    public final static int DATE = 3;

    private String name = null;
    private Object value = null;
    /**
     * Stays 0, the STRING code, when name or value is null or the value is not a String, Integer,
     * Double, Float or Date; a Long value, for example, gets type 0.
     */
    private int type;

    public Attribute(String name, Object value) {
        if (name != null && value != null) {
            if (value instanceof String) {
                this.type = STRING;
            } else if (value instanceof Integer) {
                this.type = INT;
            } else if (value instanceof Double || value instanceof Float) {
                this.type = DECIMAL;
            } else if (value instanceof Date) {
                this.type = DATE;
            }
        }
        this.name = name;
        this.value = value;
    }

    /**
     * Takes the type as given, with no check against the value's class or against the four codes
     * above.
     */
    public Attribute(String name, Object value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
