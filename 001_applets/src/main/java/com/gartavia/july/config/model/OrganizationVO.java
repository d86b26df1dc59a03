/*
 * Holds one contractor's code, name and representative's full name as plain serializable fields,
 * with no checks on any value set.
 */
package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Contractor who did the work, with the full name of its representative. Code 0 = not chosen.
 */
public class OrganizationVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 from the no-argument constructor, the value the class comment reads as not
     * chosen, until setCode changes it.
     */
    private int code;
    private String name;
    private String representfio;

    public OrganizationVO() {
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

    public String getRepresentfio() {
        return representfio;
    }

    public void setRepresentfio(String representfio) {
        this.representfio = representfio;
    }
}
