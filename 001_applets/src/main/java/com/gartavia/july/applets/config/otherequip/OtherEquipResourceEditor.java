/*
 * Draws and edits the resource column of the other-equipment table as an underlined button. The
 * button shows the row's resource name, or a prompt when no resource is set. Both table entry
 * points look up the row's equipment object for the current category and parent. Clicking the
 * button opens a lookup dialog, which is created once and reused. When a resource is chosen, it is
 * copied onto the object with its count policy. The configuration is then marked changed, editing
 * stops and the row is redrawn. The curcategory field is shared, and the listener reads the
 * category code from it at click time.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;
import com.gartavia.july.config.model.ResourceVO;

import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class OtherEquipResourceEditor extends DefaultCellEditor implements TableCellRenderer {
	private JApplet parent = null;
	/**
	 * Assigned only in getTableCellEditorComponent; the button listener dereferences it.
	 */
	private com.gartavia.july.applets.config.otherequip.OtherEquipTableModel model;
	private boolean isChild;
	private com.gartavia.july.applets.config.otherequip.OtherEquipResourceLookupDialog dlg = null;
	/**
	 * Overwritten on every render and edit call, so the listener searches with the category
	 * current at click time, not when the button was built.
	 */
	private EquipCategoryVO curcategory = null;
public OtherEquipResourceEditor(JApplet parent_, boolean _isChild) {
	// With a checkbox delegate, DefaultCellEditor keeps a click count of 1, so a single click on
	// the cell starts editing and shows the clickable button.
	super(new JCheckBox()) ;
	parent = parent_;
	isChild = _isChild;
}
public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	com.gartavia.july.config.model.CfgDataModel mdl = ((com.gartavia.july.applets.config.otherequip.OtherEquipTableModel)table.getModel()).getDataModel();
	curcategory = mdl.getCurCategory(isChild);
	if (curcategory != null) {
		java.util.ArrayList otherequips = EquipObjectKeyVO.getEquipList(mdl.getOtherequip(),curcategory.getCode(),mdl.getCurParent(isChild));
		if (otherequips != null) {
			final com.gartavia.july.config.model.EquipObjectVO eovo = (com.gartavia.july.config.model.EquipObjectVO)otherequips.get(row);
			return prepareCellComponent(eovo,row,column);
		} 
	}
	return null;
}
public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, java.lang.Object value, boolean isSelected, int row, int column) {
	com.gartavia.july.config.model.CfgDataModel mdl = ((com.gartavia.july.applets.config.otherequip.OtherEquipTableModel)table.getModel()).getDataModel();
	curcategory = mdl.getCurCategory(isChild);
	if (curcategory != null) {
		java.util.ArrayList otherequips = EquipObjectKeyVO.getEquipList(mdl.getOtherequip(),curcategory.getCode(),mdl.getCurParent(isChild));
		if (otherequips != null) {
			final com.gartavia.july.config.model.EquipObjectVO eovo = (com.gartavia.july.config.model.EquipObjectVO)otherequips.get(row);
			// Kept so the listener can reach the data model and fire a row update after a
			// selection.
			model = (OtherEquipTableModel)table.getModel();
			return prepareCellComponent(eovo,row,column);
		} 
	}
	return null;

}
/**
 * @return javax.swing.JPanel
 * @param eovo com.gartavia.july.config.model.EquipObjectVO
 * @param row int
 * @param column int
 */
private javax.swing.JPanel prepareCellComponent(final EquipObjectVO eovo, final int row, int column) {
	javax.swing.JPanel pan = new javax.swing.JPanel(new java.awt.BorderLayout());
	java.awt.Color color = null;
	if ("A".equals(eovo.getRecordStatus())) {
		color = com.gartavia.july.applets.common.InterfaceColors.INSERT_COLOR;
	} else if ("U".equals(eovo.getRecordStatus())) {
		color = com.gartavia.july.applets.common.InterfaceColors.UPDATE_COLOR;
	} else if ("D".equals(eovo.getRecordStatus())) {
		color = com.gartavia.july.applets.common.InterfaceColors.DELETE_COLOR;
	} else if ("K".equals(eovo.getRecordStatus())) {
		color = com.gartavia.july.applets.common.InterfaceColors.KEEP_COLOR;
	}
	JButton reslabel=null;
	// A resource with code 0 is treated the same as no resource and gets the prompt text.
	if (eovo.getResource() != null && eovo.getResource().getCode() != 0) {
		reslabel = new JButton("<html><u>" + eovo.getResource().getName() + "</u>");
	} else {					
		reslabel = new JButton("<html><u>выбрать...</u>");
	}
	reslabel.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(java.awt.event.ActionEvent e) {
		// A fresh object receives the dialog's result, so the row's current resource is replaced
		// only if the user confirms a choice; the existing name seeds the search text.
		ResourceVO res = new ResourceVO();
		if (eovo.getResource() != null) {
			res.setName(eovo.getResource().getName());
		}
		// selectResource fills res and returns true only when the user pressed the choose button
		// with a row selected.
		if (getOtherEquipResourceLookupDialog().selectResource(res,new Integer(curcategory.getCode()))) {
			eovo.setResource(res);
			eovo.setCountPolicy(res.getPolicy());
			if ("S".equals(eovo.getCountPolicy())) {
				// Policy "S" forces quantity to 1 whenever such a resource is picked.
				eovo.setQty(new BigDecimal(1.0));
			}
			model.getDataModel().setConfigChanged(true);
			// Only saved records are moved to "U"; an added "A" row stays "A" and a deleted "D"
			// row stays "D".
			if ("U".equals(eovo.getRecordStatus()) || "K".equals(eovo.getRecordStatus())) {
				eovo.setRecordStatus("U");
			}
			// Editing stops before the update event, so the repaint uses the renderer and shows
			// the new name.
			stopCellEditing();
			model.fireTableRowsUpdated(row,row);
		}
		}
	});
	// For an unrecognised status the colour stays null and the button keeps its default
	// background.
	reslabel.setBackground(color);
	pan.add(reslabel, java.awt.BorderLayout.CENTER);
	return pan;
}
/**
 * Reusing one dialog keeps its last search text and results between clicks.
 */
private OtherEquipResourceLookupDialog getOtherEquipResourceLookupDialog() {
	if (dlg == null) {
		dlg = new OtherEquipResourceLookupDialog(parent);
	}
	return dlg;
}
}
