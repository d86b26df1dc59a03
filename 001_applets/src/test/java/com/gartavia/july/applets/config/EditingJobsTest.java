/*
 * Builds each view as the applet would, acts on it through its own tables, combos and buttons,
 * then asserts what landed in a fresh CfgDataModel. One HttpServer, applet and answering Timer
 * serve the whole class. The model and root are rebuilt for each test and messages is cleared, but
 * dialog is never reset, so every test that opens a non-message window sets it first. Assertions
 * follow a press directly, so they rely on the press returning only after its window was answered.
 * The answer method builds canned lookup replies from the request path and the digits of its
 * query.
 */
package com.gartavia.july.applets.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gartavia.july.applets.config.antennes.AntennaLookupDialog;
import com.gartavia.july.applets.config.antennes.ViewAntennes;
import com.gartavia.july.applets.config.bsinfo.ViewBSInfo;
import com.gartavia.july.applets.config.bsstands.ViewBSStands;
import com.gartavia.july.applets.config.controller.ControllerLookupDialog;
import com.gartavia.july.applets.config.controller.ViewController;
import com.gartavia.july.applets.config.dialogs.ErrorInfoDialog;
import com.gartavia.july.applets.config.dialogs.OrganizationLookupDialog;
import com.gartavia.july.applets.config.dialogs.StoreLookupDialog;
import com.gartavia.july.applets.config.dialogs.WorkerLookupDialog;
import com.gartavia.july.applets.config.docinfo.DocumentLookupDialog;
import com.gartavia.july.applets.config.otherequip.ViewOtherEquip;
import com.gartavia.july.applets.config.sectors.ViewEditSectors;
import com.gartavia.july.applets.config.sectors.ViewSectors;
import com.gartavia.july.applets.config.trx.TrxResourceLookupDialog;
import com.gartavia.july.applets.config.trx.ViewTRX;
import com.gartavia.july.applets.config.views.ViewBSEdit;
import com.gartavia.july.applets.config.views.ViewExpeditor;
import com.gartavia.july.applets.config.views.ViewStore;
import com.gartavia.july.config.model.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each editing job through its own view, table model, editors and dialogs as the applet joins
 * them, against a loopback server that answers the lookups like the config server. Message and
 * confirmation boxes are answered "yes"; other dialogs by the test's {@link #dialog} hand.
 */
public class EditingJobsTest {
    /**
     * One action on a window; edit passes null because its hands reach the editor through the
     * table instead.
     */
    interface Hand { void on(Window w); }

    private static HttpServer server;
    private static JApplet applet;
    /**
     * Volatile because tests assign it on their own thread while the timer reads it on the event
     * thread.
     */
    private static volatile Hand dialog;
    private static Timer answering;
    /**
     * One entry per showing of each answered JOptionPane, in order, cleared before each test.
     */
    private static final List<String> messages = new ArrayList<String>();
    /**
     * JUnit creates a new instance per test method, so each test starts from an empty model.
     */
    private final CfgDataModel model = new CfgDataModel();
    private RootWindow root;

    @BeforeClass
    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException { answer(ex); }
        });
        server.start();
        // The codebase is the server root, so the handler's /config/ context sits directly under
        // it.
        final URL codebase = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Only getCodeBase is overridden; the applet is not placed in any window here.
        applet = new JApplet() { public URL getCodeBase() { return codebase; } };
        // Polls the open windows on the event thread (an event-driven hook missed some dialogs)
        // and answers a window from its second sighting on, after its own shown-handlers ran.
        final Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
        // Windows already answered in their current showing, so a dialog gets one hand call and
        // one logged message per showing.
        final Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
        answering = new Timer(50, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows()) {
                    // A hidden window is forgotten, so the same dialog object shown again later
                    // counts as new; the tests that reuse one lookup dialog in a loop depend on
                    // this.
                    if (!w.isShowing()) { seen.remove(w); handled.remove(w); continue; }
                    // The first sighting only marks the window, and answering waits at least one
                    // more 50 ms tick.
                    if (seen.add(w)) continue;
                    List<JOptionPane> panes = all(w, JOptionPane.class);
                    if (!panes.isEmpty()) {
                        // Logged once per showing, though the pane is answered again on each later
                        // tick until it closes.
                        if (handled.add(w)) messages.add(String.valueOf(panes.get(0).getMessage()));
                        // Resetting to UNINITIALIZED_VALUE first makes the next setValue a real
                        // change, so the property change fires even if YES was set on an earlier
                        // tick.
                        panes.get(0).setValue(JOptionPane.UNINITIALIZED_VALUE);
                        panes.get(0).setValue(new Integer(JOptionPane.YES_OPTION));
                    } else if (dialog != null && handled.add(w)) {
                        final Window shown = w;
                        // later, so that a dialog the hand opens does not stop this timer
                        EventQueue.invokeLater(new Runnable() { public void run() {
                            // A hand that fails, for example because its table has no rows yet, is
                            // unmarked so the next tick retries; these failures do not reach the
                            // timer.
                            try { dialog.on(shown); } catch (RuntimeException | AssertionError retry) { handled.remove(shown); }
                        }});
                    }
                }
            }
        });
        answering.start();
    }

    @AfterClass
    public static void stop() {
        answering.stop();
        server.stop(0);
    }

    @Before
    public void init() {
        messages.clear();
        root = new RootWindow(applet, (Frame) null, false, true, null);
    }

    /** Lookups and combo lists; a number in the query (position, manufacturer) picks the rows. */
    private static void answer(HttpExchange ex) throws IOException {
        // The path after /config/ picks the model; for /config/apartment?position=3, name is
        // apartment and n is 3.
        String name = ex.getRequestURI().getPath().substring("/config/".length());
        String q = ex.getRequestURI().getQuery();
        // Every non-digit in the whole query is dropped, so position=3 gives 3 and no query gives
        // 0.
        int n = q == null ? 0 : Integer.parseInt(q.replaceAll("\\D", ""));
        ex.sendResponseHeaders(200, 0);
        ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody());
        try {
            // Only posts carry a request model to read; loads leave in null and later get no
            // AppletPostResponse.
            ObjectInputStream in = "POST".equals(ex.getRequestMethod()) ? new ObjectInputStream(ex.getRequestBody()) : null;
            AbstractDataModel m;
            if ("antplace".equals(name)) {
                m = new AntPlaceDataModel();
                ((AntPlaceDataModel) m).getAntPlaces().add(new AntPlaceVO(new Integer(1), "Крыша"));
            } else if ("apartment".equals(name)) {
                m = new ApartmentDataModel();
                // The n > 0 guard makes a load without a query return no rows; position 3 yields
                // Помещение 31 and 32.
                for (int i = 1; n > 0 && i <= 2; i++)
                    ((ApartmentDataModel) m).getApartments().add(new ApartmentVO(new Integer(n * 10 + i), "Помещение " + (n * 10 + i)));
            } else if (name.endsWith("manuf")) {
                // One ManufacturerVO answers both lists, code 4 for cables and 3 for stands; the
                // later resource queries carry that code.
                m = name.startsWith("cable") ? (AbstractDataModel) new CableManufDataModel() : new BSStandManufDataModel();
                ArrayList l = name.startsWith("cable") ? ((CableManufDataModel) m).getManufacturers() : ((BSStandManufDataModel) m).getManufacturers();
                l.add(new ManufacturerVO(name.startsWith("cable") ? 4 : 3, "Производитель"));
            } else if (name.equals("bsstandresource")) {
                m = new BSStandResourceDataModel();
                ((BSStandResourceDataModel) m).getResources().add(new ResourceVO(n * 10 + 1, "RBS " + n));
            } else if (name.equals("cableresource")) {
                m = new CableResourceDataModel();
                ((CableResourceDataModel) m).getResources().add(new ResourceVO(n * 10 + 2, "LDF " + n));
            } else if (name.equals("equipcategory")) {
                EquipCategoryDataModel c = new EquipCategoryDataModel();
                // Category 5 uses the SECTLINK_900ONLY link and 6 SECTLINK_TWOLINK; only 5 has a
                // child category, 7, which the other-equipment test adds rows to.
                c.getEquipcategories().add(new EquipCategoryVO(5, "Шкаф питания", EquipCategoryVO.SECTLINK_900ONLY));
                c.getEquipcategories().add(new EquipCategoryVO(6, "Усилители", EquipCategoryVO.SECTLINK_TWOLINK));
                c.getChildequipcategories().put(new Integer(5), new ArrayList(Arrays.asList(new EquipCategoryVO(7, "Батареи", null))));
                m = c;
            } else if (name.equals("controller")) {
                m = new ControllerDataModel();
                // The names are out of alphabetical order, so sorting the name column changes row
                // 0; the controller test expects Гамма, code 3, there after one header click.
                String[] names = {"Бета", "Альфа", "Гамма"};
                for (int i = 0; i < 3; i++) {
                    ControllerVO c = new ControllerVO();
                    c.setCode(i + 1);
                    c.setNumber(101 + i);
                    c.setName(names[i]);
                    ((ControllerDataModel) m).getControllers().add(c);
                }
            } else if (name.equals("trxresource")) {
                TrxResourceDataModel r = new TrxResourceDataModel();
                r.readData(in);
                // Echoes the posted selector value and search text as the result name, so a lookup
                // for KRC 131 by selector M returns M:KRC 131.
                r.getResources().add(new ResourceVO(60, r.getSearchby().getValue() + ":" + r.getSearchparam()));
                m = r;
            } else if (name.equals("antennaresource")) {
                AntennaResourceDataModel r = new AntennaResourceDataModel();
                r.readData(in);
                AntennaResourceVO vo = new AntennaResourceVO();
                vo.setCode(70);
                // The name joins band, polarization and model as posted, for example
                // 900/Кросс/K7392.
                vo.setName(r.getBand() + "/" + r.getPolarization() + "/" + r.getModel());
                r.getResources().add(vo);
                m = r;
            } else if (name.equals("organization")) {
                OrganizationDataModel r = new OrganizationDataModel();
                r.readData(in);
                OrganizationVO vo = new OrganizationVO();
                vo.setCode(80);
                vo.setName("Связьмонтаж");
                r.getOrganizations().add(vo);
                m = r;
            } else {
                // Every other path under /config/ lands here, which is how /config/worker is
                // answered. Once added, the store and document contexts take their own paths
                // because HttpServer matches the longest prefix.
                WorkerDataModel r = new WorkerDataModel();
                r.readData(in);
                WorkerVO vo = new WorkerVO();
                vo.setCode(90);
                vo.setName("Иванов");
                r.getWorkers().add(vo);
                m = r;
            }
            // Posts get an AppletPostResponse before the model; loads get the model alone.
            if (in != null) out.writeObject(new AppletPostResponse());
            m.writeData(out);
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        out.close();
    }

    /**
     * Depth-first over the tree, root included, so results are in container order; tests index
     * into them (such as the second JTextField) and depend on that order.
     */
    static <T> List<T> all(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) found.addAll(all(child, type));
        return found;
    }

    /**
     * Matching tooltips as well as text finds icon-only buttons; the first match in tree order
     * wins.
     */
    static AbstractButton button(Component c, String textOrTip) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (textOrTip.equals(b.getText()) || textOrTip.equals(b.getToolTipText())) return b;
        throw new AssertionError("no button " + textOrTip);
    }

    /** Edits a cell through the table's own editor: the hand sets the editor component. */
    static void edit(JTable t, int row, int col, Hand hand) {
        // editCellAt must install an editor or the test fails before the hand runs. Afterwards,
        // stopCellEditing commits what the hand set, unless the editor already stopped on its own.
        assertTrue(t.editCellAt(row, col));
        hand.on(null);
        if (t.isEditing()) t.getCellEditor().stopCellEditing();
    }

    static void select(JComboBox box, String text) {
        for (int i = 0; i < box.getItemCount(); i++)
            if (text.equals(String.valueOf(box.getItemAt(i)))) { box.setSelectedIndex(i); return; }
        throw new AssertionError(text + " not offered");
    }

    static void press(JTable t, int row, int col) {
        assertTrue(t.editCellAt(row, col));
        // Clicks the first button in the cell editor; a cell with several buttons needs direct
        // indexing, as the antenna sector step does.
        all(t.getEditorComponent(), AbstractButton.class).get(0).doClick();
    }

    /** A lookup dialog: fill the search, choose row 0 and press the given button. */
    static Hand choose(final String search, final String buttonText) {
        return new Hand() { public void on(Window w) {
            if (search != null) {
                // The search text goes into the first text field and runs through the dialog's own
                // Найти button before a row is picked.
                all(w, JTextField.class).get(0).setText(search);
                button(w, "Найти").doClick();
            }
            pick(0, buttonText).on(w);
        }};
    }

    private SectorVO sector(int band, String letter) {
        SectorVO s = new SectorVO();
        s.setBand((short) band);
        s.setNamesect(letter);
        // Status letters as these tests use them: K for loaded and unedited, U after an edit, A
        // for an added row, D for one marked deleted.
        s.setRecordStatus("K");
        // Sectors are stored keyed by themselves.
        model.getSectors().put(s, s);
        return s;
    }

    private BSStandVO stand(int code, String no, String status) {
        BSStandVO s = new BSStandVO();
        s.setCode(code);
        s.setStandno(no);
        s.setRecordStatus(status);
        model.getBSStands().add(s);
        return s;
    }

    @Test
    public void stationDataOffersTheApartmentsOfTheStationsPosition() {
        model.setBasestation(new BaseStationVO(12, 4501, "Центр", "ул. Ленина, 1", 3));
        BasestationData bs = model.getBSData();
        bs.setRecordStatus("K");
        bs.setType("S");
        bs.setApartment(new Integer(31));
        // Apartment 31 can only be selected if the view's apartment query carried 3, since the
        // handler returns n*10+1 and n*10+2.
        ViewBSEdit view = new ViewBSEdit(applet, root, model, new AntPlaceDataModel(), new ApartmentDataModel());
        Container panel = view.getJPanelEditBS();
        view.initData();
        List<JComboBox> combos = all(panel, JComboBox.class);
        assertEquals("Помещение 31", String.valueOf(combos.get(2).getSelectedItem()));

        // The second text field is the name, an index that relies on the depth-first order from
        // all.
        all(panel, JTextField.class).get(1).setText("Центр-2");
        select(combos.get(1), BasestationData.getBSTypeName("G"));
        select(combos.get(2), "Помещение 32");
        assertEquals(new Integer(32), bs.getApartment());
        assertEquals("G", bs.getType());
        assertEquals("Центр-2", bs.getName());
        // Any real edit turns K into U and flags the model as changed.
        assertEquals("U", bs.getRecordStatus());
        assertTrue(model.isConfigChanged());
    }

    @Test
    public void bandStateAndDatesGoToTheRowsBand() {
        final BasestationData bs = model.getBSData();
        bs.setType("G");
        bs.setRecordStatus("K");
        final JTable t = new ViewBSInfo(applet, model).getJTableBS();
        // Exactly one day after the epoch, a fixed instant so the equality check is exact.
        final Date day = new Date(86400000L);
        // A G station shows two band rows; the asserts below show that row 1 feeds the 900 fields
        // and row 0 the 1800 fields.
        assertEquals(2, t.getRowCount());

        edit(t, 1, 3, new Hand() { public void on(Window w) { ((JDateChooser) t.getEditorComponent()).setDate(day); }});
        edit(t, 0, 1, new Hand() { public void on(Window w) {
            select((JComboBox) t.getEditorComponent(), BasestationData.getStateName("W")); }});
        assertEquals(day, bs.getTest900());
        // Row 1 received the date, so the 1800 date stays null.
        assertNull(bs.getTest1800());
        assertEquals("W", bs.getState1800());
        assertEquals("U", bs.getRecordStatus());
    }

    @Test
    public void controllerIsChosenFromTheSortedLookupAndCleared() {
        Container view = new ViewController(applet, root, model, "Контроллер").getView();
        dialog = new Hand() { public void on(Window w) {
            JTable t = all(w, JTable.class).get(0);
            // Clicks inside the name column header of the lookup's table to sort it before row 0
            // is picked.
            Rectangle name = t.getTableHeader().getHeaderRect(1);
            t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                0, 0, name.x + 5, name.y + 5, 1, false));
            choose(null, "Выбрать").on(w);
        }};
        button(view, "Выбрать контроллер").doClick();
        assertEquals("Гамма", model.getBSData().getController().getName());
        assertEquals(3, model.getBSData().getController().getCode());
        assertEquals("U", model.getBSData().getRecordStatus());

        // Clearing leaves a controller with code 0 rather than none.
        button(view, "Очистить контроллер").doClick();
        assertEquals(0, model.getBSData().getController().getCode());
    }

    @Test
    public void standsAddChooseTypeNumberCopyDeleteAndComment() {
        BSStandVO loaded = stand(5, "BTS_1", "K");
        ViewTRX trx = new ViewTRX(applet, root, model);
        trx.getJPanelTRX();
        // ViewTRX is built and its panel created first, because the stand view takes it as an
        // argument.
        ViewBSStands view = new ViewBSStands(applet, root, model, new BSStandManufDataModel(), new BSStandResourceDataModel(), trx);
        Container panel = view.getJPanelBSStands();
        final JTable t = view.getJTableBSStands();

        button(panel, "Добавить строку").doClick();
        // The added row is second, after the loaded stand.
        BSStandVO added = (BSStandVO) model.getBSStands().get(1);
        // Choosing manufacturer code 3 makes the type list query return RBS 3 with code 31.
        select(all(panel, JComboBox.class).get(0), "Производитель");
        edit(t, 1, 5, new Hand() { public void on(Window w) { select((JComboBox) t.getEditorComponent(), "RBS 3"); }});
        assertEquals(31, added.getResource().getCode());
        assertTrue(t.editCellAt(1, 6));
        ((JTextField) t.getEditorComponent()).setText("BTS_1");
        // A number another stand already has is refused: stopCellEditing returns false and the
        // editor stays open for the next text.
        assertFalse(t.getCellEditor().stopCellEditing());
        ((JTextField) t.getEditorComponent()).setText("BTS_2");
        assertTrue(t.getCellEditor().stopCellEditing());
        assertEquals("BTS_2", added.getStandno());

        // Column 1's button copies the row. The copy is added (A), keeps the type, and gets its
        // own negative code, different from the original's.
        press(t, 1, 1);
        BSStandVO copy = (BSStandVO) model.getBSStands().get(2);
        assertEquals("A", copy.getRecordStatus());
        assertEquals(31, copy.getResource().getCode());
        assertTrue(copy.getCode() < 0);
        assertNotEquals(added.getCode(), copy.getCode());

        // Column 0 toggles deletion: the first press marks the loaded stand D and the count field
        // drops to 2 of 3 rows, and the second press restores K.
        press(t, 0, 0);
        assertEquals("D", loaded.getRecordStatus());
        assertEquals("2", all(panel, JTextField.class).get(0).getText());
        assertTrue(t.isCellEditable(0, 2));
        press(t, 0, 0);
        assertEquals("K", loaded.getRecordStatus());

        // 256 characters is one over the limit. The hand saves twice: the first save is refused
        // with a message box, and the 255-character save is kept.
        final char[] longText = new char[256];
        Arrays.fill(longText, 'к');
        dialog = new Hand() { public void on(Window w) {
            JTextArea area = all(w, JTextArea.class).get(0);
            area.setText(new String(longText));
            button(w, "Сохранить").doClick();
            area.setText(new String(longText, 0, 255));
            button(w, "Сохранить").doClick();
        }};
        press(t, 0, 3);
        assertEquals("Комментарий не может быть больше 255 символов", messages.get(messages.size() - 1));
        assertEquals(255, loaded.getComment().length());
        assertEquals("U", loaded.getRecordStatus());
    }

    @Test
    public void sectorsAddCloseWithWarningAndSummary() {
        // O900 is linked to an antenna below, which is what makes closing it warn.
        SectorVO o900 = sector(900, "O");
        sector(1800, "A");
        AntennaVO ant = new AntennaVO();
        ant.setSector900(o900);
        model.getAntennes().add(ant);
        ViewEditSectors view = new ViewEditSectors(applet, root, model);
        Container panel = view.getJPanelSectors();
        final JTable t = view.getJTableSectors();
        JTable summary = new ViewSectors(applet, model).getJTableSectors();

        button(panel, "Добавить строку").doClick();
        edit(t, 0, 4, new Hand() { public void on(Window w) { select((JComboBox) t.getEditorComponent(), "1800"); }});
        // The letter combo is the shared editor component of column 5, read directly so its items
        // can be counted inside the edit.
        final JComboBox letters = (JComboBox) ((javax.swing.DefaultCellEditor) t.getColumnModel().getColumn(5).getCellEditor()).getComponent();
        edit(t, 1, 5, new Hand() { public void on(Window w) {
            assertEquals(4, letters.getItemCount());
            select(letters, "C"); }});
        t.setValueAt(new Integer(2301), 2, 1);
        // The new 1800 sector with letter C is found under key 9 and keeps status A after its
        // number is set.
        SectorVO c1800 = (SectorVO) model.getSectors().get(SectorVO.constructSectorKey(9));
        assertEquals("2301", c1800.getNumsect());
        assertEquals("A", c1800.getRecordStatus());

        // Called directly so the summary counts the one antenna linked to a sector.
        model.recalcAntCount();
        assertEquals("1", summary.getValueAt(2, 1));
        // Closing a sector that an antenna uses shows a warning box, the first message logged in
        // this test.
        press(t, 0, 0);
        assertTrue(messages.get(0).startsWith("В закрываемом секторе O"));
        assertEquals("D", o900.getRecordStatus());
        press(t, 0, 0);
        assertEquals("K", o900.getRecordStatus());
    }

    @Test
    public void transceiverResourceStandCopyAndSerials() {
        BSStandVO bts1 = stand(5, "BTS_1", "K");
        // BTS_2 is marked D, so the stand combo below offers BTS_1 alone.
        stand(6, "BTS_2", "D");
        ViewTRX view = new ViewTRX(applet, root, model);
        Container panel = view.getJPanelTRX();
        final JTable t = view.getJTableTRX();
        view.fillJComboBoxBSStands();

        button(panel, "Добавить строку").doClick();
        TrxVO trx = (TrxVO) model.getTrxes().get(0);
        edit(t, 0, 6, new Hand() { public void on(Window w) {
            assertEquals(1, ((JComboBox) t.getEditorComponent()).getItemCount());
            select((JComboBox) t.getEditorComponent(), "BTS_1"); }});
        assertSame(bts1, trx.getBsstand());
        // Assigning the transceiver updates the per-stand count to 1.
        assertEquals(new Integer(1), model.getTrxCntInStands().get(bts1));

        dialog = new Hand() { public void on(Window w) {
            // This selector sends value M, which the handler echoes as M:KRC 131.
            select(all(w, JComboBox.class).get(0), "Коду производителя");
            choose("KRC 131", "Выбрать").on(w);
        }};
        press(t, 0, 5);
        assertEquals("M:KRC 131", trx.getResource().getName());
        assertEquals(60, trx.getResource().getCode());

        // Column 1's button copies the transceiver, and the copy keeps resource 60.
        press(t, 0, 1);
        assertEquals(60, ((TrxVO) model.getTrxes().get(1)).getResource().getCode());
        dialog = new Hand() { public void on(Window w) {
            // Every text field in the serials dialog gets SN-7 before saving.
            for (JTextField f : all(w, JTextField.class)) f.setText("SN-7");
            button(w, "Сохранить").doClick();
        }};
        press(t, 0, 4);
        assertEquals("SN-7", trx.getSerialnumber());
        assertFalse(trx.isEmptySerials());
        // Unlike a loaded stand, which is only marked D, this copied row is removed outright,
        // leaving one transceiver.
        press(t, 1, 0);
        assertEquals(1, model.getTrxes().size());
    }

    @Test
    public void antennaResourceFeedersSectorsAndClear() {
        sector(900, "O");
        SectorVO e900 = sector(900, "E");
        AntennaVO ant = new AntennaVO();
        ant.setRecordStatus("K");
        ant.setSector900((SectorVO) model.getSectors().get(SectorVO.constructSectorKey(1)));
        model.getAntennes().add(ant);
        ViewAntennes view = new ViewAntennes(applet, root, model, new CableManufDataModel(), new CableResourceDataModel());
        Container panel = view.getJPanelAntennes();
        final JTable t = view.getJTableAntennes();

        // Manufacturer code 4 makes the cable query return LDF 4 with code 42.
        select(all(panel, JComboBox.class).get(0), "Производитель");
        edit(t, 0, 15, new Hand() { public void on(Window w) { select((JComboBox) t.getEditorComponent(), "LDF 4"); }});
        t.setValueAt(new BigDecimal("35.5"), 0, 16);
        edit(t, 0, 12, new Hand() { public void on(Window w) { select((JComboBox) t.getEditorComponent(), "T/R"); }});
        assertEquals(42, ant.getCable1().getCode());
        assertEquals(new BigDecimal("35.5"), ant.getCablen1());
        assertEquals("D", ant.getKindant900().getValue());
        assertEquals("U", ant.getRecordStatus());

        assertTrue(t.editCellAt(0, 7));
        // The second of the cell's buttons switched the 900 sector to E; column 6's button then
        // clears it.
        all(t.getEditorComponent(), AbstractButton.class).get(1).doClick();
        assertSame(e900, ant.getSector900());
        press(t, 0, 6);
        assertNull(ant.getSector900());

        // The band and polarization combos plus the search text are all posted, and the reply name
        // shows all three.
        dialog = new Hand() { public void on(Window w) {
            List<JComboBox> boxes = all(w, JComboBox.class);
            select(boxes.get(0), "900");
            select(boxes.get(1), "Кросс");
            choose("K7392", "Выбрать").on(w);
        }};
        press(t, 0, 5);
        assertEquals("900/Кросс/K7392", ant.getResource().getName());
    }

    @Test
    public void otherEquipmentCategoryColumnsCopyAndChildren() {
        ViewOtherEquip view = new ViewOtherEquip(applet, root, model, new EquipCategoryDataModel());
        Container panel = view.getJPanelOtherEquip();
        // Category 5 comes first in the reply, so it is the category selected at start.
        view.reselectCategory();
        JTable parents = view.getJTableOtherEquip();
        JComboBox category = all(panel, JComboBox.class).get(0);
        assertEquals("Сектора GSM-900", parents.getColumnName(7));
        // The two-band category adds the DCS-1800 column; the test then returns to Шкаф питания
        // for its rows.
        select(category, "Усилители");
        assertEquals("Сектора DCS-1800", parents.getColumnName(8));
        select(category, "Шкаф питания");

        button(panel, "Добавить строку").doClick();
        parents.setValueAt(new Integer(3), 0, 6);
        press(parents, 0, 1);
        // The parent rows of category 5: the added one first, its copy second.
        ArrayList list = EquipObjectKeyVO.getEquipList(model.getOtherequip(), 5, null);
        EquipObjectVO added = (EquipObjectVO) list.get(0);
        EquipObjectVO copy = (EquipObjectVO) list.get(1);
        assertEquals(new BigDecimal(3), added.getQty());
        assertTrue(copy.getIdequipobject() < 0);
        assertNotEquals(added.getIdequipobject(), copy.getIdequipobject());

        // Selecting the copy makes the child panel's add create a category 7 row under the copy's
        // id, and none under the original's.
        parents.setRowSelectionInterval(1, 1);
        button(panel.getComponent(1), "Добавить строку").doClick();
        Integer copyId = new Integer(copy.getIdequipobject());
        assertEquals(1, EquipObjectKeyVO.getEquipList(model.getOtherequip(), 7, copyId).size());
        assertEquals(0, EquipObjectKeyVO.getEquipList(model.getOtherequip(), 7, new Integer(added.getIdequipobject())).size());

        // Deleting the unsaved copy removes it from the list and drops its children's key from the
        // map.
        press(parents, 1, 0);
        assertEquals(1, list.size());
        assertFalse(model.getOtherequip().containsKey(new EquipObjectKeyVO(7, copyId)));
    }

    @Test
    public void aLookupCancelledAfterAChoiceReturnsNoChoice() {
        TrxResourceLookupDialog trx = new TrxResourceLookupDialog(applet);
        AntennaLookupDialog ant = new AntennaLookupDialog(applet);
        OrganizationLookupDialog org = new OrganizationLookupDialog(applet);
        WorkerLookupDialog worker = new WorkerLookupDialog(applet);
        // Each dialog object is used twice. The second run picks row 0 and presses Отмена, and
        // must report no choice although the first run chose a row.
        for (String pressed : new String[] {"Выбрать", "Отмена"}) {
            dialog = choose(null, pressed);
            boolean chosen = "Выбрать".equals(pressed);
            assertEquals(chosen, trx.selectTrxResource(new ResourceVO(0, "RBS 2206")));
            AntennaResourceVO antres = new AntennaResourceVO();
            antres.setName("K7392");
            assertEquals(chosen, ant.selectAntennaResource(antres));
            assertEquals(chosen, org.selectOrganization(new OrganizationVO()));
            assertEquals(chosen, worker.selectWorker(new WorkerVO()));
        }
    }

    @Test
    public void stationDataLoadedAndLeftUneditedStaysUnchanged() {
        model.getBSData().setRecordStatus("K");
        ViewBSEdit view = new ViewBSEdit(applet, root, model, new AntPlaceDataModel(), new ApartmentDataModel());
        Container panel = view.getJPanelEditBS();
        view.initData();
        JTextField name = all(panel, JTextField.class).get(1);
        // Calling focusLost directly mimics leaving the name field without typing; K must stay and
        // the model must not be flagged.
        for (FocusListener l : name.getFocusListeners())
            l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
        assertEquals("K", model.getBSData().getRecordStatus());
        assertFalse(model.isConfigChanged());
    }

    @Test
    public void stationHeightTypedWithACommaIsSaved() {
        ViewBSEdit view = new ViewBSEdit(applet, root, model, new AntPlaceDataModel(), new ApartmentDataModel());
        Container panel = view.getJPanelEditBS();
        view.initData();
        JTextField height = all(panel, JTextField.class).get(2);
        height.setText("12,5");
        // replaceSelection goes through the field's input handling like typing; the dot is
        // refused, so the text keeps its single comma.
        height.replaceSelection(".");
        assertEquals("12,5", height.getText());
        select(all(panel, JComboBox.class).get(1), BasestationData.getBSTypeName("G"));
        // The comma is taken as the decimal point once the height is stored, giving 12.5.
        assertEquals(new BigDecimal("12.5"), model.getBSData().getHset());
    }

    @Test
    public void documentExpeditorWithNothingLookedUpIsValidatedWithoutFailing() {
        ViewExpeditor expeditor = new ViewExpeditor(applet, "Работу произвел");
        Container form = expeditor.getView();
        // With nothing looked up, the default expeditor (type 2) passes; after Подрядчик is
        // chosen, validation needs an organization.
        assertTrue(expeditor.doValidate());
        assertEquals(2, expeditor.getExpeditor().getType());
        button(form, "Подрядчик").doClick();
        assertFalse(expeditor.doValidate());
        assertEquals("Необходимо указать организацию", messages.get(0));
    }

    @Test
    public void documentStoreTickedWithNothingLookedUpIsReported() {
        ViewStore store = new ViewStore(applet, "склад");
        // Ticking the store box without looking one up fails validation and leaves code 0.
        all(store.getView(), JCheckBox.class).get(0).doClick();
        assertFalse(store.doValidate());
        assertEquals("Необходимо указать склад", messages.get(0));
        assertEquals(0, store.getStore().getCode());
    }

    /** Stores (storeRows of them) and a station's document history (as many documents as its code). */
    private static int storeRows = 3;
    private static final HttpHandler storesAndDocuments = new HttpHandler() {
        public void handle(HttpExchange ex) throws IOException {
            String q = ex.getRequestURI().getQuery();
            ex.sendResponseHeaders(200, 0);
            ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody());
            // No query means a store load. Any query is a document load for the number in it; 2
            // gives documents 2/1 and 2/2.
            if (q == null) {
                StoreDataModel m = new StoreDataModel();
                for (int i = 1; i <= storeRows; i++) {
                    StoreVO s = new StoreVO();
                    s.setCode(i);
                    s.setName("Склад " + i);
                    m.getStores().add(s);
                }
                m.writeData(out);
            } else {
                DocumentDataModel m = new DocumentDataModel();
                int n = Integer.parseInt(q.replaceAll("\\D", ""));
                for (int i = 1; i <= n; i++) {
                    DocumentVO d = new DocumentVO();
                    d.setCode(i);
                    d.setDocnumber(n + "/" + i);
                    m.getDocuments().add(d);
                }
                m.writeData(out);
            }
            out.close();
        }
    };

    private static void serveStoresAndDocuments(boolean on) {
        // These contexts take precedence over /config/ because HttpServer matches the longest path
        // prefix; removing them returns those paths to answer.
        for (String path : new String[] {"/config/store", "/config/document"})
            if (on) server.createContext(path, storesAndDocuments); else server.removeContext(path);
    }

    /** A lookup dialog: select the given row (none when negative) and press the given button. */
    static Hand pick(final int row, final String buttonText) {
        return new Hand() { public void on(Window w) {
            // A negative row leaves whatever selection the table already has.
            if (row >= 0) all(w, JTable.class).get(0).setRowSelectionInterval(row, row);
            button(w, buttonText).doClick();
        }};
    }

    @Test
    public void controllerStoreAndDocumentLookupsCancelledAfterAChoiceReturnNoChoice() {
        ControllerLookupDialog contr = new ControllerLookupDialog(applet);
        StoreLookupDialog store = new StoreLookupDialog(applet);
        DocumentLookupDialog docs = new DocumentLookupDialog(applet);
        serveStoresAndDocuments(true);
        try {
            for (String pressed : new String[] {"Выбрать", "Отмена"}) {
                dialog = pick(0, pressed);
                boolean chosen = "Выбрать".equals(pressed);
                assertEquals(chosen, contr.selectController(new ControllerVO()));
                assertEquals(chosen, store.selectStore(new StoreVO()));
                assertEquals(chosen, docs.selectDocument(new DocumentVO(), 2));
            }
        } finally {
            serveStoresAndDocuments(false);
        }
    }

    @Test
    public void reloadedDocumentsStoresAndErrorsShowOnlyTheNewRows() throws InterruptedException {
        DocumentLookupDialog docs = new DocumentLookupDialog(applet);
        StoreLookupDialog stores = new StoreLookupDialog(applet);
        DocumentVO doc = new DocumentVO();
        StoreVO store = new StoreVO();
        serveStoresAndDocuments(true);
        try {
            // First round: document 2/2 (row 1) and store 3 (row 2) are chosen.
            dialog = pick(1, "Выбрать");
            assertTrue(docs.selectDocument(doc, 2));
            dialog = pick(2, "Выбрать");
            assertTrue(stores.selectStore(store));
            // the other station has one document and a store is gone: the old row is no choice
            dialog = pick(-1, "Выбрать");
            assertFalse(docs.selectDocument(doc, 1));
            storeRows = 2;
            assertFalse(stores.selectStore(store));
        } finally {
            storeRows = 3;
            serveStoresAndDocuments(false);
        }
        assertEquals("2/2", doc.getDocnumber());
        assertEquals(3, store.getCode());

        final int[] shown = new int[1];
        dialog = new Hand() { public void on(Window w) {
            JTable t = all(w, JTable.class).get(0);
            shown[0] = 0;
            for (int r = 0; r < t.getRowCount(); r++)
                if (t.getCellRect(r, 3, false).height > 0 && t.getCellRect(r, 3, false).getMaxY() <= t.getHeight()) shown[0]++;
            button(w, "Закрыть").doClick();
        }};
        String why = "Номер шкафа должен иметь вид BTS_<n> и не повторяться на базовой станции; исправьте номер и сохраните документ еще раз";
        ErrorInfoDialog errors = new ErrorInfoDialog(applet);
        errors.showErrors(Arrays.asList(new ConfigError("Стойки БС", 1, why)));
        // The first showing must lay out exactly its single error row.
        assertEquals(1, shown[0]);
        Thread.sleep(300);  // the answering timer sees the dialog hidden before it shows again
        errors.showErrors(Arrays.asList(new ConfigError("Стойки БС", 1, why), new ConfigError("Стойки БС", 2, why),
            new ConfigError("Трансиверы", 1, why)));
        // The reused dialog must lay out all three new rows on its second showing.
        assertEquals(3, shown[0]);
    }

    @Test
    public void antennaAndStandControlsSwitchBeforeTheirPanelsAreBuilt() {
        // These resource models are passed in and later checked, to see that the views filled
        // them.
        CableResourceDataModel cables = new CableResourceDataModel();
        ViewAntennes antennes = new ViewAntennes(applet, root, model, new CableManufDataModel(), cables);
        // Controls are switched off and on before getJPanelAntennes or getJPanelBSStands is
        // called.
        antennes.doEnableDisableControls(false);
        ViewTRX trx = new ViewTRX(applet, root, model);
        trx.getJPanelTRX();
        BSStandResourceDataModel types = new BSStandResourceDataModel();
        ViewBSStands stands = new ViewBSStands(applet, root, model, new BSStandManufDataModel(), types, trx);
        stands.doEnableDisableControls(false);

        antennes.doEnableDisableControls(true);
        stands.doEnableDisableControls(true);
        // After that, choosing the manufacturers must still load LDF 4 (42) and RBS 3 (31) into
        // the models passed in.
        select(all(antennes.getJPanelAntennes(), JComboBox.class).get(0), "Производитель");
        select(all(stands.getJPanelBSStands(), JComboBox.class).get(0), "Производитель");
        assertTrue(antennes.getJTableAntennes().isEnabled());
        assertTrue(cables.getResources().contains(new ResourceVO(42, "LDF 4")));
        assertTrue(types.getResources().contains(new ResourceVO(31, "RBS 3")));
    }
}
