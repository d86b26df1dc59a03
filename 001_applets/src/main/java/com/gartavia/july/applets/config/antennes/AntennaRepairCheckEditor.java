/*
 * Acts as both renderer and editor of the repair column. Rows in status "D" get a checkbox bound
 * to the antenna's broken flag, and all other rows get a panel filled with their status color.
 * Both paths look up the row's antenna and share prepareCellComponent, and only the editor path
 * lets a click write back.
 */
package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.AntennaVO;
import com.gartavia.july.config.model.CfgDataModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** флажок отправки в ремонт для удаляемых антенн */
public class AntennaRepairCheckEditor extends DefaultCellEditor implements TableCellRenderer {
	
	private JApplet parent = null;
	/**
	 * This field is replaced on every render or edit call. The checkbox listener reads it when
	 * clicked, not when the listener was created.
	 */
	private CfgDataModel dataModel = null;
	
	public AntennaRepairCheckEditor(JApplet aparent) {
		super(new JCheckBox());
		parent = aparent;
	}
	
	/** rendering the view - view only; no editing */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		dataModel = ((AntennaTableModel) table.getModel()).getDataModel();
		final AntennaVO ant = (AntennaVO) dataModel.getAntennes().get(row);
		return prepareCellComponent(ant, row, column, true);
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		dataModel = ((AntennaTableModel) table.getModel()).getDataModel();
		final AntennaVO ant = (AntennaVO) dataModel.getAntennes().get(row);
		return prepareCellComponent(ant, row, column, false);
	}
	
	/** готовим компонент ячейки с учетом статуса записи и режима (только просмотр или редактирование) */
	private Component prepareCellComponent(final AntennaVO ant, final int row, final int column, boolean readOnly) {
		
		if( "D".equals(ant.getRecordStatus()) ) {
			// A fresh checkbox is built on each call, so a listener is never added twice to the
			// same box.
			JCheckBox checkbox = new JCheckBox();
			if( ant.isBroken() ) {
				checkbox.setSelected(true);
			}
			else {
				checkbox.setSelected(false);
			}
			checkbox.setToolTipText("В ремонт");
			if( !readOnly ) {
				checkbox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						// A click copies the checkbox state into the broken flag, marks the
						// configuration as changed and ends editing.
						if( ((JCheckBox)event.getSource()).isSelected() ) {
							ant.setBroken(true);
						}
						else {
							ant.setBroken(false);
						}
						dataModel.setConfigChanged(true);
						stopCellEditing();
					}
				});
			}
			return checkbox;
		}
		else {
			// Status "D" never reaches this branch. Any status other than "A", "U" or "K" leaves
			// the panel's default background.
			JPanel panel = new JPanel(); // панель закрашивает ячейку полностью
			if( "A".equals(ant.getRecordStatus()) ) {
				panel.setBackground(InterfaceColors.INSERT_COLOR);
			}
			else if( "U".equals(ant.getRecordStatus()) ) {
				panel.setBackground(InterfaceColors.UPDATE_COLOR);
			}
			else if( "K".equals(ant.getRecordStatus()) ) {
				panel.setBackground(InterfaceColors.KEEP_COLOR);
			}
			return panel;
		}
	}
	
}
