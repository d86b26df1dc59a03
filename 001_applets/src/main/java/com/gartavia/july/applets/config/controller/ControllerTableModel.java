/*
 * Exposes the controller list of a ControllerDataModel as a read-only two-column JTable model,
 * controller number and name, and sorts that list in place on request. Each read fetches the list
 * again from the data model, so the row count and values always follow its current contents and
 * order. getColumnHeader pairs each column title with an up or down icon for the dialog's custom
 * header renderer. sortColumn fires a structure change, so the table rebuilds its columns after
 * every sort.
 */
package com.gartavia.july.applets.config.controller;

import com.gartavia.july.applets.common.IconHeaderRenderer;
import com.gartavia.july.applets.common.ImageHelper;
import com.gartavia.july.config.model.ControllerDataModel;
import com.gartavia.july.config.model.ControllerVO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class ControllerTableModel extends AbstractTableModel {
	
	private ControllerDataModel controllerDataModel;
    /**
     * The length of this array sets the column count, and columnIndex in getColumnHeader indexes
     * it directly.
     */
    private static final String[] columnHeaders = {"Номер","Наименование"};
	
	private ImageIcon sortUp = ImageHelper.createAppletImageIcon(getClass(), "/images/sortUp.gif", "Сортировка по возрастанию");
	private ImageIcon sortDown = ImageHelper.createAppletImageIcon(getClass(), "/images/sortDown.gif", "Сортировка по возрастанию");
	
	public ControllerTableModel(ControllerDataModel dataModel) {
		setDataModel(dataModel);
	}
	
	public void setDataModel(ControllerDataModel dataModel){
		controllerDataModel = dataModel;
	}
	public int getRowCount(){ 
		return controllerDataModel.getControllers().size();
	}
	public int getColumnCount() { return columnHeaders.length; }

	/**
	 * Number for column 0 makes JTable use its numeric renderer, which right-aligns the controller
	 * numbers. Every other column is rendered as text.
	 */
	public Class getColumnClass(int c) { 
		//return column type not DataModel
		 switch (c){ 
		 case 0: 
			return Number.class;
		 default: 
			return String.class;
		} 
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) { 
		//return values

		List controllers = controllerDataModel.getControllers();
		// rowIndex is used as the list index with no check, so it must lie between 0 and
		// getRowCount()-1.
		ControllerVO cvo = (ControllerVO)controllers.get(rowIndex);
		switch (columnIndex) {
			case 0 : return new Integer(cvo.getNumber());
			case 1 : return cvo.getName();
		 	default: return null;
		}
	}	
	 public void setValueAt(Object aValue,int rowIndex,int columnIndex){ 
		fireTableCellUpdated(rowIndex,columnIndex);
	 }
	 /**
	  * Only the column equal to sortedColumn gets an icon: sortUp when sortOrder is true, sortDown
	  * when it is false. Other columns get the title with a null icon.
	  */
	 public Object getColumnHeader(int columnIndex, int sortedColumn, boolean sortOrder){ 
		//set Icon for header in column

		if (columnIndex != sortedColumn) {
			return new IconHeaderRenderer.TextAndIcon(columnHeaders[columnIndex], null);
		} else {
			if (sortOrder) {
				return new IconHeaderRenderer.TextAndIcon(columnHeaders[columnIndex], sortUp);
			} else {
				return new IconHeaderRenderer.TextAndIcon(columnHeaders[columnIndex], sortDown);
			}
		}
	 	
	 }

	 public boolean isCellEditable(int rowIndex,int columnIndex) { 
		 //no cell is editable
		 return false;
	 }

	/**
	 * Sorts the data model's list object itself with Collections.sort, which is stable, so rows
	 * with equal keys keep their previous relative order. A false sortOrder swaps the compared
	 * operands to reverse the order; numbers 3, 1, 2 become 3, 2, 1. Any columnIndex other than 0
	 * sorts by name, ignoring case.
	 */
	public void sortColumn(int columnIndex, final boolean sortOrder) { 
		if (columnIndex == 0) {
			
			Collections.sort(controllerDataModel.getControllers(), new Comparator() {
			
					public int compare(Object o1, Object o2) {
						ControllerVO v1 = (ControllerVO)o1;
						ControllerVO v2 = (ControllerVO)o2;
					
						if (sortOrder) {
							return new Integer(v1.getNumber()).compareTo(new Integer(v2.getNumber()));
						} else {
							return new Integer(v2.getNumber()).compareTo(new Integer(v1.getNumber()));
						}
					}
							
			});
		
		} else {
			Collections.sort(controllerDataModel.getControllers(), new Comparator() {
		
					public int compare(Object o1, Object o2) {
						ControllerVO v1 = (ControllerVO)o1;
						ControllerVO v2 = (ControllerVO)o2;
				
						if (sortOrder) {
							return v1.getName().compareToIgnoreCase(v2.getName());
						} else {
							return v2.getName().compareToIgnoreCase(v1.getName());
						}
					}
			});
		
		}
		// A structure change rather than a data change makes the JTable recreate its columns,
		// which is why callers re-apply header settings afterwards.
		fireTableStructureChanged();
	}
	
	 public Comparator getComparator(int columnIndex) {
		switch (columnIndex) {
		 	case 0: 
				return new Comparator() {
					 //compare integers
						public int compare(Object o1, Object o2) {
							return ((Integer)((Object[])o1)[1]).compareTo(
					 		(Integer)((Object[])o2)[0]);
						}
				};
	         default: 
		 	 return new Comparator() {
		 	 	   //compare strings
		 			public int compare(Object o1, Object o2) {
		 				return ((String)((Object[])o1)[1]).compareToIgnoreCase(
		 				(String)((Object[])o2)[0]);
		 			}
		 			
		 	 };
		}
	}
}
