/*
 * Sends a name fragment to the server and receives the matching contractor organizations. Both
 * move as two objects in the same order in readData and writeData, and all three URL getters
 * return one path.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Contractor organizations found by a name fragment (POST; null = all).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class OrganizationDataModel extends AbstractDataModel {

    private String searchParam;
    /**
     * Empty until readData runs, so callers get an empty list rather than null before the first
     * read.
     */
    private ArrayList organizations = new ArrayList();

    public String getLoadURL() {
        return "/config/organization";
    }

    public String getPostURL() {
        return "/config/organization";
    }

    public String getSaveURL() {
        return "/config/organization";
    }

    /**
     * Reads the search text first and the list second, the order writeData uses; the list read
     * replaces the current one.
     */
    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        searchParam = (String) in.readObject();
        organizations = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(searchParam);
        out.writeObject(organizations);
    }

    public String getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public ArrayList getOrganizations() {
        return organizations;
    }

    public void setOrganizations(ArrayList organizations) {
        this.organizations = organizations;
    }
}
