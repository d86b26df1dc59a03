package com.gartavia.july.stubs.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.config.ConfigForm;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.BSStandVO;
import com.gartavia.july.config.model.BaseStationVO;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.ConfigError;
import com.gartavia.july.config.model.DocumentDataModel;
import com.gartavia.july.config.model.DocumentVO;
import com.gartavia.july.config.model.FindBaseStationDataModel;
import com.gartavia.july.config.model.ResourceVO;
import com.gartavia.july.config.model.StoreVO;
import com.gartavia.july.config.model.TrxVO;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The applet's jobs against the config server stand-in: windows through ConfigForm in the applet
 * host (under Xvfb), the saves through DataTransfer and CfgDataModel as RootWindow and
 * DocInfoButtonEditor call them.
 */
public class ConfigJobsTest {

    private static ConfigServer server;
    private static URL codeBase;

    @Before
    public void startServer() throws Exception {
        server = ConfigServer.start(0);
        codeBase = server.getCodeBase();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // ---- start, find, current configuration, repeaters (window, write access)

    @Test
    public void startFindLoadAndRepeaters() throws Exception {
        RootWindow root = AppletHost.open(codeBase, "true", null).getRootWindow();
        assertTrue(comboHolding(root, "Крыша"));
        assertTrue(comboHolding(root, "Техэтаж"));
        assertTrue(comboHolding(root, "Ericsson"));
        assertTrue(comboHolding(root, "RFS"));
        assertTrue(comboHolding(root, "Блоки питания"));

        search(root, "101");  // the first search: the event before it carries no station
        assertTrue(fieldShowing(root, "Тверская-1"));
        assertEquals(2, table(root, "Номер шкафа").getRowCount());
        assertEquals(2, table(root, "№ репитера").getRowCount());
        assertTrue(button(root, "Сохранить").isEnabled());

        click(button(root, "Текущая конфигурация"));
        assertEquals(2, table(root, "Номер шкафа").getRowCount());

        search(root, "999");  // no hit: no station, empty configuration, editing off
        assertFalse(fieldShowing(root, "Тверская-1"));
        assertEquals(0, table(root, "Номер шкафа").getRowCount());
        assertFalse(button(root, "Сохранить").isEnabled());
    }

    @Test
    public void searchByNameAddressOperatorAndWriteAccess() {
        assertEquals(2, find("Названию", "тверская", true, null).size());
        assertEquals(1, find("Адресу", "Библиотечная", false, null).size());
        assertEquals(0, find("Адресу", "Библиотечная", true, null).size());
        assertEquals(0, find("Названию", "Тверская", false, "mo").size());
    }

    // ---- history, and a saved document shown read-only

    @Test
    public void historyLoadsDocumentReadOnly() throws Exception {
        DocumentDataModel docs = new DocumentDataModel();
        docs.setBasestation(1);
        assertEquals(0, DataTransfer.loadData(docs, codeBase).getErrorCode());
        DocumentVO doc = (DocumentVO) docs.getDocuments().get(0);
        assertEquals("2", doc.getState());
        assertTrue(doc.isHaveInserts() && !doc.isHaveDeletes());

        ConfigForm form = AppletHost.open(codeBase, "false", null);
        RootWindow root = form.getRootWindow();
        search(root, "101");
        final CfgDataModel cfg = (CfgDataModel) privateField(root, "dataModel");
        cfg.getDocument().assignObject(doc);  // what DocumentLookupDialog does on "Выбрать"
        SwingUtilities.invokeAndWait(() -> root.loadConfigData());
        assertEquals("A", ((BSStandVO) cfg.getBSStands().get(1)).getRecordStatus());
        assertEquals("15/04", table(root, "№ док").getValueAt(0, 5));
    }

    // ---- save, calculate, errors, undo, delete

    @Test
    public void saveCalculateUndoAndDelete() throws Exception {
        CfgDataModel cfg = load(2, 0);
        BSStandVO stand = new BSStandVO();
        stand.setCode(cfg.generateBsstandidcounter());
        stand.setStandno("BTS_2");
        stand.setResource(new ResourceVO(101, "RBS 2206"));
        cfg.getBSStands().add(stand);
        TrxVO trx = new TrxVO();
        trx.setResource(new ResourceVO(301, "dTRU 900"));
        cfg.getTrxes().add(trx);
        setDocument(cfg, "7/1", 0);

        assertEquals(-2, save(cfg, false).getErrorCode());  // transceiver not in a stand
        assertEquals("Трансиверы", ((ConfigError) cfg.getSaveErrors().get(0)).getErrorsection());
        assertEquals(0, cfg.getDocument().getCode());

        ((TrxVO) cfg.getTrxes().get(1)).setBsstand((BSStandVO) cfg.getBSStands().get(1));  // the answer's objects
        assertEquals(0, save(cfg, false).getErrorCode());
        int docCode = cfg.getDocument().getCode();
        assertEquals("1", cfg.getDocument().getState());
        assertEquals(1, load(2, 0).getBSStands().size());
        assertEquals("A", ((BSStandVO) load(2, docCode).getBSStands().get(1)).getRecordStatus());

        cfg = load(2, docCode);
        assertEquals(0, save(cfg, true).getErrorCode());
        assertEquals("2", cfg.getDocument().getState());
        CfgDataModel current = load(2, 0);
        assertEquals(2, current.getBSStands().size());
        BSStandVO added = (BSStandVO) current.getBSStands().get(1);
        assertEquals("K", added.getRecordStatus());
        assertTrue(added.getCode() > 0);

        // a removed stand needs the store for dismantled equipment
        ((BSStandVO) current.getBSStands().get(0)).setRecordStatus("D");
        ((TrxVO) current.getTrxes().get(0)).setBsstand(added);
        setDocument(current, "7/2", 0);
        assertEquals(-4, save(current, true).getErrorCode());
        assertEquals("Не указан склад для демонтированного оборудования", ((ConfigError) current.getCalcErrors().get(0)).getErrordescr());
        int second = current.getDocument().getCode();

        cfg = load(2, docCode);  // undo and delete as DocInfoButtonEditor asks for them
        cfg.setDeleteDocument(true);
        assertEquals(-4, DataTransfer.saveDataWithDialog(cfg, codeBase, "Удаление документа").getErrorCode());
        cfg = load(2, docCode);
        cfg.setUndoCalc(true);
        assertEquals(0, DataTransfer.saveDataWithDialog(cfg, codeBase, "Снятие обсчета документа").getErrorCode());
        assertEquals("1", cfg.getDocument().getState());
        assertEquals(1, load(2, 0).getBSStands().size());
        cfg = load(2, second);
        cfg.setDeleteDocument(true);
        assertEquals(0, DataTransfer.saveDataWithDialog(cfg, codeBase, "Удаление документа").getErrorCode());
        assertEquals(1, documents(2).size());
    }

    @Test
    public void calculationOverANewerConfigurationNeedsAutoCalcAndUndoOnlyTheLast() throws Exception {
        CfgDataModel first = load(1, 0);
        CfgDataModel second = load(1, 0);
        setDocument(first, "8/1", 1);
        setDocument(second, "8/2", 1);
        ((BSStandVO) first.getBSStands().get(0)).setRecordStatus("U");
        ((BSStandVO) second.getBSStands().get(0)).setComment("перенесен");
        assertEquals(0, save(first, false).getErrorCode());
        assertEquals(0, save(second, true).getErrorCode());
        first = load(1, first.getDocument().getCode());
        assertEquals(-4, save(first, true).getErrorCode());  // based on the configuration before "8/2"
        first = load(1, first.getDocument().getCode());
        first.setDoAutoCalc(true);
        assertEquals(0, save(first, true).getErrorCode());

        second = load(1, second.getDocument().getCode());
        second.setUndoCalc(true);
        assertEquals(-4, DataTransfer.saveDataWithDialog(second, codeBase, "Снятие обсчета документа").getErrorCode());
        assertEquals(1, second.getUncalcErrors().size());
    }

    // ---- reports and help print the javascript: URL in the host

    @Test
    public void reportsAndHelpReachTheHost() throws Exception {
        RootWindow root = AppletHost.open(codeBase, "true", null).getRootWindow();
        search(root, "102");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            click(button(root, "Акт монтажа АФС"));
            click(tooltip(root, "Помощь"));
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.matches("(?s).*showDocument: javascript:reportAFSMountAct_addtourl\\('0&configsrc=\\d+&configdest=\\d+'\\);var d=reportAFSMountAct_call\\(\\).*"));
        assertTrue(text, text.contains("showDocument: javascript:var a=window.open('/inventoryhelp/inventoryFKBS.doc')"));
    }

    // ---- helpers

    private static ArrayList find(String by, String param, boolean write, String operator) {
        FindBaseStationDataModel m = new FindBaseStationDataModel();
        m.setSearchBy(by);
        m.setSearchParam(param);
        m.setNeedWriteAccess(write);
        m.setOperator(operator);
        assertEquals(0, DataTransfer.readWriteData(m, codeBase).getErrorCode());
        return m.getBasestations();
    }

    private static CfgDataModel load(int station, int document) {
        CfgDataModel cfg = new CfgDataModel();
        cfg.setBasestation((BaseStationVO) find("Номеру БС", station == 2 ? "102" : station == 3 ? "205" : "101", false, null).get(0));
        cfg.getDocument().setCode(document);
        assertEquals(0, DataTransfer.loadData(cfg, codeBase).getErrorCode());
        return cfg;
    }

    private static ArrayList documents(int station) {
        DocumentDataModel docs = new DocumentDataModel();
        docs.setBasestation(station);
        DataTransfer.loadData(docs, codeBase);
        return docs.getDocuments();
    }

    private static void setDocument(CfgDataModel cfg, String number, int store) {
        cfg.getDocument().setDocnumber(number);
        cfg.getDocument().setDocdate(new Date());
        StoreVO s = new StoreVO();
        s.setCode(store);
        cfg.getDocument().setStore1(s);
    }

    /** As RootWindow.saveConfigData after CalcConfirmDialog: save only or save and calculate. */
    private static AppletPostResponse save(CfgDataModel cfg, boolean calc) {
        cfg.setConfigChanged(true);
        cfg.setDoCalc(calc);
        return DataTransfer.saveDataWithDialog(cfg, codeBase, "Сохранение конфигурации");
    }

    private static void search(RootWindow root, String number) throws Exception {
        JTextField field = (JTextField) privateField(privateField(root, "viewBSFind"), "jTextFieldSearchParam");
        SwingUtilities.invokeAndWait(() -> field.setText(number));
        click(button(root, "Найти"));
    }

    private static void click(AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(() -> b.doClick());
    }

    private static AbstractButton button(Container root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) if (text.equals(b.getText())) return b;
        throw new AssertionError("no button " + text);
    }

    private static AbstractButton tooltip(Container root, String tip) {
        for (AbstractButton b : all(root, AbstractButton.class)) if (tip.equals(b.getToolTipText())) return b;
        throw new AssertionError("no button " + tip);
    }

    private static JTable table(Container root, String column) {
        for (JTable t : all(root, JTable.class)) {
            for (int i = 0; i < t.getColumnCount(); i++) if (column.equals(t.getColumnName(i))) return t;
        }
        throw new AssertionError("no table " + column);
    }

    private static boolean comboHolding(Container root, String item) {
        for (JComboBox c : all(root, JComboBox.class)) {
            for (int i = 0; i < c.getItemCount(); i++) if (item.equals(String.valueOf(c.getItemAt(i)))) return true;
        }
        return false;
    }

    private static boolean fieldShowing(Container root, String text) {
        for (JTextField f : all(root, JTextField.class)) if (text.equals(f.getText())) return true;
        return false;
    }

    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) result.add(type.cast(child));
            if (child instanceof Container) result.addAll(all((Container) child, type));
        }
        return result;
    }

    private static Object privateField(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
