/*
 * Presents the workers of a WorkerDataModel as a read-only, single-column table of names, with
 * each worker's code kept out of view and fetched by row through a separate accessor.
 */
package com.gartavia.july.applets.config.dialogs;

import com.gartavia.july.config.model.WorkerDataModel;
import com.gartavia.july.config.model.WorkerVO;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class WorkerTableModel extends AbstractTableModel {
  private WorkerDataModel workerDataModel;
  private final static String[] columnNames = {"ФИО"};

  public WorkerTableModel(WorkerDataModel dm) {
    super();
    setDataModel(dm);
  }

  public void setDataModel(WorkerDataModel dm) {
    workerDataModel = dm;
  }

  public int getRowCount() {
    return workerDataModel.getWorkers().size();
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * The column index is not consulted because there is only one column; every cell holds the
   * worker's name.
   */
  public Object getValueAt(int row, int column) {
    List workers = this.workerDataModel.getWorkers();
    WorkerVO vo = (WorkerVO) workers.get(row);

    return vo.getName();
  }

  /**
   * Maps a selected row back to its worker code; the row must lie within the current list.
   */
  public Integer getWorkerCode(int i) {
    return new Integer(((WorkerVO) workerDataModel.getWorkers().get(i)).getCode());
  }

  public void setValueAt(Object value, int row, int col) {
    fireTableCellUpdated(row, col);
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }
  public boolean isCellEditable(int row, int col) {
    return false;
  }
}
