/*
 * Cell editor for a sector's letter. On each edit it refills the combo box with the letters that
 * the sector's band allows and that no other sector of that band already uses. The row is resolved
 * through the same sorted key list the table model uses. Band 900 offers O, E, F, G and H, band
 * 1800 offers O, A, B, C and D, and any other band gets an empty list.
 */
package com.gartavia.july.applets.config.sectors;

import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.SectorVO;
import com.gartavia.july.config.model.StringSelectorVO;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class EditSectorLetterEditor extends DefaultCellEditor {

  private JComboBox comboBox;
  private CfgDataModel dataModel;

  
  
  /**
   * Constructor for a sector letter ComboBox field editor
   * @param acombobox The combobox component (refilled on each edit)
   */
  public EditSectorLetterEditor(JComboBox acombobox, CfgDataModel adataModel) {
    super(acombobox);
    comboBox = acombobox;
    dataModel = adataModel;
  }

  /**
   * Builds a probe sector with only band and letter set and looks it up as a key in the sector
   * map. The row's own letter is always kept so the current value stays selectable. For example, a
   * 900 sector named E, with only F taken, gets O, E, G and H.
   */
  private void addLetter(short band, String sectLetter, String includeSectLetter) {
    
    SectorVO sect = new SectorVO();
    sect.setBand(band);
    sect.setNamesect(sectLetter);

    // Skip letters already taken by another sector of the same band
    if(!sectLetter.equals(includeSectLetter) && dataModel.getSectors().containsKey(sect))
      return;
    
    comboBox.addItem(new StringSelectorVO(sectLetter, sectLetter));
  }
  
  public Component getTableCellEditorComponent(
      JTable table, Object value, boolean isSelected, int row, int column) {

      HashMap sectors = dataModel.getSectors();
      List sectar = new ArrayList(sectors.keySet());
      Collections.sort(sectar);
      SectorVO vo = (SectorVO)sectar.get(row);
      
      // The same combo box is reused for every row, so the previous row's letters are cleared
      // first.
      comboBox.removeAllItems();
      if(vo.getBand() == 900) {
        addLetter((short)900, "O", vo.getNamesect());
        addLetter((short)900, "E", vo.getNamesect());
        addLetter((short)900, "F", vo.getNamesect());
        addLetter((short)900, "G", vo.getNamesect());
        addLetter((short)900, "H", vo.getNamesect());
      } else if(vo.getBand() == 1800) {
        addLetter((short)1800, "O", vo.getNamesect());
        addLetter((short)1800, "A", vo.getNamesect());
        addLetter((short)1800, "B", vo.getNamesect());
        addLetter((short)1800, "C", vo.getNamesect());
        addLetter((short)1800, "D", vo.getNamesect());
      }
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }
  
}
