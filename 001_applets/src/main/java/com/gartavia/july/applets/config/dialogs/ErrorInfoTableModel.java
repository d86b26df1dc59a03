/*
 * Read-only table model over a list of ConfigError objects, giving each row a 1-based number, the
 * error section, the line and the description. It reads the list it is given by reference, without
 * copying, so whoever changes that list must fire a table change event afterwards.
 */
package com.gartavia.july.applets.config.dialogs;

import com.gartavia.july.config.model.ConfigError;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ErrorInfoTableModel extends AbstractTableModel 
{
	/**
	 * Index of the address (section) column in columnNames.
	 */
	public static final int ADDRESS_COLUMN = 1;
	private ArrayList errorList; 

	private static final String[] columnNames = 
	{
		"№",
		"Адрес ошибки",
		"Строка",
		"Причина"
	};

//TableModel Column Class methods
	 static Class numberClass, stringClass;

	public ErrorInfoTableModel(ArrayList dataModel) 
	{
		super();
		setDataModel(dataModel);
	}

	public void setDataModel(ArrayList dataModel)
	{
		errorList = dataModel;
	}

	public ArrayList getDataModel()
	{
		return errorList;
	}

	public int getRowCount()
	{
		return errorList.size();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	 * Columns 0 and 2 report Number so JTable treats them as numbers, the rest String; the Class
	 * objects are cached in the static fields on first use.
	 */
	@Override
	public Class getColumnClass(int c) 
	{
		switch (c)
		{
			case(0): return (numberClass != null) ? 
						numberClass: 
						(numberClass = Number.class);
			case(1): return (stringClass != null) ? 
						stringClass: 
						(stringClass = String.class);
			case(2): return (numberClass != null) ? 
						numberClass:  
						(numberClass = Number.class);
			case(3): return (stringClass != null) ? 
						stringClass:  
						(stringClass = String.class);
			default:
				return (stringClass != null) ? 
							stringClass:  
							(stringClass = String.class);
		}
	}

	public Object getValueAt(int r, int c)
	{
		// Throws ClassCastException if the list holds anything other than ConfigError.
		ConfigError err = (ConfigError)(errorList.get(r));
		switch (c)
		{
			case(0):
				// Row numbers are 1-based: row index 0 shows 1.
				return new Integer(r+1);
				
			case(1):
				return err.getErrorsection();
			
			case(2):
				return new Integer(err.getErrorline());
				
			case(3):
				return err.getErrordescr();
			
			default:	
				return null;
		}
	}

	/**
	 * The value is discarded and only a cell-update event is fired; since isCellEditable is always
	 * false, editing never reaches this.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		fireTableCellUpdated(row, col);
	}

	public String getColumnName(int c)
	{
		// An index outside 0..3 throws ArrayIndexOutOfBoundsException.
		return columnNames[c];
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
