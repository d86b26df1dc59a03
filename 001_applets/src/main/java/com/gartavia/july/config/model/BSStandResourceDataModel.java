/*
 * Loads the stand types of one manufacturer. curmanuf goes out in the load URL's query string and
 * returns first in the serialized answer, followed by the type list.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Stand types of one manufacturer (GET; 0 = "---").
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class BSStandResourceDataModel extends AbstractDataModel {

    private Integer curmanuf;
    /**
     * Empty, not null, before the first load.
     */
    private ArrayList resources = new ArrayList();

    public String getLoadURL() {
        String url = "/config/bsstandresource";
        // null drops the parameter, unlike 0, which is sent as manufacturer=0; 7 gives
        // "/config/bsstandresource?manufacturer=7".
        if (curmanuf != null) {
            url += "?manufacturer=" + curmanuf;
        }
        return url;
    }

    public String getPostURL() {
        return "/config/bsstandresource";
    }

    public String getSaveURL() {
        return "/config/bsstandresource";
    }

    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads in writeData's order, and curmanuf is replaced by the server's value too.
        curmanuf = (Integer) in.readObject();
        resources = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(curmanuf);
        out.writeObject(resources);
    }

    public Integer getCurmanuf() {
        return curmanuf;
    }

    public void setCurmanuf(Integer curmanuf) {
        this.curmanuf = curmanuf;
    }

    public ArrayList getResources() {
        return resources;
    }

    public void setResources(ArrayList resources) {
        this.resources = resources;
    }
}
