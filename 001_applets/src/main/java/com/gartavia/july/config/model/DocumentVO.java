/*
 * Describes one configuration-change document: its identity, state, date and number, the
 * expedition and two stores involved, flags for the kinds of change it holds, and its source and
 * destination configurations. The no-arg constructor fills expeditor, store1 and store2 with fresh
 * empty objects, so their getters return non-null values for a new document. getStateName gives
 * display text for the state code, and assignObject overwrites every field from another document.
 */
package com.gartavia.july.config.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Document of a configuration change. Code 0 = no document (the current configuration).
 * State "1" = saved, "2" = calculated into the current configuration.
 * configSource/configDest are the configurations the document leads from and to.
 */
public class DocumentVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, which CfgDataModel sends as document=0 when loading.
     */
    private int code;
    private String state;
    private Date docdate;
    private String docnumber;
    private int docindex;
    private ExpeditionVO expeditor = new ExpeditionVO();
    private StoreVO store1 = new StoreVO();
    private StoreVO store2 = new StoreVO();
    private boolean haveChanges;
    private boolean haveInserts;
    private boolean haveDeletes;
    private int configSource;
    private int configDest;

    public DocumentVO() {
    }

    /**
     * Codes 1 and 2 map to their names; any other code is returned unchanged, so 3 gives 3, and
     * null gives an empty string.
     */
    public static String getStateName(String state) {
        if ("1".equals(state)) return "Сохранен";
        if ("2".equals(state)) return "Обсчитан";
        return state == null ? "" : state;
    }

    /**
     * Copies every field of the given document into this one.
     */
    public void assignObject(DocumentVO doc) {
        // A doc of null throws NullPointerException at this first line, before any field changes.
        code = doc.code;
        state = doc.state;
        docdate = doc.docdate;
        docnumber = doc.docnumber;
        docindex = doc.docindex;
        // expeditor, store1 and store2 are copied as references, so both documents share those
        // objects afterwards and an edit through one shows in the other.
        expeditor = doc.expeditor;
        store1 = doc.store1;
        store2 = doc.store2;
        haveChanges = doc.haveChanges;
        haveInserts = doc.haveInserts;
        haveDeletes = doc.haveDeletes;
        configSource = doc.configSource;
        configDest = doc.configDest;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getDocdate() {
        return docdate;
    }

    public void setDocdate(Date docdate) {
        this.docdate = docdate;
    }

    public String getDocnumber() {
        return docnumber;
    }

    public void setDocnumber(String docnumber) {
        this.docnumber = docnumber;
    }

    public void setDocindex(int docindex) {
        this.docindex = docindex;
    }

    public ExpeditionVO getExpeditor() {
        return expeditor;
    }

    public void setExpeditor(ExpeditionVO expeditor) {
        this.expeditor = expeditor;
    }

    public StoreVO getStore1() {
        return store1;
    }

    public void setStore1(StoreVO store1) {
        this.store1 = store1;
    }

    public StoreVO getStore2() {
        return store2;
    }

    public void setStore2(StoreVO store2) {
        this.store2 = store2;
    }

    public boolean isHaveChanges() {
        return haveChanges;
    }

    public void setHaveChanges(boolean haveChanges) {
        this.haveChanges = haveChanges;
    }

    public boolean isHaveInserts() {
        return haveInserts;
    }

    public void setHaveInserts(boolean haveInserts) {
        this.haveInserts = haveInserts;
    }

    public boolean isHaveDeletes() {
        return haveDeletes;
    }

    public void setHaveDeletes(boolean haveDeletes) {
        this.haveDeletes = haveDeletes;
    }

    public int getConfigSource() {
        return configSource;
    }

    public void setConfigSource(int configSource) {
        this.configSource = configSource;
    }

    public int getConfigDest() {
        return configDest;
    }

    public void setConfigDest(int configDest) {
        this.configDest = configDest;
    }
}
