/*
 * Handles clicks on the button cells of the antenna table and picks the action by the column
 * pressed. getTableCellEditorComponent captures the row, column, table model and antenna list, and
 * buttonPressed then works on that captured state, so it must follow the capture for the same
 * cell. Each action changes an AntennaVO or the list, flags the data model as changed and notifies
 * the table.
 */
package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.applets.common.ButtonEditor;
import com.gartavia.july.applets.config.dialogs.CommentDialog;
import com.gartavia.july.applets.config.dialogs.SerialsDialog;
import com.gartavia.july.config.model.AntennaVO;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/** Редактор для кнопок в таблице перечня антенн.
 * Действия по колонкам:
 *  - 0: удалить антенну или отменить удаление;
 *  - 1: добавить антенну после текущей;
 *  - 3: редактировать комментарий;
 *  - 4: редактировать серийные номера;
 *  - 6: удалить привязку к секторам.
 */
public class AntennaButtonEditor extends ButtonEditor {
	
	/**
	 * Row and column of the pressed cell. They index straight into the antenna list, so view rows
	 * must match list positions.
	 */
	private int pushedrow;
	private int pushedcol;
	
	private ArrayList antennes;
	private AntennaTableModel model;
	private ViewAntennes viewAntennes;

public AntennaButtonEditor(JCheckBox checkBox, ImageIcon aicon, ViewAntennes aviewAntennes) {
	super(checkBox, aicon);
	viewAntennes = aviewAntennes;
}

/* (non-Javadoc)
 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
 */
public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column) {
	pushedrow = row;
	pushedcol = column;
	model = (AntennaTableModel) table.getModel();
	antennes = model.getDataModel().getAntennes();
	return super.getTableCellEditorComponent(table, value, isSelected, row, column);
}

public void buttonPressed() {
	if( pushedcol == 0 ) {
		model.getDataModel().setConfigChanged(true);
		AntennaVO ant = (AntennaVO) antennes.get(pushedrow);
		// A row in status "A" leaves the list only after the user confirms. A "U" or "K" row is
		// instead marked "D" with its old status saved, so a second press restores it: "K" → "D" →
		// "K".
		if( "A".equals(ant.getRecordStatus()) ) {
			if( JOptionPane.showConfirmDialog(button, "Удаляется антенна номер "+ant.getResource().getName()+". Подтверждаете?",
				"Удаление антенны", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION ) {
				antennes.remove(pushedrow);
			}
		}
		else if( "U".equals(ant.getRecordStatus()) || "K".equals(ant.getRecordStatus()) ) {
			ant.setPreviousRecordStatus(ant.getRecordStatus());
			ant.setRecordStatus("D");
		}
		else if( "D".equals(ant.getRecordStatus()) ) {
			ant.setRecordStatus(ant.getPreviousRecordStatus());
		}
		// The count is refreshed after every press in column 0, including a declined removal.
		viewAntennes.updateCount();
		// Editing stops before the model fires, so the editor is not left on a row index that may
		// have shifted.
		stopCellEditing();
		model.fireTableDataChanged();
	}
	else if( pushedcol == 1 ) {
		model.getDataModel().setConfigChanged(true);
		AntennaVO ant = (AntennaVO) antennes.get(pushedrow);
		// The new row copies only the resource and count policy of the pressed row and goes
		// directly below it with status "A": for pressed row 2 it lands at index 3.
		AntennaVO antnew = new AntennaVO(); 
		antnew.setResource(ant.getResource());
		antnew.setCountPolicy(ant.getCountPolicy());
		antnew.setRecordStatus("A");
		antennes.add(pushedrow+1, antnew);
		stopCellEditing();
		model.fireTableDataChanged();
	}
	else if( pushedcol == 3 ) {
		AntennaVO ant = (AntennaVO) antennes.get(pushedrow);
		CommentDialog commentDialog = new CommentDialog(null);
		commentDialog.setComment(ant.getComment());
		// Ok is cleared first so the value read after setVisible reflects only this showing.
		// Without confirmation nothing changes.
		commentDialog.setOk(false);
		commentDialog.setVisible(true);
		if( commentDialog.isOk() ) {
			model.getDataModel().setConfigChanged(true);
			ant.setComment(commentDialog.getComment());
			// A "U" or "K" row becomes "U" after an edit, while "A" and "D" rows keep their
			// status. The serials and sector actions follow the same rule.
			if( "U".equals(ant.getRecordStatus()) || "K".equals(ant.getRecordStatus()) ) {
				ant.setRecordStatus("U");
			}
			stopCellEditing();
			model.fireTableCellUpdated(pushedrow, pushedcol);
		}
		else {
			stopCellEditing();
		}
	}
	else if( pushedcol == 4 ) {
		AntennaVO ant = (AntennaVO) antennes.get(pushedrow);
		SerialsDialog serialsDialog = new SerialsDialog(null);
		serialsDialog.setHaveManufSerial(ant.isHaveSerial());
		serialsDialog.setHaveInventSerial(ant.isHaveInventSerial());
		serialsDialog.setHaveLocalSerial(ant.isHaveLocalSerial());
		serialsDialog.enableDisableManufSerial();
		serialsDialog.enableDisableInventSerial();
		serialsDialog.enableDisableLocalSerial();
		// Stored numbers are put into the dialog only for the kinds the antenna marks as present.
		if( ant.isHaveSerial() ) {
			serialsDialog.setManufSerial(ant.getSerialnumber());
		}
		if( ant.isHaveInventSerial() ) {
			serialsDialog.setInventSerial(ant.getInventserial());
		}
		if( ant.isHaveLocalSerial() ) {
			serialsDialog.setLocalSerial(ant.getLocalserial());
		}
		serialsDialog.setOk(false);
		serialsDialog.setVisible(true);
		if( serialsDialog.isOk() ) {
			model.getDataModel().setConfigChanged(true);
			ant.setEmptySerials(false);
			ant.setHaveSerial(serialsDialog.isHaveManufSerial());
			ant.setHaveInventSerial(serialsDialog.isHaveInventSerial());
			ant.setHaveLocalSerial(serialsDialog.isHaveLocalSerial());
			ant.setSerialnumber(serialsDialog.getManufSerial());
			ant.setInventserial(serialsDialog.getInventSerial());
			ant.setLocalserial(serialsDialog.getLocalSerial());
			if( "U".equals(ant.getRecordStatus()) || "K".equals(ant.getRecordStatus()) ) {
				ant.setRecordStatus("U");
			}
			stopCellEditing();
			model.fireTableCellUpdated(pushedrow, pushedcol);
		}
		else {
			stopCellEditing();
		}
	}
	else if( pushedcol == 6 ) {
		//
		// удаление сектора
		//
		model.getDataModel().setConfigChanged(true);
		AntennaVO ant = (AntennaVO) antennes.get(pushedrow);
		// Both band links are cleared together, and columns 7 and 8 of the row are repainted as
		// well as the pressed one.
		ant.setSector900(null);
		ant.setSector1800(null);
		if( "U".equals(ant.getRecordStatus()) || "K".equals(ant.getRecordStatus()) ) {
			ant.setRecordStatus("U");
		}
		model.fireTableCellUpdated(pushedrow, pushedcol);
		model.fireTableCellUpdated(pushedrow, 7);
		model.fireTableCellUpdated(pushedrow, 8);
		stopCellEditing();
	}
	
	else {
		// Any other column only reports the row and column and stops editing.
		JOptionPane.showMessageDialog(button, "Row="+pushedrow+", col="+pushedcol+": Ouch!");
		stopCellEditing();
	}
}

}
