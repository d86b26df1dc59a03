/*
 * Carries a transceiver resource search. The search text and the chosen search field go out
 * through writeData, and the found resources come back through readData in the same three-object
 * order. It works like the other-equipment resource search but has no category, and all three URL
 * getters name one path.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * TRX resources found by type, manufacturer code or NFS code (POST).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class TrxResourceDataModel extends AbstractDataModel {

    private String searchparam;
    private StringSelectorVO searchby;
    /**
     * Starts empty, so getResources gives a list rather than null before the first readData.
     */
    private ArrayList resources = new ArrayList();

    public String getLoadURL() {
        return "/config/trxresource";
    }

    public String getPostURL() {
        return "/config/trxresource";
    }

    public String getSaveURL() {
        return "/config/trxresource";
    }

    /**
     * Reads text, search field and list in the order writeData uses; swapping any two puts a value
     * under the wrong cast and fails with ClassCastException.
     */
    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        searchparam = (String) in.readObject();
        searchby = (StringSelectorVO) in.readObject();
        resources = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(searchparam);
        out.writeObject(searchby);
        out.writeObject(resources);
    }

    public String getSearchparam() {
        return searchparam;
    }

    public void setSearchparam(String searchparam) {
        this.searchparam = searchparam;
    }

    public StringSelectorVO getSearchby() {
        return searchby;
    }

    public void setSearchby(StringSelectorVO searchby) {
        this.searchby = searchby;
    }

    public ArrayList getResources() {
        return resources;
    }

    public void setResources(ArrayList resources) {
        this.resources = resources;
    }
}
