/*
 * Adapts the base station record held by a CfgDataModel to a Swing table. The station type decides
 * whether there is one band row or two, getValueAt sends each row to the 1800 or 900 getters, and
 * setValueAt sends edits to the matching setters. No data is copied: every call fetches
 * getBSData() again, so a replaced data model or a changed station type shows on the next repaint.
 */
package com.gartavia.july.applets.config.bsinfo;

import com.gartavia.july.config.model.BasestationData;
import com.gartavia.july.config.model.CfgDataModel;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Table model showing the state and milestone dates of a base station per band.
 */
public class BSTableModel extends AbstractTableModel 
{
	/**
	 * Index of the state column, which ViewBSInfo uses to attach the combo box editor; it must
	 * stay in step with the order of columnNames.
	 */
	public static final int STATE_COLUMN = 1;
	//Data model for configuration editor
	private CfgDataModel dataModel;
	/**
	 * The header count sets getColumnCount. Index 0 is the band label, 1 the state name and 2 to 6
	 * the dates, matching getColumnClass and the switch cases below.
	 */
	private final static String[] columnNames = 
		{"Диапазон", "Состояние БС", "Начало строит. БС", "Монтаж и тест. БС",
		 "Монтаж и тест. АФС", "Подключение к BSC", "Включение в эфир"};

public BSTableModel(CfgDataModel adataModel) 
{
	super();
	setDataModel(adataModel);
}
public void setDataModel(CfgDataModel adataModel) 
{
	dataModel = adataModel;
}
/**
 * Dual-band ("G") stations get one row per band.
 */
public int getRowCount() 
{
	BasestationData bsdata = dataModel.getBSData();
	if ("G".equals(bsdata.getType()))
	{
		return 2;
	}
	return 1;
}
public int getColumnCount() 
{
	return columnNames.length;
}
public Class getColumnClass(int columnIndex) 
{
	switch (columnIndex) 
	{
		case 0 : return String.class;
		case 1 : return String.class;
		// Columns 2 to 6 report Date so the table renders them, and the date chooser edits them,
		// as dates.
		default : return java.util.Date.class;
	}
}
private Object getValue1800(int col) 
{
	BasestationData bsdata = dataModel.getBSData();
	switch (col)  
	{
	case 0 : return "DCS-1800";
	// The stored state code is shown as its display name, and setValue1800 turns it back with
	// getStateByName.
	case 1 : return BasestationData.getStateName(bsdata.getState1800());
	case 2 : return bsdata.getMount1800();
	case 3 : return bsdata.getTest1800();
	case 4 : return bsdata.getTestAfs1800();
	case 5 : return bsdata.getConnect1800();
	case 6 : return bsdata.getOnair1800();
	default : return null;
	}
}
private Object getValue900(int col) 
{
	BasestationData bsdata = dataModel.getBSData();
	switch (col)  
	{
	case 0 : return "GSM-900";
	case 1 : return BasestationData.getStateName(bsdata.getState900());
	case 2 : return bsdata.getMount900();
	case 3 : return bsdata.getTest900();
	case 4 : return bsdata.getTestAfs900();
	case 5 : return bsdata.getConnect900();
	case 6 : return bsdata.getOnair900();
	default : return null;
	}
}
public Object getValueAt(int row, int col) 
{
	BasestationData bsdata = dataModel.getBSData();

	// Type "G" puts the 1800 band on row 0 and 900 on row 1. "S" and "C" have a single row and
	// ignore the row index. Any other type yields null for every cell.
	if ("G".equals(bsdata.getType()))
	{
		switch (row) 
		{
		case 0 : return getValue1800(col);
		case 1 : return getValue900(col);
		default : break;
		}
	}
	else if ("S".equals(bsdata.getType()))
	{
		return getValue900(col);
	}
	else if ("C".equals(bsdata.getType()))
	{
		return getValue1800(col);
	}

	return null;
}
public void setValue1800(Object value, int col)
{
	BasestationData bsdata = dataModel.getBSData();
	switch (col)  
	{
	// Column 1 receives the name chosen in the state combo box and stores it back as a code.
	// Column 0 has no case because isCellEditable blocks it.
	case 1 : bsdata.setState1800(bsdata.getStateByName(((String)value))); break;
	case 2 : bsdata.setMount1800((Date)value); break;
	case 3 : bsdata.setTest1800((Date)value); break;
	case 4 : bsdata.setTestAfs1800((Date)value); break;
	case 5 : bsdata.setConnect1800((Date)value); break;
	case 6 : bsdata.setOnair1800((Date)value); break;
	}
}
public void setValue900(Object value, int col) 
{
	BasestationData bsdata = dataModel.getBSData();
	switch (col)  
	{
	case 1 : bsdata.setState900(bsdata.getStateByName(((String)value))); break;
	case 2 : bsdata.setMount900((Date)value); break;
	case 3 : bsdata.setTest900((Date)value); break;
	case 4 : bsdata.setTestAfs900((Date)value); break;
	case 5 : bsdata.setConnect900((Date)value); break;
	case 6 : bsdata.setOnair900((Date)value); break;
	}
}
public void setValueAt(Object value, int row, int col) 
{
	BasestationData bsdata = dataModel.getBSData();

	// Only kept ("K") or updated ("U") records are changed
	if ("K".equals(bsdata.getRecordStatus()) ||
	    "U".equals(bsdata.getRecordStatus()))
	{
		// The change flag and the "U" status are set for every edit of a "K" or "U" record. Edits
		// to records in other statuses change nothing, but the cell is still refreshed below.
		dataModel.setConfigChanged(true);
		
		if ("G".equals(bsdata.getType()))
		{
			switch (row)
			{
			case 0 : setValue1800(value, col); break;
			case 1 : setValue900(value, col); break;
			default : break;
			}
		}
		else if ("S".equals(bsdata.getType()))
		{
			setValue900(value, col);
		}
		else if ("C".equals(bsdata.getType()))
		{
			setValue1800(value, col);
		}
		
		bsdata.setRecordStatus("U");
	}

	this.fireTableCellUpdated(row, col);
}
public String getColumnName(int column)
{
	return columnNames[column];
}
public boolean isCellEditable(int row, int col)
{
	if (col == 0) return false;
	return true;
}
}
