/*
 * Carries one antenna-type search to the server and back: the criteria model, polarization and
 * band, followed by the matching ResourceVO list that AntennaResourceTableModel displays. All
 * three URLs are the same path with no query string, so the criteria travel only in the serialized
 * body.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Antenna types found by designation, polarization and band (POST).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class AntennaResourceDataModel extends AbstractDataModel {

    private String model;
    private String polarization;
    private String band;
    /**
     * Starts empty, not null, so a table bound before the first search shows zero rows.
     */
    private ArrayList resources = new ArrayList();

    public String getLoadURL() {
        return "/config/antennaresource";
    }

    public String getPostURL() {
        return "/config/antennaresource";
    }

    public String getSaveURL() {
        return "/config/antennaresource";
    }

    /**
     * Must read the four objects in the exact order writeData writes them; the answer replaces the
     * criteria as well as the list.
     */
    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        model = (String) in.readObject();
        polarization = (String) in.readObject();
        band = (String) in.readObject();
        resources = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(model);
        out.writeObject(polarization);
        out.writeObject(band);
        out.writeObject(resources);
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPolarization() {
        return polarization;
    }

    public void setPolarization(String polarization) {
        this.polarization = polarization;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public ArrayList getResources() {
        return resources;
    }

    public void setResources(ArrayList resources) {
        this.resources = resources;
    }
}
