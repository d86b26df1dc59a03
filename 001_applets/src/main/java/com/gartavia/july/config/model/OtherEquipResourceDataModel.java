/*
 * Carries a resource search for one equipment category. The category, the search text and the
 * chosen search field go out through writeData, and the found resources come back through readData
 * in the same four-object order. Every URL getter gives the same path.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Resources of an equipment category found by type, manufacturer code or NFS code (POST).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class OtherEquipResourceDataModel extends AbstractDataModel {

    /**
     * An Integer rather than an int, so it can travel as null when no category is set; it is
     * written and read as an object.
     */
    private Integer equipCategory;
    private String searchparam;
    /**
     * The selected search field travels as a StringSelectorVO, so its value and its label are sent
     * together.
     */
    private StringSelectorVO searchby;
    /**
     * Empty until the first readData, so getResources returns a list rather than null before then.
     */
    private ArrayList resources = new ArrayList();

    public String getLoadURL() {
        return "/config/otherequipresource";
    }

    public String getPostURL() {
        return "/config/otherequipresource";
    }

    public String getSaveURL() {
        return "/config/otherequipresource";
    }

    /**
     * The order must match writeData: category, text, search field, list; a shift puts values
     * under the wrong casts and can fail with ClassCastException.
     */
    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        equipCategory = (Integer) in.readObject();
        searchparam = (String) in.readObject();
        searchby = (StringSelectorVO) in.readObject();
        resources = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(equipCategory);
        out.writeObject(searchparam);
        out.writeObject(searchby);
        out.writeObject(resources);
    }

    public Integer getEquipCategory() {
        return equipCategory;
    }

    public void setEquipCategory(Integer equipCategory) {
        this.equipCategory = equipCategory;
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
