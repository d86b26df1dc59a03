/*
 * Holds one base station found by a search as five values set once in the constructor. With no
 * setters, the class never changes them afterwards, and being Serializable it can travel in object
 * streams.
 */
package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Base station found by a search: its code, its number (gsmid), name, address and position code.
 */
public class BaseStationVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private int gsmid;
    private String name;
    private String address;
    private int poscode;

    public BaseStationVO(int code, int gsmid, String name, String address, int poscode) {
        this.code = code;
        this.gsmid = gsmid;
        this.name = name;
        this.address = address;
        this.poscode = poscode;
    }

    /**
     * CfgDataModel sends this code as the basestation query parameter when loading.
     */
    public int getCode() {
        return code;
    }

    public int getGsmid() {
        return gsmid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getPoscode() {
        return poscode;
    }
}
