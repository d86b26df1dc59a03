/*
 * Colours a cell of the other-equipment table by its row's record status, using the delete,
 * insert, update or keep colour for "D", "A", "U" and "K". It takes the default rendering first
 * and then sets the background. The row is found through the same category and parent lookup that
 * the editor uses.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class OtherEquipColorRenderer  extends DefaultTableCellRenderer {

    private boolean isChild;
    
    public OtherEquipColorRenderer(boolean isChild) {
        super();
        this.isChild = isChild;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        OtherEquipTableModel model = (OtherEquipTableModel) table.getModel();
        EquipCategoryVO curCategory = model.getDataModel().getCurCategory(isChild);
        // Without a current category, the default rendering is returned unchanged.
        if(curCategory == null) return comp;
        ArrayList otherequips = EquipObjectKeyVO.getEquipList(model.getDataModel().getOtherequip(), curCategory.getCode(), model.getDataModel().getCurParent(isChild));

        if(otherequips != null)
        {
            // The table row is used directly as the list index, so the list must be in the same
            // order as the model's rows.
            EquipObjectVO eovo = (EquipObjectVO) otherequips.get(row);
            // A status outside these four leaves whatever background the default renderer
            // produced.
            if("D".equals(eovo.getRecordStatus()))
                comp.setBackground(InterfaceColors.DELETE_COLOR);
            else if("A".equals(eovo.getRecordStatus()))
                comp.setBackground(InterfaceColors.INSERT_COLOR);
            else if("U".equals(eovo.getRecordStatus()))
                comp.setBackground(InterfaceColors.UPDATE_COLOR);
            else if("K".equals(eovo.getRecordStatus()))
                comp.setBackground(InterfaceColors.KEEP_COLOR);
        }

        return comp;
    }

}
