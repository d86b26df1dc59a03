package com.gartavia.july.applets.config.trx;

import com.gartavia.july.applets.common.StateButtonRenderer;
import com.gartavia.july.config.model.TrxVO;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * TRXCommentButtonRenderer is button rendered to display empty ot not empty comment for TRX
 */
public class TRXCommentButtonRenderer extends StateButtonRenderer {
        /* constructors **************************************************************************/
    /**
     * TRXCommentButtonRenderer constructor comment.
     * @param abuttonIconEmpty ImageIcon
     * @param abuttonIcon ImageIcon
     */
    public TRXCommentButtonRenderer( ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon) {
        super(abuttonIconEmpty, abuttonIcon);
    }
    /**
     * TRXCommentButtonRenderer constructor comment.
     * @param abuttonIconEmpty ImageIcon
     * @param abuttonIcon ImageIcon
     * @param tooltipText String
     */
    public TRXCommentButtonRenderer( ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon, String tooltipText) {
        super(abuttonIconEmpty, abuttonIcon);
        // The tooltip is the only difference from the two-argument constructor.
        this.setToolTipText(tooltipText);
    }
    /**
     * Returns true when the TRX in the given row has no comment.
     */
    public boolean isCellEmpty(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // берем значение в ячейке - объект, лежащий в Row и Col
        TRXTableModel model = (TRXTableModel)table.getModel();
        // The comment is read from the row's TrxVO, not from the value argument.
        ArrayList trxes = model.getDataModel().getTrxes();
        TrxVO trx = (TrxVO)trxes.get(row);
        // A null, empty or whitespace-only comment counts as empty. For example, "  " shows the
        // empty icon.
        if (trx.getComment()==null || trx.getComment().trim().length()==0) return true;
        else return false;
    }
}
