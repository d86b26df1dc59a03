/*
 * Presents the single document held by a CfgDataModel as one table row: an action column, three
 * change flags as "true"/"false" strings, date, number, state name and expeditor. When the
 * document code is 0 every cell is null, and only the action column is editable.
 */
package com.gartavia.july.applets.config.docinfo;

import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.DocumentVO;

import javax.swing.table.AbstractTableModel;

public class DocInfoTableModel extends AbstractTableModel {

  private CfgDataModel dataModel;
  private final static String[] columnNames = {"", "И", "Д", "У", "Дата", "№ док", "Статус", "Подрядчик/Сотрудник"};
  public static final int STATE_COLUMN = 1;

  public DocInfoTableModel(CfgDataModel dm) {

    super();
    setDataModel(dm);

  }

  public void setDataModel(CfgDataModel dm) {

    dataModel = dm;

  }

  public CfgDataModel getDataModel() {

    return dataModel;

  }

  /**
   * Always one row, even with no document loaded; the row is then blank.
   */
  public int getRowCount() {

    return 1;

  }

  public int getColumnCount() {

    return columnNames.length;

  }

  /**
   * Column 4 holds the document date so the table can choose a date renderer; every other column
   * is declared as String, including the flag columns.
   */
  public Class getColumnClass(int column) {
    switch (column) {
      case 4:
        return java.util.Date.class;
      default:
        return String.class;
    }
  }

  public Object getValueAt(int row, int column) {
    DocumentVO doc = dataModel.getDocument();

    if (doc.getCode() != 0) {
      switch (row) {
        case 0:
          switch (column) {
            case 0:
              return "";
            case 1:
              // The boolean flags are concatenated into "true" or "false" strings, matching the
              // String class declared for these columns.
              return "" + doc.isHaveChanges();
            case 2:
              return "" + doc.isHaveInserts();
            case 3:
              return "" + doc.isHaveDeletes();
            case 4:
              return doc.getDocdate();
            case 5:
              return doc.getDocnumber();
            case 6:
              return DocumentVO.getStateName(doc.getState());
            case 7:
              return doc.getExpeditor().toString();
          }
      }
    }
    return null;

  }

  public void setValueAt(Object value, int row, int col) {

    fireTableCellUpdated(row, col);

  }

  public String getColumnName(int column) {

    return columnNames[column];

  }

  public boolean isCellEditable(int row, int col) {
    // Only column 0, the action column, accepts an editor.
    if (col == 0) {
      return true;
    } else {
      return false;
    }

  }

}
