/*
 * Lists numeric document type codes as Integer constants, implicitly public static final because
 * they sit in an interface.
 */
package com.gartavia.july.terrabyte.core;

public interface DocumentTypes {

    /**
     * Each new Integer is a separate object, so compare these with equals or intValue: == against
     * Integer.valueOf(17) or an autoboxed 17 is false.
     */
    public final static Integer ARENDA_ACT_TAKE_HANDING_OVER_RETURN = new Integer(17);
    public final static Integer ARENDA_ACT_TAKE_HANDING_OVER_DELIVERY = new Integer(18);
    public final static Integer PERMITS_RES = new Integer(19);
    public final static Integer PERMITS_SS = new Integer(20);
    public final static Integer ARENDA_INVOICE_2001 = new Integer(21);
    public final static Integer ARENDA_INVOICE_2004 = new Integer(22);
    public final static Integer LEASE_REGISTRY_DOCUMENT = new Integer(23);
    public final static Integer LEASE_ZP_OFFICE_MEMO = new Integer(24);
    public final static Integer LEASE_PAY_OFFICE_MEMO = new Integer(25);
    public final static Integer ARENDA_INVOICE_2006 = new Integer(26);
    /**
     * The codes are not contiguous: 27 to 29 and 33 to 59 are not assigned here.
     */
    public final static Integer OFFICE_MEMO_HEADERS = new Integer(30);
    /**
     * LEASE_MUTUAL_ACTS and several other names also appear in ObjectTypes as String codes. A
     * class implementing both interfaces must qualify such a name, because the bare name is
     * ambiguous and does not compile.
     */
    public final static Integer LEASE_MUTUAL_ACTS = new Integer(31);
    public final static Integer COMPLET_WORK_ACTS = new Integer(32);

    public final static Integer ID_DOCUMENTATION = new Integer(49387);
    public final static Integer WORKING_DRAFT = new Integer(49388);

    public final static Integer ASSEMBLING_ACTS = new Integer(60);
    public final static Integer BUILDING_ACTS = new Integer(61);
    public final static Integer REPORT_TECH_EXAMINATION = new Integer(62);

    /** Тип документа*/
    public final static Integer PHOTO = new Integer(1);    
}
