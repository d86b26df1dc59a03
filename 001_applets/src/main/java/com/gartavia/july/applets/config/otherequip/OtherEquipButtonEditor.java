/*
 * Handles clicks on the button columns of the other-equipment table, for the top-level or child
 * list chosen by isChild. getTableCellEditorComponent records the clicked row and column and
 * fetches the equipment list for the current category and parent. buttonPressed then acts on that
 * stored row, so it depends on that call having run first. Column 0 deletes, marks or restores a
 * row, column 1 clones it, and columns 3 and 4 open the comment and serials dialogs. Each accepted
 * change marks the configuration as changed and refires the table model.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.applets.common.ButtonEditor;
import com.gartavia.july.applets.config.dialogs.CommentDialog;
import com.gartavia.july.applets.config.dialogs.SerialsDialog;
import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class OtherEquipButtonEditor extends ButtonEditor {
    private int pushedrow;
    private int pushedcol;
    /**
     * Fetched when editing starts; buttonPressed indexes it with pushedrow.
     */
    private ArrayList otherequipes;
    private OtherEquipTableModel model;
    private boolean isChild;
    
    public OtherEquipButtonEditor(JCheckBox checkBox, ImageIcon buttonIcon, boolean isChild) {
        super(checkBox, buttonIcon);
        
        this.isChild= isChild; 
        
    }
   
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        pushedrow = row;
        pushedcol = column;
        
        model = (OtherEquipTableModel) table.getModel();
        EquipCategoryVO curCategory = model.getDataModel().getCurCategory(isChild);
        // No editor component is returned when no category is current or when no list exists for
        // it.
        if(curCategory == null) return null;
        
        otherequipes = EquipObjectKeyVO.getEquipList(model.getDataModel().getOtherequip(), 
            curCategory.getCode(), model.getDataModel().getCurParent(isChild));
        
        if(otherequipes != null) 
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        else 
            return null;
    }
    
  public void buttonPressed() {
        EquipObjectVO eovo;
 
    if(pushedcol == 0) // delete row
    {
        model.getDataModel().setConfigChanged(true);
        eovo = (EquipObjectVO) otherequipes.get(pushedrow);
        // The record status decides the action. An added row "A" is removed outright after
        // confirmation, together with its children. A kept or updated row ("K" or "U") is only
        // marked "D", with its old status saved. A row already at "D" gets that saved status back,
        // so "K" goes to "D" and then back to "K".
        if("A".equals(eovo.getRecordStatus()))
        {
          if(JOptionPane.showConfirmDialog(button, "Удаляется оборудование "+ eovo.getResource().getName()+". Подтверждаете?", "Удаление оборудования", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
          {
            otherequipes.remove(pushedrow);
            // The children are looked up by the removed row's id, which eovo still holds after the
            // removal.
            EquipObjectKeyVO.deleteChilds(model.getDataModel().getOtherequip(), new Integer(eovo.getIdequipobject()));
          }
        }
        else if("U".equals(eovo.getRecordStatus()) || "K".equals(eovo.getRecordStatus()))
        {
            eovo.setPreviousRecordStatus(eovo.getRecordStatus());
            eovo.setRecordStatus("D");
            EquipObjectKeyVO.deleteChildsMark(model.getDataModel().getOtherequip(), new Integer(eovo.getIdequipobject()));
        }
        else if("D".equals(eovo.getRecordStatus()))
        {
            eovo.setRecordStatus(eovo.getPreviousRecordStatus());
            EquipObjectKeyVO.restoreChildsMark(model.getDataModel().getOtherequip(), new Integer(eovo.getIdequipobject()));
        }
        stopCellEditing();
        // A full data-changed event is fired because a row may have been removed.
        model.fireTableDataChanged();
    }
    else if(pushedcol == 1) // add (clone) row
    {
        model.getDataModel().setConfigChanged(true);
        // The clone copies only resource and count policy, with quantity 1 and status "A", and
        // gets its own id as an added row does. Comment and serials are not carried over. It is
        // inserted directly below its source.
        eovo = (EquipObjectVO) otherequipes.get(pushedrow);
        EquipObjectVO eovonew = new EquipObjectVO();
        eovonew.setResource(eovo.getResource());
        eovonew.setCountPolicy(eovo.getCountPolicy());
        eovonew.setQty(new BigDecimal(1));
        eovonew.setRecordStatus("A");
        eovonew.setIdequipobject(model.getDataModel().generateEquipidcounter());
        eovonew.setIdequipcategory(model.getDataModel().getCurCategory(isChild).getCode());
        
        // Inserting at pushedrow+1 keeps the source above its clone. For example, cloning row 2
        // puts the new row at 3 and shifts the later rows down.
        otherequipes.add(pushedrow+1, eovonew);
        stopCellEditing();
        model.fireTableDataChanged();
    }
    else if(pushedcol == 3) // comment
    {
        eovo = (EquipObjectVO) otherequipes.get(pushedrow);
        // setOk(false) clears any earlier result before the dialog is shown, so only a
        // confirmation made in this showing is acted on.
        CommentDialog commentDialog = new CommentDialog(null);
        commentDialog.setComment(eovo.getComment());
        commentDialog.setOk(false);
        commentDialog.setVisible(true);
        if(commentDialog.isOk())
        {
            model.getDataModel().setConfigChanged(true);
            eovo.setComment(commentDialog.getComment());
            // An edit upgrades "K" to "U", while rows with "A" or "D" keep their status. For
            // example, an added row stays "A".
            if("U".equals(eovo.getRecordStatus()) || "K".equals(eovo.getRecordStatus()))
                eovo.setRecordStatus("U");
            stopCellEditing();
            model.fireTableRowsUpdated(pushedrow, pushedrow);
        }
        else stopCellEditing();
    }
    else if(pushedcol == 4) // serials
    {
        eovo = (EquipObjectVO) otherequipes.get(pushedrow);
        SerialsDialog serialsDialog = new SerialsDialog(null);
        // The three flags are set before the enableDisable calls, and those calls come before any
        // serial value is filled in. Each serial value is loaded only when its flag is set.
        serialsDialog.setHaveManufSerial(eovo.isHaveSerial());
        serialsDialog.setHaveInventSerial(eovo.isHaveInventSerial());
        serialsDialog.setHaveLocalSerial(eovo.isHaveLocalSerial());
        serialsDialog.enableDisableManufSerial();
        serialsDialog.enableDisableInventSerial();
        serialsDialog.enableDisableLocalSerial();
        if(eovo.isHaveSerial()) serialsDialog.setManufSerial(eovo.getSerialnumber());
        if(eovo.isHaveInventSerial()) serialsDialog.setInventSerial(eovo.getInventserial());
        if(eovo.isHaveLocalSerial()) serialsDialog.setLocalSerial(eovo.getLocalserial());
        serialsDialog.setOk(false);
        serialsDialog.setVisible(true);
        if(serialsDialog.isOk())
        {
            model.getDataModel().setConfigChanged(true);
            // After confirmation, all three flags and all three serial values are taken from the
            // dialog, replacing the old values even for serials that are now switched off.
            eovo.setEmptySerials(false);
            eovo.setHaveSerial(serialsDialog.isHaveManufSerial());
            eovo.setHaveInventSerial(serialsDialog.isHaveInventSerial());
            eovo.setHaveLocalSerial(serialsDialog.isHaveLocalSerial());
            eovo.setSerialnumber(serialsDialog.getManufSerial());
            eovo.setInventserial(serialsDialog.getInventSerial());
            eovo.setLocalserial(serialsDialog.getLocalSerial());
            
            if("U".equals(eovo.getRecordStatus()) || "K".equals(eovo.getRecordStatus()))
                eovo.setRecordStatus("U");
            stopCellEditing();
            model.fireTableRowsUpdated(pushedrow, pushedrow);
        }
        else stopCellEditing();
    }
    else
    {
        // Any other column has no action here; the message shows the row and column.
        JOptionPane.showMessageDialog(button, "Row="+pushedrow+", col="+pushedcol+": Ouch!");
        stopCellEditing();
    }
  }
}
