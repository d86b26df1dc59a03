/*
 * Serves Java-serialized data models over HTTP on the loopback address, choosing the model class
 * from the path after /config/ and filling it from the shared ConfigData. A GET parses the query
 * into integer parameters, skipping empty values, then sets the model's request field from them
 * and fills its result; a cfg model is instead replaced by the one ConfigData.loadConfig returns.
 * A non-numeric query value throws NumberFormatException, which is an IllegalArgumentException, so
 * it is answered with 404 just as an unknown model name is. A POST deserializes the model, fills
 * it, and writes an AppletPostResponse ahead of the model; its code comes from fill, which returns
 * 0 for every model but cfg. The whole answer is serialized into a buffer first so that its length
 * can be sent with the 200 headers, and any other exception is answered with 500 and the exception
 * message as text.
 */
package com.gartavia.july.stubs.config;

import com.gartavia.july.config.model.AbstractDataModel;
import com.gartavia.july.config.model.AntPlaceDataModel;
import com.gartavia.july.config.model.AntennaResourceDataModel;
import com.gartavia.july.config.model.ApartmentDataModel;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.BSStandManufDataModel;
import com.gartavia.july.config.model.BSStandResourceDataModel;
import com.gartavia.july.config.model.CableManufDataModel;
import com.gartavia.july.config.model.CableResourceDataModel;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.ControllerDataModel;
import com.gartavia.july.config.model.DocumentDataModel;
import com.gartavia.july.config.model.EquipCategoryDataModel;
import com.gartavia.july.config.model.FindBaseStationDataModel;
import com.gartavia.july.config.model.OrganizationDataModel;
import com.gartavia.july.config.model.OtherEquipResourceDataModel;
import com.gartavia.july.config.model.StoreDataModel;
import com.gartavia.july.config.model.TrxResourceDataModel;
import com.gartavia.july.config.model.WorkerDataModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the applet's web server: answers "/config/<model>" for every data model of
 * com.gartavia.july.config.model on 127.0.0.1. A GET builds the model from the query of its
 * getLoadURL() and answers with its writeData; a POST reads the body with the model's own
 * readData, does the work and answers with an AppletPostResponse, then the model's writeData.
 * The data live in ConfigData.
 */
public class ConfigServer {

    private final HttpServer http;
    private final ConfigData data;

    private ConfigServer(HttpServer http, ConfigData data) {
        this.http = http;
        this.data = data;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data of the data file. */
    public static ConfigServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ConfigServer server = new ConfigServer(http, ConfigData.load());
        http.createContext("/config/", exchange -> server.handle(exchange));
        http.start();
        return server;
    }

    public URL getCodeBase() throws IOException {
        return new URL("http", "127.0.0.1", http.getAddress().getPort(), "/applets/");
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/config/".length());
        boolean post = "POST".equals(exchange.getRequestMethod());
        System.out.println("config stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(buf);
            AbstractDataModel model = newModel(name);
            if (post) {
                ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
                model.readData(in);
                AppletPostResponse response = new AppletPostResponse();
                StringBuilder message = new StringBuilder();
                response.setErrorCode(fill(model, null, message));
                response.setErrorMessage(message.length() > 0 ? message.toString() : "OK");
                out.writeObject(response);
            } else {
                model = fillLoad(name, model, query(exchange.getRequestURI().getRawQuery()));
            }
            model.writeData(out);
            out.close();
            exchange.sendResponseHeaders(200, buf.size());
            try (OutputStream body = exchange.getResponseBody()) {
                buf.writeTo(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] text = String.valueOf(e.getMessage()).getBytes("UTF-8");
            exchange.sendResponseHeaders(e instanceof IllegalArgumentException ? 404 : 500, text.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(text);
            }
        }
    }

    private static AbstractDataModel newModel(String name) {
        switch (name) {
            case "cfg": return new CfgDataModel();
            case "findbs": return new FindBaseStationDataModel();
            case "document": return new DocumentDataModel();
            case "store": return new StoreDataModel();
            case "organization": return new OrganizationDataModel();
            case "worker": return new WorkerDataModel();
            case "controller": return new ControllerDataModel();
            case "antplace": return new AntPlaceDataModel();
            case "apartment": return new ApartmentDataModel();
            case "bsstandmanuf": return new BSStandManufDataModel();
            case "bsstandresource": return new BSStandResourceDataModel();
            case "cablemanuf": return new CableManufDataModel();
            case "cableresource": return new CableResourceDataModel();
            case "equipcategory": return new EquipCategoryDataModel();
            case "trxresource": return new TrxResourceDataModel();
            case "antennaresource": return new AntennaResourceDataModel();
            case "otherequipresource": return new OtherEquipResourceDataModel();
            default: throw new IllegalArgumentException("no data model " + name);
        }
    }

    /** A GET: the query carries the numeric parameters of getLoadURL(). */
    private AbstractDataModel fillLoad(String name, AbstractDataModel model, Map<String, Integer> query) throws IOException {
        if (model instanceof CfgDataModel) {
            Integer document = query.get("document");
            return data.loadConfig(query.get("basestation"), document == null ? 0 : document.intValue());
        }
        if (model instanceof DocumentDataModel) {
            ((DocumentDataModel) model).setBasestation(query.get("basestation"));
        } else if (model instanceof ApartmentDataModel) {
            ((ApartmentDataModel) model).setPosition(query.get("position"));
        } else if (model instanceof BSStandResourceDataModel) {
            ((BSStandResourceDataModel) model).setCurmanuf(query.get("manufacturer"));
        } else if (model instanceof CableResourceDataModel) {
            ((CableResourceDataModel) model).setCurmanuf(query.get("manufacturer"));
        }
        fill(model, query, new StringBuilder());
        return model;
    }

    /** Fills the model's result from its request fields; returns the answer code. */
    private int fill(AbstractDataModel model, Map<String, Integer> query, StringBuilder message) throws IOException {
        if (model instanceof CfgDataModel) {
            return data.post((CfgDataModel) model, message);
        } else if (model instanceof FindBaseStationDataModel) {
            FindBaseStationDataModel m = (FindBaseStationDataModel) model;
            m.setBasestations(data.findStations(m.getSearchBy(), m.getSearchParam(), m.isNeedWriteAccess(), m.getOperator()));
        } else if (model instanceof DocumentDataModel) {
            DocumentDataModel m = (DocumentDataModel) model;
            m.setDocuments(data.documents(m.getBasestation()));
        } else if (model instanceof StoreDataModel) {
            ((StoreDataModel) model).setStores(copies(data.stores));
        } else if (model instanceof OrganizationDataModel) {
            OrganizationDataModel m = (OrganizationDataModel) model;
            m.setOrganizations(data.byName(data.organizations, m.getSearchParam()));
        } else if (model instanceof WorkerDataModel) {
            WorkerDataModel m = (WorkerDataModel) model;
            m.setWorkers(data.byName(data.workers, m.getSearchParam()));
        } else if (model instanceof ControllerDataModel) {
            ((ControllerDataModel) model).setControllers(copies(data.controllers));
        } else if (model instanceof AntPlaceDataModel) {
            ((AntPlaceDataModel) model).setAntPlaces(copies(data.antplaces));
        } else if (model instanceof ApartmentDataModel) {
            ApartmentDataModel m = (ApartmentDataModel) model;
            m.setApartments(data.apartments(m.getPosition()));
        } else if (model instanceof BSStandManufDataModel) {
            ((BSStandManufDataModel) model).setManufacturers(data.manufacturers("stand"));
        } else if (model instanceof CableManufDataModel) {
            ((CableManufDataModel) model).setManufacturers(data.manufacturers("cable"));
        } else if (model instanceof BSStandResourceDataModel) {
            BSStandResourceDataModel m = (BSStandResourceDataModel) model;
            m.setResources(data.resourcesOf("stand", m.getCurmanuf()));
        } else if (model instanceof CableResourceDataModel) {
            CableResourceDataModel m = (CableResourceDataModel) model;
            m.setResources(data.resourcesOf("cable", m.getCurmanuf()));
        } else if (model instanceof EquipCategoryDataModel) {
            EquipCategoryDataModel m = (EquipCategoryDataModel) model;
            m.setEquipcategories(copies(data.categories));
            m.setChildequipcategories(ConfigData.copy(data.childCategories));
        } else if (model instanceof TrxResourceDataModel) {
            TrxResourceDataModel m = (TrxResourceDataModel) model;
            m.setResources(data.searchResources("trx", null, m.getSearchby() == null ? null : m.getSearchby().getValue(), m.getSearchparam()));
        } else if (model instanceof AntennaResourceDataModel) {
            AntennaResourceDataModel m = (AntennaResourceDataModel) model;
            m.setResources(data.antennas(m.getModel(), m.getPolarization(), m.getBand()));
        } else if (model instanceof OtherEquipResourceDataModel) {
            OtherEquipResourceDataModel m = (OtherEquipResourceDataModel) model;
            m.setResources(data.searchResources("other", m.getEquipCategory(), m.getSearchby() == null ? null : m.getSearchby().getValue(), m.getSearchparam()));
        }
        return 0;
    }

    private static ArrayList copies(java.util.List<?> list) {
        return ConfigData.copy(new ArrayList(list));
    }

    private static Map<String, Integer> query(String rawQuery) {
        Map<String, Integer> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nv = pair.split("=", 2);
                if (nv.length == 2 && !nv[1].isEmpty()) result.put(nv[0], Integer.valueOf(nv[1]));
            }
        }
        return result;
    }
}
