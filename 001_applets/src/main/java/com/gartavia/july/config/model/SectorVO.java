package com.gartavia.july.config.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Cell sector: band 900 (letters O, E, F, G, H) or 1800 (letters O, A, B, C, D) and its letter
 * namesect. A sector is identified by band and letter (key and value of the sectors map);
 * sorted by band, then in the order of the letters. A new sector has record status "A".
 */
public class SectorVO implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private static final String LETTERS900 = "OEFGH";
    private static final String LETTERS1800 = "OABCD";

    private short band;
    private String namesect;
    private String numsect;
    private Integer lac;
    private Integer cellname;
    private BigDecimal azimut;
    private String recordStatus = "A";
    private String previousRecordStatus;

    public SectorVO() {
    }

    private static String getLetters(int band) {
        if (band == 900) return LETTERS900;
        if (band == 1800) return LETTERS1800;
        return "";
    }

    /**
     * Letter of slot 0..4 of a band.
     */
    public static String getSectorLetter(int slot, short band) {
        String letters = getLetters(band);
        if (slot < 0 || slot >= letters.length()) return null;
        return letters.substring(slot, slot + 1);
    }

    /**
     * Probe for column 1..10 of the sectors summary: 1..5 = 900 O..H, 6..10 = 1800 O..D.
     */
    public static SectorVO constructSectorKey(int column) {
        SectorVO key = new SectorVO();
        key.setBand(column <= 5 ? (short) 900 : (short) 1800);
        key.setNamesect(getSectorLetter(column <= 5 ? column - 1 : column - 6, key.getBand()));
        return key;
    }

    public short getBand() {
        return band;
    }

    public void setBand(short band) {
        this.band = band;
    }

    public String getNamesect() {
        return namesect;
    }

    public void setNamesect(String namesect) {
        this.namesect = namesect;
    }

    public String getNumsect() {
        return numsect;
    }

    public void setNumsect(String numsect) {
        this.numsect = numsect;
    }

    public Integer getLac() {
        return lac;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public Integer getCellname() {
        return cellname;
    }

    public void setCellname(Integer cellname) {
        this.cellname = cellname;
    }

    public BigDecimal getAzimut() {
        return azimut;
    }

    public void setAzimut(BigDecimal azimut) {
        this.azimut = azimut;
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

    public boolean equals(Object obj) {
        if (!(obj instanceof SectorVO)) return false;
        SectorVO other = (SectorVO) obj;
        return band == other.band
            && (namesect == null ? other.namesect == null : namesect.equals(other.namesect));
    }

    public int hashCode() {
        return band * 31 + (namesect == null ? 0 : namesect.hashCode());
    }

    public int compareTo(Object obj) {
        SectorVO other = (SectorVO) obj;
        if (band != other.band) return band < other.band ? -1 : 1;
        int p1 = position();
        int p2 = other.position();
        if (p1 != p2) return p1 < p2 ? -1 : 1;
        if (p1 < 5) return 0;
        return namesect.compareTo(other.namesect);
    }

    /**
     * Place of the letter in its band: -1 for no letter, 5 for a letter outside the band.
     */
    private int position() {
        if (namesect == null) return -1;
        int pos = getLetters(band).indexOf(namesect);
        return (pos < 0 || namesect.length() != 1) ? 5 : pos;
    }
}
