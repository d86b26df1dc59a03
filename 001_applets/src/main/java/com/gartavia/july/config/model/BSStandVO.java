/*
 * Serializable value object for one stand: code, standno, the stand type as a ResourceVO, and the
 * same record-status, repair and serial bookkeeping as AntennaVO. equals and hashCode key on code,
 * while compareTo keys on the number inside standno, so set membership and sort order use
 * different fields.
 */
package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Stand (cabinet) of the base station, numbered "BTS_<n>". New stands get negative codes
 * (CfgDataModel.generateBsstandidcounter); a stand without code (0) is only equal to itself.
 * Record status: "A" added, "U" updated, "K" kept as loaded, "D" marked deleted (previousRecordStatus
 * keeps the status to restore). broken = sent for repair. emptySerials is true until the serials
 * dialog is confirmed; haveSerial/haveInventSerial/haveLocalSerial = the number is known.
 */
public class BSStandVO implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String standno;
    /**
     * A non-null empty ResourceVO by default, so getResource can be dereferenced on a new stand.
     */
    private ResourceVO resource = new ResourceVO();
    /**
     * A fresh stand counts as added until a status is set.
     */
    private String recordStatus = "A";
    private String previousRecordStatus;
    private boolean broken;
    private String comment;
    private String countPolicy;
    private String serialnumber;
    private String inventserial;
    private String localserial;
    private boolean haveSerial = true;
    private boolean haveInventSerial = true;
    private boolean haveLocalSerial = true;
    private boolean emptySerials = true;

    public BSStandVO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof BSStandVO)) return false;
        // Example: two fresh stands with code 0 are unequal, so a HashSet keeps both, while two
        // objects with code -3 are equal.
        return code == 0 ? obj == this : ((BSStandVO) obj).code == code;
    }

    /**
     * Matches equals: uncoded stands share hash 0 but stay distinct through the identity check.
     * Changing code while the stand is in a HashSet, or is a HashMap key, leaves it in the wrong
     * bucket.
     */
    public int hashCode() {
        return code;
    }

    /**
     * By stand number, "BTS_<n>" by n; stands without number first.
     */
    public int compareTo(Object obj) {
        String s1 = standno;
        String s2 = ((BSStandVO) obj).standno;
        // Nulls: null against "BTS_1" gives -1, the reverse gives 1, and two nulls give 0.
        if (s1 == null || s2 == null) return s1 == null ? (s2 == null ? 0 : -1) : 1;
        try {
            // substring(4) skips the four-character "BTS_" prefix, so "BTS_10" sorts after
            // "BTS_9", unlike plain string order. A string shorter than four chars or a
            // non-numeric tail throws a RuntimeException, and the pair then falls back to string
            // comparison.
            return Integer.valueOf(s1.substring(4)).compareTo(Integer.valueOf(s2.substring(4)));
        } catch (RuntimeException e) {
            return s1.compareTo(s2);
        }
    }

    public String toString() {
        // Never returns null; a stand without a number shows as an empty string.
        return standno == null ? "" : standno;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        // code also drives equals and hashCode, so the bucket rule above holds when it is changed
        // on a stored stand.
        this.code = code;
    }

    public String getStandno() {
        return standno;
    }

    public void setStandno(String standno) {
        this.standno = standno;
    }

    public ResourceVO getResource() {
        return resource;
    }

    public void setResource(ResourceVO resource) {
        this.resource = resource;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        // Stored unchecked; previousRecordStatus is not touched here.
        this.recordStatus = recordStatus;
    }

    public String getPreviousRecordStatus() {
        return previousRecordStatus;
    }

    public void setPreviousRecordStatus(String previousRecordStatus) {
        this.previousRecordStatus = previousRecordStatus;
    }

    public boolean isBroken() {
        return broken;
    }

    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCountPolicy() {
        return countPolicy;
    }

    public void setCountPolicy(String countPolicy) {
        this.countPolicy = countPolicy;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public String getInventserial() {
        return inventserial;
    }

    public void setInventserial(String inventserial) {
        this.inventserial = inventserial;
    }

    public String getLocalserial() {
        return localserial;
    }

    public void setLocalserial(String localserial) {
        this.localserial = localserial;
    }

    public boolean isHaveSerial() {
        return haveSerial;
    }

    public void setHaveSerial(boolean haveSerial) {
        this.haveSerial = haveSerial;
    }

    public boolean isHaveInventSerial() {
        return haveInventSerial;
    }

    public void setHaveInventSerial(boolean haveInventSerial) {
        this.haveInventSerial = haveInventSerial;
    }

    public boolean isHaveLocalSerial() {
        return haveLocalSerial;
    }

    public void setHaveLocalSerial(boolean haveLocalSerial) {
        this.haveLocalSerial = haveLocalSerial;
    }

    public boolean isEmptySerials() {
        return emptySerials;
    }

    public void setEmptySerials(boolean emptySerials) {
        this.emptySerials = emptySerials;
    }
}
