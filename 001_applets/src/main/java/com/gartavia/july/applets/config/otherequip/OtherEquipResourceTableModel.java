/*
 * Read-only table model that shows the resource list of an OtherEquipResourceDataModel in six
 * columns. Rows are read from getResources on every call, so calling fireTableDataChanged after
 * the list is refreshed updates the view.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.config.model.OtherEquipResourceDataModel;
import com.gartavia.july.config.model.ResourceVO;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class OtherEquipResourceTableModel extends AbstractTableModel {
	private OtherEquipResourceDataModel oeresDataModel;
	
	/**
	 * Header order must match the case numbers in getValueAt.
	 */
	private final static String[] columnNames = {"Код", "Наименование ресурса", "Тип ресурса", "Код производителя", "Код НФС", "Производитель"};
public OtherEquipResourceTableModel(OtherEquipResourceDataModel dm) {
	super();
	setDataModel(dm);
}
public void setDataModel(OtherEquipResourceDataModel dm) {
	this.oeresDataModel = dm;
}
public int getRowCount() {
	// Requires getResources to return a non-null list.
	return oeresDataModel.getResources().size();
}
public int getColumnCount() {
	return columnNames.length;
}
public Object getValueAt(int r, int c) {
	ArrayList resources = oeresDataModel.getResources();
	ResourceVO vo = (ResourceVO)resources.get(r);
	switch (c) {
		case 0:
			return new Integer(vo.getCode());
		case 1:
			return vo.getFullname();
		case 2:
			return vo.getName();
		case 3:
			return vo.getManucode();
		case 4:
			return vo.getNfscode();
		case 5:
			return vo.getManufname();
	}
	// Reached only for column indexes outside 0 to 5.
	return null;
}
public void setValueAt(Object value, int r, int c) {
// Stores nothing and only fires an update event for the cell.
this.fireTableCellUpdated(r,c);
}
public String getColumnName(int c) {
	return columnNames[c];
}
public boolean isCellEditable(int row, int col) {
		// No cell is editable, so the table never calls setValueAt through editing.
		return false;
	
}
}
