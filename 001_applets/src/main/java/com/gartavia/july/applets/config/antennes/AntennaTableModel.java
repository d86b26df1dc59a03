/*
 * Presents the antenna list of a CfgDataModel as a 22-column Swing table, one AntennaVO per row.
 * getValueAt reads fields from the row's AntennaVO. setValueAt writes edited values back through
 * getUpdateVO, which relabels an unchanged "K" record as "U", and sets the data model's
 * config-changed flag. isCellEditable locks rows whose status is "D", except for the repair
 * column. Every call reads the shared antenna list from dataModel, so a data model must be set
 * before the table queries this model.
 */
package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.config.model.AntennaVO;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.ResourceVO;
import com.gartavia.july.config.model.StringSelectorVO;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class AntennaTableModel extends AbstractTableModel {
	/**
	 * Public column indices that match positions in columnNames, e.g. TR900_COLUMN 12 is "T/R 900"
	 * and CABRESOURCE2_COLUMN 17 is "Тип фидера 2"; changing the header array means keeping these
	 * in step.
	 */
	public static final int REPAIR_COLUMN = 2;
	public static final int RESOURCE_COLUMN = 5;
	public static final int TR900_COLUMN = 12;
	public static final int TR1800_COLUMN = 13;
	public static final int PLACE_COLUMN = 14;
	public static final int CABRESOURCE1_COLUMN = 15;
	public static final int CABRESOURCE2_COLUMN = 17;
    private CfgDataModel dataModel;
    /**
     * Header texts; the length of this array (22) is the column count, so indices 0..21 are the
     * only valid columns.
     */
    private final static String[] columnNames = {"", "", "P", "", "Учет", "Тип антенны", "", "Сектора GSM-900", "Сектора DCS-1800", "Азимут", "Высота, м", "Мех. наклон", "T/R 900", "T/R 1800", "Исполнение", "Тип фидера 1", "Длина, м", "Тип фидера 2", "Длина, м", "Общий", "КСВН 900", "КСВН 1800"};
    /**
     * Class objects cached on first use by getColumnClass; they are shared by all instances
     * because they are static.
     */
    static Class stringClass;
    static Class booleanClass;
    static Class resourceVOClass;
    static Class integerClass;
    static Class bigDecimalClass;
    static Class stringSelectorVOClass;
/**
 * @param dm CfgDataModel
 */
public AntennaTableModel(CfgDataModel dm) {
	super();
	// The reference is stored as given, so edits made through this model change the caller's
	// CfgDataModel directly.
	setDataModel(dm);
}
/**
 * @param dm CfgDataModel
 */
public void setDataModel(CfgDataModel dm) {
	dataModel = dm;
}
/**
 * @return CfgDataModel
 */
public CfgDataModel getDataModel() {
	return dataModel;
}
/**
 * Row count is read live from the antenna list, so rows added or removed there appear after the
 * table is told the data changed.
 */
public int getRowCount() {
	return dataModel.getAntennes().size();
}
public int getColumnCount() {
    return columnNames.length;
}
/**
 * Each case returns the cached Class, assigning it on the first call; any index outside 0..21
 * falls back to BigDecimal.
 */
public Class getColumnClass(int c) {
	switch(c) {
	case 0 : return (stringClass == null) ? stringClass = java.lang.String.class : stringClass;
	case 1 : return (stringClass == null) ? stringClass = java.lang.String.class : stringClass;
	case 2 : return (booleanClass == null) ? booleanClass = java.lang.Boolean.class : booleanClass;
	case 3 : return (stringClass == null) ? stringClass = java.lang.String.class : stringClass;
	case 4 : return (stringClass == null) ? stringClass = java.lang.String.class : stringClass;
	case 5 : return (resourceVOClass == null) ? resourceVOClass = ResourceVO.class : resourceVOClass;
	case 6 : return (stringClass == null) ? stringClass = java.lang.String.class : stringClass;
	case 7 : return (integerClass == null) ? integerClass = java.lang.Integer.class : integerClass;
	case 8 : return (stringClass == null) ? stringClass = java.lang.String.class : stringClass;
	case 9 : return (bigDecimalClass == null) ? bigDecimalClass = java.math.BigDecimal.class : bigDecimalClass;
	case 10 : return (bigDecimalClass == null) ? bigDecimalClass = java.math.BigDecimal.class : bigDecimalClass;
    case 11 : return (bigDecimalClass == null) ? bigDecimalClass = java.math.BigDecimal.class : bigDecimalClass;
    case 12 : return (stringSelectorVOClass == null) ? stringSelectorVOClass = StringSelectorVO.class : stringSelectorVOClass;
    case 13 : return (stringSelectorVOClass == null) ? stringSelectorVOClass = StringSelectorVO.class : stringSelectorVOClass;
    case 14 : return (stringSelectorVOClass == null) ? stringSelectorVOClass = StringSelectorVO.class : stringSelectorVOClass;
    case 15 : return (resourceVOClass == null) ? resourceVOClass = ResourceVO.class : resourceVOClass;
    case 16 : return (bigDecimalClass == null) ? bigDecimalClass = java.math.BigDecimal.class : bigDecimalClass;
    case 17 : return (resourceVOClass == null) ? resourceVOClass = ResourceVO.class : resourceVOClass;
    case 18 : return (bigDecimalClass == null) ? bigDecimalClass = java.math.BigDecimal.class : bigDecimalClass;
    case 19 : return (booleanClass == null) ? booleanClass = java.lang.Boolean.class : booleanClass;
    case 20 : return (bigDecimalClass == null) ? bigDecimalClass = java.math.BigDecimal.class : bigDecimalClass;
    case 21 : return (bigDecimalClass == null) ? bigDecimalClass = java.math.BigDecimal.class : bigDecimalClass;
	default : return (bigDecimalClass == null) ? bigDecimalClass = java.math.BigDecimal.class : bigDecimalClass;
	}
}
/**
 * Row r is looked up by position in the antenna list; columns 0, 1 and 3 to 8 always return an
 * empty string, and indices above 21 return null.
 */
public Object getValueAt(int r, int c) {
    ArrayList antennes = dataModel.getAntennes();
    AntennaVO vo = (AntennaVO)antennes.get(r);
    switch(c) {
    	case 0 : return "";
    	case 1 : return "";
    	// The primitive flag is wrapped so the value matches the Boolean class reported for column
    	// 2 (and likewise column 19).
    	case 2 : return new Boolean(vo.isBroken());
    	case 3 : return "";
    	case 4 : return "";
    	case 5 : return "";
    	case 6 : return "";
    	case 7 : return "";
    	case 8 : return "";
    	case 9 : return vo.getAzimuth();
    	case 10 : return vo.getHset();
    	case 11 : return vo.getNakl();
    	case 12 : return vo.getKindant900();
    	case 13 : return vo.getKindant1800();
    	case 14 : return vo.getLocationtype();
    	case 15 : return vo.getCable1();
    	case 16 : return vo.getCablen1();
    	case 17 : return vo.getCable2();
    	case 18 : return vo.getCablen2();
    	case 19 : return new Boolean(vo.isCommoncable());
    	case 20 : return vo.getKsvn900();
    	case 21 : return vo.getKsvn1800();
    	default : return null;
    }
}
/**
 * Метод получает объект для модификации.
 */
private AntennaVO getUpdateVO(int row) {
	ArrayList antennes = dataModel.getAntennes();
	AntennaVO vo = (AntennaVO)antennes.get(row);
   	// Only "K" is promoted to "U"; an "A" or "D" record keeps its status, so a newly added antenna
   	// edited here stays "A".
   	if("K".equals(vo.getRecordStatus())) {
		vo.setRecordStatus("U");
	}
	return vo;
}
/**
 * Метод для изменения значения в ячейке таблицы.
 * @param value java.lang.Object
 * @param row int
 * @param col int
 */
public void setValueAt(Object value, int row, int col) {
	// Numeric and boolean columns (9 to 11, 16, 18 to 21) mark the config as changed on every
	// edit, while selector and resource columns (12 to 15, 17) do so only when the new value
	// differs from the stored one. Columns 0 to 8 have no case, so edits there store nothing.
	switch(col) {
	    case 9 : {
			dataModel.setConfigChanged(true);
	    	AntennaVO vo = getUpdateVO(row);
	    	vo.setAzimuth((BigDecimal)value);
		    break;
	    }
	    case 10 : {
			dataModel.setConfigChanged(true);
			AntennaVO vo = getUpdateVO(row);
			vo.setHset((BigDecimal)value);
		    break;
	    }
	    case 11 : {
			dataModel.setConfigChanged(true);
			AntennaVO vo = getUpdateVO(row);
			vo.setNakl((BigDecimal)value);
		    break;
	    }
	    case 12 : {
			// getUpdateVO runs before the equality test, so a "K" row becomes "U" even when the
			// chosen value equals the current one, while the config-changed flag stays untouched.
			AntennaVO vo = getUpdateVO(row);
			if(!((StringSelectorVO)value).equals(vo.getKindant900())) {
				 dataModel.setConfigChanged(true);
				 vo.setKindant900((StringSelectorVO)value);
			}
		    break;
	    }
	    case 13 : {
			AntennaVO vo = getUpdateVO(row);
			if(!((StringSelectorVO)value).equals(vo.getKindant1800())) {
			 	dataModel.setConfigChanged(true);
				vo.setKindant1800((StringSelectorVO)value);
			 }
		    break;
	    }
	    case 14 : {
			AntennaVO vo = getUpdateVO(row);
			if(!((StringSelectorVO)value).equals(vo.getLocationtype())) {
				dataModel.setConfigChanged(true);
				vo.setLocationtype((StringSelectorVO)value);
			}
		    break;
	    }
	    case 15 : {
			AntennaVO vo = getUpdateVO(row);
			ResourceVO newval = (ResourceVO)value;
			if(!vo.getCable1().equals(newval)) {
				dataModel.setConfigChanged(true);
				vo.setCable1((ResourceVO)value);
			}
		    break;
	    }
	    case 16 : {
			dataModel.setConfigChanged(true);
	    	AntennaVO vo = getUpdateVO(row);
	    	vo.setCablen1((BigDecimal)value);
		    break;
	    }
	    case 17 : {
			AntennaVO vo = getUpdateVO(row);
			if(!((ResourceVO)value).equals(vo.getCable2())) {
				dataModel.setConfigChanged(true);
				vo.setCable2((ResourceVO)value);
			}
		    break;
	    }
	    case 18 : {
			dataModel.setConfigChanged(true);
	    	AntennaVO vo = getUpdateVO(row);
	    	vo.setCablen2((BigDecimal)value);
		    break;
	    }
	    case 19 : {
			dataModel.setConfigChanged(true);
			AntennaVO vo = getUpdateVO(row);
			vo.setCommoncable((Boolean)value);
		    break;
	    }
	    case 20 : {
	    	dataModel.setConfigChanged(true);
			AntennaVO vo = getUpdateVO(row);
			vo.setKsvn900((BigDecimal)value);
		    break;
	    }
	    case 21 : {
	    	dataModel.setConfigChanged(true);
			AntennaVO vo = getUpdateVO(row);
			vo.setKsvn1800((BigDecimal)value);
		    break;
	    }
    }
	// Fired for every column, handled or not, so the edited cell is always repainted.
	fireTableCellUpdated(row, col);
}
/**
 * @return java.lang.String
 * @param c int
 */
public String getColumnName(int c) {
    // Throws ArrayIndexOutOfBoundsException for an index outside 0..21, unlike getColumnClass,
    // which has a default.
    return columnNames[c];
}
/**
 * Метод позволяет редактировать все ячейки, кроме ячеек удаленных записей
 * (у них редактируется только колонка ремонта).
 * @return boolean
 * @param row int
 * @param col int
 */
public boolean isCellEditable(int row, int col) { 
	// Column 0 is checked before the row is fetched, so it is editable whatever the record status.
	if(col == 0) return true;
	
	AntennaVO vo = (AntennaVO)dataModel.getAntennes().get(row);
   	// For a deleted row only REPAIR_COLUMN (2) accepts edits; setValueAt has no case for column 2,
   	// so such an edit stores nothing here and only fires a cell update.
   	if("D".equals(vo.getRecordStatus())) {
		if(col == REPAIR_COLUMN) {
			return true;
		} else {
			return false;
		}
	} else {
    	return true;
    }
}
}
