/*
 * Holds the top equipment categories and a map of child categories, both fetched at one path that
 * also serves post and save. readData and writeData move the list first and the map second, so the
 * two must stay in that order.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Equipment categories and their child categories keyed by the parent code (GET, no parameters).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class EquipCategoryDataModel extends AbstractDataModel {

    private ArrayList equipcategories = new ArrayList();
    /**
     * This class never looks inside the map; it only stores it and passes it through the stream.
     */
    private HashMap childequipcategories = new HashMap();

    public String getLoadURL() {
        return "/config/equipcategory";
    }

    public String getPostURL() {
        return "/config/equipcategory";
    }

    public String getSaveURL() {
        return "/config/equipcategory";
    }

    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The cast fails with ClassCastException if the stream holds the map first, as it would if
        // the order changed on one side only.
        equipcategories = (ArrayList) in.readObject();
        childequipcategories = (HashMap) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(equipcategories);
        out.writeObject(childequipcategories);
    }

    public ArrayList getEquipcategories() {
        return equipcategories;
    }

    public void setEquipcategories(ArrayList equipcategories) {
        this.equipcategories = equipcategories;
    }

    public HashMap getChildequipcategories() {
        return childequipcategories;
    }

    public void setChildequipcategories(HashMap childequipcategories) {
        this.childequipcategories = childequipcategories;
    }
}
