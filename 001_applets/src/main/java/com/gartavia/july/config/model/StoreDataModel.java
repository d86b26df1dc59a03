/*
 * Fetches the warehouse list: writeData and readData each move the single list object, and all
 * three URL getters give the same path.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Warehouses (GET, no parameters).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class StoreDataModel extends AbstractDataModel {

    /**
     * Starts empty, so getStores gives a list rather than null before the first readData, which
     * replaces it with the list read.
     */
    private ArrayList stores = new ArrayList();

    public String getLoadURL() {
        return "/config/store";
    }

    public String getPostURL() {
        return "/config/store";
    }

    public String getSaveURL() {
        return "/config/store";
    }

    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        stores = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(stores);
    }

    public ArrayList getStores() {
        return stores;
    }

    public void setStores(ArrayList stores) {
        this.stores = stores;
    }
}
