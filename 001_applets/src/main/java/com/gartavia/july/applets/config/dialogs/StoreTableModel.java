/*
 * Adapts the store list held by a StoreDataModel to a read-only, two-column Swing table of code
 * and name. Every query reads the model's current list, so after that list is reloaded a caller
 * must fire a table change event to refresh the views.
 */
package com.gartavia.july.applets.config.dialogs;

import com.gartavia.july.config.model.StoreDataModel;
import com.gartavia.july.config.model.StoreVO;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class StoreTableModel extends AbstractTableModel {
    private StoreDataModel storeDataModel;
    private final static String[] columnNames = { "Код", "Наименование"};

    public StoreTableModel(StoreDataModel dm) {
    	super();
    	setDataModel(dm);
    }
    
    public void setDataModel(StoreDataModel dm) {
    	storeDataModel = dm;
    }

    /**
     * Row count tracks the data model's list size, so a data model with a non-null list must be
     * set before the table asks.
     */
    public int getRowCount() { return storeDataModel.getStores().size(); }
    public int getColumnCount() { return 2; }

    public Object getValueAt(int row, int column) {
    	ArrayList stores = this.storeDataModel.getStores();

    	StoreVO vo = (StoreVO) stores.get(row);
    	
    	switch (column) {
            case 0:
                // The code is boxed as an Integer for the table; a column index other than 0 or 1
                // falls through to null.
                return new Integer(vo.getCode());
            case 1:
                return vo.getName();
        }
        return null;
    }

    public void setValueAt(Object value, int row, int col) {
        fireTableCellUpdated(row, col);
    }

    public String getColumnName(int column) { return columnNames[column]; }
    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
