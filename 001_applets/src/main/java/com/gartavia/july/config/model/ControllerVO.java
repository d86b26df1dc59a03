/*
 * Identifies a base station controller by code, name and number. The no-arg constructor leaves
 * code 0, which marks no controller chosen, and each new BasestationData builds one this way.
 */
package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Base station controller (BSC) the station is connected to. Code 0 = not chosen.
 */
public class ControllerVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String name;
    private int number;

    public ControllerVO() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
