/*
 * Exposes the resource list of a TrxResourceDataModel as a read-only table with six columns. It
 * reads the live list on every call, so it reflects whatever the last search loaded once a
 * data-changed event is fired.
 */
package com.gartavia.july.applets.config.trx;

import com.gartavia.july.config.model.ResourceVO;
import com.gartavia.july.config.model.TrxResourceDataModel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class TrxResourceTableModel extends AbstractTableModel {
    private TrxResourceDataModel trxresDataModel;
    private final static String[] columnNames = { 
        "Код", "Наименование ресурса", "Тип ресурса", "Код производителя", "Код НФС", "Производитель" 
    };

public TrxResourceTableModel(TrxResourceDataModel dm) {
	super();
	setDataModel(dm);
}

public void setDataModel(TrxResourceDataModel newDataModel) {
  trxresDataModel = newDataModel;
}

public int getRowCount() {
	return trxresDataModel.getResources().size();
}

public int getColumnCount() {
	return columnNames.length;
}
 
public Object getValueAt(int rowIndex, int columnIndex) 
{
	ArrayList resources = trxresDataModel.getResources();
	ResourceVO trxresvo = (ResourceVO) resources.get(rowIndex);
	switch (columnIndex) 
	{
		// The code is boxed as an Integer, which the lookup dialog casts back when it reads column
		// 0.
		case 0: return new Integer(trxresvo.getCode());
		case 1: return trxresvo.getFullname();
		case 2: return trxresvo.getName();
		case 3: return trxresvo.getManucode();
		case 4: return trxresvo.getNfscode();
		case 5: return trxresvo.getManufname();
		default: return null;
	}
}

public void setValueAt(Object value, int rowIndex, int columnIndex) 
{
	// Stores nothing and only fires the update event. Because isCellEditable always returns false,
	// JTable editing never reaches this method.
	fireTableCellUpdated(rowIndex,columnIndex);
}

@Override
public String getColumnName(int col) {
	return columnNames[col];
}

@Override
public boolean isCellEditable(int row, int col) {
  return false;
}
}
