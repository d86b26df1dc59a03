/*
 * Holds one worker search round trip: searchParam goes out, the list of worker entries comes back,
 * and load, post and save all use the same server path.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Employees found by a surname fragment (POST; null = all).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class WorkerDataModel extends AbstractDataModel {

    private String searchParam;
    /**
     * Starts empty, so getWorkers returns a list before the first read; setWorkers or readData can
     * replace it.
     */
    private ArrayList workers = new ArrayList();

    public String getLoadURL() {
        return "/config/worker";
    }

    public String getPostURL() {
        return "/config/worker";
    }

    public String getSaveURL() {
        return "/config/worker";
    }

    /**
     * Reads in exactly the order writeData writes. If either side were reordered, the list would
     * be cast to String and fail with ClassCastException.
     */
    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        searchParam = (String) in.readObject();
        workers = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(searchParam);
        out.writeObject(workers);
    }

    public String getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public ArrayList getWorkers() {
        return workers;
    }

    public void setWorkers(ArrayList workers) {
        this.workers = workers;
    }
}
