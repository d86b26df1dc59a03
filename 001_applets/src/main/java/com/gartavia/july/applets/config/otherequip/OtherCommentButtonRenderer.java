/*
 * Tells a state button renderer whether a row of the other-equipment table has a comment. The
 * constructor passes both icons to StateButtonRenderer, and isCellEmpty answers for the row. The
 * row's EquipObjectVO is found in the list for the current category and parent, the same lookup
 * that the editor and colour renderer use.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.applets.common.StateButtonRenderer;
import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class OtherCommentButtonRenderer extends StateButtonRenderer {

    private boolean isChild;
    
    public OtherCommentButtonRenderer(ImageIcon buttonIconEmpty, ImageIcon buttonIcon, String tooltipText, boolean isChild) {
        super(buttonIconEmpty, buttonIcon);
        this.isChild = isChild;
        setToolTipText(tooltipText);
    }

    /**
     * Empty means there is no current category, no list for it, or a comment that is null or all
     * blank. For example, a comment of "  " counts as empty.
     */
    public boolean isCellEmpty(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        OtherEquipTableModel model = (OtherEquipTableModel) table.getModel();
        EquipCategoryVO curCategory = model.getDataModel().getCurCategory(isChild);
        if(curCategory == null) return true;

        ArrayList otherequipes = EquipObjectKeyVO.getEquipList(model.getDataModel().getOtherequip(), 
            curCategory.getCode(), model.getDataModel().getCurParent(isChild));

        if(otherequipes != null)
        {
            EquipObjectVO eovo = (EquipObjectVO) otherequipes.get(row);
            if(eovo.getComment() == null || eovo.getComment().trim().length() == 0)
                return true;
            return false;
        }
        return true;
    }

}
