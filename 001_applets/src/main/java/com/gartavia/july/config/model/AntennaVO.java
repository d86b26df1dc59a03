/*
 * Serializable value object for one antenna of a base station. It holds sector links and kinds per
 * band (900 and 1800), azimuth, hset and nakl, up to two cables with lengths, per-band ksvn values
 * and the antenna type as a ResourceVO. It also carries the record-status, repair and
 * serial-number bookkeeping that BSStandVO shares. The static helpers turn stored codes into
 * display text, and getSectorInDiap/setSectorInDiap pick the per-band sector field from a band
 * number.
 */
package com.gartavia.july.config.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Antenna with its feeders: one sector per band, kind T/R per band, placement, feeder types
 * and lengths.
 * Record status: "A" added, "U" updated, "K" kept as loaded, "D" marked deleted (previousRecordStatus
 * keeps the status to restore). broken = sent for repair. emptySerials is true until the serials
 * dialog is confirmed; haveSerial/haveInventSerial/haveLocalSerial = the number is known.
 */
public class AntennaVO implements Serializable {

    /**
     * Kept fixed so that instances serialized before a compatible field change still deserialize,
     * instead of failing on a computed version mismatch.
     */
    private static final long serialVersionUID = 1L;

    private SectorVO sector900;
    private SectorVO sector1800;
    private BigDecimal azimuth;
    private BigDecimal hset;
    private BigDecimal nakl;
    private StringSelectorVO kindant900;
    private StringSelectorVO kindant1800;
    private StringSelectorVO locationtype;
    /**
     * cable1, cable2 and resource start as empty ResourceVO objects rather than null, so their
     * getters can be dereferenced on a fresh antenna.
     */
    private ResourceVO cable1 = new ResourceVO();
    private BigDecimal cablen1;
    private ResourceVO cable2 = new ResourceVO();
    private BigDecimal cablen2;
    private boolean commoncable;
    private BigDecimal ksvn900;
    private BigDecimal ksvn1800;
    private ResourceVO resource = new ResourceVO();
    /**
     * A fresh antenna counts as added until a status is set.
     */
    private String recordStatus = "A";
    private String previousRecordStatus;
    private boolean broken;
    private String comment;
    private String countPolicy;
    private String serialnumber;
    private String inventserial;
    private String localserial;
    /**
     * All three have* flags start true while emptySerials is also true: no number is entered yet,
     * and none is declared unknown.
     */
    private boolean haveSerial = true;
    private boolean haveInventSerial = true;
    private boolean haveLocalSerial = true;
    private boolean emptySerials = true;

    /**
     * Leaves sectors, BigDecimal values and selector fields null; only the ResourceVO fields and
     * the status and serial flags have defaults.
     */
    public AntennaVO() {
    }

    /**
     * Kind of the antenna in a band: none, "T" transmitting, "R" receiving, "D" both.
     */
    public static String getKindAntName(String kind) {
        // Example: "D" gives "T/R", while null, lowercase "t" or any other code gives the empty
        // string. Calling equals on the literal keeps null from throwing.
        if ("T".equals(kind)) return "T";
        if ("R".equals(kind)) return "R";
        if ("D".equals(kind)) return "T/R";
        return "";
    }

    /**
     * Placement: "I" indoor, "O" outdoor.
     */
    public static String getLocationName(String location) {
        // Returns Russian display labels; null or any other code gives the empty string.
        if ("I".equals(location)) return "Внутреннее";
        if ("O".equals(location)) return "Наружное";
        return "";
    }

    public SectorVO getSectorInDiap(short band) {
        // Any band other than 900 selects sector1800, so both (short) 1800 and (short) 0 return
        // it.
        return band == 900 ? sector900 : sector1800;
    }

    public void setSectorInDiap(short band, SectorVO sector) {
        // Mirrors getSectorInDiap: a band that is not 900, even an invalid one, overwrites
        // sector1800.
        if (band == 900) sector900 = sector;
        else sector1800 = sector;
    }

    public SectorVO getSector900() {
        return sector900;
    }

    public void setSector900(SectorVO sector900) {
        this.sector900 = sector900;
    }

    public SectorVO getSector1800() {
        return sector1800;
    }

    public void setSector1800(SectorVO sector1800) {
        this.sector1800 = sector1800;
    }

    public BigDecimal getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(BigDecimal azimuth) {
        this.azimuth = azimuth;
    }

    public BigDecimal getHset() {
        return hset;
    }

    public void setHset(BigDecimal hset) {
        this.hset = hset;
    }

    public BigDecimal getNakl() {
        return nakl;
    }

    public void setNakl(BigDecimal nakl) {
        this.nakl = nakl;
    }

    public StringSelectorVO getKindant900() {
        return kindant900;
    }

    public void setKindant900(StringSelectorVO kindant900) {
        this.kindant900 = kindant900;
    }

    public StringSelectorVO getKindant1800() {
        return kindant1800;
    }

    public void setKindant1800(StringSelectorVO kindant1800) {
        this.kindant1800 = kindant1800;
    }

    public StringSelectorVO getLocationtype() {
        return locationtype;
    }

    public void setLocationtype(StringSelectorVO locationtype) {
        this.locationtype = locationtype;
    }

    public ResourceVO getCable1() {
        return cable1;
    }

    public void setCable1(ResourceVO cable1) {
        this.cable1 = cable1;
    }

    public BigDecimal getCablen1() {
        return cablen1;
    }

    /**
     * The length is stored as given; nothing ties it to cable1.
     */
    public void setCablen1(BigDecimal cablen1) {
        this.cablen1 = cablen1;
    }

    public ResourceVO getCable2() {
        return cable2;
    }

    public void setCable2(ResourceVO cable2) {
        this.cable2 = cable2;
    }

    public BigDecimal getCablen2() {
        return cablen2;
    }

    public void setCablen2(BigDecimal cablen2) {
        this.cablen2 = cablen2;
    }

    public boolean isCommoncable() {
        return commoncable;
    }

    /**
     * Only stores the flag; cable2 and cablen2 are kept whatever its value.
     */
    public void setCommoncable(boolean commoncable) {
        this.commoncable = commoncable;
    }

    public BigDecimal getKsvn900() {
        return ksvn900;
    }

    public void setKsvn900(BigDecimal ksvn900) {
        this.ksvn900 = ksvn900;
    }

    public BigDecimal getKsvn1800() {
        return ksvn1800;
    }

    public void setKsvn1800(BigDecimal ksvn1800) {
        this.ksvn1800 = ksvn1800;
    }

    public ResourceVO getResource() {
        return resource;
    }

    /**
     * Accepts null, which replaces the non-null default set at the field.
     */
    public void setResource(ResourceVO resource) {
        this.resource = resource;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    /**
     * Any string is stored unchecked, and previousRecordStatus is left alone, so marking "D" needs
     * a separate setPreviousRecordStatus call with the old status.
     */
    public void setRecordStatus(String recordStatus) {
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

    /**
     * The have* setters and the serial setters are independent: a false haveSerial keeps any
     * serialnumber already stored.
     */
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

    /**
     * Independent of the serial fields: setting a number does not clear this flag.
     */
    public void setEmptySerials(boolean emptySerials) {
        this.emptySerials = emptySerials;
    }
}
