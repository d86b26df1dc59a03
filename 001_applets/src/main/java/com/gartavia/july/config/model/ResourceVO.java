/*
 * Describes one resource with a code, a short name, a counting policy and catalogue details: full
 * name, manufacturer code, NFS code and manufacturer name. Identity rests on the code alone, while
 * ordering rests on the name and then the code. Two resources with the same code but different
 * names are therefore equal, yet compareTo gives non-zero for them.
 */
package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Equipment type (resource). Code 0 = not chosen. policy "S" = counted by serial numbers.
 * Equal by code; sorted by name.
 */
public class ResourceVO implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String name;
    private String policy;
    private String fullname;
    private String manucode;
    private String nfscode;
    private String manufname;

    /**
     * Leaves the code at 0 and every text field null.
     */
    public ResourceVO() {
    }

    public ResourceVO(int code, String name) {
        this.code = code;
        this.name = name;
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

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getManucode() {
        return manucode;
    }

    public void setManucode(String manucode) {
        this.manucode = manucode;
    }

    public String getNfscode() {
        return nfscode;
    }

    public void setNfscode(String nfscode) {
        this.nfscode = nfscode;
    }

    public String getManufname() {
        return manufname;
    }

    public void setManufname(String manufname) {
        this.manufname = manufname;
    }

    /**
     * Compares the code only, so any two resources still at code 0 are equal; hashCode returns the
     * code to stay consistent with this.
     */
    public boolean equals(Object obj) {
        return obj instanceof ResourceVO && ((ResourceVO) obj).code == code;
    }

    public int hashCode() {
        return code;
    }

    /**
     * By name (no name first), then by code.
     */
    public int compareTo(Object obj) {
        // Throws ClassCastException for an argument that is not a ResourceVO and
        // NullPointerException for null.
        ResourceVO other = (ResourceVO) obj;
        // A null name counts as empty text, so nameless resources sort before named ones; the
        // case-insensitive compare makes "abc" and "ABC" tie and fall to the code check.
        String n1 = name == null ? "" : name;
        String n2 = other.name == null ? "" : other.name;
        int res = n1.compareToIgnoreCase(n2);
        if (res != 0) return res;
        // Ties on name fall to the code: code 3 against 7 gives -1, and equal codes give 0.
        return code < other.code ? -1 : (code == other.code ? 0 : 1);
    }

    /**
     * Returns empty text for a null name, so callers that display it get a blank instead of the
     * word null.
     */
    public String toString() {
        return name == null ? "" : name;
    }
}
