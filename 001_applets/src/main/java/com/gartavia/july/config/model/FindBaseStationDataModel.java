/*
 * Carries a base station search between the applet and the server. The criteria go out through
 * writeData and come back with the matching stations through readData: what to search by, the
 * search text, whether write access is needed and the operator. All three URL getters return the
 * same path, so loading, posting and saving reach one address. The station picked from the results
 * sits in a field that neither stream method touches.
 */
package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Base station search by number, name or address (POST). selectedBS is kept by the applet only and is not transferred.
 * Request fields and result lists travel both ways in the same order (readData = writeData).
 */
public class FindBaseStationDataModel extends AbstractDataModel {

    private String searchBy;
    private String searchParam;
    private boolean needWriteAccess;
    private String operator;
    /**
     * Starts empty rather than null, so getBasestations gives a list that can be iterated before
     * any data arrives; readData replaces it with the list read from the stream.
     */
    private ArrayList basestations = new ArrayList();
    /**
     * Neither readData nor writeData touches this field, so a read leaves whatever selection was
     * already set.
     */
    private BaseStationVO selectedBS;

    public String getLoadURL() {
        return "/config/findbs";
    }

    public String getPostURL() {
        return "/config/findbs";
    }

    public String getSaveURL() {
        return "/config/findbs";
    }

    /**
     * Reads five objects in exactly the order writeData writes them; reordering either side puts
     * values under the wrong casts and can end in a ClassCastException.
     */
    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        searchBy = (String) in.readObject();
        searchParam = (String) in.readObject();
        needWriteAccess = ((Boolean) in.readObject()).booleanValue();
        operator = (String) in.readObject();
        basestations = (ArrayList) in.readObject();
    }

    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeObject(searchBy);
        out.writeObject(searchParam);
        // The primitive flag is boxed because writeObject takes objects; readData unboxes it with
        // booleanValue at the same position.
        out.writeObject(Boolean.valueOf(needWriteAccess));
        out.writeObject(operator);
        out.writeObject(basestations);
    }

    public String getSearchBy() {
        return searchBy;
    }

    public void setSearchBy(String searchBy) {
        this.searchBy = searchBy;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public boolean isNeedWriteAccess() {
        return needWriteAccess;
    }

    public void setNeedWriteAccess(boolean needWriteAccess) {
        this.needWriteAccess = needWriteAccess;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public ArrayList getBasestations() {
        return basestations;
    }

    public void setBasestations(ArrayList basestations) {
        this.basestations = basestations;
    }

    public BaseStationVO getSelectedBS() {
        return selectedBS;
    }

    public void setSelectedBS(BaseStationVO selectedBS) {
        this.selectedBS = selectedBS;
    }
}
