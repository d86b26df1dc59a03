/*
 * Shows the repiters list of a CfgDataModel in a Swing JTable as a read-only table with four
 * columns. Each row is fetched by index from dataModel.getRepiters() on every call, so the cells
 * follow the current list. A data model must be set before the table queries it.
 */
package com.gartavia.july.applets.config.views;

import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.RepiterVO;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class RepitersTableModel extends AbstractTableModel
{
	private CfgDataModel dataModel;
	private static final String[] columnNames = {"№ репитера","ДС","Тип подключения","Статус"};

public RepitersTableModel(CfgDataModel dm) {
	this.setDataModel(dm);
}
public void setDataModel(CfgDataModel dm) {
	dataModel = dm;
}
public CfgDataModel getDataModel() {
	return dataModel;
}
/**
 * The size is read live on each call, so a null data model throws here.
 */
public int getRowCount() 
{
	return dataModel.getRepiters().size();
}
public int getColumnCount() 
{
	return columnNames.length;
}
/**
 * Column 0 reports Number so the table treats it as numeric; every other index, including
 * out-of-range ones, reports String.
 */
public Class getColumnClass(int c) {
	Class cl = null;
	try {
		switch (c)
		{
		case 0:
			cl = java.lang.Number.class;
			break;
		case 1:
			cl = new String().getClass();
			break;
		case 2:
			cl = new String().getClass();
			break;
		case 3:
			cl = new String().getClass();
			break;
		default: 
			cl = new String().getClass();
		};
	} catch (Exception e) {};
	return cl;
}
public Object getValueAt(int r, int c) {
	ArrayList arr = dataModel.getRepiters();
	Object result = null;
	// Row r indexes the list directly, and an index past its end throws from ArrayList.get.
	RepiterVO vo = (RepiterVO)arr.get(r);
	switch (c)
	{
	case 0:
		// Number of repiter
		result = vo.getRepnum();
		break;
	case 1:
		// Number of section
		result = vo.getSectnum();
		break;
	case 2:
		// The connection code is turned into a display name by a static RepiterVO lookup, as the
		// status code is below.
		result = RepiterVO.getDonorType(vo.getConntype());
		break;
	case 3:
		// status
		result = RepiterVO.getStatusName(vo.getStatus());
		break;
	};
	// Column indices outside 0 to 3 yield null.
	return result;
}
/**
 * The value is discarded and only the cell-updated event fires, which matches isCellEditable
 * always returning false.
 */
public void setValueAt(Object value, int row, int col) {  

	fireTableCellUpdated(row, col);  

}
public String getColumnName(int c) 
{
	return columnNames[c];
}
public boolean isCellEditable(int row, int col) 
{
	return false;
}
}
