/*
 * Holds the documents of one base station and the station code used to ask for them. The code is
 * always placed in the load URL and travels before the list in readData and writeData.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Document history of one base station (GET).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class DocumentDataModel extends AbstractDataModel {

    private int basestation;
    private ArrayList documents = new ArrayList();

    public String getLoadURL() {
        String url = "/config/document";
        // The parameter is added even when unset, so a new model loads
        // /config/document?basestation=0.
        url += "?basestation=" + basestation;
        return url;
    }

    public String getPostURL() {
        return "/config/document";
    }

    public String getSaveURL() {
        return "/config/document";
    }

    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The code arrives as an Integer object, matching the boxing in writeData; a null there
        // throws NullPointerException on unboxing.
        basestation = ((Integer) in.readObject()).intValue();
        documents = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(new Integer(basestation));
        out.writeObject(documents);
    }

    public int getBasestation() {
        return basestation;
    }

    public void setBasestation(int basestation) {
        this.basestation = basestation;
    }

    public ArrayList getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList documents) {
        this.documents = documents;
    }
}
