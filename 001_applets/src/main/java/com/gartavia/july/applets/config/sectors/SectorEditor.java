package com.gartavia.july.applets.config.sectors;

import com.gartavia.july.config.model.BasestationData;
import com.gartavia.july.config.model.SectorVO;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and editor for the sectors table. Row 0 shows one checkbox per sector; other rows show
 * read-only text.
 */
public class SectorEditor extends DefaultCellEditor implements TableCellRenderer {
  
  private SectorsTableModel model;

  public SectorEditor() {
    super(new JCheckBox());
  }

  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    
    // The model is stored here because prepareCellComponent reads the base station data through
    // it.
    model = (SectorsTableModel)table.getModel();

    HashMap sectors = model.getDataModel().getSectors();

    if(row == 0)
      return prepareCellComponent(sectors, row, column);

    JTextField cnt = new JTextField();
    cnt.setEditable(false);
    // Values in rows below 0 are expected to be Strings.
    cnt.setText((String)value);
    cnt.setHorizontalAlignment(JTextField.RIGHT);
    return cnt;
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
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

    
    model = (SectorsTableModel)table.getModel();

    HashMap sectors = model.getDataModel().getSectors();

    if(row == 0)
      return prepareCellComponent(sectors, row, column);

    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }




  /**
   * The checkbox is ticked when the sector exists and is not marked "D", and disabled when no such
   * sector exists.
   */
  private Component prepareCellComponent(HashMap sectors, int row, int column) {
    
    SectorVO sectKey = SectorVO.constructSectorKey(column);
    JCheckBox chkbox = new JCheckBox(sectKey.getNamesect());
    
    
    SectorVO sect = (SectorVO)sectors.get(sectKey);

    if(sect != null && !"D".equals(sect.getRecordStatus())) {
      chkbox.setSelected(true);
    }
    if(sect == null) {
      chkbox.setEnabled(false);
    }

    if(model != null &&
        model.getDataModel() != null &&
        model.getDataModel().getBSData() != null &&
        sect != null) {
      

      BasestationData bsdata = model.getDataModel().getBSData();
      // Base stations of type "S" lock 1800 sectors and type "C" lock 900 sectors, even when the
      // sector exists.
      if("S".equals(bsdata.getType()) &&
         sect.getBand() == 1800) {
        chkbox.setEnabled(false);
      } 
      if("C".equals(bsdata.getType()) &&
         sect.getBand() == 900) {
        chkbox.setEnabled(false);
      } 
      
    }
    
    
    
    return chkbox;
  }
}
