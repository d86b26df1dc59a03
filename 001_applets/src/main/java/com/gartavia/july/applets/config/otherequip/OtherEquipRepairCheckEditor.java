/*
 * Supplies the checkbox that draws and edits one column of the other-equipment table, for the
 * equipment object at the given row in the current category and parent. Both table entry points
 * take the config data model from the table's OtherEquipTableModel and fetch the list with
 * EquipObjectKeyVO.getEquipList. They then pass the row's object to prepareCellComponent. That
 * method returns a checkbox bound to isBroken for objects with record status "D", and a panel
 * coloured by status for every other status. In edit mode, toggling the box writes isBroken back,
 * marks the configuration changed and ends editing.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class OtherEquipRepairCheckEditor extends DefaultCellEditor implements TableCellRenderer{
	private JApplet parent = null;
	private com.gartavia.july.config.model.CfgDataModel dataModel = null;
	/**
	 * Passed to getCurCategory and getCurParent to choose which current category and parent the
	 * data model reports.
	 */
	private boolean isChild;
public OtherEquipRepairCheckEditor(JApplet parent_, boolean _isChild) {
	// DefaultCellEditor needs a delegate component, but the returned checkbox is a new one built
	// in prepareCellComponent.
	super(new JCheckBox());
	parent = parent_;
	isChild = _isChild;
}
public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	System.out.println("Other Repair cell renderer - start, isChild=" + isChild);
	// Overwrites the shared dataModel field on each render; the editor's checkbox listener later
	// reads whatever this field holds at click time.
	dataModel = ((com.gartavia.july.applets.config.otherequip.OtherEquipTableModel)table.getModel()).getDataModel();
	EquipCategoryVO curcategory = dataModel.getCurCategory(isChild);
	System.out.println("Other Repair cell renderer - curcategory=" + curcategory);
	if (curcategory != null) {
		ArrayList otherequips = EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(),curcategory.getCode(),dataModel.getCurParent(isChild));
		if (otherequips != null) {
			System.out.println("Other Repair cell renderer - otherequips != null, row=" + row + ", size=" + otherequips.size());
			// Rows outside the list fall through to the null return instead of throwing from get.
			if (row >=0 && row < otherequips.size()) {
				EquipObjectVO eovo = (EquipObjectVO)otherequips.get(row);
				System.out.println("Other Repair cell renderer - before prepare");
				return prepareCellComponent(eovo,row,column,true);
			}
		} 
	}
	// Reached when there is no current category, no list, or the row is out of range.
	return null;
}
public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	EquipCategoryVO curcategory;
	ArrayList otherequips;
	dataModel = ((com.gartavia.july.applets.config.otherequip.OtherEquipTableModel)table.getModel()).getDataModel();
	curcategory = dataModel.getCurCategory(isChild);
	if (curcategory != null) {
		otherequips = EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(),curcategory.getCode(),dataModel.getCurParent(isChild));
		if (otherequips != null) {
			EquipObjectVO eovo = (EquipObjectVO)otherequips.get(row);
			// readonly=false so the returned checkbox gets the listener that writes the change
			// back to the equipment object.
			return prepareCellComponent(eovo,row,column,false);
		} 
	}
	return null;
}
/**
 * @return java.awt.Component
 * @param eovo com.gartavia.july.config.model.EquipObjectVO
 * @param row int
 * @param column int
 * @param readonly boolean - if true, prepare cell renderer, Otherwise prepare cell editor
 */
private Component prepareCellComponent(EquipObjectVO eovo, int row, int column, final boolean readonly) {
	// Only deleted-status ("D") records show a checkbox; for example, a "D" object with isBroken
	// true renders as a ticked box.
	if ("D".equals(eovo.getRecordStatus())) {
		System.out.println("Other Repair cell renderer - recordstatus=D, readonly = " + readonly );
		JCheckBox chb = new JCheckBox();
		if (eovo.isBroken()) {
			chb.setSelected(true);
		} else {
			chb.setSelected(false);
		}
		chb.setToolTipText("В ремонт");
		// The renderer's checkbox is only painted, so it needs no listener; only the editor's copy
		// reacts to clicks.
		if (!readonly) {
			chb.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (((JCheckBox)e.getSource()).isSelected()) {
						eovo.setBroken(true);
					} else {
						eovo.setBroken(false);
					}
					// Uses the data model stored by the most recent render or edit call.
					dataModel.setConfigChanged(true);
					// Ending the edit lets the table go back to the renderer, which reads the
					// updated isBroken.
					stopCellEditing();
				}
			});
		}
		return chb;
	} else {
		System.out.println("Other Repair cell renderer - recordstatus=" + eovo.getRecordStatus() + ", readonly = " + readonly );
		// A status other than "A", "U" or "K" leaves the panel at its default background.
		JPanel pan = new JPanel();
		if ("A".equals(eovo.getRecordStatus())) {
			pan.setBackground(com.gartavia.july.applets.common.InterfaceColors.INSERT_COLOR);
		} else if ("U".equals(eovo.getRecordStatus())) {
			pan.setBackground(com.gartavia.july.applets.common.InterfaceColors.UPDATE_COLOR);
		} else if ("K".equals(eovo.getRecordStatus())) {
			pan.setBackground(com.gartavia.july.applets.common.InterfaceColors.KEEP_COLOR);
		}
		return pan;
	}
}
}
