/*
 * Table model over the equipment list for the data model's current category and parent. Every
 * method fetches that list again, so rows follow the current selection with no cached copy. The
 * column layout depends on the category's sector link for non-child tables: two sector columns for
 * SECTLINK_TWOLINK or SECTLINK_ONELINK, one for SECTLINK_900ONLY, and none otherwise or for child
 * tables. getColumnNames and calcColumnDelta encode that rule separately and must agree. Sector
 * cells return empty strings from getValueAt, and only the quantity column is written through
 * setValueAt.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;
import com.gartavia.july.config.model.ResourceVO;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the other equipment of the current category.
 */
public class OtherEquipTableModel extends AbstractTableModel {
	/**
	 * Index of the broken flag; for "D" rows it and column 0 are the only editable cells.
	 */
	public static final int REPAIR_COLUMN = 2;
	private CfgDataModel dataModel;

	/**
	 * Base layout of 10 columns, used for child tables and for categories without a matching
	 * sector link.
	 */
	private static final String[] columnNames = {
			"",
			"",
			"P",
			"",
			"Учет",
			"Тип оборудования",
			"Кол-во, шт.",
			"Заводской",
			"Инвентарный",
			"Инв. подразделения" };
			
	private static final String[] columnNamesGSM = {
			"",
			"",
			"P",
			"",
			"Учет",
			"Тип оборудования",
			"Кол-во, шт.",
			"Сектора GSM-900",
			"Заводской",
			"Инвентарный",
			"Инв. подразделения" };

	/**
	 * 12 columns: two sector columns are inserted at indexes 7 and 8, shifting the serial columns
	 * to 9 to 11.
	 */
	private static final String[] columnNamesGSMDCS = {
			"",
			"",
			"P",
			"",
			"Учет",
			"Тип оборудования",
			"Кол-во, шт.",
			"Сектора GSM-900",
			"Сектора DCS-1800",
			"Заводской",
			"Инвентарный",
			"Инв. подразделения" };
	
	private boolean isChild;
			
public OtherEquipTableModel(CfgDataModel dm,boolean aisChild) {
	super();
	setDataModel(dm);
	isChild = aisChild;
}
public void setDataModel(CfgDataModel dm) {
	dataModel = dm;
}
public CfgDataModel getDataModel() {
	return dataModel;
}
public int getRowCount() {

	EquipCategoryVO curCategory = dataModel.getCurCategory(isChild);

	if( curCategory != null ) {
			
			ArrayList otherequipes = EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(), curCategory.getCode(), dataModel.getCurParent(isChild) );
			if( otherequipes != null ) {
				return otherequipes.size();
			}
	}
	// Zero rows when there is no category or no list, so the table shows as empty.
	return 0;
}
private String[] getColumnNames() {
	EquipCategoryVO curCategory = dataModel.getCurCategory(isChild);
	
	if( curCategory != null ) {
		// Child tables always use the base names, matching calcColumnDelta returning 0 for them.
		if( !isChild ) {
			if( EquipCategoryVO.SECTLINK_TWOLINK.equals(curCategory.getSectlink()) )
				return columnNamesGSMDCS;
			if( EquipCategoryVO.SECTLINK_ONELINK.equals(curCategory.getSectlink()) )
				return columnNamesGSMDCS;
			if( EquipCategoryVO.SECTLINK_900ONLY.equals(curCategory.getSectlink()) )
				return columnNamesGSM;
		}
	}

	return columnNames;
}
public int getColumnCount() {
        return getColumnNames().length;
}
    /**
     * Classes are fixed per index whatever the layout; for example, index 7 reports String in
     * every layout.
     */
    public Class getColumnClass(int c) {
        switch(c){
         case 0: return "".getClass();
         case 1: return "".getClass();
         case 2: return Boolean.class;
         case 3: return "".getClass();
         case 4: return "".getClass();
         case 5: return ResourceVO.class;
         case 6: return Integer.class;
         case 7: return "".getClass();
         case 8: return "".getClass();
         case 9: return "".getClass();
         case 10: return "".getClass();
         case 11: return "".getClass();
         default: return "".getClass();
        }
    }
/**
 * Bounds-checked, unlike getValueAt: gives null for a row outside the list or when there is no
 * category.
 */
public Integer getObjectId(int row) {
	Integer result = null;
	EquipCategoryVO curCategory = dataModel.getCurCategory(isChild);
	if (curCategory != null) {
		ArrayList otherequips = EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(), curCategory.getCode(), dataModel.getCurParent(isChild));
		if (otherequips != null) {
			if (row >= 0 && row < otherequips.size()) {
				EquipObjectVO vo = (EquipObjectVO) otherequips.get(row);
				result = new Integer(vo.getIdequipobject());
			}
		}
	}
	return result;
}
/**
 * Number of sector columns inserted before the serial columns; for example, a non-child
 * SECTLINK_900ONLY category gives 1.
 */
private int calcColumnDelta(EquipCategoryVO curCategory ) {

	int delta = 0;
	
	if( curCategory != null ) {
			
		if( !isChild ) {
			if( EquipCategoryVO.SECTLINK_TWOLINK.equals(curCategory.getSectlink()) )
				delta = 2;
			if( EquipCategoryVO.SECTLINK_ONELINK.equals(curCategory.getSectlink()) )
				delta = 2;
			if( EquipCategoryVO.SECTLINK_900ONLY.equals(curCategory.getSectlink()) )
				delta = 1;
		}
	}
	return delta;
}
public Object getValueAt(int r, int c ) {

	EquipCategoryVO curCategory = dataModel.getCurCategory(isChild);

		if( curCategory != null ) {
			
			ArrayList otherequips = EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(), curCategory.getCode(), dataModel.getCurParent(isChild) );
			if( otherequips != null ) {
				EquipObjectVO vo = (EquipObjectVO)otherequips.get(r);
			
				switch (c) {
						case 0: return "";
						case 1: return "";					
						case 2: return new Boolean(vo.isBroken());
						case 3: return "";
						case 4: return "";					
						case 5: return vo.getResource();
						case 6: {
							Integer qty = null;
							// The BigDecimal quantity is cut to its int value; a null quantity is
							// returned as null.
							if (vo.getQty() != null) qty = new Integer(vo.getQty().intValue());
							return qty;
						}

						default: {

							// Maps indexes past 6 by the sector offset; for example, with delta 1,
							// column 9 gives the inventory serial, while with delta 0 it gives the
							// local serial.
							int delta = calcColumnDelta(curCategory);

							if( delta == 0) {
								switch (c) {
									case 7: return vo.getSerialnumber();
									case 8: return vo.getInventserial();
									case 9: return vo.getLocalserial();
								}
							} else if( delta == 1 ) {
								switch (c) {
									case 7: return ""; 
									case 8: return vo.getSerialnumber();
									case 9: return vo.getInventserial();
									case 10: return vo.getLocalserial();
								}
							} else if( delta == 2 ) {
								switch (c) {
									case 7: return ""; 
									case 8: return ""; 
									case 9: return vo.getSerialnumber();
									case 10: return vo.getInventserial();
									case 11: return vo.getLocalserial();
								}
							}
							
						}
					}
			}
		}

	// Also reached for column numbers that match no case in the active layout.
	return null;
}

    /**
     * Only column 6 changes data; a cell-update event is still fired for any column.
     */
    public void setValueAt(Object value, int row, int col ) {
    switch( col ) {
        case 6: {
            EquipCategoryVO curCategory = dataModel.getCurCategory(isChild);
            if( curCategory != null ) {

                ArrayList otherequips = EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(), curCategory.getCode(), dataModel.getCurParent(isChild) );
                if( otherequips != null ) {
                    dataModel.setConfigChanged(true);
                    EquipObjectVO vo = (EquipObjectVO)otherequips.get(row);

                    // Only "K" becomes "U"; a row in any other status keeps it.
                    if( "K".equals(vo.getRecordStatus()) ) {
                        // если оборудование не новое, то смена количества это ИЗМЕНЕНИЕ.
                        vo.setRecordStatus("U");
                    }

                    // The value must be an Integer, as getColumnClass reports for column 6; null
                    // is stored as a quantity of one.
                    Integer qty = (Integer)value;
                    if (qty != null)
                        vo.setQty(new BigDecimal(qty.intValue()));
                    else
                        vo.setQty(BigDecimal.ONE);
                }
            }
        }
        break;
    }
    fireTableCellUpdated(row,col);
}
public String getColumnName(int c) {
	return getColumnNames()[c];
}
/**
 * Checks run in order: column 0 always; "D" rows only the repair column; columns 4 and 6 by the
 * resource's policy; then any column before the serial columns.
 */
public boolean isCellEditable(int row, int col ) {

	// чекбоксы всегда доступны для редактирования
	if( col == 0 ) {
		return true;
	}
	
	EquipCategoryVO curCategory = dataModel.getCurCategory(isChild);

	if( curCategory != null ) {
		EquipObjectVO vo = (EquipObjectVO)EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(), curCategory.getCode(), dataModel.getCurParent(isChild) ).get(row);

			if( "D".equals(vo.getRecordStatus()) )
			{
				if( col == OtherEquipTableModel.REPAIR_COLUMN )
					return true;
				return false;
			}
	
	}

	// Column 4 is editable only for resource policy "S", and column 6 only for any other policy,
	// so a row never has both editable.
	if( (col == 4 || col == 6) && curCategory != null ) {
			ArrayList otherequips = EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(), curCategory.getCode(), dataModel.getCurParent(isChild) );
			if( otherequips != null && row >= 0 && row < otherequips.size() ) {
	
				EquipObjectVO vo = (EquipObjectVO)otherequips.get(row);
	
				if( col == 4 ) {
					if( "S".equals(vo.getResource().getPolicy()) ) {
						return true; // редактировать можно тип учета.
					} else {
						return false;
					}
				} else if( col == 6 ) { // редактировать можно количество учета
					if( "S".equals(vo.getResource().getPolicy()) ) { // учет по серийникам
							return false;
					} else {
							return true;
					}
				}
			}
		}

		// Example: with delta 2, columns up to 8 pass this check and serial columns 9 to 11 do
		// not; with no category, delta is 0 and columns below 7 pass.
		int delta = calcColumnDelta(curCategory);

		if( col < 7 + delta ) {
			return true;
		}

	return false;
}
}
