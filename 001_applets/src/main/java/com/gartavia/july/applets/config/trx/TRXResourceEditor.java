/*
 * Renders and edits the transceiver type column as a link-like button that shows the chosen
 * resource name, or a prompt when none is chosen. Pressing the button opens a shared lookup dialog
 * on a fresh ResourceVO that carries only the current name. When a different choice is accepted,
 * it is stored in the transceiver, its status and the changed flag are raised, editing ends and
 * the cell is refreshed. The model field is assigned only in getTableCellEditorComponent, and the
 * button listener reads it.
 */
package com.gartavia.july.applets.config.trx;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.ResourceVO;
import com.gartavia.july.config.model.TrxVO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * TRXResourceEditor - редактор ресурса (типа) трансивера.
 */
public class TRXResourceEditor extends DefaultCellEditor implements TableCellRenderer { 
    private JApplet parent = null;
    private TRXTableModel model;
    private TrxResourceLookupDialog dlg = null;
    

    public TRXResourceEditor(JApplet aparent) {
        super(new JCheckBox());
        this.parent = aparent;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, 
            boolean isSelected, boolean hasFocus, int row, int column) {
        ArrayList trxes = ((TRXTableModel)table.getModel()).getDataModel().getTrxes();
        TrxVO trx = (TrxVO)trxes.get(row);
        return prepareCellComponent(trx, row, column);
    }

    public Component getTableCellEditorComponent(JTable table, 
            Object value, boolean isSelected, int row, int column) {
        ArrayList trxes = ((TRXTableModel)table.getModel()).getDataModel().getTrxes();
        TrxVO trx = (TrxVO)trxes.get(row);
        model = (TRXTableModel)table.getModel();
        return prepareCellComponent(trx, row, column);
    }

    private JPanel prepareCellComponent(final TrxVO trx, final int row, final int column) {
        final JPanel panel = new JPanel(new BorderLayout());
        Color color = null;
        if ("A".equals(trx.getRecordStatus()))  color = InterfaceColors.INSERT_COLOR;
        else if ("U".equals(trx.getRecordStatus()))  color = InterfaceColors.UPDATE_COLOR;
        else if ("D".equals(trx.getRecordStatus()))  color = InterfaceColors.DELETE_COLOR;
        else if ("K".equals(trx.getRecordStatus()))  color = InterfaceColors.KEEP_COLOR;

        JButton label = null;
        // A resource whose code is 0 is shown as not chosen, the same as a null one.
        if (trx.getResource()!=null && trx.getResource().getCode()!=0) {
            label = new JButton("<html><u>"+trx.getResource().getName()+"</u>");
        } else {
            label = new JButton("<html><u>выбрать...</u>");
        }
        label.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                ResourceVO trxres = new ResourceVO();
                if (trx.getResource()!=null) trxres.setName(trx.getResource().getName());
                boolean ok = getTrxResourceLookupDialog().selectTrxResource(trxres);
                // Nothing is marked when the dialog is cancelled or returns a resource equal to
                // the current one.
                if (ok && (trx.getResource()==null || !trx.getResource().equals(trxres))) {
                    trx.setResource(trxres);
                    // A changed resource turns "K" into "U"; "A" and "D" rows keep their status.
                    if ( "U".equals(trx.getRecordStatus()) 
                      ||"K".equals(trx.getRecordStatus())) {
                        trx.setRecordStatus("U");
                    }
                    model.getDataModel().setConfigChanged(true);
                    TRXResourceEditor.this.stopCellEditing();
                    model.fireTableCellUpdated(row, column);
                }
            } 
        });
        // A status other than A, U, D or K leaves color null, so the button gets no status color.
        label.setBackground(color);
        panel.add(label, BorderLayout.CENTER);
        
        return panel;
    }
    
    /**
     * Creates the lookup dialog on first use, parented on the applet, and reuses it for every
     * later pick.
     */
    private TrxResourceLookupDialog getTrxResourceLookupDialog() {
        if (dlg==null) dlg = new TrxResourceLookupDialog(this.parent);
        return dlg;
    }
    
}
