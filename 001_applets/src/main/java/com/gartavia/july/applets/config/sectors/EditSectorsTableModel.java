/*
 * Table model that shows the data model's sectors as rows, one per sector map key, in the order of
 * the keys sorted on every access. Reads turn each sector field into a column value. Writes update
 * the SectorVO, mark the configuration as changed and turn a kept ("K") sector into an updated
 * ("U") one. Band and letter edits remove the sector from the map, change the field and put it
 * back, then mark the sector set as changed. Added sectors are editable in every column, deleted
 * ones only in the button column, and the rest only in Cell ID, LAC, CellName and azimuth.
 */
package com.gartavia.july.applets.config.sectors;

import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.SectorVO;
import com.gartavia.july.config.model.StringSelectorVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class EditSectorsTableModel extends AbstractTableModel{
  /**
   * Band and letter are the columns whose edits re-insert the sector into the sector map.
   */
  public static final int BAND_COLUMN = 4;
  public static final int NAME_COLUMN = 5;

  private CfgDataModel dataModel;

  /**
   * Column 0 is the delete button column and has an empty header.
   */
  private static final String[] columnNames = new String[] { "", "Cell ID", "LAC", "CellName", "Диапазон", "Наименование", "Азимут" };

  /**
   * Column classes are loaded by name on first use and cached in these static fields.
   */
  static Class stringClass;
  static Class integerClass;
  static Class stringSelectorClass;
  static Class bigDecimalClass;

  public EditSectorsTableModel(CfgDataModel dm) {
    setDataModel(dm);
  }
  public void setDataModel(CfgDataModel dm) {
    dataModel = dm;
  }
  public CfgDataModel getDataModel() {
    return dataModel;
  }

  public int getRowCount() {
    return dataModel.getSectors().keySet().size();
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * Columns 1 to 3 report Integer, 4 and 5 report StringSelectorVO for the combo editors, 6
   * reports BigDecimal, and 0 and any other index report String.
   */
  public Class getColumnClass(int c) {
    switch (c) {
      case 0 : return stringClass == null ?
      (stringClass = com.gartavia.july.applets.config.sectors.EditSectorsTableModel.classForName("java.lang.String")) : stringClass;
      case 1 : return integerClass == null ?
      (integerClass = com.gartavia.july.applets.config.sectors.EditSectorsTableModel.classForName("java.lang.Integer")): integerClass;
      case 2 : return integerClass == null ?
      (integerClass = com.gartavia.july.applets.config.sectors.EditSectorsTableModel.classForName("java.lang.Integer")): integerClass;
      case 3 : return integerClass == null ?
      (integerClass = com.gartavia.july.applets.config.sectors.EditSectorsTableModel.classForName("java.lang.Integer")): integerClass;
      case 4 : return stringSelectorClass == null ?
      (stringSelectorClass = com.gartavia.july.applets.config.sectors.EditSectorsTableModel.classForName("com.gartavia.july.config.model.StringSelectorVO")): stringSelectorClass;
      case 5 : return stringSelectorClass == null ?
      (stringSelectorClass = com.gartavia.july.applets.config.sectors.EditSectorsTableModel.classForName("com.gartavia.july.config.model.StringSelectorVO")): stringSelectorClass;
      case 6 : return bigDecimalClass == null ? (bigDecimalClass = com.gartavia.july.applets.config.sectors.EditSectorsTableModel.classForName("java.math.BigDecimal")): bigDecimalClass;
      default: return stringClass == null ?
      (stringClass = com.gartavia.july.applets.config.sectors.EditSectorsTableModel.classForName("java.lang.String")) : stringClass;
    }
  }

  /**
   * The key list is rebuilt and sorted on each call, so row r is the r-th sector in sort order. A
   * row at or beyond the map size throws IndexOutOfBoundsException from the list.
   */
  protected SectorVO getSector(int row) {
      HashMap sectors = dataModel.getSectors();
      List sectar = new ArrayList(sectors.keySet());
      Collections.sort(sectar);
    return (SectorVO)sectar.get(row);
  }

  public Object getValueAt(int r, int c) {
    SectorVO vo = getSector(r);

    switch (c) {
      case 0:
        return "";
      case 1:
        int nums = 0;
        try {
          // A cell ID of "305" shows as 305. A value that does not parse logs the exception and
          // shows 0.
          nums = Integer.parseInt(vo.getNumsect());
        } catch(NumberFormatException nfe) {
          System.out.println(nfe.toString());
        }
        return new Integer(nums);
      case 2:
        return vo.getLac();
      case 3:
        return vo.getCellname();
      case 4:
        // Band and letter are wrapped as selectors whose text and value are the same string, for
        // example 900 becomes "900"/"900".
        return new StringSelectorVO(vo.getBand() + "", vo.getBand() + "");
      case 5:
        return new StringSelectorVO(vo.getNamesect(), vo.getNamesect());
      case 6:
        return vo.getAzimut();
    }
    return null;
  }

  public void setValueAt(Object value, int row, int col) {
    switch (col) {
      case 1:
        dataModel.setConfigChanged(true);
        SectorVO vo = getSector(row);

        // An edit to a kept sector marks it as updated. Added and deleted statuses are left as
        // they are.
        if("K".equals(vo.getRecordStatus())) {
          vo.setRecordStatus("U");
        }

        // The editor supplies an Integer, which is stored on the sector as its string form.
        vo.setNumsect(((Integer)value).toString());
        break;
      case 2:
        dataModel.setConfigChanged(true);
        vo = getSector(row);
        if("K".equals(vo.getRecordStatus())) {
          vo.setRecordStatus("U");
        }
        vo.setLac((Integer)value);
        break;
      case 3:
        dataModel.setConfigChanged(true);
        vo = getSector(row);
        if("K".equals(vo.getRecordStatus())) {
          vo.setRecordStatus("U");
        }
        vo.setCellname((Integer)value);
        break;
      case BAND_COLUMN:
        vo = getSector(row);
        if(!((StringSelectorVO)value).equals(""+vo.getBand())) {
          // Removed while it still has its old band and put back after the change, so the map
          // entry holds the changed sector as both key and value.
          dataModel.getSectors().remove(vo);
          dataModel.setConfigChanged(true);
          if("K".equals(vo.getRecordStatus())) {
            vo.setRecordStatus("U");
          }
          // The selector's value string is parsed as the band, for example "1800" gives 1800.
          short band = Short.parseShort(((StringSelectorVO)value).getValue());
          vo.setBand(band);
          dataModel.getSectors().put(vo, vo);
          dataModel.setSectorsChanged(true);
        }
        break;
      case NAME_COLUMN:
        vo = getSector(row);
        // A null selection also counts as a change and clears the letter.
        if(value == null || !((StringSelectorVO)value).equals(vo.getNamesect())) {
          dataModel.getSectors().remove(vo);
          dataModel.setConfigChanged(true);
          if("K".equals(vo.getRecordStatus())) {
            vo.setRecordStatus("U");
          }
          if(value != null)
            vo.setNamesect(((StringSelectorVO)value).getValue());
          else
            vo.setNamesect(null);
          
          dataModel.getSectors().put(vo, vo);
          dataModel.setSectorsChanged(true);
        }
        break;
      case 6:
        dataModel.setConfigChanged(true);
        vo = getSector(row);
        if("K".equals(vo.getRecordStatus())) {
          vo.setRecordStatus("U");
        }
        vo.setAzimut((BigDecimal)value);
        break;
    }
    // A full data change follows the cell update, because the rows are the sorted map keys and a
    // re-inserted sector may no longer sit at the same index.
    fireTableCellUpdated(row, col);
    fireTableDataChanged();
  }

  public String getColumnName(int c) {
    return columnNames[c];
  }

  public boolean isCellEditable(int row, int col) {

    // The button column stays editable even on deleted rows, so the button can undo a deletion.
    if(col == 0) return true;
    
    SectorVO vo = getSector(row);

    if("A".equals(vo.getRecordStatus()))
      return true;
    if( "D".equals(vo.getRecordStatus()))
      return false;

    if(col == 1 || col == 2 || col == 3 || col == 6)
      return true;
    else
      return false;
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so getColumnClass does not have to handle a
   * checked exception.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
