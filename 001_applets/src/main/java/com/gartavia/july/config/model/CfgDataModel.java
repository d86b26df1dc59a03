/*
 * Keeps the whole equipment configuration of one base station in one object that is sent to and
 * received from the server as a fixed sequence of fields. readData restores the fields in the
 * order writeData emits them. It then lowers the two id counters below every id it received and
 * rebuilds four lookup maps of counts. The counts per sector and per stand come only from trxes,
 * antennes, otherequip and bsstands, so after any of those lists changes, the matching recalc
 * method must run before the count getters give current answers. Fields after the applet-only
 * marker are never written to the stream.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Equipment configuration of one base station: its current configuration (document code 0) or a
 * saved document. Loaded with GET (station and document code in the query), saved, calculated,
 * uncalculated or deleted with POST (the whole configuration with the record statuses and the
 * flags doCalc/doAutoCalc/undoCalc/deleteDocument; the answer brings it back with the error lists).
 * The counters per sector and per stand are recomputed by the recalc* methods.
 */
public class CfgDataModel extends AbstractDataModel {

    /**
     * May be null; getLoadURL then leaves out the basestation parameter.
     */
    private BaseStationVO basestation;
    /**
     * bsdata and document start non-null, so getLoadURL can read document.getCode() before any
     * data has been read; a new DocumentVO has code 0.
     */
    private BasestationData bsdata = new BasestationData();
    private DocumentVO document = new DocumentVO();
    private ArrayList repiters = new ArrayList();
    private HashMap sectors = new HashMap();
    private ArrayList trxes = new ArrayList();
    private ArrayList antennes = new ArrayList();
    private ArrayList bsstands = new ArrayList();
    /**
     * Maps some key to an ArrayList of EquipObjectVO; readData and recalcOtherEquipCount walk only
     * the values, never the keys.
     */
    private HashMap otherequip = new HashMap();
    private boolean configChanged;
    private boolean doCalc;
    private boolean doAutoCalc;
    private boolean undoCalc;
    private boolean deleteDocument;
    private ArrayList saveErrors = new ArrayList();
    private ArrayList calcErrors = new ArrayList();
    private ArrayList uncalcErrors = new ArrayList();
    private ArrayList deleteErrors = new ArrayList();
    /**
     * Both counters only move down in this class: readData lowers each to the smallest id it
     * received, and the generate methods pre-decrement them.
     */
    private int bsstandidcounter;
    private int equipidcounter;

    // kept by the applet only
    private boolean sectorsChanged;
    private boolean trxesChanged;
    private boolean antennesChanged;
    private EquipCategoryVO equipCategory;
    private EquipCategoryVO equipCategoryChild;
    private Integer parentEquipObject;
    /**
     * Keyed by SectorVO and valued by Integer; within this class these maps are only rebuilt from
     * scratch by the recalc methods.
     */
    private HashMap trxCount = new HashMap();
    private HashMap antCount = new HashMap();
    private HashMap otherEquipCount = new HashMap();
    /**
     * Keyed by each stand object from bsstands and valued by the count of its transceivers not
     * marked deleted.
     */
    private HashMap trxCntInStands = new HashMap();

    /**
     * Example: station code 12 and document code 0 give /config/cfg?basestation=12&document=0;
     * with no station the URL is /config/cfg?document=0.
     */
    public String getLoadURL() {
        String url = "/config/cfg?";
        if (basestation != null) url += "basestation=" + basestation.getCode() + "&";
        url += "document=" + document.getCode();
        return url;
    }

    public String getPostURL() {
        return "/config/cfg";
    }

    public String getSaveURL() {
        return "/config/cfg";
    }

    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The reads must follow writeData exactly, objects and primitives interleaved; reading a
        // boolean where an object was written misaligns every later field.
        basestation = (BaseStationVO) in.readObject();
        bsdata = (BasestationData) in.readObject();
        document = (DocumentVO) in.readObject();
        repiters = (ArrayList) in.readObject();
        sectors = (HashMap) in.readObject();
        trxes = (ArrayList) in.readObject();
        antennes = (ArrayList) in.readObject();
        bsstands = (ArrayList) in.readObject();
        otherequip = (HashMap) in.readObject();
        configChanged = in.readBoolean();
        doCalc = in.readBoolean();
        doAutoCalc = in.readBoolean();
        undoCalc = in.readBoolean();
        deleteDocument = in.readBoolean();
        saveErrors = (ArrayList) in.readObject();
        calcErrors = (ArrayList) in.readObject();
        uncalcErrors = (ArrayList) in.readObject();
        deleteErrors = (ArrayList) in.readObject();
        bsstandidcounter = in.readInt();
        equipidcounter = in.readInt();
        // new ids stay below every id read
        for (Iterator it = bsstands.iterator(); it.hasNext();) {
            bsstandidcounter = Math.min(bsstandidcounter, ((BSStandVO) it.next()).getCode());
        }
        // Same rule for equipment ids, taken from every EquipObjectVO in every list of otherequip.
        for (Iterator it = otherequip.values().iterator(); it.hasNext();) {
            for (Iterator eit = ((ArrayList) it.next()).iterator(); eit.hasNext();) {
                equipidcounter = Math.min(equipidcounter, ((EquipObjectVO) eit.next()).getIdequipobject());
            }
        }
        // The counts are rebuilt last because they derive from the lists just read; a read leaves
        // the applet-only change flags and category selections untouched.
        recalcTrxCount();
        recalcAntCount();
        recalcOtherEquipCount();
        recalcTrxCntInStands();
    }

    /**
     * Applet-only fields are not written, so the server never receives the count maps, change
     * flags or category selections.
     */
    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(basestation);
        out.writeObject(bsdata);
        out.writeObject(document);
        out.writeObject(repiters);
        out.writeObject(sectors);
        out.writeObject(trxes);
        out.writeObject(antennes);
        out.writeObject(bsstands);
        out.writeObject(otherequip);
        out.writeBoolean(configChanged);
        out.writeBoolean(doCalc);
        out.writeBoolean(doAutoCalc);
        out.writeBoolean(undoCalc);
        out.writeBoolean(deleteDocument);
        out.writeObject(saveErrors);
        out.writeObject(calcErrors);
        out.writeObject(uncalcErrors);
        out.writeObject(deleteErrors);
        out.writeInt(bsstandidcounter);
        out.writeInt(equipidcounter);
    }

    /**
     * Id of a new stand: negative, below every id in use.
     */
    public int generateBsstandidcounter() {
        // Pre-decrement: with the counter at -3 this returns -4 and leaves -4 stored, so each call
        // yields a new, lower id.
        return --bsstandidcounter;
    }

    /**
     * Id of new equipment: negative, below every id in use.
     */
    public int generateEquipidcounter() {
        // Same scheme as generateBsstandidcounter but with its own counter, so stand ids and
        // equipment ids are numbered independently.
        return --equipidcounter;
    }

    /**
     * Null sectors are skipped; the first hit for a sector stores 1, and each later hit adds one.
     */
    private static void count(HashMap counts, SectorVO sector) {
        if (sector == null) return;
        Integer cnt = (Integer) counts.get(sector);
        counts.put(sector, new Integer(cnt == null ? 1 : cnt.intValue() + 1));
    }

    /**
     * Builds a probe SectorVO holding only band and namesect, so a count is found only if such a
     * SectorVO equals the stored key; a missing key gives 0.
     */
    private static int getCount(HashMap counts, short band, String namesect) {
        SectorVO key = new SectorVO();
        key.setBand(band);
        key.setNamesect(namesect);
        Integer cnt = (Integer) counts.get(key);
        return cnt == null ? 0 : cnt.intValue();
    }

    /**
     * Transceivers (not deleted) per sector.
     */
    public void recalcTrxCount() {
        // A new map replaces the old one, so sectors that lost all their transceivers disappear
        // instead of keeping stale counts.
        trxCount = new HashMap();
        for (Iterator it = trxes.iterator(); it.hasNext();) {
            TrxVO trx = (TrxVO) it.next();
            // The deletion test sits in the loop condition, so a transceiver with status D makes
            // no passes. Otherwise slots 0 to 4 are checked in both bands, and each non-null
            // sector adds one, so a sector named in two slots counts twice.
            for (int i = 0; !"D".equals(trx.getRecordStatus()) && i < 5; i++) {
                count(trxCount, trx.getSectorInDiap((short) 900, i));
                count(trxCount, trx.getSectorInDiap((short) 1800, i));
            }
        }
    }

    /**
     * Antennas (not deleted) per sector.
     */
    public void recalcAntCount() {
        antCount = new HashMap();
        for (Iterator it = antennes.iterator(); it.hasNext();) {
            AntennaVO ant = (AntennaVO) it.next();
            // Each live antenna adds at most one to its 900 sector and one to its 1800 sector.
            if (!"D".equals(ant.getRecordStatus())) {
                count(antCount, ant.getSector900());
                count(antCount, ant.getSector1800());
            }
        }
    }

    /**
     * Other equipment (not deleted) per sector.
     */
    public void recalcOtherEquipCount() {
        otherEquipCount = new HashMap();
        for (Iterator it = otherequip.values().iterator(); it.hasNext();) {
            for (Iterator eit = ((ArrayList) it.next()).iterator(); eit.hasNext();) {
                EquipObjectVO eovo = (EquipObjectVO) eit.next();
                // Same five-slot, two-band scan as recalcTrxCount, applied to each equipment
                // object of each list.
                for (int i = 0; !"D".equals(eovo.getRecordStatus()) && i < 5; i++) {
                    count(otherEquipCount, eovo.getSectorInDiap((short) 900, i));
                    count(otherEquipCount, eovo.getSectorInDiap((short) 1800, i));
                }
            }
        }
    }

    /**
     * Transceivers (not deleted) per stand, every stand listed.
     */
    public void recalcTrxCntInStands() {
        trxCntInStands = new HashMap();
        // Every stand is seeded with 0 first, so stands without transceivers still appear in the
        // map.
        for (Iterator it = bsstands.iterator(); it.hasNext();) {
            trxCntInStands.put(it.next(), new Integer(0));
        }
        for (Iterator it = trxes.iterator(); it.hasNext();) {
            TrxVO trx = (TrxVO) it.next();
            Integer cnt = (Integer) trxCntInStands.get(trx.getBsstand());
            // A transceiver whose stand is null or not among bsstands finds no entry and is not
            // counted, so it never adds a new key.
            if (cnt != null && !"D".equals(trx.getRecordStatus())) {
                trxCntInStands.put(trx.getBsstand(), new Integer(cnt.intValue() + 1));
            }
        }
    }

    /**
     * Reads the map as of the last recalcTrxCount; a sector with no entry gives 0.
     */
    public int getTRXCountInSector(short band, String namesect) {
        return getCount(trxCount, band, namesect);
    }

    public int getAntCountInSector(short band, String namesect) {
        return getCount(antCount, band, namesect);
    }

    public int getOtherEquipCountInSector(short band, String namesect) {
        return getCount(otherEquipCount, band, namesect);
    }

    /**
     * Returns the live map, so changes made by callers are lost at the next recalcTrxCntInStands.
     */
    public HashMap getTrxCntInStands() {
        return trxCntInStands;
    }

    /**
     * Category of the top list or, for isChild, of the child list.
     */
    public EquipCategoryVO getCurCategory(boolean isChild) {
        return isChild ? equipCategoryChild : equipCategory;
    }

    /**
     * Parent of the shown list: the selected top row for the child list, none for the top list.
     */
    public Integer getCurParent(boolean isChild) {
        return isChild ? parentEquipObject : null;
    }

    public BaseStationVO getBasestation() {
        return basestation;
    }

    public void setBasestation(BaseStationVO basestation) {
        this.basestation = basestation;
    }

    public BasestationData getBSData() {
        return bsdata;
    }

    public void setBSData(BasestationData bsdata) {
        this.bsdata = bsdata;
    }

    public DocumentVO getDocument() {
        return document;
    }

    /**
     * Replaces the document object; its code sets the document parameter of the next load URL.
     */
    public void setDocument(DocumentVO document) {
        this.document = document;
    }

    public ArrayList getRepiters() {
        return repiters;
    }

    public void setRepiters(ArrayList repiters) {
        this.repiters = repiters;
    }

    public HashMap getSectors() {
        return sectors;
    }

    public void setSectors(HashMap sectors) {
        this.sectors = sectors;
    }

    public ArrayList getTrxes() {
        return trxes;
    }

    /**
     * Replacing trxes does not touch the count maps; call recalcTrxCount and recalcTrxCntInStands
     * afterwards.
     */
    public void setTrxes(ArrayList trxes) {
        this.trxes = trxes;
    }

    public ArrayList getAntennes() {
        return antennes;
    }

    /**
     * Replacing antennes leaves antCount stale until recalcAntCount runs.
     */
    public void setAntennes(ArrayList antennes) {
        this.antennes = antennes;
    }

    public ArrayList getBSStands() {
        return bsstands;
    }

    /**
     * Replacing bsstands leaves trxCntInStands keyed by the old stands until recalcTrxCntInStands
     * runs.
     */
    public void setBSStands(ArrayList bsstands) {
        this.bsstands = bsstands;
    }

    public HashMap getOtherequip() {
        return otherequip;
    }

    /**
     * Replacing otherequip leaves otherEquipCount stale until recalcOtherEquipCount runs, and it
     * does not lower equipidcounter for the new ids.
     */
    public void setOtherequip(HashMap otherequip) {
        this.otherequip = otherequip;
    }

    public boolean isConfigChanged() {
        return configChanged;
    }

    public void setConfigChanged(boolean configChanged) {
        this.configChanged = configChanged;
    }

    public boolean isSectorsChanged() {
        return sectorsChanged;
    }

    public void setSectorsChanged(boolean sectorsChanged) {
        this.sectorsChanged = sectorsChanged;
    }

    public boolean isTrxesChanged() {
        return trxesChanged;
    }

    public void setTrxesChanged(boolean trxesChanged) {
        this.trxesChanged = trxesChanged;
    }

    public boolean isAntennesChanged() {
        return antennesChanged;
    }

    public void setAntennesChanged(boolean antennesChanged) {
        this.antennesChanged = antennesChanged;
    }

    public boolean isDoCalc() {
        return doCalc;
    }

    public void setDoCalc(boolean doCalc) {
        this.doCalc = doCalc;
    }

    public boolean isDoAutoCalc() {
        return doAutoCalc;
    }

    public void setDoAutoCalc(boolean doAutoCalc) {
        this.doAutoCalc = doAutoCalc;
    }

    public boolean getUndoCalc() {
        return undoCalc;
    }

    public void setUndoCalc(boolean undoCalc) {
        this.undoCalc = undoCalc;
    }

    public boolean isDeleteDocument() {
        return deleteDocument;
    }

    public void setDeleteDocument(boolean deleteDocument) {
        this.deleteDocument = deleteDocument;
    }

    public ArrayList getSaveErrors() {
        return saveErrors;
    }

    public void setSaveErrors(ArrayList saveErrors) {
        this.saveErrors = saveErrors;
    }

    public ArrayList getCalcErrors() {
        return calcErrors;
    }

    public void setCalcErrors(ArrayList calcErrors) {
        this.calcErrors = calcErrors;
    }

    public ArrayList getUncalcErrors() {
        return uncalcErrors;
    }

    public void setUncalcErrors(ArrayList uncalcErrors) {
        this.uncalcErrors = uncalcErrors;
    }

    public ArrayList getDeleteErrors() {
        return deleteErrors;
    }

    public void setDeleteErrors(ArrayList deleteErrors) {
        this.deleteErrors = deleteErrors;
    }

    public EquipCategoryVO getEquipCategory() {
        return equipCategory;
    }

    public void setEquipCategory(EquipCategoryVO equipCategory) {
        this.equipCategory = equipCategory;
    }

    public EquipCategoryVO getEquipCategoryChild() {
        return equipCategoryChild;
    }

    public void setEquipCategoryChild(EquipCategoryVO equipCategoryChild) {
        this.equipCategoryChild = equipCategoryChild;
    }

    public Integer getParentEquipObject() {
        return parentEquipObject;
    }

    public void setParentEquipObject(Integer parentEquipObject) {
        this.parentEquipObject = parentEquipObject;
    }
}
