/*
 * Colors each transceiver table cell by the record status of the TrxVO at the same index in the
 * data model's list, ignoring the cell value; statuses "A", "U", "D" and "K" get the insert,
 * update, delete and keep colors.
 */
package com.gartavia.july.applets.config.trx;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.TrxVO;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * TRXColorRenderer - рендерер, подкрашивающий цвет фона ячейки в зависимости от состояния записи
 */
public class TRXColorRenderer extends DefaultTableCellRenderer {
    
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Component comp = super.getTableCellRendererComponent( table, value, isSelected, 
                hasFocus, row, column);
        // берем значение в ячейке - объект, лежащий в Row и Col
        TRXTableModel model = (TRXTableModel)table.getModel();
        ArrayList trxes = model.getDataModel().getTrxes();
        TrxVO vo = (TrxVO)trxes.get(row);
        // The status color is applied after the superclass call, so it also replaces the selection
        // background; any other status sets no color here.
        if ("A".equals(vo.getRecordStatus()))  comp.setBackground(InterfaceColors.INSERT_COLOR);
        else if ("U".equals(vo.getRecordStatus()))  comp.setBackground(InterfaceColors.UPDATE_COLOR);
        else if ("D".equals(vo.getRecordStatus()))  comp.setBackground(InterfaceColors.DELETE_COLOR);
        else if ("K".equals(vo.getRecordStatus()))  comp.setBackground(InterfaceColors.KEEP_COLOR);
        return comp;
    }
    

}
