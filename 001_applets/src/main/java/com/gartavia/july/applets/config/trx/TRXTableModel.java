/*
 * Adapts the transceiver list of a CfgDataModel to a nine-column Swing table, with one row for
 * each list element. Every read goes to the live list returned by getTrxes(), so the row count and
 * cell values follow the shared data model without holding a copy. Only the base-station-stand
 * column stores edits. A stored edit marks the configuration changed and moves a "K" record to
 * "U".
 */
package com.gartavia.july.applets.config.trx;

import com.gartavia.july.config.model.BSStandVO;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.TrxVO;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class TRXTableModel extends AbstractTableModel {
	/**
	 * Index of the Boolean "P" column. isCellEditable keeps this column editable even on records
	 * with status "D".
	 */
	public static final int REPAIR_COLUMN = 2;
	/**
	 * Index of the column holding the BSStand value. This is the only column that setValueAt
	 * writes back to the record.
	 */
	public static final int BSSTAND_COLUMN = 6;
	private CfgDataModel dataModel;
	private final static String[] columnNames = { 
		"", "", "P", "", 
		"Учет", "Тип трансивера", "Номер шкафа",	"Сектора GSM-900", "Сектора DCS-1800" 
	};
	// lazily resolved column classes
	static Class booleanClass;
	static Class resourceVoClass;
	static Class bsStandVoClass;

public TRXTableModel(CfgDataModel dm) {
	super();
	setDataModel(dm);
}

/**
 * JTable picks renderers and editors by the class returned here. Column 2 reports Boolean, which
 * gives a checkbox, while columns 5 and 6 report ResourceVO and BSStandVO. Every other index,
 * including out-of-range ones, reports String. A failed Class.forName is rethrown as
 * NoClassDefFoundError.
 */
public Class getColumnClass(int col) {
	switch (col) 
	{
		case 0: return "".getClass();
		case 1: return "".getClass();
		case 2:
			if(booleanClass==null)
				try{booleanClass=Class.forName("java.lang.Boolean");}
				catch(ClassNotFoundException cnfe){ throw new NoClassDefFoundError(cnfe.getMessage());}
			return booleanClass;
		case 3: return "".getClass();
		case 4: return "".getClass();
		case 5:
			if(resourceVoClass==null)
				try{resourceVoClass=Class.forName("com.gartavia.july.config.model.ResourceVO");}
				catch(ClassNotFoundException cnfe){ throw new NoClassDefFoundError(cnfe.getMessage());}
			return resourceVoClass;
		case 6:
			if(bsStandVoClass==null)
				try{bsStandVoClass=Class.forName("com.gartavia.july.config.model.BSStandVO");}
				catch(ClassNotFoundException cnfe){ throw new NoClassDefFoundError(cnfe.getMessage());}
			return bsStandVoClass;
		case 7: return "".getClass();
		case 8: return "".getClass();
		default: return "".getClass();
	}
}

public CfgDataModel getDataModel() {
	return dataModel;
}

@Override
public String getColumnName(int col) {
	return columnNames[col];
}

@Override
public int getColumnCount() {
	return columnNames.length;
}

public int getRowCount() {
	// Reads the list size on every call, so dataModel must be set before the table first queries
	// the model.
	return dataModel.getTrxes().size();
}

@Override
public Object getValueAt(int rowIndex, int columnIndex) 
{
	ArrayList trxes = dataModel.getTrxes();
	TrxVO trxvo = (TrxVO) trxes.get(rowIndex);

	switch (columnIndex) 
	{
		case 0: return "";
		case 1: return "";
		// Wraps the broken flag as a Boolean so the value matches the class that getColumnClass
		// reports for column 2.
		case 2: return new Boolean(trxvo.isBroken());
		case 3: return "";
		case 4: return "";
		case 5: return trxvo.getResource();
		case 6: return trxvo.getBsstand();
		case 7: return "";
		case 8: return "";
		default: return null;
	}
}

/**
 * Deleted records allow editing only of the first column and the repair flag.
 */
@Override
public boolean isCellEditable(int row, int col) 
{
	if(col==0) 
		return true;
	TrxVO vo = (TrxVO) dataModel.getTrxes().get(row);
	// For example, on a row with status "D", column 6 returns false, column 2 returns true, and
	// column 0 already returned true above.
	if("D".equals(vo.getRecordStatus()))
	{
		if(col!= REPAIR_COLUMN)	
			return false;
		else
			return true;
	}
	else
		return true;
}

public void setDataModel(CfgDataModel newDataModel) {
	dataModel = newDataModel;
}

@Override
public void setValueAt(Object value, int rowIndex, int columnIndex) 
{
	switch (columnIndex) 
	{
		case BSSTAND_COLUMN:
			{
				ArrayList trxes = dataModel.getTrxes();
				TrxVO trxvo = (TrxVO) trxes.get(rowIndex);

				// The value is stored only when it is non-null and not equal to the current stand.
				// Choosing the same stand again leaves the status and the changed flag untouched.
				// Statuses other than "K" are kept as they are.
				if(value!=null && ! ((BSStandVO)value).equals(trxvo.getBsstand()))
				{
					dataModel.setConfigChanged(true);
					if("K".equals(trxvo.getRecordStatus())) 
						trxvo.setRecordStatus("U");
					trxvo.setBsstand( (BSStandVO) value);
				}
				break;
			}
		// Edits to these columns are dropped, but the events below still fire.
		case 0: 
		case 1: 
		case 2: 
		case 3: 
		case 4: 
		case 5: 
		case 7: 
		case 8: 
		default:
	}
	// Both events fire for every column, even when nothing changed. fireTableDataChanged makes the
	// whole table re-read the model.
	fireTableCellUpdated(rowIndex,columnIndex);
	fireTableDataChanged();
}
}
