/*
 * Colors each table cell by the record status of its antenna row, so inserted, updated, deleted
 * and kept rows stand out.
 */
package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.AntennaVO;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** color renderer - цвет для вставки, изменения, удаления и установки на хранение */
public class AntennaColorRenderer extends DefaultTableCellRenderer {

	/** обработка цветов редактируемых полей */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The default renderer runs first to set the text and standard colors. The background is
		// then replaced for the four known statuses, even on a selected row, and left as set for
		// any other status.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		AntennaTableModel model = (AntennaTableModel) table.getModel();
		ArrayList antennes = model.getDataModel().getAntennes();
		// The view row is used directly as the list index.
		AntennaVO vo = (AntennaVO) antennes.get(row);
		if( "A".equals(vo.getRecordStatus()) ) {
			comp.setBackground(InterfaceColors.INSERT_COLOR);
		}
		else if( "U".equals(vo.getRecordStatus()) ) {
			comp.setBackground(InterfaceColors.UPDATE_COLOR);
		}
		else if( "D".equals(vo.getRecordStatus()) ) {
			comp.setBackground(InterfaceColors.DELETE_COLOR);
		}
		else if( "K".equals(vo.getRecordStatus()) ) {
			comp.setBackground(InterfaceColors.KEEP_COLOR);
		}
		return comp;
	}

}
