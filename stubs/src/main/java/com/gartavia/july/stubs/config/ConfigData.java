package com.gartavia.july.stubs.config;

import com.gartavia.july.config.model.AntPlaceVO;
import com.gartavia.july.config.model.AntennaResourceVO;
import com.gartavia.july.config.model.AntennaVO;
import com.gartavia.july.config.model.ApartmentVO;
import com.gartavia.july.config.model.BSStandVO;
import com.gartavia.july.config.model.BaseStationVO;
import com.gartavia.july.config.model.BasestationData;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.ConfigError;
import com.gartavia.july.config.model.ControllerVO;
import com.gartavia.july.config.model.DocumentVO;
import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;
import com.gartavia.july.config.model.ExpeditionVO;
import com.gartavia.july.config.model.ManufacturerVO;
import com.gartavia.july.config.model.OrganizationVO;
import com.gartavia.july.config.model.RepiterVO;
import com.gartavia.july.config.model.ResourceVO;
import com.gartavia.july.config.model.SectorVO;
import com.gartavia.july.config.model.StoreVO;
import com.gartavia.july.config.model.StringSelectorVO;
import com.gartavia.july.config.model.TrxVO;
import com.gartavia.july.config.model.WorkerVO;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the database behind the applet's web server: stations with their current
 * equipment configuration, the documents saved for them, and the reference lists of the lookups.
 * Kept in memory, seeded from the plain data file config/config-data.txt. A configuration is
 * kept as the bytes CfgDataModel.writeData writes, so it travels exactly as the applet sends it.
 *
 * Rules: a document is saved in state "1" unless the configuration has save errors (stand number
 * missing, not BTS_n or not unique; type not chosen; transceiver not in a stand; comment over
 * 255 characters). Calculating it (state "2") makes it the station's current configuration: "D"
 * records are removed, the others stay as "K", new ids get real ones; it fails with calculation
 * errors when dismantled or broken equipment has no store, or when another document was
 * calculated after this one was based on the configuration (auto-calculation goes ahead then).
 * Undoing a calculation restores the configuration it replaced, only for the last calculated
 * document; only a document in state "1" can be deleted.
 */
public class ConfigData {

    static class Station {
        BaseStationVO vo;
        String operator;
        boolean writable;
        byte[] current;
        int version;
    }

    static class Doc {
        DocumentVO vo;
        int station;
        byte[] config;
        byte[] before;
    }

    private final Map<Integer, Station> stations = new LinkedHashMap<>();
    private final Map<Integer, Doc> documents = new LinkedHashMap<>();
    final List<StoreVO> stores = new ArrayList<>();
    final List<OrganizationVO> organizations = new ArrayList<>();
    final List<WorkerVO> workers = new ArrayList<>();
    final List<ControllerVO> controllers = new ArrayList<>();
    final List<AntPlaceVO> antplaces = new ArrayList<>();
    final Map<Integer, List<ApartmentVO>> apartments = new LinkedHashMap<>();
    final Map<String, List<ManufacturerVO>> manufacturers = new HashMap<>();
    /** resource kind -> rows: [ResourceVO, manufacturer code, category, polarization, band] */
    final Map<String, List<Object[]>> resources = new HashMap<>();
    final ArrayList<EquipCategoryVO> categories = new ArrayList<>();
    final HashMap<Integer, ArrayList<EquipCategoryVO>> childCategories = new HashMap<>();
    private int lastVersion, lastDocument, lastStand, lastEquip;

    public static ConfigData load() throws IOException {
        ConfigData data = new ConfigData();
        try (InputStream in = ConfigData.class.getResourceAsStream("/config/config-data.txt")) {
            data.read(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
        return data;
    }

    // ------------------------------------------------------------------ data file

    private void read(BufferedReader reader) throws IOException {
        Map<Integer, CfgDataModel> cfgs = new LinkedHashMap<>();
        Map<Integer, Set<Object>> added = new HashMap<>();
        List<String[]> docs = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            String kind = f[0];
            if ("store".equals(kind)) {
                StoreVO vo = new StoreVO();
                vo.setCode(num(f[1]));
                vo.setName(f[2]);
                stores.add(vo);
            } else if ("organization".equals(kind)) {
                OrganizationVO vo = new OrganizationVO();
                vo.setCode(num(f[1]));
                vo.setName(f[2]);
                organizations.add(vo);
            } else if ("worker".equals(kind)) {
                WorkerVO vo = new WorkerVO();
                vo.setCode(num(f[1]));
                vo.setName(f[2]);
                workers.add(vo);
            } else if ("controller".equals(kind)) {
                controllers.add(controller(num(f[1]), num(f[2]), f[3]));
            } else if ("antplace".equals(kind)) {
                antplaces.add(new AntPlaceVO(num(f[1]), f[2]));
            } else if ("apartment".equals(kind)) {
                apartments.computeIfAbsent(num(f[2]), k -> new ArrayList<>()).add(new ApartmentVO(num(f[1]), f[3]));
            } else if ("manufacturer".equals(kind)) {
                manufacturers.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new ManufacturerVO(num(f[2]), f[3]));
            } else if ("category".equals(kind)) {
                EquipCategoryVO vo = new EquipCategoryVO(num(f[1]), f[2], str(f[3]));
                if (f[4].isEmpty()) categories.add(vo);
                else childCategories.computeIfAbsent(num(f[4]), k -> new ArrayList<>()).add(vo);
            } else if ("resource".equals(kind)) {
                ResourceVO vo = "antenna".equals(f[1]) ? new AntennaResourceVO() : new ResourceVO();
                vo.setCode(num(f[2]));
                vo.setName(f[3]);
                vo.setFullname(f[4]);
                vo.setManufname(f[5].isEmpty() ? null : manufacturerName(f[1], num(f[5])));
                vo.setManucode(f[6]);
                vo.setNfscode(f[7]);
                vo.setPolicy(str(f[8]));
                resources.computeIfAbsent(f[1], k -> new ArrayList<>()).add(
                        new Object[] {vo, f[5].isEmpty() ? null : num(f[5]), f[9].isEmpty() ? null : num(f[9]), f[10], f[11]});
            } else if ("station".equals(kind)) {
                Station st = new Station();
                st.vo = new BaseStationVO(num(f[1]), num(f[2]), f[3], f[4], num(f[5]));
                st.operator = f[6];
                st.writable = "W".equals(f[7]);
                stations.put(st.vo.getCode(), st);
                cfgs.put(st.vo.getCode(), new CfgDataModel());
            } else if ("document".equals(kind)) {
                docs.add(f);
            } else {
                CfgDataModel cfg = cfgs.get(num(f[1]));
                Object record = record(kind, f, cfg);
                String addedBy = f[f.length - 1];
                if (record != null && !addedBy.isEmpty() && !"repiter".equals(kind)) {
                    added.computeIfAbsent(num(addedBy), k -> new HashSet<>()).add(record);
                }
            }
        }
        for (Map.Entry<Integer, CfgDataModel> e : cfgs.entrySet()) {
            Station st = stations.get(e.getKey());
            st.current = bytes(e.getValue());
            st.version = ++lastVersion;
        }
        for (String[] f : docs) {
            seedDocument(f, added.getOrDefault(num(f[1]), new HashSet<>()));
        }
    }

    private Object record(String kind, String[] f, CfgDataModel cfg) {
        if ("bsdata".equals(kind)) {
            BasestationData bs = cfg.getBSData();
            bs.setType(f[2]);
            bs.setState900(str(f[3]));
            bs.setState1800(str(f[4]));
            bs.setNumber(num(f[5]));
            bs.setName(f[6]);
            bs.setDopInfo(f[7]);
            bs.setHset(dec(f[8]));
            bs.setPermitGSM(f[9]);
            bs.setPermitDCS(f[10]);
            bs.setAntPlace(f[11].isEmpty() ? null : num(f[11]));
            bs.setApartment(f[12].isEmpty() ? null : num(f[12]));
            bs.setRecordStatus("K");
            for (ControllerVO c : controllers) {
                if (!f[13].isEmpty() && c.getCode() == num(f[13])) {
                    bs.getController().setCode(c.getCode());
                    bs.getController().setNumber(c.getNumber());
                    bs.getController().setName(c.getName());
                }
            }
            bs.setMount900(date(f[14]));
            bs.setTest900(date(f[15]));
            bs.setTestAfs900(date(f[16]));
            bs.setConnect900(date(f[17]));
            bs.setOnair900(date(f[18]));
            bs.setMount1800(date(f[19]));
            bs.setTest1800(date(f[20]));
            bs.setTestAfs1800(date(f[21]));
            bs.setConnect1800(date(f[22]));
            bs.setOnair1800(date(f[23]));
            return null;
        }
        if ("sector".equals(kind)) {
            SectorVO s = new SectorVO();
            s.setBand((short) num(f[2]));
            s.setNamesect(f[3]);
            s.setNumsect(f[4]);
            s.setLac(num(f[5]));
            s.setCellname(num(f[6]));
            s.setAzimut(dec(f[7]));
            s.setRecordStatus("K");
            cfg.getSectors().put(s, s);
            return s;
        }
        if ("stand".equals(kind)) {
            BSStandVO s = new BSStandVO();
            s.setCode(num(f[2]));
            lastStand = Math.max(lastStand, s.getCode());
            s.setStandno(f[3]);
            s.setResource(resource("stand", num(f[4])));
            s.setCountPolicy(s.getResource().getPolicy());
            s.setSerialnumber(f[5]);
            s.setEmptySerials(f[5].isEmpty());
            s.setComment(str(f[6]));
            s.setRecordStatus("K");
            cfg.getBSStands().add(s);
            return s;
        }
        if ("trx".equals(kind)) {
            TrxVO t = new TrxVO();
            for (Object s : cfg.getBSStands()) {
                if (((BSStandVO) s).getCode() == num(f[2])) t.setBsstand((BSStandVO) s);
            }
            t.setResource(resource("trx", num(f[3])));
            t.setCountPolicy(t.getResource().getPolicy());
            for (SectorVO s : sectors(cfg, f[4])) {
                t.setSectorInDiap(s.getBand(), slot(s), s);
            }
            t.setSerialnumber(f[5]);
            t.setEmptySerials(f[5].isEmpty());
            t.setRecordStatus("K");
            cfg.getTrxes().add(t);
            return t;
        }
        if ("antenna".equals(kind)) {
            AntennaVO a = new AntennaVO();
            a.setResource(resource("antenna", num(f[2])));
            a.setCountPolicy(a.getResource().getPolicy());
            a.setSector900(sector(cfg, (short) 900, f[3]));
            a.setSector1800(sector(cfg, (short) 1800, f[4]));
            a.setAzimuth(dec(f[5]));
            a.setHset(dec(f[6]));
            a.setNakl(dec(f[7]));
            a.setKindant900(f[8].isEmpty() ? null : new StringSelectorVO(f[8], AntennaVO.getKindAntName(f[8])));
            a.setKindant1800(f[9].isEmpty() ? null : new StringSelectorVO(f[9], AntennaVO.getKindAntName(f[9])));
            a.setLocationtype(f[10].isEmpty() ? null : new StringSelectorVO(f[10], AntennaVO.getLocationName(f[10])));
            a.setCable1(f[11].isEmpty() ? new ResourceVO() : resource("cable", num(f[11])));
            a.setCablen1(dec(f[12]));
            a.setCable2(f[13].isEmpty() ? new ResourceVO() : resource("cable", num(f[13])));
            a.setCablen2(dec(f[14]));
            a.setCommoncable(Boolean.valueOf("Y".equals(f[15])));
            a.setKsvn900(dec(f[16]));
            a.setKsvn1800(dec(f[17]));
            a.setSerialnumber(f[18]);
            a.setEmptySerials(f[18].isEmpty());
            a.setRecordStatus("K");
            cfg.getAntennes().add(a);
            return a;
        }
        if ("equip".equals(kind)) {
            EquipObjectVO e = new EquipObjectVO();
            e.setIdequipobject(num(f[2]));
            lastEquip = Math.max(lastEquip, e.getIdequipobject());
            e.setIdequipcategory(num(f[3]));
            e.setResource(resource("other", num(f[5])));
            e.setCountPolicy(e.getResource().getPolicy());
            e.setQty(dec(f[6]));
            for (SectorVO s : sectors(cfg, f[7])) {
                if (e.getSectorInDiap(s.getBand(), slot(s)) == null) e.setSectorInDiapAllowTwo(s.getBand(), slot(s), s);
            }
            e.setSerialnumber(f[8]);
            e.setEmptySerials(f[8].isEmpty());
            e.setRecordStatus("K");
            EquipObjectKeyVO.getEquipList(cfg.getOtherequip(), e.getIdequipcategory(), f[4].isEmpty() ? null : Integer.valueOf(num(f[4]))).add(e);
            return e;
        }
        if ("repiter".equals(kind)) {
            cfg.getRepiters().add(new RepiterVO(num(f[2]), f[3], f[4], f[5]));
            return null;
        }
        throw new IllegalArgumentException("unknown record kind " + kind);
    }

    /** A calculated document of the data file: the records it added are its "A" records. */
    private void seedDocument(String[] f, Set<Object> addedRecords) throws IOException {
        Station st = stations.get(num(f[2]));
        CfgDataModel doc = restore(st.current);
        CfgDataModel before = restore(st.current);
        markAdded(doc, addedRecords, false);
        markAdded(before, addedRecords, true);
        Doc d = new Doc();
        d.station = st.vo.getCode();
        d.vo = new DocumentVO();
        d.vo.setCode(num(f[1]));
        lastDocument = Math.max(lastDocument, d.vo.getCode());
        d.vo.setDocnumber(f[3]);
        d.vo.setDocdate(date(f[4]));
        d.vo.setState(f[5]);
        String[] exp = f[6].split(":", -1);
        ExpeditionVO ex = new ExpeditionVO();
        if ("O".equals(exp[0])) {
            ex.setType(1);
            ex.setOrganization(copy(find(organizations, num(exp[1]))));
            ex.getOrganization().setRepresentfio(exp[2]);
        } else {
            ex.setType(2);
            ex.setWorker(copy(find(workers, num(exp[1]))));
        }
        d.vo.setExpeditor(ex);
        d.vo.setStore1(f[7].isEmpty() ? new StoreVO() : copy(find(stores, num(f[7]))));
        d.vo.setStore2(f[8].isEmpty() ? new StoreVO() : copy(find(stores, num(f[8]))));
        d.vo.setConfigSource(++lastVersion);
        d.vo.setConfigDest(st.version);
        setFlags(d.vo, doc);
        d.config = bytes(doc);
        d.before = bytes(before);
        documents.put(d.vo.getCode(), d);
    }

    /** Gives the records of the set status "A" (the copy of a record is found by its place). */
    private static void markAdded(CfgDataModel cfg, Set<Object> addedRecords, boolean remove) throws IOException {
        List<Collection> lists = new ArrayList<>(Arrays.asList(cfg.getBSStands(), cfg.getTrxes(), cfg.getAntennes()));
        lists.addAll(cfg.getOtherequip().values());
        for (Collection list : lists) {
            for (Iterator it = list.iterator(); it.hasNext();) {
                Object rec = it.next();
                if (containsSame(addedRecords, rec)) {
                    if (remove) it.remove();
                    else setStatus(rec, "A");
                }
            }
        }
    }

    /** The seed records and their restored copies are told apart by serial number. */
    private static boolean containsSame(Set<Object> records, Object rec) {
        for (Object r : records) {
            if (r.getClass() == rec.getClass() && serialOf(r) != null && serialOf(r).equals(serialOf(rec))) return true;
            if (r instanceof EquipObjectVO && rec instanceof EquipObjectVO
                    && ((EquipObjectVO) r).getIdequipobject() == ((EquipObjectVO) rec).getIdequipobject()) return true;
        }
        return false;
    }

    private static String serialOf(Object rec) {
        if (rec instanceof BSStandVO) return ((BSStandVO) rec).getSerialnumber();
        if (rec instanceof TrxVO) return ((TrxVO) rec).getSerialnumber();
        if (rec instanceof AntennaVO) return ((AntennaVO) rec).getSerialnumber();
        return null;
    }

    // ------------------------------------------------------------------ station search and loads

    public synchronized ArrayList findStations(String searchBy, String param, boolean needWriteAccess, String operator) {
        ArrayList result = new ArrayList();
        for (Station st : stations.values()) {
            if (needWriteAccess && !st.writable) continue;
            if (operator != null && !operator.isEmpty() && !operator.equalsIgnoreCase(st.operator)) continue;
            boolean hit;
            if ("Номеру БС".equals(searchBy)) {
                hit = String.valueOf(st.vo.getGsmid()).equals(param == null ? null : param.trim());
            } else if ("Названию".equals(searchBy)) {
                hit = contains(st.vo.getName(), param);
            } else {
                hit = contains(st.vo.getAddress(), param);
            }
            if (hit) result.add(st.vo);
        }
        return result;
    }

    /** The station's current configuration (document 0) or a saved document; no station = empty. */
    public synchronized CfgDataModel loadConfig(Integer station, int document) throws IOException {
        if (station == null) return new CfgDataModel();
        Station st = stations.get(station);
        if (st == null) throw new IOException("БС с кодом " + station + " не найдена");
        CfgDataModel cfg;
        DocumentVO doc = new DocumentVO();
        if (document == 0) {
            cfg = restore(st.current);
            doc.setConfigSource(st.version);
            doc.setConfigDest(st.version);
        } else {
            Doc d = documents.get(document);
            if (d == null || d.station != station) throw new IOException("Документ " + document + " не найден");
            cfg = restore(d.config);
            doc.assignObject(d.vo);
        }
        cfg.setBasestation(st.vo);
        cfg.setDocument(doc);
        cfg.setConfigChanged(false);
        cfg.setDoCalc(false);
        cfg.setDoAutoCalc(false);
        cfg.setUndoCalc(false);
        cfg.setDeleteDocument(false);
        return cfg;
    }

    public synchronized ArrayList documents(int station) {
        ArrayList result = new ArrayList();
        for (Doc d : documents.values()) {
            if (d.station == station) {
                DocumentVO vo = new DocumentVO();
                vo.assignObject(d.vo);
                result.add(vo);
            }
        }
        result.sort((a, b) -> {
            Date da = ((DocumentVO) a).getDocdate(), db = ((DocumentVO) b).getDocdate();
            int c = da == null || db == null ? 0 : db.compareTo(da);
            return c != 0 ? c : ((DocumentVO) b).getCode() - ((DocumentVO) a).getCode();
        });
        return result;
    }

    // ------------------------------------------------------------------ save, calculate, undo, delete

    /**
     * Does what the posted configuration asks (delete, undo or save with optional calculation),
     * fills its document and error lists and returns the answer code: 0, -2 save errors,
     * -4 calculation errors, -3 a refusal shown as a message.
     */
    public synchronized int post(CfgDataModel cfg, StringBuilder message) throws IOException {
        DocumentVO doc = cfg.getDocument();
        Station st = cfg.getBasestation() == null ? null : stations.get(cfg.getBasestation().getCode());
        if (st == null || !st.writable) {
            message.append("БС недоступна для изменения конфигурации");
            return -3;
        }
        Doc d = doc.getCode() == 0 ? null : documents.get(doc.getCode());
        if (doc.getCode() != 0 && (d == null || d.station != st.vo.getCode())) {
            message.append("Документ " + doc.getCode() + " не найден");
            return -3;
        }
        if (cfg.isDeleteDocument()) {
            if (!"1".equals(d.vo.getState())) {
                cfg.getUncalcErrors().add(new ConfigError("Документ №" + d.vo.getDocnumber(), 1,
                        "Документ обсчитан: удалить можно только документ, по которому обсчет не выполнен"));
                return -4;
            }
            documents.remove(d.vo.getCode());
            return 0;
        }
        if (cfg.getUndoCalc()) {
            if (!"2".equals(d.vo.getState())) {
                cfg.getUncalcErrors().add(new ConfigError("Документ №" + d.vo.getDocnumber(), 1, "Документ не обсчитан"));
                return -4;
            }
            if (st.version != d.vo.getConfigDest()) {
                cfg.getUncalcErrors().add(new ConfigError("Документ №" + d.vo.getDocnumber(), 1,
                        "После этого документа обсчитан другой документ БС: сначала снимите его обсчет"));
                return -4;
            }
            st.current = d.before;
            st.version = d.vo.getConfigSource();
            d.before = null;
            d.vo.setState("1");
            d.vo.setConfigDest(0);
            doc.assignObject(d.vo);
            return 0;
        }
        if (d != null && !"1".equals(d.vo.getState())) {
            message.append("Документ обсчитан, его изменение невозможно");
            return -3;
        }
        checkSave(cfg, cfg.getSaveErrors());
        if (!cfg.getSaveErrors().isEmpty()) return -2;
        if (d == null) {
            d = new Doc();
            d.station = st.vo.getCode();
            d.vo = new DocumentVO();
            d.vo.setCode(++lastDocument);
            d.vo.setConfigSource(st.version);
            documents.put(d.vo.getCode(), d);
        }
        int code = d.vo.getCode(), source = d.vo.getConfigSource();
        d.vo.assignObject(doc);
        d.vo.setCode(code);
        d.vo.setState("1");
        d.vo.setConfigSource(source);
        d.vo.setConfigDest(0);
        setFlags(d.vo, cfg);
        CfgDataModel saved = restore(bytes(cfg));
        saved.setDocument(d.vo);
        d.config = bytes(saved);
        doc.assignObject(d.vo);
        if (!cfg.isDoCalc()) return 0;
        checkCalc(cfg, st, d, cfg.getCalcErrors());
        if (!cfg.getCalcErrors().isEmpty()) return -4;
        CfgDataModel current = restore(d.config);
        makeCurrent(current);
        d.before = st.current;
        st.current = bytes(current);
        st.version = ++lastVersion;
        d.vo.setState("2");
        d.vo.setConfigDest(st.version);
        doc.assignObject(d.vo);
        return 0;
    }

    private static void checkSave(CfgDataModel cfg, List errors) {
        Set<String> standnos = new HashSet<>();
        Set<BSStandVO> stands = new HashSet<>();
        int row = 0;
        for (Object o : cfg.getBSStands()) {
            BSStandVO s = (BSStandVO) o;
            row++;
            if ("D".equals(s.getRecordStatus())) continue;
            stands.add(s);
            if (s.getStandno() == null || !s.getStandno().matches("BTS_\\d+")) {
                errors.add(new ConfigError("Стойки БС", row, "Номер стойки не задан по шаблону BTS_<НОМЕР СТОЙКИ БС>"));
            } else if (!standnos.add(s.getStandno())) {
                errors.add(new ConfigError("Стойки БС", row, "Номер стойки " + s.getStandno() + " не уникален"));
            }
            checkRecord("Стойки БС", row, s.getResource(), s.getComment(), "тип шкафа", errors);
        }
        row = 0;
        for (Object o : cfg.getTrxes()) {
            TrxVO t = (TrxVO) o;
            row++;
            if ("D".equals(t.getRecordStatus())) continue;
            if (t.getBsstand() == null || !stands.contains(t.getBsstand())) {
                errors.add(new ConfigError("Трансиверы", row, "Трансивер не установлен в стойку БС"));
            }
            checkRecord("Трансиверы", row, t.getResource(), t.getComment(), "тип трансивера", errors);
        }
        row = 0;
        for (Object o : cfg.getAntennes()) {
            AntennaVO a = (AntennaVO) o;
            row++;
            if (!"D".equals(a.getRecordStatus())) checkRecord("Антенны и фидеры", row, a.getResource(), a.getComment(), "тип антенны", errors);
        }
        for (Object o : cfg.getOtherequip().values()) {
            row = 0;
            for (Object e : (List) o) {
                EquipObjectVO eo = (EquipObjectVO) e;
                row++;
                if (!"D".equals(eo.getRecordStatus())) checkRecord("Прочее", row, eo.getResource(), eo.getComment(), "тип оборудования", errors);
            }
        }
        for (Object o : cfg.getSectors().keySet()) {
            SectorVO s = (SectorVO) o;
            if (!"D".equals(s.getRecordStatus()) && (s.getNamesect() == null || SectorVO.getSectorLetter(0, s.getBand()) == null)) {
                errors.add(new ConfigError("Сектора", 0, "У сектора не задан диапазон или буква"));
            }
        }
    }

    private static void checkRecord(String section, int row, ResourceVO resource, String comment, String what, List errors) {
        if (resource == null || resource.getCode() == 0) errors.add(new ConfigError(section, row, "Не выбран " + what));
        if (comment != null && comment.length() > 255) errors.add(new ConfigError(section, row, "Комментарий длиннее 255 символов"));
    }

    private static void checkCalc(CfgDataModel cfg, Station st, Doc d, List errors) {
        if (d.vo.getConfigSource() != st.version && !cfg.isDoAutoCalc()) {
            errors.add(new ConfigError("Документ №" + d.vo.getDocnumber(), 0,
                    "Конфигурация БС изменена обсчетом другого документа после создания этого документа"));
        }
        boolean store1 = d.vo.getStore1() != null && d.vo.getStore1().getCode() != 0;
        boolean store2 = d.vo.getStore2() != null && d.vo.getStore2().getCode() != 0;
        List<Object[]> removed = new ArrayList<>();
        collectRemoved("Стойки БС", cfg.getBSStands(), removed);
        collectRemoved("Трансиверы", cfg.getTrxes(), removed);
        collectRemoved("Антенны и фидеры", cfg.getAntennes(), removed);
        for (Object list : cfg.getOtherequip().values()) collectRemoved("Прочее", (List) list, removed);
        for (Object[] r : removed) {
            boolean broken = brokenOf(r[2]);
            if (!broken && !store1) errors.add(new ConfigError((String) r[0], (Integer) r[1], "Не указан склад для демонтированного оборудования"));
            if (broken && !store2) errors.add(new ConfigError((String) r[0], (Integer) r[1], "Не указан склад для оборудования в ремонт"));
        }
    }

    private static void collectRemoved(String section, List list, List<Object[]> removed) {
        for (int i = 0; i < list.size(); i++) {
            if ("D".equals(statusOf(list.get(i)))) removed.add(new Object[] {section, i + 1, list.get(i)});
        }
    }

    /** The calculated configuration: "D" records removed (and unlinked), the rest kept as "K", new ids made real. */
    private void makeCurrent(CfgDataModel cfg) {
        cfg.getBSData().setRecordStatus("K");
        Set removedSectors = new HashSet();
        for (Iterator it = cfg.getSectors().keySet().iterator(); it.hasNext();) {
            SectorVO s = (SectorVO) it.next();
            if ("D".equals(s.getRecordStatus())) {
                removedSectors.add(s);
                it.remove();
            } else {
                setStatus(s, "K");
            }
        }
        keep(cfg.getBSStands());
        keep(cfg.getTrxes());
        keep(cfg.getAntennes());
        for (Object o : cfg.getBSStands()) {
            if (((BSStandVO) o).getCode() <= 0) ((BSStandVO) o).setCode(++lastStand);
        }
        for (Object o : cfg.getTrxes()) {
            TrxVO t = (TrxVO) o;
            for (int i = 0; i < 5; i++) {
                if (removedSectors.contains(t.getSectorInDiap((short) 900, i))) t.setSectorInDiap((short) 900, i, null);
                if (removedSectors.contains(t.getSectorInDiap((short) 1800, i))) t.setSectorInDiap((short) 1800, i, null);
            }
        }
        for (Object o : cfg.getAntennes()) {
            AntennaVO a = (AntennaVO) o;
            if (removedSectors.contains(a.getSector900())) a.setSector900(null);
            if (removedSectors.contains(a.getSector1800())) a.setSector1800(null);
        }
        Map<Integer, Integer> ids = new HashMap<>();
        HashMap equip = new HashMap();
        for (Object o : cfg.getOtherequip().values()) {
            keep((List) o);
            for (Object e : (List) o) {
                EquipObjectVO eo = (EquipObjectVO) e;
                if (eo.getIdequipobject() <= 0) {
                    ids.put(eo.getIdequipobject(), ++lastEquip);
                    eo.setIdequipobject(lastEquip);
                }
                for (int i = 0; i < 5; i++) {
                    if (removedSectors.contains(eo.getSectorInDiap((short) 900, i))) eo.setSectorInDiap((short) 900, i, null);
                    if (removedSectors.contains(eo.getSectorInDiap((short) 1800, i))) eo.setSectorInDiap((short) 1800, i, null);
                }
            }
        }
        for (Object o : cfg.getOtherequip().entrySet()) {
            Map.Entry e = (Map.Entry) o;
            EquipObjectKeyVO key = (EquipObjectKeyVO) e.getKey();
            Integer parent = key.getParent() != null && ids.containsKey(key.getParent()) ? ids.get(key.getParent()) : key.getParent();
            if (!((List) e.getValue()).isEmpty()) equip.put(new EquipObjectKeyVO(key.getIdequipcategory(), parent), e.getValue());
        }
        cfg.setOtherequip(equip);
    }

    private static void keep(List list) {
        for (Iterator it = list.iterator(); it.hasNext();) {
            Object rec = it.next();
            if ("D".equals(statusOf(rec))) it.remove();
            else setStatus(rec, "K");
        }
    }

    /** И/Д/У of the history: updated, added and deleted records in the document. */
    private static void setFlags(DocumentVO doc, CfgDataModel cfg) {
        Set<String> statuses = new HashSet<>();
        statuses.add(cfg.getBSData().getRecordStatus());
        for (Object o : cfg.getSectors().keySet()) statuses.add(statusOf(o));
        for (Object o : cfg.getBSStands()) statuses.add(statusOf(o));
        for (Object o : cfg.getTrxes()) statuses.add(statusOf(o));
        for (Object o : cfg.getAntennes()) statuses.add(statusOf(o));
        for (Object l : cfg.getOtherequip().values()) for (Object o : (List) l) statuses.add(statusOf(o));
        doc.setHaveChanges(statuses.contains("U"));
        doc.setHaveInserts(statuses.contains("A"));
        doc.setHaveDeletes(statuses.contains("D"));
    }

    private static String statusOf(Object rec) {
        if (rec instanceof SectorVO) return ((SectorVO) rec).getRecordStatus();
        if (rec instanceof BSStandVO) return ((BSStandVO) rec).getRecordStatus();
        if (rec instanceof TrxVO) return ((TrxVO) rec).getRecordStatus();
        if (rec instanceof AntennaVO) return ((AntennaVO) rec).getRecordStatus();
        return ((EquipObjectVO) rec).getRecordStatus();
    }

    private static boolean brokenOf(Object rec) {
        if (rec instanceof BSStandVO) return ((BSStandVO) rec).isBroken();
        if (rec instanceof TrxVO) return ((TrxVO) rec).isBroken();
        if (rec instanceof AntennaVO) return ((AntennaVO) rec).isBroken();
        return ((EquipObjectVO) rec).isBroken();
    }

    private static void setStatus(Object rec, String status) {
        if (rec instanceof SectorVO) ((SectorVO) rec).setRecordStatus(status);
        else if (rec instanceof BSStandVO) ((BSStandVO) rec).setRecordStatus(status);
        else if (rec instanceof TrxVO) ((TrxVO) rec).setRecordStatus(status);
        else if (rec instanceof AntennaVO) ((AntennaVO) rec).setRecordStatus(status);
        else ((EquipObjectVO) rec).setRecordStatus(status);
        if (rec instanceof SectorVO) ((SectorVO) rec).setPreviousRecordStatus(null);
    }

    // ------------------------------------------------------------------ lookups

    public synchronized ArrayList byName(List<?> list, String fragment) {
        ArrayList result = new ArrayList();
        for (Object o : list) {
            String name = o instanceof OrganizationVO ? ((OrganizationVO) o).getName() : ((WorkerVO) o).getName();
            if (fragment == null || contains(name, fragment)) result.add(copy(o));
        }
        return result;
    }

    public synchronized ArrayList apartments(Integer position) {
        ArrayList result = new ArrayList();
        for (Map.Entry<Integer, List<ApartmentVO>> e : apartments.entrySet()) {
            if (position == null || position.equals(e.getKey())) result.addAll(e.getValue());
        }
        return result;
    }

    public synchronized ArrayList manufacturers(String kind) {
        return new ArrayList(manufacturers.getOrDefault(kind, new ArrayList<>()));
    }

    /** Resources of a kind by manufacturer (null or 0 = all). */
    public synchronized ArrayList resourcesOf(String kind, Integer manufacturer) {
        ArrayList result = new ArrayList();
        for (Object[] r : resources.getOrDefault(kind, new ArrayList<>())) {
            if (manufacturer == null || manufacturer.intValue() == 0 || manufacturer.equals(r[1])) result.add(copy(r[0]));
        }
        return result;
    }

    /** Resources of a kind (and category) whose type name, manufacturer code or NFS code ("T", "M", "C") holds the text. */
    public synchronized ArrayList searchResources(String kind, Integer category, String searchby, String param) {
        ArrayList result = new ArrayList();
        for (Object[] r : resources.getOrDefault(kind, new ArrayList<>())) {
            ResourceVO vo = (ResourceVO) r[0];
            String field = "M".equals(searchby) ? vo.getManucode() : "C".equals(searchby) ? vo.getNfscode() : vo.getName();
            if ((category == null || category.equals(r[2])) && contains(field, param)) result.add(copy(vo));
        }
        return result;
    }

    /** Antennas by designation, polarization and band ("Все" = any). */
    public synchronized ArrayList antennas(String model, String polarization, String band) {
        ArrayList result = new ArrayList();
        for (Object[] r : resources.getOrDefault("antenna", new ArrayList<>())) {
            ResourceVO vo = (ResourceVO) r[0];
            boolean pol = polarization == null || "Все".equals(polarization) || polarization.equals(r[3]);
            boolean bnd = band == null || "Все".equals(band) || java.util.Arrays.asList(((String) r[4]).split("/")).contains(band);
            if (pol && bnd && (contains(vo.getName(), model) || contains(vo.getFullname(), model))) result.add(copy(vo));
        }
        return result;
    }

    // ------------------------------------------------------------------ helpers

    static byte[] bytes(CfgDataModel cfg) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(buf);
        cfg.writeData(out);
        out.close();
        return buf.toByteArray();
    }

    static CfgDataModel restore(byte[] bytes) throws IOException {
        CfgDataModel cfg = new CfgDataModel();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            cfg.readData(in);
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        return cfg;
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T vo) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(buf)) {
                out.writeObject(vo);
            }
            return (T) new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean contains(String text, String fragment) {
        return text != null && fragment != null && text.toLowerCase().contains(fragment.trim().toLowerCase());
    }

    private ResourceVO resource(String kind, int code) {
        for (Object[] r : resources.getOrDefault(kind, new ArrayList<>())) {
            if (((ResourceVO) r[0]).getCode() == code) return copy((ResourceVO) r[0]);
        }
        throw new IllegalArgumentException("no " + kind + " resource " + code);
    }

    private String manufacturerName(String kind, int code) {
        for (String k : new String[] {kind, "stand", "cable"}) {
            for (ManufacturerVO m : manufacturers.getOrDefault(k, new ArrayList<>())) {
                if (m.getCode() == code) return m.toString();
            }
        }
        return null;
    }

    private static <T> T find(List<T> list, int code) {
        for (T o : list) {
            int c = o instanceof StoreVO ? ((StoreVO) o).getCode() : o instanceof OrganizationVO ? ((OrganizationVO) o).getCode() : ((WorkerVO) o).getCode();
            if (c == code) return o;
        }
        throw new IllegalArgumentException("no code " + code);
    }

    private static ControllerVO controller(int code, int number, String name) {
        ControllerVO vo = new ControllerVO();
        vo.setCode(code);
        vo.setNumber(number);
        vo.setName(name);
        return vo;
    }

    private static List<SectorVO> sectors(CfgDataModel cfg, String list) {
        List<SectorVO> result = new ArrayList<>();
        for (String s : list.split(",")) {
            if (!s.isEmpty()) result.add(sector(cfg, (short) num(s.split(":")[0]), s.split(":")[1]));
        }
        return result;
    }

    private static SectorVO sector(CfgDataModel cfg, short band, String letter) {
        if (letter.isEmpty()) return null;
        SectorVO key = new SectorVO();
        key.setBand(band);
        key.setNamesect(letter);
        return (SectorVO) cfg.getSectors().get(key);
    }

    private static int slot(SectorVO s) {
        for (int i = 0; i < 5; i++) {
            if (s.getNamesect().equals(SectorVO.getSectorLetter(i, s.getBand()))) return i;
        }
        throw new IllegalArgumentException("no slot for sector " + s.getNamesect());
    }

    private static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    private static String str(String s) {
        return s.isEmpty() ? null : s;
    }

    private static BigDecimal dec(String s) {
        return s.isEmpty() ? null : new BigDecimal(s);
    }

    private static Date date(String s) {
        try {
            return s.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException(s, e);
        }
    }
}
