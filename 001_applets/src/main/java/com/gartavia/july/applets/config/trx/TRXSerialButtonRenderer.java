package com.gartavia.july.applets.config.trx;

import com.gartavia.july.applets.common.StateButtonRenderer;
import com.gartavia.july.config.model.TrxVO;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * TRXSerialButtonRenderer is button rendered to display empty ot not empty serial numbers for TRX
 */
public class TRXSerialButtonRenderer extends StateButtonRenderer {
    /**
     * TRXSerialButtonRenderer constructor comment.
     * @param abuttonIconEmpty ImageIcon
     * @param abuttonIcon ImageIcon
     */
    public TRXSerialButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon) {
        super(abuttonIconEmpty, abuttonIcon);
    }
    /**
     * TRXSerialButtonRenderer constructor comment.
     * @param abuttonIconEmpty ImageIcon
     * @param abuttonIcon ImageIcon
     * @param tooltipText String
     */
    public TRXSerialButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon, String tooltipText) {
        super(abuttonIconEmpty, abuttonIcon);
        // The tooltip is the only difference from the two-argument constructor.
        this.setToolTipText(tooltipText);
    }
    /**
     * Returns true when the TRX in the given row has empty serial numbers.
     */
    public boolean isCellEmpty(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // берем значение в ячейке - объект, лежащий в Row и Col
        TRXTableModel model = (TRXTableModel)table.getModel();
        // The view row is used directly as the index into the TRX list.
        ArrayList trxes = model.getDataModel().getTrxes();
        TrxVO trxvo = (TrxVO)trxes.get(row);
        // Only the flag is checked, not the serial values. Once TRXButtonEditor clears it, the
        // icon shows non-empty even if no serials were entered.
        if (trxvo.isEmptySerials()) return true;
        else return false;
    }
}
