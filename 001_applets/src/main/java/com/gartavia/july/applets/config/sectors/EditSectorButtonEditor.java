/*
 * Runs the delete button in column 0 of the sector editing table. A press on an added ("A") sector
 * drops it. A press on a kept ("K") or updated ("U") sector marks it deleted ("D"), and a press on
 * a deleted sector restores its earlier status. getTableCellEditorComponent must run before
 * buttonPressed, because it records the pushed cell and builds the sorted sector list that the row
 * number is looked up in. If the sector still has TRX, antennas or other equipment counted in it,
 * the user confirms first. Dropping an added sector also clears every reference to it through
 * removeLinks.
 */
package com.gartavia.july.applets.config.sectors;

import com.gartavia.july.applets.common.ButtonEditor;
import com.gartavia.july.config.model.AntennaVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;
import com.gartavia.july.config.model.SectorVO;
import com.gartavia.july.config.model.TrxVO;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class EditSectorButtonEditor extends ButtonEditor {

  private int pushedrow;
  private int pushedcol;
  private Map sectorsMap;
  /**
   * Sorted copy of the sector map keys, so a row number here names the same sector as in
   * EditSectorsTableModel.getSector.
   */
  private List sectors;
  private EditSectorsTableModel model;

  public EditSectorButtonEditor(JCheckBox checkBox, ImageIcon buttonIcon) {
    super(checkBox, buttonIcon);
  }

  /**
  * Return Component for table cell editor.
  * @param   table   A JTable that is asking
  *          the editor to edit; can be null.
  * @param   value   The value of the cell to be edited; it is
  *          up to the specific editor to interpret
  *          and draw the value.  For example, if value is
  *          the string "true", it could be rendered as a
  *          string or it could be rendered as a check
  *          box that is checked.  null
  *          is a valid value.
  * @param   isSelected  Is the cell to be rendered selected.
  */
  @Override public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    pushedrow = row;
    pushedcol = column;

    model = (EditSectorsTableModel)table.getModel();

    sectorsMap = model.getDataModel().getSectors();
    // Sorting the keys gives the table model's row order, so pushedrow picks the sector shown on
    // that row.
    sectors = new ArrayList(sectorsMap.keySet());
    Collections.sort(sectors);

    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  /**
   * Action events for the button.
   */
  @Override public void buttonPressed() {

    // Only column 0 holds the delete button. Any other column shows a diagnostic message and ends
    // the edit.
    if (pushedcol == 0) {
      // Set before the dialog, so the configuration stays marked as changed even when the user
      // cancels.
      model.getDataModel().setConfigChanged(true);
      SectorVO vo = (SectorVO)sectors.get(pushedrow);

      // Counts are refreshed before they are summed. For example, 2 TRX + 0 antennas + 1 other
      // item gives 3, which is above 0, so the confirmation appears.
      model.getDataModel().recalcOtherEquipCount();
      // A deleted sector skips the count and goes to the else branch, so undoing a deletion never
      // asks for confirmation.
      if (	!"D".equals(vo.getRecordStatus()) &&
            model.getDataModel().getTRXCountInSector(vo.getBand(), vo.getNamesect()) +
            model.getDataModel().getAntCountInSector(vo.getBand(), vo.getNamesect()) +
            model.getDataModel().getOtherEquipCountInSector(vo.getBand(), vo.getNamesect()) > 0) {

        // Ask only when closing a sector with equipment assigned. Cancel leaves the sector unchanged.
        if (
          JOptionPane.showConfirmDialog(
            null,
            "В закрываемом секторе " +
            vo.getNamesect()  +
            " работает оборудование. После закрытия сектора связь будет потеряна. Продолжить?",
            "ЗАКРЫТИЕ СЕКТОРА",
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE) ==
          JOptionPane.OK_OPTION) {
          // An added sector has no earlier status to return to. It is taken out of the list and
          // the sector map, and its links are cleared instead of being marked.
          if("A".equals(vo.getRecordStatus())) {
            sectors.remove(pushedrow);
            sectorsMap.remove(vo);
            removeLinks(vo);
          } else if("U".equals(vo.getRecordStatus()) || "K".equals(vo.getRecordStatus())) {
            // The saved status lets a second press undo the delete. For example, "K" becomes "D"
            // with previous "K", and the next press sets it back to "K".
            vo.setPreviousRecordStatus(vo.getRecordStatus());
            vo.setRecordStatus("D");
          } else if("D".equals(vo.getRecordStatus())) {
            vo.setRecordStatus(vo.getPreviousRecordStatus());
          }
        }
      } else {
        if("A".equals(vo.getRecordStatus())) {
          sectors.remove(pushedrow);
          sectorsMap.remove(vo);
          removeLinks(vo);
        } else if("U".equals(vo.getRecordStatus()) || "K".equals(vo.getRecordStatus())) {
          vo.setPreviousRecordStatus(vo.getRecordStatus());
          vo.setRecordStatus("D");
        } else if("D".equals(vo.getRecordStatus())) {
          vo.setRecordStatus(vo.getPreviousRecordStatus());
        }
      }

      // Ends the edit and then fires a full data change, because removing an added sector shifts
      // the row count and every row after it.
      stopCellEditing();
      model.fireTableDataChanged();

    } else {
      JOptionPane.showMessageDialog(
          button,
          "Row=" + pushedrow + ", col=" + pushedcol + ": Ouch!");
      stopCellEditing();
    }

  }

  /**
   * Nulls every reference equal to the dropped sector, matched with SectorVO.equals. It checks
   * slots 0 to 4 of both the 900 and 1800 bands on each TRX and each other-equipment item, plus
   * the 900 and 1800 sector of each antenna.
   */
  private void removeLinks(SectorVO sect) {
    ArrayList trxes = model.getDataModel().getTrxes();
    Iterator ti = trxes.iterator();
    while(ti.hasNext()) {
      TrxVO trx = (TrxVO)ti.next();
      for(int i = 0; i < 5; i++) {
        SectorVO sect900 = trx.getSectorInDiap((short)900, i);
        if(sect.equals(sect900)) {
          trx.setSectorInDiap((short)900, i, null);
        }
        SectorVO sect1800 = trx.getSectorInDiap((short)1800, i);
        if(sect.equals(sect1800)) {
          trx.setSectorInDiap((short)1800, i, null);
        }
      }
    }
    ArrayList antennes = model.getDataModel().getAntennes();
    ti = antennes.iterator();
    while(ti.hasNext()) {
      AntennaVO anten = (AntennaVO)ti.next();
      if(sect.equals(anten.getSector900())) {
        anten.setSector900(null);
      }
      if(sect.equals(anten.getSector1800())) {
        anten.setSector1800(null);
      }
    }
    // Other equipment is grouped in lists under each key, and a key mapped to null is skipped.
    Iterator eit = model.getDataModel().getOtherequip().keySet().iterator();
    while(eit.hasNext()) {
      EquipObjectKeyVO key = (EquipObjectKeyVO)eit.next();
      ArrayList equips = (ArrayList)model.getDataModel().getOtherequip().get(key);
      if(equips != null) {
        Iterator itequ = equips.iterator();
        while(itequ.hasNext()) {
          EquipObjectVO eovo = (EquipObjectVO)itequ.next();
          for(int i = 0; i < 5; i++) {
            SectorVO sect900 = eovo.getSectorInDiap((short)900, i);
            if(sect.equals(sect900)) {
              eovo.setSectorInDiap((short)900, i, null);
            }
            SectorVO sect1800 = eovo.getSectorInDiap((short)1800, i);
            if(sect.equals(sect1800)) {
              eovo.setSectorInDiap((short)1800, i, null);
            }
          }
        }
      }
    }
  }
}
