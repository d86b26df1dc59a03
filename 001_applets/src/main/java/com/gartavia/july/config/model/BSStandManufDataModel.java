package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Manufacturers of BS stands (GET, no parameters).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class BSStandManufDataModel extends AbstractDataModel {

    private ArrayList manufacturers = new ArrayList();

    public String getLoadURL() {
        return "/config/bsstandmanuf";
    }

    public String getPostURL() {
        return "/config/bsstandmanuf";
    }

    public String getSaveURL() {
        return "/config/bsstandmanuf";
    }

    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        manufacturers = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(manufacturers);
    }

    public ArrayList getManufacturers() {
        return manufacturers;
    }

    public void setManufacturers(ArrayList manufacturers) {
        this.manufacturers = manufacturers;
    }
}
