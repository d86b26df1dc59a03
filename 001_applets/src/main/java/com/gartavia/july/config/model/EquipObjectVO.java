package com.gartavia.july.config.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Other equipment of a category (idequipcategory); child equipment is listed under the
 * idequipobject of its parent (EquipObjectKeyVO). New rows get negative ids
 * (CfgDataModel.generateEquipidcounter). qty = quantity, countPolicy "S" = counted by serials.
 * Record status: "A" added, "U" updated, "K" kept as loaded, "D" marked deleted (previousRecordStatus
 * keeps the status to restore). broken = sent for repair. emptySerials is true until the serials
 * dialog is confirmed; haveSerial/haveInventSerial/haveLocalSerial = the number is known.
 */
public class EquipObjectVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private SectorVO[] sectors900 = new SectorVO[5];
    private SectorVO[] sectors1800 = new SectorVO[5];
    private int idequipobject;
    private int idequipcategory;
    private BigDecimal qty = BigDecimal.ONE;
    private ResourceVO resource = new ResourceVO();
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

    public EquipObjectVO() {
    }

    private SectorVO[] getSectors(short band) {
        return band == 900 ? sectors900 : sectors1800;
    }

    /**
     * Sector of slot 0..4 of a band (slot i holds the sector with letter SectorVO.getSectorLetter(i, band)).
     */
    public SectorVO getSectorInDiap(short band, int slot) {
        return getSectors(band)[slot];
    }

    /**
     * Links slot 0..4 of a band to a sector (null unlinks it); one sector in a band, so linking
     * a sector unlinks the other slots of the band.
     */
    public void setSectorInDiap(short band, int slot, SectorVO sector) {
        SectorVO[] sectors = getSectors(band);
        if (sector != null) {
            for (int i = 0; i < sectors.length; i++) sectors[i] = null;
        }
        sectors[slot] = sector;
    }

    /**
     * As setSectorInDiap, but the band may hold two sectors (SECTLINK_TWOLINK): linking a third
     * one unlinks the others except the first.
     */
    public void setSectorInDiapAllowTwo(short band, int slot, SectorVO sector) {
        SectorVO[] sectors = getSectors(band);
        if (sector != null) {
            int kept = 0;
            for (int i = 0; i < sectors.length; i++) {
                if (i != slot && sectors[i] != null && ++kept > 1) sectors[i] = null;
            }
        }
        sectors[slot] = sector;
    }

    public int getIdequipobject() {
        return idequipobject;
    }

    public void setIdequipobject(int idequipobject) {
        this.idequipobject = idequipobject;
    }

    public int getIdequipcategory() {
        return idequipcategory;
    }

    public void setIdequipcategory(int idequipcategory) {
        this.idequipcategory = idequipcategory;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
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
