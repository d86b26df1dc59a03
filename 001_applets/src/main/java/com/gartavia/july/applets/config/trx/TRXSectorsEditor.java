/*
 * Renders and edits one band's sector column as five checkboxes, one for each sector slot 0 to 4,
 * each labeled with the letter SectorVO gives for that slot and band. A box is ticked when the
 * transceiver holds a sector in that slot whose name equals the letter. It is enabled only when
 * the data model's sector map has a matching sector not marked "D" and the transceiver itself is
 * not "D". Toggling a box stores the map's sector in the slot or clears it, then updates the
 * status, sets both changed flags and refreshes the table.
 */
package com.gartavia.july.applets.config.trx;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.SectorVO;
import com.gartavia.july.config.model.TrxVO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * TRXSectorsEditor - редактор бендов, в которых работает трансивер.
 */
public class TRXSectorsEditor extends DefaultCellEditor implements TableCellRenderer { 
    /**
     * Band this editor instance works on, fixed at construction, so each band column needs its own
     * instance.
     */
    private short diap = 0;
    private TRXTableModel model;  
    

    public TRXSectorsEditor(short adiap) {
        super(new JCheckBox());
        this.diap = adiap;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, 
            boolean isSelected, boolean hasFocus, int row, int column) {
        ArrayList trxes = ((TRXTableModel)table.getModel()).getDataModel().getTrxes();
        TrxVO trx = (TrxVO)trxes.get(row);
        model = (TRXTableModel)table.getModel();
        return prepareCellComponent(trx, row, column);
    }

    public Component getTableCellEditorComponent(JTable table, 
            Object value, boolean isSelected, int row, int column) {
        ArrayList trxes = ((TRXTableModel)table.getModel()).getDataModel().getTrxes();
        TrxVO trx = (TrxVO)trxes.get(row);
        model = (TRXTableModel)table.getModel();
        return prepareCellComponent(trx, row, column);
    }

    private void createSector( final int sectnum, final TrxVO trx, Box hbox, Color color, final int row, final int column) {
        String sectletter = SectorVO.getSectorLetter(sectnum, diap);
        final SectorVO svo = trx.getSectorInDiap(diap, sectnum);
        // Ticked only if the stored sector's name matches this slot's letter; a missing or
        // differently named sector leaves the box clear.
        JCheckBox sect = new JCheckBox(sectletter, (svo!=null && sectletter.equals(svo.getNamesect())));
        sect.setBackground(color);
        sect.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    // add
                    String sectletter = SectorVO.getSectorLetter(sectnum, diap);
                    SectorVO svo = new SectorVO();
                    svo.setBand(diap);
                    svo.setNamesect(sectletter);
                    // The probe carries only band and name; the instance found in the data model's
                    // sector map, not the probe, goes into the slot.
                    SectorVO svoEx = (SectorVO)model.getDataModel().getSectors().get(svo);
                    trx.setSectorInDiap(diap, sectnum, svoEx);
                } else {
                    trx.setSectorInDiap(diap, sectnum, null);
                }
                // Any toggle turns "K" into "U"; "A" and "D" keep their status.
                if ("U".equals(trx.getRecordStatus())
                  ||"K".equals(trx.getRecordStatus())) {
                    trx.setRecordStatus("U");
                }
                TRXSectorsEditor.this.stopCellEditing();
                model.getDataModel().setConfigChanged(true);
                model.getDataModel().setTrxesChanged(true);
                model.fireTableCellUpdated(row, column);
                model.fireTableDataChanged();
            }
        });
        SectorVO findSector = new SectorVO();
        findSector.setBand(diap);
        findSector.setNamesect(sectletter);
        SectorVO sectVO = null;
        // The null checks guard the map lookup, and a "D" transceiver skips it, so sectVO stays
        // null and every box in that row is disabled; a "K" row whose matching sector is "D" also
        // gets a disabled box.
        if (model!=null && model.getDataModel()!=null && model.getDataModel().getSectors()!=null) {
            if (!"D".equals(trx.getRecordStatus())) {
                sectVO = (SectorVO)model.getDataModel().getSectors().get(findSector);
            }
        }
        if (sectVO!=null && !"D".equals(sectVO.getRecordStatus())) sect.setEnabled(true);
        else sect.setEnabled(false);
        hbox.add(sect);
    }
    
    private JPanel prepareCellComponent(final TrxVO trx, int row, int column) {
        JPanel panel = new JPanel(new BorderLayout());
        
        Box hbox = Box.createHorizontalBox();
        
        Color color = null;
        if ("A".equals(trx.getRecordStatus()))  color = InterfaceColors.INSERT_COLOR;
        else if ("U".equals(trx.getRecordStatus()))  color = InterfaceColors.UPDATE_COLOR;
        else if ("D".equals(trx.getRecordStatus()))  color = InterfaceColors.DELETE_COLOR;
        else if ("K".equals(trx.getRecordStatus()))  color = InterfaceColors.KEEP_COLOR;
        
        // Slots are laid out left to right from 0 to 4, and every listener gets the same row and
        // column for its cell refresh.
        createSector(0, trx, hbox, color, row, column);
        createSector(1, trx, hbox, color, row, column);
        createSector(2, trx, hbox, color, row, column);
        createSector(3, trx, hbox, color, row, column);
        createSector(4, trx, hbox, color, row, column);
        
        panel.add(hbox, BorderLayout.CENTER);
        return panel;
    }
    
}
