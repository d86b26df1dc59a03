package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * One error of a save, calculation or undo: where it is, its line and its reason.
 */
public class ConfigError implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorsection;
    private int errorline;
    private String errordescr;

    public ConfigError(String errorsection, int errorline, String errordescr) {
        this.errorsection = errorsection;
        this.errorline = errorline;
        this.errordescr = errordescr;
    }

    public String getErrorsection() {
        return errorsection;
    }

    public int getErrorline() {
        return errorline;
    }

    public String getErrordescr() {
        return errordescr;
    }
}
