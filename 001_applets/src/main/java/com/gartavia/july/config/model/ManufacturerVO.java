package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Manufacturer of stands or feeders; code 0 with "---" stands for no manufacturer.
 */
public class ManufacturerVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String name;

    public ManufacturerVO(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String toString() {
        return name;
    }
}
