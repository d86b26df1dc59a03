package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Antenna places for the 'Место' combo (GET, no parameters).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class AntPlaceDataModel extends AbstractDataModel {

    private ArrayList antPlaces = new ArrayList();

    public String getLoadURL() {
        return "/config/antplace";
    }

    public String getPostURL() {
        return "/config/antplace";
    }

    public String getSaveURL() {
        return "/config/antplace";
    }

    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        antPlaces = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(antPlaces);
    }

    public ArrayList getAntPlaces() {
        return antPlaces;
    }

    public void setAntPlaces(ArrayList antPlaces) {
        this.antPlaces = antPlaces;
    }
}
