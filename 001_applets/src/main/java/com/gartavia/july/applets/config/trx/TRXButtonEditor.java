/*
 * Handles clicks on the transceiver table's action-button columns, choosing the action by the
 * pressed column: column 0 deletes or restores a row, column 1 duplicates it, column 3 edits its
 * comment and column 4 edits its serial numbers, and any other column shows a diagnostic message.
 * getTableCellEditorComponent stores the row, column, table model and transceiver list in fields,
 * and buttonPressed reads those fields, so the editor must be fetched for a cell before its press
 * is handled. Every branch ends with stopCellEditing.
 */
package com.gartavia.july.applets.config.trx;

import com.gartavia.july.applets.common.ButtonEditor;
import com.gartavia.july.applets.config.dialogs.CommentDialog;
import com.gartavia.july.applets.config.dialogs.SerialsDialog;
import com.gartavia.july.config.model.TrxVO;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * TRXButtonEditor - редактор для кнопок действий с ТРХ.
 */
public class TRXButtonEditor extends ButtonEditor {
    
    /**
     * Row and column of the cell last passed to getTableCellEditorComponent; buttonPressed acts on
     * them and uses the row directly as an index into trxes.
     */
    private int pushedrow;
    private int pushedcol;
    ArrayList trxes;
    TRXTableModel model;
    
    public TRXButtonEditor( JCheckBox checkBox, ImageIcon buttonIcon) {
        super(checkBox, buttonIcon);
    }


    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, 
            boolean isSelected, int row, int column) {
        pushedrow = row;
        pushedcol = column;
        model = (TRXTableModel)table.getModel();
        trxes = model.getDataModel().getTrxes();
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    
    public void buttonPressed() {
        if (pushedcol==0) { // delete
            // The changed flag is set before the status is checked, so it is raised even when the
            // removal below is declined or the status matches no branch.
            model.getDataModel().setConfigChanged(true);
            TrxVO trxvo = (TrxVO)trxes.get(pushedrow);
            if("A".equals(trxvo.getRecordStatus())) {
                // remove from list
                int ret = JOptionPane.showConfirmDialog(
                        button, "Удаляется трансивер "+trxvo.getResource().getName()+". Подтверждаете?", 
                        "Удаление трансивера", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                // Only an "A" record is taken out of the list, and only after Yes; rows below it
                // move up by one index.
                if (ret==JOptionPane.YES_OPTION) trxes.remove(pushedrow);
            } else { 
                if ("U".equals(trxvo.getRecordStatus())
                  ||("K".equals(trxvo.getRecordStatus()))) {
                    // A "U" or "K" record stays in the list and is marked "D", keeping its old
                    // status so a second press on the "D" row restores it, e.g. K to D and back to
                    // K.
                    trxvo.setPreviousRecordStatus(trxvo.getRecordStatus());
                    trxvo.setRecordStatus("D");
                } else if ("D".equals(trxvo.getRecordStatus())) {
                    trxvo.setRecordStatus(trxvo.getPreviousRecordStatus());
                }
            }
            // Editing is stopped before the whole-table refresh, so the editor is no longer bound
            // to a row index that the list change may have shifted.
            this.stopCellEditing();
            model.fireTableDataChanged();
        } else if (pushedcol==1) { // duplicate
            model.getDataModel().setConfigChanged(true);
            TrxVO trx = (TrxVO)trxes.get(pushedrow);
            // The copy takes only the resource and count policy, is marked "A", and goes right
            // below its source, so duplicating row 2 inserts it at index 3.
            TrxVO trxnew = new TrxVO();
            trxnew.setResource(trx.getResource());
            trxnew.setCountPolicy(trx.getCountPolicy());
            trxnew.setRecordStatus("A");
            trxes.add(pushedrow+1, trxnew);
            this.stopCellEditing();
            model.fireTableDataChanged();
        } else if (pushedcol==3) { // comment
            TrxVO trx = (TrxVO)trxes.get(pushedrow);
            CommentDialog commentDialog = new CommentDialog(null);
            commentDialog.setComment(trx.getComment());
            commentDialog.setOk(false);
            commentDialog.setVisible(true);
            if (commentDialog.isOk()) {
                model.getDataModel().setConfigChanged(true);
                trx.setComment(commentDialog.getComment());
                // An edited comment turns "K" into "U"; "A" and "D" keep their status.
                if ("U".equals(trx.getRecordStatus())
                  ||"K".equals(trx.getRecordStatus())) {
                    trx.setRecordStatus("U");
                }
                this.stopCellEditing();
                model.fireTableCellUpdated(pushedrow, pushedcol);
            } else {
                this.stopCellEditing();
            }
        } else if (pushedcol==4) { // serials
            TrxVO trx = (TrxVO)trxes.get(pushedrow);
            SerialsDialog serialsDialog = new SerialsDialog(null);
            serialsDialog.setHaveManufSerial(trx.isHaveSerial());
            serialsDialog.setHaveInventSerial(trx.isHaveInventSerial());
            serialsDialog.setHaveLocalSerial(trx.isHaveLocalSerial());
            // The enable calls follow the three flag setters, so each field's state matches the
            // flags just loaded; a serial value is loaded only when its flag is set.
            serialsDialog.enableDisableManufSerial();
            serialsDialog.enableDisableInventSerial();
            serialsDialog.enableDisableLocalSerial();
            if (trx.isHaveSerial()) serialsDialog.setManufSerial(trx.getSerialnumber());
            if (trx.isHaveInventSerial()) serialsDialog.setInventSerial(trx.getInventserial());
            if (trx.isHaveLocalSerial()) serialsDialog.setLocalSerial(trx.getLocalserial());
            serialsDialog.setOk(false);
            serialsDialog.setVisible(true);
            if (serialsDialog.isOk()) {
                model.getDataModel().setConfigChanged(true);
                // On OK the empty-serials marker is cleared, which is the value
                // TRXSerialButtonRenderer.isCellEmpty reads.
                trx.setEmptySerials(false);
                trx.setHaveSerial(serialsDialog.isHaveManufSerial());
                trx.setHaveInventSerial(serialsDialog.isHaveInventSerial());
                trx.setHaveLocalSerial(serialsDialog.isHaveLocalSerial());
                trx.setSerialnumber(serialsDialog.getManufSerial());
                trx.setInventserial(serialsDialog.getInventSerial());
                trx.setLocalserial(serialsDialog.getLocalSerial());
                if ("U".equals(trx.getRecordStatus())
                  ||"K".equals(trx.getRecordStatus())) {
                    trx.setRecordStatus("U");
                }
                this.stopCellEditing();
                model.fireTableCellUpdated(pushedrow, pushedcol);
            } else {
                this.stopCellEditing();
            }
        } else {
            JOptionPane.showMessageDialog(
                    button, "Row="+pushedrow+", col="+pushedcol+": Ouch!");
            this.stopCellEditing();
        }
    }
    
}
