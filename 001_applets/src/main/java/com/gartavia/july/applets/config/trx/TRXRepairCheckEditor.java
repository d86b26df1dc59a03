/*
 * Serves as both renderer and editor of the repair column. Only rows whose status is "D" get a
 * checkbox showing the transceiver's broken flag; other rows get an empty panel painted in their
 * status color. The renderer builds its checkbox read-only, while the editor's checkbox writes the
 * flag back, marks the configuration changed and ends editing.
 */
package com.gartavia.july.applets.config.trx;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.TrxVO;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * TRXRepairCheckEditor - чекбос на признак ремонта.
 */
public class TRXRepairCheckEditor extends DefaultCellEditor implements TableCellRenderer {
    private JApplet parent = null;
    /**
     * Data model taken from the table on each render or edit call; the checkbox listener reads it
     * at click time.
     */
    private CfgDataModel dataModel = null;


    public TRXRepairCheckEditor(JApplet aparent) {
        // The base checkbox only satisfies the DefaultCellEditor constructor; the table shows the
        // new component that prepareCellComponent builds on each call.
        super(new JCheckBox());
        this.parent = aparent;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        dataModel = ((TRXTableModel)table.getModel()).getDataModel(); 
        TrxVO trx = (TrxVO)dataModel.getTrxes().get(row);
        return prepareCellComponent(trx, row, column, true);
    }

    public Component getTableCellEditorComponent(JTable table, 
            Object value, boolean isSelected, int row, int column) {
        dataModel = ((TRXTableModel)table.getModel()).getDataModel(); 
        TrxVO trx = (TrxVO)dataModel.getTrxes().get(row);
        return prepareCellComponent(trx, row, column, false);
    }
    
    private Component prepareCellComponent(final TrxVO trx, int row, int column, boolean readOnly) { 

        if ("D".equals(trx.getRecordStatus())) {
            JCheckBox checkbox = new JCheckBox();
            if (trx.isBroken()) {
                checkbox.setSelected(true);
            } else { 
                checkbox.setSelected(false);
            }
            checkbox.setToolTipText("В ремонт");
            // Only the editor's checkbox gets a listener, so a rendered checkbox never changes
            // trx.
            if (!readOnly) {
                checkbox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (((JCheckBox)e.getSource()).isSelected()) {
                            trx.setBroken(true);
                        } else {
                            trx.setBroken(false);
                        }
                        dataModel.setConfigChanged(true);
                        TRXRepairCheckEditor.this.stopCellEditing();
                    }
                });  
            }
            return checkbox;
        } else { 
            JPanel panel;
            panel = new JPanel();
            // A "D" row never gets here, and a status other than A, U or K leaves the panel's
            // default background.
            if ("A".equals(trx.getRecordStatus()))  panel.setBackground(InterfaceColors.INSERT_COLOR);
            else if ("U".equals(trx.getRecordStatus()))  panel.setBackground(InterfaceColors.UPDATE_COLOR);
            else if ("K".equals(trx.getRecordStatus()))  panel.setBackground(InterfaceColors.KEEP_COLOR);
            return panel;
        }
    }
    
}
