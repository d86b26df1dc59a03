/*
 * Checks the rules of the configuration model through the Swing table models and cell editors that
 * edit it. The rules covered are per-sector and per-stand counts, record-status changes on edit,
 * delete and restore, re-keying a sector by band, the letters offered for a sector, state names
 * stored as codes, the load URL, and a write/read round trip. Each test fills the model field
 * through the sector, trx and stand helpers, which create a value object and register it in the
 * model. It then wraps the model in a table model or editor, drives it as a user would, and
 * asserts on the model itself.
 */
package com.gartavia.july.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gartavia.july.applets.config.bsinfo.BSTableModel;
import com.gartavia.july.applets.config.bsstands.BSStandsTableModel;
import com.gartavia.july.applets.config.otherequip.OtherEquipButtonEditor;
import com.gartavia.july.applets.config.otherequip.OtherEquipTableModel;
import com.gartavia.july.applets.config.sectors.EditSectorButtonEditor;
import com.gartavia.july.applets.config.sectors.EditSectorLetterEditor;
import com.gartavia.july.applets.config.sectors.EditSectorsTableModel;
import com.gartavia.july.applets.config.sectors.SectorsTableModel;
import com.gartavia.july.applets.config.trx.TRXSectorsEditor;
import com.gartavia.july.applets.config.trx.TRXTableModel;

import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Rules of the configuration model that the editing tables rely on.
 */
public class ConfigModelRulesTest {

    /**
     * JUnit builds a new instance of the class for each test method, so every test starts from an
     * empty model and the helpers never see data from another test.
     */
    private final CfgDataModel model = new CfgDataModel();

    /**
     * Registers the sector as both key and value, so a separate SectorVO with the same band and
     * letter can find it again, as the band edit test does with its probe.
     */
    private SectorVO sector(int band, String letter, String status) {
        SectorVO s = new SectorVO();
        s.setBand((short) band);
        s.setNamesect(letter);
        s.setRecordStatus(status);
        model.getSectors().put(s, s);
        return s;
    }

    /**
     * A null stand gives a transceiver that is not placed in any stand.
     */
    private TrxVO trx(String status, BSStandVO stand) {
        TrxVO t = new TrxVO();
        t.setRecordStatus(status);
        t.setBsstand(stand);
        model.getTrxes().add(t);
        return t;
    }

    /**
     * Stands are appended in call order, so the first stand created is row 0 of BSStandsTableModel
     * in the stand count test.
     */
    private BSStandVO stand(int code, String standno, String status) {
        BSStandVO s = new BSStandVO();
        s.setCode(code);
        s.setStandno(standno);
        s.setRecordStatus(status);
        model.getBSStands().add(s);
        return s;
    }

    /**
     * Skips column 0 and joins the other cells with single spaces, so a whole row is compared as
     * one string.
     */
    private static String row(javax.swing.table.TableModel t, int row) {
        StringBuffer sb = new StringBuffer();
        for (int c = 1; c < t.getColumnCount(); c++) sb.append(t.getValueAt(row, c)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void sectorSummaryCountsTransceiversAndAntennasNotDeleted() {
        SectorVO o900 = sector(900, "O", "K");
        SectorVO e900 = sector(900, "E", "K");
        SectorVO a1800 = sector(1800, "A", "K");
        trx("K", null).setSectorInDiap((short) 900, 0, o900);
        // Status D: this transceiver shares O900 with the K one but must not add to its count.
        trx("D", null).setSectorInDiap((short) 900, 0, o900);
        // An A transceiver counts like a K one; it sits at index 1 in both bands 900 and 1800.
        TrxVO t = trx("A", null);
        t.setSectorInDiap((short) 900, 1, e900);
        t.setSectorInDiap((short) 1800, 1, a1800);
        AntennaVO a = new AntennaVO();
        a.setSector900(o900);
        a.setSector1800(a1800);
        // A D antenna on E900 must leave that sector's antenna count at zero.
        AntennaVO deleted = new AntennaVO();
        deleted.setRecordStatus("D");
        deleted.setSector900(e900);
        model.getAntennes().add(a);
        model.getAntennes().add(deleted);

        // Both recalculations run before the summary model is built, and the expected rows are
        // checked after them.
        model.recalcTrxCount();
        model.recalcAntCount();

        SectorsTableModel summary = new SectorsTableModel(model);
        assertEquals("1 1 0 0 0 0 1 0 0 0", row(summary, 1));
        assertEquals("1 0 0 0 0 0 1 0 0 0", row(summary, 2));
    }

    @Test
    public void standCountsItsTransceiversButNotDeletedOrDetachedOnes() {
        BSStandVO loaded = stand(1, "BTS_1", "K");
        // Takes its code from the model's own id counter, while the third stand has code 0; both
        // rows are expected to count zero.
        stand(model.generateBsstandidcounter(), "BTS_2", "A");
        stand(0, "BTS_3", "A");
        // The K and A transceivers give the first stand its count of 2, and the D one adds
        // nothing. The last transceiver hangs on a stand that is not in the model, so it adds to
        // no row.
        trx("K", loaded);
        trx("A", loaded);
        trx("D", loaded);
        trx("K", new BSStandVO());

        model.recalcTrxCntInStands();

        BSStandsTableModel stands = new BSStandsTableModel(model);
        assertEquals(new Integer(2), stands.getValueAt(0, 7));
        assertEquals(new Integer(0), stands.getValueAt(1, 7));
        assertEquals(new Integer(0), stands.getValueAt(2, 7));
    }

    @Test
    public void editTurnsKeptIntoUpdatedOnlyWhenTheValueChanges() {
        BSStandVO kept = stand(1, "BTS_1", "K");
        kept.setResource(new ResourceVO(7, "RBS 2206"));
        BSStandVO added = stand(-1, "BTS_2", "A");
        BSStandsTableModel stands = new BSStandsTableModel(model);

        // The test expects no change here, so a resource with the same code 7 but a different name
        // counts as the same value. The status stays K and the changed flag stays false.
        stands.setValueAt(new ResourceVO(7, "same code"), 0, BSStandsTableModel.RESOURCE_COLUMN);
        assertEquals("K", kept.getRecordStatus());
        assertFalse(model.isConfigChanged());

        // Column 6 is edited on both rows: the K row becomes U, the A row keeps A, and the model
        // is then marked as changed.
        stands.setValueAt("BTS_5", 0, 6);
        stands.setValueAt("BTS_6", 1, 6);
        assertEquals("U", kept.getRecordStatus());
        assertEquals("A", added.getRecordStatus());
        assertTrue(model.isConfigChanged());
    }

    @Test
    public void deleteMarksKeptSectorAndRestoresItAddedSectorLeavesWithItsLinks() {
        SectorVO kept = sector(900, "O", "K");
        SectorVO added = sector(1800, "B", "A");
        TrxVO deletedTrx = trx("D", null);
        deletedTrx.setSectorInDiap((short) 1800, 2, added);
        JTable table = new JTable(new EditSectorsTableModel(model));
        EditSectorButtonEditor editor = new EditSectorButtonEditor(new JCheckBox(), null);

        // Each press is preceded by this call on the same table and row, which gives the editor
        // the row the press acts on.
        editor.getTableCellEditorComponent(table, "", false, 0, 0);
        // Pressing on a K sector marks it D, and a second press on the same row gives back K.
        editor.buttonPressed();
        assertEquals("D", kept.getRecordStatus());
        editor.getTableCellEditorComponent(table, "", false, 0, 0);
        editor.buttonPressed();
        assertEquals("K", kept.getRecordStatus());

        // Row 1 is the added sector B1800. Pressing removes it from the map and also clears its
        // link in slot 2 of band 1800 on the transceiver, even though that transceiver is itself
        // marked D.
        editor.getTableCellEditorComponent(table, "", false, 1, 0);
        editor.buttonPressed();
        assertFalse(model.getSectors().containsKey(added));
        assertNull(deletedTrx.getSectorInDiap((short) 1800, 2));
    }

    @Test
    public void deletingEquipmentMarksItsChildrenAndRestoringGivesTheirStatusBack() {
        // Category 5 matches the key of the list that the parent goes into.
        model.setEquipCategory(new EquipCategoryVO(5, "Шкаф питания", null));
        EquipObjectVO parent = new EquipObjectVO();
        parent.setIdequipobject(10);
        parent.setRecordStatus("K");
        EquipObjectKeyVO.getEquipList(model.getOtherequip(), 5, null).add(parent);
        EquipObjectVO child = new EquipObjectVO();
        child.setRecordStatus("U");
        // Key 7 with parent id 10 matches the parent's idequipobject, which ties the child to the
        // parent; the test expects a delete of the parent to reach the child.
        EquipObjectKeyVO.getEquipList(model.getOtherequip(), 7, new Integer(10)).add(child);
        JTable table = new JTable(new OtherEquipTableModel(model, false));
        OtherEquipButtonEditor editor = new OtherEquipButtonEditor(new JCheckBox(), null, false);

        editor.getTableCellEditorComponent(table, "", false, 0, 0);
        editor.buttonPressed();
        assertEquals("D", parent.getRecordStatus());
        assertEquals("D", child.getRecordStatus());
        editor.getTableCellEditorComponent(table, "", false, 0, 0);
        editor.buttonPressed();
        // Restore gives each record its own earlier status, K for the parent and U for the child,
        // rather than one fixed status.
        assertEquals("K", parent.getRecordStatus());
        assertEquals("U", child.getRecordStatus());
    }

    @Test
    public void tickingASectorLinksTheTransceiverToTheSectorOfTheMapOnePerBand() {
        SectorVO o900 = sector(900, "O", "K");
        SectorVO e900 = sector(900, "E", "K");
        TrxVO t = trx("K", null);
        JTable table = new JTable(new TRXTableModel(model));
        // The editor for band 900 on column 7 returns a component whose first child holds the
        // checkboxes. Here checkbox 0 links sector O900 and checkbox 1 links sector E900.
        Container box = (Container) ((Container) new TRXSectorsEditor((short) 900)
            .getTableCellEditorComponent(table, null, false, 0, 7)).getComponent(0);

        ((JCheckBox) box.getComponent(0)).doClick();
        assertSame(o900, t.getSectorInDiap((short) 900, 0));
        // Linking a K transceiver turns it into U and sets the transceivers-changed flag.
        assertEquals("U", t.getRecordStatus());
        assertTrue(model.isTrxesChanged());

        ((JCheckBox) box.getComponent(1)).doClick();
        // Ticking E moves the link: slot 0 is emptied, so the transceiver keeps at most one sector
        // in band 900.
        assertSame(e900, t.getSectorInDiap((short) 900, 1));
        assertNull(t.getSectorInDiap((short) 900, 0));
    }

    @Test
    public void bandEditReKeysTheSectorAndSameBandChangesNothing() {
        SectorVO e = sector(900, "E", "K");
        EditSectorsTableModel sectors = new EditSectorsTableModel(model);

        // Choosing the band the sector already has leaves its status and the changed flag as they
        // were.
        sectors.setValueAt(new StringSelectorVO("900", "900"), 0, EditSectorsTableModel.BAND_COLUMN);
        assertEquals("K", e.getRecordStatus());
        assertFalse(model.isConfigChanged());

        sectors.setValueAt(new StringSelectorVO("1800", "1800"), 0, EditSectorsTableModel.BAND_COLUMN);
        // The lookup uses a new probe with band 1800 and letter E. The same object must come back
        // and the map must still hold one entry, so the old 900 key is gone.
        SectorVO probe = new SectorVO();
        probe.setBand((short) 1800);
        probe.setNamesect("E");
        assertSame(e, model.getSectors().get(probe));
        assertEquals(1, model.getSectors().size());
        assertEquals("U", e.getRecordStatus());
        assertTrue(model.isSectorsChanged());
    }

    @Test
    public void letterEditorOffersOnlyTheFreeLettersOfTheBand() {
        sector(900, "O", "K");
        sector(900, "F", "K");
        sector(1800, "E", "K");
        JComboBox letters = new JComboBox();
        JTable table = new JTable(new EditSectorsTableModel(model));

        new EditSectorLetterEditor(letters, model).getTableCellEditorComponent(table, null, false, 0, 5);

        StringBuffer offered = new StringBuffer();
        for (int i = 0; i < letters.getItemCount(); i++) offered.append(letters.getItemAt(i));
        // Row 0 is O900: its own letter O comes first and F is left out because band 900 already
        // uses it. E is still offered, since only band 1800 uses it.
        assertEquals("OEGH", offered.toString());
    }

    @Test
    public void stateChosenByNameIsStoredAsItsCode() {
        model.getBSData().setType("G");
        model.getBSData().setRecordStatus("K");
        BSTableModel bs = new BSTableModel(model);
        String[] codes = {"P", "M", "W", "D"};
        for (int i = 0; i < codes.length; i++) {
            // With type G set, the cell on row 1 takes a display name, the model stores its code
            // in state900, and reading the cell gives the name back.
            bs.setValueAt(BasestationData.getStateName(codes[i]), 1, BSTableModel.STATE_COLUMN);
            assertEquals(codes[i], model.getBSData().getState900());
            assertEquals(BasestationData.getStateName(codes[i]), bs.getValueAt(1, BSTableModel.STATE_COLUMN));
        }
        // Only state900 is written; state1800 stays null, and the K record becomes U.
        assertNull(model.getBSData().getState1800());
        assertEquals("U", model.getBSData().getRecordStatus());
    }

    @Test
    public void loadUrlCarriesStationAndDocumentAndLeavesOutANullStation() {
        // A fresh model gives document=0 and no basestation parameter, because its station is
        // null.
        assertEquals("/config/cfg?document=0", model.getLoadURL());
        DocumentVO doc = new DocumentVO();
        doc.setCode(7);
        doc.setState("1");
        // assignObject brings code 7 and state 1 into the model's own document, as the later
        // getState check shows.
        model.getDocument().assignObject(doc);
        model.setBasestation(new BaseStationVO(12, 4501, "Центр", "ул. Ленина, 1", 3));
        // The basestation parameter comes before document once a station is set.
        assertEquals("/config/cfg?basestation=12&document=7", model.getLoadURL());
        assertEquals("1", model.getDocument().getState());
    }

    @Test
    public void readDataReadsBackWhatWriteDataWrote() throws Exception {
        model.setBasestation(new BaseStationVO(12, 4501, "Центр", "ул. Ленина, 1", 3));
        model.getDocument().setCode(7);
        SectorVO o900 = sector(900, "O", "K");
        BSStandVO s = stand(-3, "BTS_1", "A");
        trx("K", s).setSectorInDiap((short) 900, 0, o900);
        EquipObjectVO eq = new EquipObjectVO();
        eq.setIdequipobject(-5);
        eq.setSectorInDiap((short) 900, 0, o900);
        EquipObjectKeyVO.getEquipList(model.getOtherequip(), 5, null).add(eq);
        // The flags and the save error are set so the round trip can show that they survive.
        model.setDoCalc(true);
        model.setConfigChanged(true);
        model.getSaveErrors().add(new ConfigError("Трансиверы", 2, "Не указан шкаф"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        model.writeData(out);
        out.close();
        CfgDataModel read = new CfgDataModel();
        read.readData(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(12, read.getBasestation().getCode());
        assertEquals(7, read.getDocument().getCode());
        TrxVO t = (TrxVO) read.getTrxes().get(0);
        // assertSame shows that links are rebuilt to the read objects: the transceiver's sector is
        // the very object in the read sector map, and its stand is the first read stand.
        assertSame(read.getSectors().get(o900), t.getSectorInDiap((short) 900, 0));
        assertSame(read.getBSStands().get(0), t.getBsstand());
        // The counts are there after the read without any recalc call from the test.
        assertEquals(1, read.getTRXCountInSector((short) 900, "O"));
        assertEquals(new Integer(1), read.getTrxCntInStands().get(t.getBsstand()));
        assertEquals(1, EquipObjectKeyVO.getEquipList(read.getOtherequip(), 5, null).size());
        assertEquals(1, read.getOtherEquipCountInSector((short) 900, "O"));
        assertTrue(read.isDoCalc() && read.isConfigChanged() && !read.getUndoCalc());
        assertEquals("Не указан шкаф", ((ConfigError) read.getSaveErrors().get(0)).getErrordescr());
        // The lowest ids written were stand -3 and equipment -5, and the read model's counters
        // continue at -4 and -6.
        assertEquals(-4, read.generateBsstandidcounter());
        assertEquals(-6, read.generateEquipidcounter());
    }
}
