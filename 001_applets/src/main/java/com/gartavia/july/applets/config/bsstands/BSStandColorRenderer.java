package com.gartavia.july.applets.config.bsstands;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.BSStandVO;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Type: BSStandColorRenderer <br>
 * Description: Colors the BS stand rows by the record status. <br>
 */
public class BSStandColorRenderer extends DefaultTableCellRenderer
{
    /**
     * Returns the default table cell renderer.
     *
     * @param table the <code>JTable</code>
     * @param value the value to assign to the cell at
     *                  <code>[row, column]</code>
     * @param isSelected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row the row of the cell to render
     * @param column the column of the cell to render
     * @return the default table cell renderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        // Calling super first keeps the default text, font and focus handling; only the background
        // is replaced below.
        Component comp=super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Extract the data model
        //
        BSStandsTableModel model = (BSStandsTableModel)table.getModel();
        // The table model must be a BSStandsTableModel. The row is used directly as an index into
        // the stand list, so view rows must stay in model order.
        ArrayList bsstands = model.getDataModel().getBSStands();
        BSStandVO vo = (BSStandVO)bsstands.get(row);

        // Set the background based on the record status of the stand
        //
        if("A".equals(vo.getRecordStatus()))
            comp.setBackground(InterfaceColors.INSERT_COLOR);
        else if("U".equals(vo.getRecordStatus()))
            comp.setBackground(InterfaceColors.UPDATE_COLOR);
        else if("D".equals(vo.getRecordStatus()))
            comp.setBackground(InterfaceColors.DELETE_COLOR);
        else if("K".equals(vo.getRecordStatus()))
            comp.setBackground(InterfaceColors.KEEP_COLOR);

        return comp;
    }
}
