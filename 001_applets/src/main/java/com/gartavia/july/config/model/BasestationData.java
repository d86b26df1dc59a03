/*
 * Carries the editable attributes of one base station: its band type, a state and a series of
 * dates for each band, identifying numbers and names, permit texts and the controller it belongs
 * to. Static helpers use two parallel arrays to turn the type and state codes into display names,
 * and a display name back into a state code. All other members are plain getters and setters over
 * fields that may hold null. The controller starts as an empty ControllerVO and is reached only
 * through its getter, so callers edit it in place.
 */
package com.gartavia.july.config.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Attributes of the base station. type: "S" = GSM-900, "C" = DCS-1800, "G" = both bands.
 * States per band: "P" project, "M" construction, "W" in operation, "D" dismantled.
 * Record status "K" as loaded, "U" changed.
 */
public class BasestationData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * STATES and STATE_NAMES are parallel: the code at index i has the display name at the same
     * index, so both arrays must keep the same length and order. For example, code "W" sits at
     * index 2 and maps to the third name.
     */
    private static final String[] STATES = {"P", "M", "W", "D"};
    private static final String[] STATE_NAMES = {"Проект", "Строительство", "Работает", "Демонтирована"};
    private String type;
    private String state900;
    private String state1800;
    private Date mount900;
    private Date mount1800;
    private Date test900;
    private Date test1800;
    private Date testAfs900;
    private Date testAfs1800;
    private Date connect900;
    private Date connect1800;
    private Date onair900;
    private Date onair1800;
    /**
     * Integer and BigDecimal fields can hold null, unlike int fields, so an absent value stays
     * distinguishable from zero.
     */
    private Integer number;
    private String name;
    private String dopInfo;
    private BigDecimal hset;
    private String permitGSM;
    private String permitDCS;
    private Integer antPlace;
    private Integer apartment;
    private String recordStatus;
    /**
     * Created with the instance, so getController returns a non-null object for a newly built
     * BasestationData; its code starts at 0, which marks no controller chosen.
     */
    private ControllerVO controller = new ControllerVO();

    public BasestationData() {
    }

    /**
     * Returns an empty string, not null, for null or any unknown type code, so callers get text in
     * every case.
     */
    public static String getBSTypeName(String type) {
        if ("S".equals(type)) return "GSM-900";
        if ("C".equals(type)) return "DCS-1800";
        if ("G".equals(type)) return "GSM-900/DCS-1800";
        return "";
    }

    /**
     * Linear search over STATES. A null or unknown code matches nothing, since equals on a
     * non-null code returns false for null, and the method then yields an empty string.
     */
    public static String getStateName(String state) {
        for (int i = 0; i < STATES.length; i++) {
            if (STATES[i].equals(state)) return STATE_NAMES[i];
        }
        return "";
    }

    /**
     * Inverse of getStateName.
     */
    public static String getStateByName(String name) {
        // Unlike getStateName, a name that matches none of the display names returns null, not an
        // empty string, so callers must check for null before storing the result.
        for (int i = 0; i < STATE_NAMES.length; i++) {
            if (STATE_NAMES[i].equals(name)) return STATES[i];
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState900() {
        return state900;
    }

    public void setState900(String state900) {
        this.state900 = state900;
    }

    public String getState1800() {
        return state1800;
    }

    public void setState1800(String state1800) {
        this.state1800 = state1800;
    }

    public Date getMount900() {
        return mount900;
    }

    public void setMount900(Date mount900) {
        this.mount900 = mount900;
    }

    public Date getMount1800() {
        return mount1800;
    }

    public void setMount1800(Date mount1800) {
        this.mount1800 = mount1800;
    }

    public Date getTest900() {
        return test900;
    }

    public void setTest900(Date test900) {
        this.test900 = test900;
    }

    public Date getTest1800() {
        return test1800;
    }

    public void setTest1800(Date test1800) {
        this.test1800 = test1800;
    }

    public Date getTestAfs900() {
        return testAfs900;
    }

    public void setTestAfs900(Date testAfs900) {
        this.testAfs900 = testAfs900;
    }

    public Date getTestAfs1800() {
        return testAfs1800;
    }

    public void setTestAfs1800(Date testAfs1800) {
        this.testAfs1800 = testAfs1800;
    }

    public Date getConnect900() {
        return connect900;
    }

    public void setConnect900(Date connect900) {
        this.connect900 = connect900;
    }

    public Date getConnect1800() {
        return connect1800;
    }

    public void setConnect1800(Date connect1800) {
        this.connect1800 = connect1800;
    }

    public Date getOnair900() {
        return onair900;
    }

    public void setOnair900(Date onair900) {
        this.onair900 = onair900;
    }

    public Date getOnair1800() {
        return onair1800;
    }

    public void setOnair1800(Date onair1800) {
        this.onair1800 = onair1800;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDopInfo() {
        return dopInfo;
    }

    public void setDopInfo(String dopInfo) {
        this.dopInfo = dopInfo;
    }

    public BigDecimal getHset() {
        return hset;
    }

    public void setHset(BigDecimal hset) {
        this.hset = hset;
    }

    public String getPermitGSM() {
        return permitGSM;
    }

    public void setPermitGSM(String permitGSM) {
        this.permitGSM = permitGSM;
    }

    public String getPermitDCS() {
        return permitDCS;
    }

    public void setPermitDCS(String permitDCS) {
        this.permitDCS = permitDCS;
    }

    public Integer getAntPlace() {
        return antPlace;
    }

    public void setAntPlace(Integer antPlace) {
        this.antPlace = antPlace;
    }

    public Integer getApartment() {
        return apartment;
    }

    public void setApartment(Integer apartment) {
        this.apartment = apartment;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    /**
     * Returns the same ControllerVO each time; there is no setter, so the controller is changed
     * through its own setters.
     */
    public ControllerVO getController() {
        return controller;
    }
}
