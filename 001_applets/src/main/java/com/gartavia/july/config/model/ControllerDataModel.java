/*
 * Holds the list of controllers exchanged with the server at one path used for load, post and
 * save. readData replaces the list with the single object read, and writeData sends it back in the
 * same single slot.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Controllers (GET, no parameters).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class ControllerDataModel extends AbstractDataModel {

    private ArrayList controllers = new ArrayList();

    public String getLoadURL() {
        return "/config/controller";
    }

    public String getPostURL() {
        return "/config/controller";
    }

    public String getSaveURL() {
        return "/config/controller";
    }

    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // An object that is not an ArrayList raises ClassCastException here; a null is kept.
        controllers = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(controllers);
    }

    public ArrayList getControllers() {
        return controllers;
    }

    public void setControllers(ArrayList controllers) {
        this.controllers = controllers;
    }
}
