/*
 * Shows the sector counts from SectorsTableModel in a table with a row of labels above it. The
 * table is created on first request and reused afterwards. Each table model event triggers
 * updateDependants, which has the data model recalculate transceiver and antenna totals. If the
 * sectors-changed flag is set, it then sends a "model" property change to registered listeners and
 * clears the flag.
 */
package com.gartavia.july.applets.config.sectors;

import com.gartavia.july.config.model.CfgDataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ViewSectors {
	private JPanel jPanelSectors = null;
	private JTable jTableSectors = null;
	
	private JApplet parent;
	private EventListenerList listenerList = new EventListenerList();
	
	private CfgDataModel dataModel;
	//------- Constructor ----->
	public ViewSectors(JApplet applet, CfgDataModel model) {
		parent = applet;
		dataModel = model;
	}
	public void addPropertyChangeListener(PropertyChangeListener listener) { listenerList.add(PropertyChangeListener.class, listener); }
	public void removePropertyChangeListener(PropertyChangeListener listener) { listenerList.remove(PropertyChangeListener.class, listener); }
	/**
	 * Each listener is called directly, so the same-object old and new values sent by
	 * updateDependants do not suppress the event.
	 */
	public void firePropertyChangeEvent(PropertyChangeEvent evt){
		EventListener[] listeners = listenerList.getListeners(PropertyChangeListener.class);
		// и вызов соответствующих методов для всех добавленных слушателей
		for (int i = 0; i < listeners.length; i++)
			((PropertyChangeListener)listeners[i]).propertyChange(evt);
	}
	public JPanel getJPanelSectors() {
		if(jPanelSectors == null ) {
			jPanelSectors = new JPanel();
			jPanelSectors.setLayout(new BorderLayout());
			jPanelSectors.add(getJPanelSectorNames(),BorderLayout.NORTH);
			// The table is added without a JScrollPane, so JTable's own column header is not
			// shown; the label box from getJPanelSectorNames serves as the heading.
			jPanelSectors.add(getJTableSectors(),BorderLayout.CENTER);
		}
		return jPanelSectors;
	}
	/**
	 * Builds a new panel on every call; getJPanelSectors calls it only once.
	 */
	private JPanel getJPanelSectorNames() {
		JPanel sectorNames = new JPanel();
		Box hbox = Box.createHorizontalBox();
		hbox.add(new JLabel("             "));
		hbox.add(new JLabel("         Сектора GSM-900       "));
		hbox.add(new JLabel("            Сектора DCS-1800   "));
		sectorNames.add(hbox);
		return sectorNames;
	}

	/**
	 * Here the event is fired before the flag is cleared, so a nested call made by a listener
	 * while the flag is still set fires again.
	 */
	private void updateDependants(){
		dataModel.recalcTrxCount();
		dataModel.recalcAntCount();
		if(dataModel.isSectorsChanged()){
			firePropertyChangeEvent(new PropertyChangeEvent(this,"model",dataModel,dataModel));
			dataModel.setSectorsChanged(false);
		}
	}
	public JTable getJTableSectors() {
		if(jTableSectors == null) {
			TableModel tmodel=new SectorsTableModel(dataModel);
			jTableSectors = new JTable(tmodel);
			tmodel.addTableModelListener(new TableModelListener() {
				public void tableChanged(final TableModelEvent e) {
					updateDependants();
				}
			});
			
			jTableSectors.setPreferredScrollableViewportSize(new Dimension(450, 68));
			jTableSectors.getColumnModel().getColumn(0).setPreferredWidth(90);
			SectorEditor sectEditor = new SectorEditor();
			// Columns 1 to 10, the sector columns, get a width of 36 pixels and one shared
			// SectorEditor that acts as both editor and renderer. Column 0, which holds the row
			// labels, keeps the default renderer at width 90.
			for(int i=1;i<11;i++){
				jTableSectors.getColumnModel().getColumn(i).setPreferredWidth(36);
				jTableSectors.getColumnModel().getColumn(i).setCellEditor(sectEditor);
				jTableSectors.getColumnModel().getColumn(i).setCellRenderer(sectEditor);
			}
			jTableSectors.setRowHeight(22);
			jTableSectors.setRowSelectionAllowed(false);
		}
		return jTableSectors;
	}
	public void doEnableDisableControls(boolean isEditingEnabled) {
		if(isEditingEnabled) {
			getJTableSectors().setEnabled(false);
		} else {
			getJTableSectors().setEnabled(false);
		}
	}
}
