/*
 * Shows a titled, scrollable table of connected child repeaters whose rows come from a
 * RepitersTableModel built over the shared CfgDataModel. getJPanelRepiters assembles the title box
 * and the table on its first call and returns the same panel afterwards, and the table getter is
 * public so callers can reach the table itself.
 */
package com.gartavia.july.applets.config.views;

import com.gartavia.july.config.model.CfgDataModel;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

public class ViewRepiters {

  private JPanel         jPanelRepiters = null;
  private JTable         jTableRepiters = null;
  private Box         jPanelRepitersName = null;
  private JButton       jButtonAddBSStand = null;
  private JLabel    jLabelBSStandManuf = null;
  private JComboBox jComboBoxBSStandManuf = null;
  private JLabel     jLabelBSStandTotal = null;
  private JTextField    jTextFieldBSStandTotal = null;
  private JLabel    jLabelBSStandUnits = null;
  
  private JComboBox resourceBox = null;
  
  private CfgDataModel dataModel = null;

  private JApplet parent;
  
  public ViewRepiters(JApplet aparent, CfgDataModel adataModel){
    super();
    parent = aparent;
    this.dataModel = adataModel;
  }//ViewRepiters
  
  public JPanel getJPanelRepiters(){
    if(jPanelRepiters == null){
      jPanelRepiters = new JPanel();
      Box vbox = Box.createVerticalBox();
      vbox.add(getJPanelRepitersName());
      JScrollPane scrollPane = new JScrollPane(getJTableRepiters());
      vbox.add(scrollPane);
      jPanelRepiters.add(vbox);
    }//if
    
    return jPanelRepiters;
  }//getJPanelRepiters
  
  private Box getJPanelRepitersName(){
    if(jPanelRepitersName == null){
      jPanelRepitersName = Box.createHorizontalBox();
      jPanelRepitersName.add(new JLabel("Подключенные дочерние репитеры"));
    }//if
    
    return jPanelRepitersName;
  }//getJPanelRepitersName
  
  /**
   * The model is created once per view; the widths below address columns 0 to 3, so the model must
   * expose at least four columns or getColumn throws.
   */
  public JTable getJTableRepiters(){
    if(jTableRepiters == null){
      TableModel tmodel = 
            new RepitersTableModel(this.dataModel);
      jTableRepiters = new JTable(tmodel);
      
      // Preferred viewport of 340 by 80 pixels, which with 22-pixel rows shows about three and a
      // half rows before scrolling.
      jTableRepiters.setPreferredScrollableViewportSize(new Dimension(340, 80));
      jTableRepiters.getColumnModel().getColumn(0).setPreferredWidth(80);
      jTableRepiters.getColumnModel().getColumn(1).setPreferredWidth(30);
      jTableRepiters.getColumnModel().getColumn(2).setPreferredWidth(110);
      jTableRepiters.getColumnModel().getColumn(3).setPreferredWidth(120);
      jTableRepiters.setRowHeight(22);
      jTableRepiters.setRowSelectionAllowed(false);
    }//if
    
    return jTableRepiters;
  }//getJTableRepiters

  public void doEnableDisableControls(boolean isEditingEnabled){
    // The table is disabled on every call, for either value of the flag, so it cannot be edited
    // through this view.
    getJTableRepiters().setEnabled(false);
  }//doEnableDisableControls

}//ViewRepiters
