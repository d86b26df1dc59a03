/*
 * Lets the user pick one base station when a search returns several. The constructor builds a
 * modal, ownerless dialog with a caption on top, a table in the middle and two buttons below. The
 * table reads its rows through a FindBSTableModel over the shared FindBaseStationDataModel.
 * Callers then call selectBasestation, which blocks until the dialog is hidden and maps the chosen
 * row back to the model's station list.
 */
package com.gartavia.july.applets.bsfind;

import com.gartavia.july.config.model.BaseStationVO;
import com.gartavia.july.config.model.FindBaseStationDataModel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class FindBSDialog extends JDialog {

	private JPanel buttonPanel = null;
	/**
	 * Set true only by the select button; cancelling or closing the window leaves it false, so
	 * selectBasestation then returns null.
	 */
	private boolean ok = false;
	private JApplet parent = null;
	private FindBaseStationDataModel findbsDataModel = null;
	private JTable bsTable;
    private FindBSTableModel findbsTableModel;
	
	public FindBSDialog(JApplet parent, FindBaseStationDataModel findbsDataModel) {
		super((Frame)null, "Выбор базовой станции", true);

		this.parent = parent;
		this.findbsDataModel = findbsDataModel;
		initialize();
	}

	private void initialize() {

		this.setSize(600, 300);
		this.setLocation(250, 150);
		
		getContentPane().add(getJPanelTop(), BorderLayout.NORTH);
		getContentPane().add(getJTableBasestations(), BorderLayout.CENTER);
		getContentPane().add(getJPanelButtons(), BorderLayout.SOUTH);		
	}

	private Box getJPanelTop() {
        Box vbox = Box.createVerticalBox();
        vbox.add(new JLabel("Выбор базовой станции"));
        Box hbox = Box.createHorizontalBox();
        hbox.add(new JLabel("По запросу найдено несколько базовых станций - выберите одну"));
        hbox.add(Box.createHorizontalStrut(5));
        
        vbox.add(hbox);
	    	return vbox;
	}
	
	private JScrollPane getJTableBasestations() {
		
		findbsTableModel = new FindBSTableModel(findbsDataModel);		
		bsTable = new JTable(findbsTableModel);
		// These calls need the table model to report at least three columns; the widths 80+250+270
		// add up to the 600-pixel dialog width set in initialize.
		bsTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		bsTable.getColumnModel().getColumn(1).setPreferredWidth(250);
		bsTable.getColumnModel().getColumn(2).setPreferredWidth(270);
		// Single selection means getSelectedRow names the one chosen station.
		bsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		return new JScrollPane(bsTable);
	}	
	
	private JPanel getJPanelButtons() {
		
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			
			JButton selectButton = new JButton("Выбрать");
			selectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setOk(true);
					setVisible(false);
				}
			});
			
			JButton cancelButton = new JButton("Отмена");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
			buttonPanel.add(selectButton);
			buttonPanel.add(cancelButton);
		}
		return buttonPanel;
	}
	
	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public BaseStationVO selectBasestation() {
		BaseStationVO basestation = null;
		
		// The dialog is modal, so this call returns only after a button handler or the window's
		// close control hides it.
		setVisible(true);
		// Each search builds its own dialog, so its window is released once it is closed.
		dispose();
		if(this.isOk()) {
			// With no row chosen this is -1, and null is returned even after pressing select. The
			// row index is used directly as the list index, which holds because the table has no
			// sorter.
			int i = bsTable.getSelectedRow();
			if(i >= 0) {
				ArrayList basestations = findbsDataModel.getBasestations();
				basestation = (BaseStationVO) basestations.get(i); 
			}
		}
		return basestation;
	}
}
