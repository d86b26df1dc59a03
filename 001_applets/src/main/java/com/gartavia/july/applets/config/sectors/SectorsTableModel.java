/*
 * Adapts the configuration data model to a fixed grid of 3 rows and 11 columns for a Swing table.
 * Row 0 holds a Boolean in each sector column, row 1 holds transceiver counts and row 2 holds
 * antenna counts; column 0 holds the row label. The counts are read live from the data model on
 * every getValueAt call and returned as text. Writes are not stored, only announced to listeners,
 * so a listener must read the data model again to see any change.
 */
package com.gartavia.july.applets.config.sectors;

import com.gartavia.july.config.model.CfgDataModel;

import javax.swing.table.AbstractTableModel;

public class SectorsTableModel extends AbstractTableModel {

	/**
	 * Source of all counts. It can be replaced through setDataModel, and later getValueAt calls
	 * read the new one.
	 */
	private CfgDataModel dataModel;

	public SectorsTableModel(CfgDataModel model){
		 setDataModel(model);
	 }

	public void setDataModel(CfgDataModel model){
		 dataModel = model;
	 }


	public int getRowCount()    { return 3; }
	public int getColumnCount() { return 11; }

	/**
	 * Every column reports String, including row 0, whose cells hold Boolean values.
	 */
	public Class getColumnClass(int i) {
	 // Return a valid Class to make sure
	 // that the renderer and editor will work
		  return "".getClass();
	}
  /**
	 * Gets the value at <code>rowIndex</code> and <code>col</code>.
	 */
	public Object getValueAt(int rowIndex, int col) {
		// Columns 1 to 5 map to band 900 with sector letters O, E, F, G, H, and columns 6 to 10
		// map to band 1800 with O, A, B, C, D. For example, getValueAt(2, 8) returns
		// getAntCountInSector(1800, "B") as decimal text. The default branches are reached only
		// for indexes outside the 3 rows or 11 columns.
		switch(rowIndex) {
			case 0:
			 	switch(col) {
					case 0: return ""; // пусто
	 				default: return new Boolean(false);
				}
			case 1:
			 switch(col) {
				 case 0: return "Трансиверы";
				 case 1: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)900,"O")).toString();
				 case 2: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)900,"E")).toString();
				 case 3: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)900,"F")).toString();
				 case 4: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)900,"G")).toString();
				 case 5: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)900,"H")).toString();
				 case 6: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)1800,"O")).toString();
				 case 7: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)1800,"A")).toString();
				 case 8: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)1800,"B")).toString();
				 case 9: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)1800,"C")).toString();
				 case 10: return new StringBuffer("").append(dataModel.getTRXCountInSector((short)1800,"D")).toString();
				 default: return "0";
			 }
     case 2:
				 switch(col) {
					 case 0: return "Антенны";
					 case 1: return new StringBuffer("").append(dataModel.getAntCountInSector((short)900,"O")).toString();
					 case 2: return new StringBuffer("").append(dataModel.getAntCountInSector((short)900,"E")).toString();
					 case 3: return new StringBuffer("").append(dataModel.getAntCountInSector((short)900,"F")).toString();
					 case 4: return new StringBuffer("").append(dataModel.getAntCountInSector((short)900,"G")).toString();
					 case 5: return new StringBuffer("").append(dataModel.getAntCountInSector((short)900,"H")).toString();
					 case 6: return new StringBuffer("").append(dataModel.getAntCountInSector((short)1800,"O")).toString();
					 case 7: return new StringBuffer("").append(dataModel.getAntCountInSector((short)1800,"A")).toString();
					 case 8: return new StringBuffer("").append(dataModel.getAntCountInSector((short)1800,"B")).toString();
					 case 9: return new StringBuffer("").append(dataModel.getAntCountInSector((short)1800,"C")).toString();
					 case 10: return new StringBuffer("").append(dataModel.getAntCountInSector((short)1800,"D")).toString();
					 default: return "0";
				 }
	 		default: return null;
	 	}
	}
	/**
	 * Does not store <code>aValue</code>; only notifies listeners that the
	 * cell at <code>row</code> and <code>col</code> was updated.
	 */
	public void setValueAt(Object aValue, int row, int col) {
		 fireTableCellUpdated(row, col);
	}

	/**
	 * Field names.
	 */
	public String getColumnName(int c) {
		// Every header is blank, so a column's meaning comes from its position alone.
		return "";
	}
	  /**
	   * Only the Boolean cells of row 0 outside the label column can be edited; the count rows
	   * cannot.
	   */
	  public boolean isCellEditable(int row, int col) {
			if(col==0) return false;
			if(row==0) return true;
			return false;
	  }

  public CfgDataModel getDataModel() {
    return dataModel;
  }
}
