/*
 * Builds the editable sector list: a panel with an add button above a scrollable table backed by
 * EditSectorsTableModel. Components are created on the first getter call and reused afterwards.
 * Each change to the table model, and each added sector, leads to updateDependants. That method
 * has the data model recalculate its transceiver totals, and when the sectors-changed flag is set
 * it clears the flag and sends a "model" property change to registered listeners.
 * doEnableDisableControls switches the button and the table on or off together.
 */
package com.gartavia.july.applets.config.sectors;

import com.gartavia.july.applets.common.ButtonRenderer;
import com.gartavia.july.applets.common.ImageHelper;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.SectorVO;
import com.gartavia.july.config.model.StringSelectorVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ViewEditSectors {
  private JPanel jPanelSectors = null;
  private JTable jTableSectors = null;
  private Box jPanelSectorsAdd = null;
  private JButton jButtonAddSector = null;
  private CfgDataModel dataModel = null;
  private JApplet parent;
  /**
   * Used only to call stopEditing when the add button gains focus.
   */
  private RootWindow rootWindow = null;
/**
 * Событийный интерфейс.
 */
  private EventListenerList listenerList;

  /**
   * Editor component for the band column, offering 900 and 1800.
   */
  private JComboBox bandBox = null;
  /**
   * Created empty here and handed, together with the data model, to the sector letter editor of
   * column 5.
   */
  private JComboBox sectornameBox = null;

  public ViewEditSectors(JApplet applet,RootWindow rootWindow,  CfgDataModel model)
  {
    this.parent = applet;
    this.dataModel = model;
    this.rootWindow = rootWindow;
    listenerList = new EventListenerList();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener){
    listenerList.add(PropertyChangeListener.class, listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener){
    listenerList.remove(PropertyChangeListener.class, listener);
  }

  /**
   * Listeners are called directly rather than through PropertyChangeSupport, so events whose old
   * and new values are the same object, as sent by updateDependants, are still delivered.
   * getListeners returns an array, so a listener that adds or removes listeners during the loop
   * does not change the current round.
   */
  public void firePropertyChangeEvent(PropertyChangeEvent evt)
  {
    EventListener[] listeners =
      listenerList.getListeners(PropertyChangeListener.class);
    // и вызов соответствующих методов для всех добавленных слушателей
    for (int i = 0; i < listeners.length; i++)
      ((PropertyChangeListener)listeners[i]).propertyChange(evt);
  }

  /**
   * The flag is cleared before firing. If a listener triggers another table change and so a nested
   * call, that call fires only if the flag has been set again. Recalculation runs on every call,
   * whether or not the flag is set.
   */
  private void updateDependants() {
   dataModel.recalcTrxCntInStands();
   dataModel.recalcTrxCount();
   if(dataModel.isSectorsChanged()) {
     dataModel.setSectorsChanged(false);
     firePropertyChangeEvent(new PropertyChangeEvent(this,"model",dataModel,dataModel));
   }
 }

  /**
   * The add bar is built before the table. addSector needs jTableSectors to exist, which holds
   * once this panel has been built.
   */
  public JPanel getJPanelSectors() {
    if(jPanelSectors == null ) {
      jPanelSectors = new JPanel(new BorderLayout());
      jPanelSectors.add(getJPanelSectorsAdd(),BorderLayout.NORTH);
      jPanelSectors.add(new JScrollPane(getJTableSectors()),BorderLayout.CENTER);
    }
	return jPanelSectors;
  }

  private Box getJPanelSectorsAdd() {
    if(jPanelSectorsAdd == null) {
      jPanelSectorsAdd = Box.createHorizontalBox();
      jPanelSectorsAdd.add(getJButtonAddSector());
      jPanelSectorsAdd.add(Box.createHorizontalGlue());
    }
    return jPanelSectorsAdd;
  }

  private JButton getJButtonAddSector() {
    if(jButtonAddSector == null ) {
      ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(getClass(),
        "/images/plus.gif", "Добавить");
      jButtonAddSector = new JButton(buttonIcon);
      // The button gains focus on press, before its action fires, so rootWindow.stopEditing() runs
      // before addSector.
      jButtonAddSector.addFocusListener(
        new FocusListener() {
          public void focusGained(FocusEvent e) {
            rootWindow.stopEditing();
          }
          public void focusLost(FocusEvent e) {
          }
        }
      );
      jButtonAddSector.setToolTipText("Добавить строку");
      jButtonAddSector.addActionListener( new ActionListener() {
          public void actionPerformed(ActionEvent ae)
          {
            addSector();
          }
        }
      );
    }
    return jButtonAddSector;
  }

  /**
   * Each new SectorVO is stored as both key and value in the sectors map. The fired data change
   * reaches the table model listener, which runs updateDependants once. The explicit call after
   * marking the configuration changed runs it a second time.
   */
  private void addSector() {
    HashMap sectors = dataModel.getSectors();
    SectorVO sect = new SectorVO();
    sectors.put(sect,sect);
    ((EditSectorsTableModel)jTableSectors.getModel()).fireTableDataChanged();
    dataModel.setConfigChanged(true);
    updateDependants();
  }

  private JComboBox getBandBox() {
    if(bandBox==null) {
      bandBox = new JComboBox();
      bandBox.addItem(new StringSelectorVO("900","900"));
      bandBox.addItem(new StringSelectorVO("1800","1800"));
    }
    return bandBox;
  }

  private JComboBox getSectorNameBox() {
    if(sectornameBox==null) {
      sectornameBox = new JComboBox();
    }
    return sectornameBox;
  }

  public JTable getJTableSectors() {
    if(jTableSectors == null) {
      TableModel tmodel=new EditSectorsTableModel(dataModel);
      // The listener is registered before the JTable exists. It reads the field only when an event
      // arrives, which happens after the assignment below.
      tmodel.addTableModelListener(new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
          updateDependants();
          jTableSectors.repaint();
          jTableSectors.repaint();
        }
      });
      jTableSectors = new JTable(tmodel);
      jTableSectors.setPreferredScrollableViewportSize(new Dimension(800, 176));
	  // Column 0 becomes a fixed-width button column; see setButtonWithImage.
	  setButtonWithImage(jTableSectors.getColumnModel().getColumn(0),
		"del2.gif", "Удалить строку");
      // One renderer instance is shared by columns 1 to 6.
      EditSectorColorRenderer crenderer = new EditSectorColorRenderer();
      jTableSectors.getColumnModel().getColumn(1).setPreferredWidth(130);
      jTableSectors.getColumnModel().getColumn(2).setPreferredWidth(120);
      jTableSectors.getColumnModel().getColumn(3).setPreferredWidth(110);
      jTableSectors.getColumnModel().getColumn(4).setPreferredWidth(110);
      jTableSectors.getColumnModel().getColumn(5).setPreferredWidth(110);
      jTableSectors.getColumnModel().getColumn(6).setPreferredWidth(110);
      jTableSectors.getColumnModel().getColumn(1).setCellRenderer(crenderer);
      jTableSectors.getColumnModel().getColumn(2).setCellRenderer(crenderer);
      jTableSectors.getColumnModel().getColumn(3).setCellRenderer(crenderer);
      jTableSectors.getColumnModel().getColumn(4).setCellRenderer(crenderer);
      jTableSectors.getColumnModel().getColumn(5).setCellRenderer(crenderer);
      jTableSectors.getColumnModel().getColumn(6).setCellRenderer(crenderer);
      // Column 4 edits the band through the 900/1800 combo box. Column 5 uses the sector letter
      // editor, which also receives the data model.
      jTableSectors.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(getBandBox()));
      jTableSectors.getColumnModel().getColumn(5).setCellEditor(new EditSectorLetterEditor(getSectorNameBox(),dataModel));

      jTableSectors.setRowHeight(22);
      jTableSectors.getTableHeader().setPreferredSize(new Dimension(800, 22));
	  jTableSectors.setRowHeight(22);
	  jTableSectors.setRowSelectionAllowed(false);
	}
    return jTableSectors;
  }

  private void setColumnWidth(TableColumn col, int width) {
    col.setPreferredWidth(width);
    col.setMinWidth(width);
    col.setMaxWidth(width);
  }

  /**
   * Setting the preferred, minimum and maximum widths all to 25 pins the column so resizing cannot
   * change it. The icon path is "/images/" followed by the file name, so "del2.gif" gives
   * "/images/del2.gif".
   */
  private void setButtonWithImage(
    TableColumn col,
    String filename,
    String hintText) {
    ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(getClass(),
      "/images/" + filename, hintText);
    col.setPreferredWidth(25);
    col.setMinWidth(25);
    col.setMaxWidth(25);
    col.setCellRenderer(new ButtonRenderer(buttonIcon, hintText));
    col.setCellEditor(new EditSectorButtonEditor(new JCheckBox(), buttonIcon));
  }

  /**
   * Each getter builds its component if needed, so this may be called before the panel is shown.
   */
  public void doEnableDisableControls(boolean isEditingEnabled) {
    if(isEditingEnabled) {
      getJButtonAddSector().setEnabled(true);
      getJTableSectors().setEnabled(true);
    }
    else {
      getJButtonAddSector().setEnabled(false);
      getJTableSectors().setEnabled(false);
    }
  }
}
