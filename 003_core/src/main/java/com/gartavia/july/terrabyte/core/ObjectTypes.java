/*
 * Maps object kinds to short string codes, held as constants of an interface.
 */
package com.gartavia.july.terrabyte.core;

public interface ObjectTypes {

    /**
     * Codes do not always follow the field names: COMPLET_WORK_ACTS is "leasewact" and
     * BCS_WORKFLOW is "bscworkflow". Use the constants rather than retyping the strings.
     */
    public final static String ARENDA_LEASEDOCUMENTS = "leasedoc";
    public final static String ARENDA_ACTS = "acts";
    public final static String ARENDA_INVOICE = "invoice";
    public final static String LEASE_REGISTRY = "leasereg";

    public final static String PROJECT_BS = "prjbs";
    public final static String POSITION = "pos";

    public final static String HOPS = "hops";
    public final static String REQUEST = "request";
    public final static String EQUIPMENT = "equipment";
    public final static String PERMIT = "permit";

    public final static String LEASE_LICENSE = "leaselicense";
    public final static String LEASE_ZP_OFFICE_MEMO = "leasezpom";
    public final static String LEASE_PAY_OFFICE_MEMO = "leasepayom";

    public final static String BCS_WORKFLOW = "bscworkflow";

    public final static String COM_PROJECT = "comprj";

    public final static String OFFICE_MEMO_HEADERS = "omh";
    public final static String LEASE_MUTUAL_ACTS = "leasemact";
    public final static String COMPLET_WORK_ACTS = "leasewact";

}
