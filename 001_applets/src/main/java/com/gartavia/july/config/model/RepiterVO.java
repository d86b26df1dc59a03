package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Child repeater connected to the station (read only): its number, the donor sector, the kind of
 * connection to the donor and its state.
 */
public class RepiterVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int repnum;
    private String sectnum;
    private String conntype;
    private String status;

    public RepiterVO(int repnum, String sectnum, String conntype, String status) {
        this.repnum = repnum;
        this.sectnum = sectnum;
        this.conntype = conntype;
        this.status = status;
    }

    /**
     * Connection to the donor station: "R" over the air, "O" by optical cable.
     */
    public static String getDonorType(String conntype) {
        if ("R".equals(conntype)) return "Эфирное";
        if ("O".equals(conntype)) return "Оптическое";
        return conntype == null ? "" : conntype;
    }

    /**
     * A repeater's state uses the station state codes.
     */
    public static String getStatusName(String status) {
        return BasestationData.getStateName(status);
    }

    public int getRepnum() {
        return repnum;
    }

    public String getSectnum() {
        return sectnum;
    }

    public String getConntype() {
        return conntype;
    }

    public String getStatus() {
        return status;
    }
}
