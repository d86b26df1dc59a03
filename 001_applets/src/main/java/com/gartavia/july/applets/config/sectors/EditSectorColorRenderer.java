package com.gartavia.july.applets.config.sectors;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.SectorVO;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer that colors sector rows by their record status.
 */
public class EditSectorColorRenderer extends DefaultTableCellRenderer {
  /**
   * Return the cell component with a background matching the sector's record status.
   * @param table JTable
   * @param value Object
   * @param row int
   * @param column int
   * @return Component
   */
  @Override
	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    // Sort exactly as the table model does, so row maps to the same sector.
    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);


    EditSectorsTableModel model = (EditSectorsTableModel)table.getModel();

    HashMap sectors = model.getDataModel().getSectors();
    List sectar = new ArrayList(sectors.keySet());
    Collections.sort(sectar);
    SectorVO vo = (SectorVO)sectar.get(row);

    // Statuses other than A, U, D and K get no explicit background here.
    if("A".equals(vo.getRecordStatus()))
      comp.setBackground(InterfaceColors.INSERT_COLOR);
    else if("U".equals(vo.getRecordStatus()) )
      comp.setBackground(InterfaceColors.UPDATE_COLOR);
    else if("D".equals(vo.getRecordStatus()) )
      comp.setBackground(InterfaceColors.DELETE_COLOR);
    else if("K".equals(vo.getRecordStatus()) )
      comp.setBackground(InterfaceColors.KEEP_COLOR);

    return comp;
  }
}
