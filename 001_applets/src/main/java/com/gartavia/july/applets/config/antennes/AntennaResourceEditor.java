/*
 * Shows an antenna's resource as an underlined link button and lets the user replace it through
 * the antenna lookup dialog. One component builder serves both rendering and editing. The click
 * handler needs the table model, which only getTableCellEditorComponent stores. A confirmed choice
 * replaces the resource, updates the status, marks the configuration as changed and repaints the
 * cell.
 */
package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.AntennaResourceVO;
import com.gartavia.july.config.model.AntennaVO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** вывод ссылки на ресурс и вызов диалога выбора ресурса.
 */
public class AntennaResourceEditor extends DefaultCellEditor implements TableCellRenderer {
	
	private JApplet parent = null;
	private AntennaTableModel model;
	/**
	 * Created on first use and then reused, so the lookup dialog keeps its filters and results
	 * between choices.
	 */
	private AntennaLookupDialog dlg = null;
	
	public AntennaResourceEditor(JApplet aparent) {
		super(new JCheckBox());
		parent = aparent;
	}
	
	/** rendering the view - view only; no editing */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		ArrayList antennes = ((AntennaTableModel) table.getModel()).getDataModel().getAntennes();
		final AntennaVO ant = (AntennaVO) antennes.get(row);
		return prepareCellComponent(ant, row, column);
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		ArrayList antennes = ((AntennaTableModel) table.getModel()).getDataModel().getAntennes();
		final AntennaVO ant = (AntennaVO) antennes.get(row);
		model = (AntennaTableModel) table.getModel();
		return prepareCellComponent(ant, row, column);
	}
	
	/** готовим компонент ячейки с учетом статуса записи и выбранного ресурса */
	private JPanel prepareCellComponent(final AntennaVO ant, final int row, final int column) {
		JPanel panel = new JPanel( new BorderLayout() ); // панель закрашивает ячейку полностью
		Color color = null;
		// For a status other than "A", "U", "D" or "K", color stays null, so the button takes its
		// background from its panel.
		if( "A".equals(ant.getRecordStatus()) ) {
			color = InterfaceColors.INSERT_COLOR;
		}
		else if( "U".equals(ant.getRecordStatus()) ) {
			color = InterfaceColors.UPDATE_COLOR;
		}
		else if( "D".equals(ant.getRecordStatus()) ) {
			color = InterfaceColors.DELETE_COLOR;
		}
		else if( "K".equals(ant.getRecordStatus()) ) {
			color = InterfaceColors.KEEP_COLOR;
		}
		
		JButton label = null;
		// A missing resource, or one with code 0, shows the prompt text. This covers a lookup that
		// stored code 0 and an empty name.
		if( ant.getResource() != null && ant.getResource().getCode() != 0 ) {
			label = new JButton("<html><u>"+ant.getResource().getName()+"</u>");
		}
		else {
			label = new JButton("<html><u>выбрать...</u>");
		}
		label.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AntennaResourceVO antres = new AntennaResourceVO();
				// The dialog search starts from the current resource name, if there is one.
				antres.setName(ant.getResource() != null ? ant.getResource().getName() : null);
				if( getAntennaLookupDialog().selectAntennaResource(antres) ) {
					ant.setResource(antres);
					// Rows in "U" or "K" move to "U", while "A" and "D" keep their status.
					if( "U".equals(ant.getRecordStatus()) || "K".equals(ant.getRecordStatus()) ) {
						ant.setRecordStatus("U");
					}
					model.getDataModel().setConfigChanged(true);
					stopCellEditing();
					model.fireTableCellUpdated(row, column);
				}
			}
		});
		label.setBackground(color);
		panel.add( label, BorderLayout.CENTER );
		return panel;
	}
	
	private AntennaLookupDialog getAntennaLookupDialog() {
		if( dlg == null ) {
			dlg = new AntennaLookupDialog(parent);
		}
		return dlg;
	}
	
	
}
