/*
 * Loads the apartments of one position. The position goes out as a query parameter of the load URL
 * and comes back at the head of the serialized answer, ahead of the list.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Apartments of a position for the 'Помещение' combo (GET; null position = no parameter).
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class ApartmentDataModel extends AbstractDataModel {

    private Integer position;
    /**
     * Empty, not null, before the first load.
     */
    private ArrayList apartments = new ArrayList();

    public String getLoadURL() {
        String url = "/config/apartment";
        // Example: position 15 gives "/config/apartment?position=15"; the post and save URLs never
        // carry it.
        if (position != null) {
            url += "?position=" + position;
        }
        return url;
    }

    public String getPostURL() {
        return "/config/apartment";
    }

    public String getSaveURL() {
        return "/config/apartment";
    }

    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The answer overwrites position too, so a later getLoadURL uses the server's value.
        position = (Integer) in.readObject();
        apartments = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(position);
        out.writeObject(apartments);
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public ArrayList getApartments() {
        return apartments;
    }

    public void setApartments(ArrayList apartments) {
        this.apartments = apartments;
    }
}
