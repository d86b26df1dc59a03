/*
 * Runs DataTransfer against a loopback HttpServer on a free port and records every request URI it
 * receives. For a POST, the handler deserializes an OtherEquipResourceDataModel from the body and
 * appends one ResourceVO built from the category, selector and search text it got. It then sends
 * the model back. For any other method it writes an empty ApartmentDataModel alone. The post test
 * thereby proves the request fields reached the server and the list came back. The load test
 * proves how the query string is formed.
 */
package com.gartavia.july.applets.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.ApartmentDataModel;
import com.gartavia.july.config.model.OtherEquipResourceDataModel;
import com.gartavia.july.config.model.ResourceVO;
import com.gartavia.july.config.model.StringSelectorVO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A data model goes through DataTransfer to a loopback server that reads the request with the
 * model's own readData and answers like the config server: AppletPostResponse, then writeData.
 */
public class DataTransferTest {
    private HttpServer server;
    private URL codebase;
    private final List<String> uris = new ArrayList<String>();

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port; the codebase below is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                uris.add(ex.getRequestURI().toString());
                // Length 0 means a chunked body, so the response can be streamed without knowing
                // its size; headers must go out before getResponseBody is written.
                ex.sendResponseHeaders(200, 0);
                ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody());
                try {
                    if ("POST".equals(ex.getRequestMethod())) {
                        OtherEquipResourceDataModel m = new OtherEquipResourceDataModel();
                        m.readData(new ObjectInputStream(ex.getRequestBody()));
                        // the answer carries what the request asked for
                        m.getResources().add(new ResourceVO(m.getEquipCategory().intValue(),
                                m.getSearchby().getValue() + ":" + m.getSearchparam()));
                        out.writeObject(new AppletPostResponse());
                        m.writeData(out);
                    } else {
                        // A load gets only the model's serialized fields, with no
                        // AppletPostResponse before them.
                        new ApartmentDataModel().writeData(out);
                    }
                } catch (ClassNotFoundException e) {
                    // Wrapped because the handler may only throw IOException.
                    throw new IOException(e);
                }
                // Closing flushes the object stream and ends the chunked body.
                out.close();
            }
        });
        server.start();
        // The codebase ends in /applet/, yet the asserted URIs start at /config/, so the model
        // paths resolve from the server root.
        codebase = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/applet/");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void postSendsRequestFieldsAndReadsResultList() {
        OtherEquipResourceDataModel model = new OtherEquipResourceDataModel();
        model.setEquipCategory(new Integer(7));
        model.setSearchparam("РРЛ");
        model.setSearchby(new StringSelectorVO("T", "Тип"));

        AppletPostResponse resp = DataTransfer.readWriteData(model, codebase);

        // The server's error message is the assertion text, so a failure shows what went wrong.
        assertEquals(resp.getErrorMessage(), 0, resp.getErrorCode());
        assertEquals(1, model.getResources().size());
        ResourceVO res = (ResourceVO) model.getResources().get(0);
        assertEquals(7, res.getCode());
        // T is the selector value and РРЛ the search text, joined by the handler as value:param.
        assertEquals("T:РРЛ", res.getName());
        // The request field survives because the handler writes back the very model it read.
        assertEquals("РРЛ", model.getSearchparam());
    }

    @Test
    public void loadLeavesOutANullParameter() {
        ApartmentDataModel model = new ApartmentDataModel();
        assertEquals(0, DataTransfer.loadData(model, codebase).getErrorCode());
        // The first load has a null position and must send no query; after setting 12 the URI
        // gains position=12, and uris keeps the calls in order.
        model.setPosition(new Integer(12));
        assertEquals(0, DataTransfer.loadData(model, codebase).getErrorCode());
        assertEquals("/config/apartment", uris.get(0));
        assertEquals("/config/apartment?position=12", uris.get(1));
        assertTrue(model.getApartments().isEmpty());
    }
}
