/*
 * Lists the antenna types found by an AntennaResourceDataModel search in a Swing JTable, with six
 * columns per ResourceVO: code, fullname, name, manucode, nfscode and manufname. Each call reads
 * the model's live list, so a new search result shows once the table is told to refresh.
 */
package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.config.model.AntennaResourceDataModel;
import com.gartavia.july.config.model.ResourceVO;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only view of antresDataModel.getResources(), one row per ResourceVO in list order.
 */
public class AntennaResourceTableModel extends AbstractTableModel {
    private AntennaResourceDataModel antresDataModel;
    private final static String[] columnNames = { 
        "Код", "Наименование ресурса", "Тип ресурса", "Код производителя", "Код НФС", "Производитель" 
    };

public AntennaResourceTableModel(AntennaResourceDataModel dm) {
	super();
	setDataModel(dm);
}

/**
 * Only swaps the reference and fires no table event.
 */
public void setDataModel(AntennaResourceDataModel newDataModel) {
  antresDataModel = newDataModel;
}

public int getRowCount() {
	return antresDataModel.getResources().size();
}

/**
 * Derived from columnNames, so a new column needs a title there and a matching case in getValueAt.
 */
public int getColumnCount() {
	return columnNames.length;
}
 
public Object getValueAt(int rowIndex, int columnIndex) 
{
	ArrayList resources = antresDataModel.getResources();
	// An index past the list end throws IndexOutOfBoundsException, and the raw list must hold
	// ResourceVO items or this cast fails.
	ResourceVO antresvo = (ResourceVO) resources.get(rowIndex);
	switch (columnIndex) 
	{
		// The lookup dialog casts column 0 to Integer and copies column 2 as the antenna name.
		case 0: return new Integer(antresvo.getCode());
		case 1: return antresvo.getFullname();
		case 2: return antresvo.getName();
		case 3: return antresvo.getManucode();
		case 4: return antresvo.getNfscode();
		case 5: return antresvo.getManufname();
		// Columns beyond the six titles yield null.
		default: return null;
	}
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
