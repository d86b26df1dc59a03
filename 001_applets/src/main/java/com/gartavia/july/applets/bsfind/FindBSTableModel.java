/*
 * Shows the result of a base station search in a Swing JTable, with three columns per station:
 * gsmid, name and address. Row count and cells are read from the data model's station list on each
 * call, so nothing is cached. setDataModel only swaps the reference and fires no table event, so a
 * visible table repaints only when it is told to.
 */
package com.gartavia.july.applets.bsfind;

import com.gartavia.july.config.model.BaseStationVO;
import com.gartavia.july.config.model.FindBaseStationDataModel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table over the stations found by a FindBaseStationDataModel, one row per
 * BaseStationVO in list order (FindBSDialog uses the row index in getBasestations()).
 */
public class FindBSTableModel extends AbstractTableModel {
    private FindBaseStationDataModel findbsDataModel;
    private final static String[] columnNames = { "Номер", "Название", "Адрес"};

    public FindBSTableModel(FindBaseStationDataModel dm) {
    	super();
    	setDataModel(dm);
    }

    public void setDataModel(FindBaseStationDataModel dm) {
    	findbsDataModel = dm;
    }

    public int getRowCount() { return findbsDataModel.getBasestations().size(); }
    /**
     * Fixed at 3 to match columnNames, which getColumnName indexes, so change both together.
     */
    public int getColumnCount() { return 3; }

    public Object getValueAt(int row, int column) {
    	ArrayList basestations = this.findbsDataModel.getBasestations();

    	// A row past the list end throws IndexOutOfBoundsException, and an element that is not a
    	// BaseStationVO fails this cast.
    	BaseStationVO vo = (BaseStationVO) basestations.get(row);

    	switch (column) {
            case 0:
                return new Integer(vo.getGsmid());
            case 1:
                return vo.getName();
            case 2:
                return vo.getAddress();
        }
        // Columns outside 0..2 yield null.
        return null;
    }

    public String getColumnName(int column) { return columnNames[column]; }
    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
