package com.gartavia.july.stubs.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.config.bsinfo.BSTableModel;
import com.gartavia.july.applets.config.bsstands.BSStandButtonEditor;
import com.gartavia.july.applets.config.bsstands.BSStandsTableModel;
import com.gartavia.july.applets.config.otherequip.OtherEquipButtonEditor;
import com.gartavia.july.applets.config.otherequip.OtherEquipTableModel;
import com.gartavia.july.applets.config.trx.TRXButtonEditor;
import com.gartavia.july.applets.config.trx.TRXTableModel;
import com.gartavia.july.config.model.*;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Edits made through the editing tables come back from the config server stand-in in the saved
 * document with their record statuses, and in the current configuration after calculation.
 */
public class EditingJobsRoundTripTest {
    private ConfigServer server;
    private URL codebase;

    @Before
    public void start() throws Exception {
        server = ConfigServer.start(0);
        codebase = server.getCodeBase();
    }

    @After
    public void stop() { server.stop(); }

    private CfgDataModel load(int document) {
        CfgDataModel m = new CfgDataModel();
        m.setBasestation(new BaseStationVO(1, 101, "Тверская-1", "", 10));
        m.getDocument().setCode(document);
        assertEquals(0, DataTransfer.loadData(m, codebase).getErrorCode());
        return m;
    }

    private static void press(TableCellEditor editor, JTable table, int row, int col) {
        editor.getTableCellEditorComponent(table, "", false, row, col);
        if (editor instanceof BSStandButtonEditor) ((BSStandButtonEditor) editor).buttonPressed();
        else if (editor instanceof TRXButtonEditor) ((TRXButtonEditor) editor).buttonPressed();
        else ((OtherEquipButtonEditor) editor).buttonPressed();
    }

    private int save(CfgDataModel m, boolean calc) {
        m.getDocument().setDocnumber("Д-1");
        m.getDocument().setDocdate(new Date());
        StoreVO store = new StoreVO();
        store.setCode(1);
        m.getDocument().setStore1(store);
        m.getDocument().setStore2(store);
        m.setDoCalc(calc);
        return DataTransfer.saveDataWithDialog(m, codebase, "Сохранение конфигурации").getErrorCode();
    }

    private static int children(CfgDataModel m, int category, int parent) {
        return EquipObjectKeyVO.getEquipList(m.getOtherequip(), category, new Integer(parent)).size();
    }

    @Test
    public void changesComeBackInTheSavedDocumentAndInTheCalculatedConfiguration() {
        CfgDataModel m = load(0);
        new BSTableModel(m).setValueAt(BasestationData.getStateName("M"), 0, BSTableModel.STATE_COLUMN);
        JTable stands = new JTable(new BSStandsTableModel(m));
        press(new BSStandButtonEditor(new JCheckBox(), null, null, null), stands, 0, 1);
        stands.setValueAt("BTS_7", 1, 6);
        BSStandVO copy = (BSStandVO) m.getBSStands().get(1);
        JTable trxes = new JTable(new TRXTableModel(m));
        trxes.setValueAt(copy, 0, TRXTableModel.BSSTAND_COLUMN);
        press(new TRXButtonEditor(new JCheckBox(), null), trxes, 1, 0);
        m.setEquipCategory(new EquipCategoryVO(1, "Блоки питания", null));
        JTable equip = new JTable(new OtherEquipTableModel(m, false));
        press(new OtherEquipButtonEditor(new JCheckBox(), null, false), equip, 0, 1);
        EquipObjectVO equipCopy = (EquipObjectVO) EquipObjectKeyVO.getEquipList(m.getOtherequip(), 1, null).get(1);
        EquipObjectVO child = new EquipObjectVO();
        child.setIdequipobject(m.generateEquipidcounter());
        child.setResource(new ResourceVO(502, "ACU 48"));
        EquipObjectKeyVO.getEquipList(m.getOtherequip(), 4, new Integer(equipCopy.getIdequipobject())).add(child);
        press(new OtherEquipButtonEditor(new JCheckBox(), null, false), equip, 0, 0);

        assertEquals(0, save(m, false));
        CfgDataModel doc = load(m.getDocument().getCode());
        assertEquals("1", doc.getDocument().getState());
        assertEquals("U", doc.getBSData().getRecordStatus());
        assertEquals("M", doc.getBSData().getState1800());
        BSStandVO savedCopy = (BSStandVO) doc.getBSStands().get(1);
        assertEquals("BTS_7:A:" + copy.getCode(), savedCopy.getStandno() + ":" + savedCopy.getRecordStatus() + ":" + savedCopy.getCode());
        assertEquals("U", ((TrxVO) doc.getTrxes().get(0)).getRecordStatus());
        assertEquals(new Integer(1), doc.getTrxCntInStands().get(savedCopy));
        assertEquals("D", ((TrxVO) doc.getTrxes().get(1)).getRecordStatus());
        ArrayList saved = EquipObjectKeyVO.getEquipList(doc.getOtherequip(), 1, null);
        assertEquals("D", ((EquipObjectVO) saved.get(0)).getRecordStatus());
        assertEquals("A", ((EquipObjectVO) saved.get(1)).getRecordStatus());
        assertEquals(1, children(doc, 4, ((EquipObjectVO) saved.get(1)).getIdequipobject()));

        assertEquals(0, save(doc, true));
        CfgDataModel current = load(0);
        assertEquals("K", current.getBSData().getRecordStatus());
        assertEquals("M", current.getBSData().getState1800());
        assertEquals(4, current.getTrxes().size());
        BSStandVO realCopy = (BSStandVO) current.getBSStands().get(1);
        assertEquals("BTS_7:K", realCopy.getStandno() + ":" + realCopy.getRecordStatus());
        assertTrue(realCopy.getCode() > 0);
        assertEquals(new Integer(1), current.getTrxCntInStands().get(realCopy));
        ArrayList equipNow = EquipObjectKeyVO.getEquipList(current.getOtherequip(), 1, null);
        assertEquals(1, equipNow.size());
        EquipObjectVO realEquip = (EquipObjectVO) equipNow.get(0);
        assertEquals("K", realEquip.getRecordStatus());
        assertEquals(1, children(current, 4, realEquip.getIdequipobject()));
    }
}
