/*
 * A serializable worker entry: a numeric code with a display name, used in result lists and as the
 * chosen value, with a fixed serialVersionUID so both ends of the stream agree.
 */
package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Employee who did the work. Code 0 = not chosen.
 */
public class WorkerVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String name;

    public WorkerVO() {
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
}
