/*
 * Acts as both renderer and editor for the stand repair column and builds a new component for the
 * stand at the row on every call. Stands with status "D" get a checkbox bound to isBroken, which
 * can be changed only through the editor path. Other stands get a panel coloured by record status.
 * The data model is read from the table each time and kept in a field so the checkbox listener can
 * mark the configuration changed.
 */
package com.gartavia.july.applets.config.bsstands;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.BSStandVO;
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

public class BSRepairCheckEditor extends DefaultCellEditor implements TableCellRenderer
{
	private JApplet parent = null;
	private CfgDataModel dataModel = null;
	
	public BSRepairCheckEditor(JApplet aparent) 
	{
		// The checkbox given to DefaultCellEditor is not the one shown, because
		// prepareCellComponent creates its own each time.
		super(new JCheckBox());
		parent = aparent;
	}
	public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		BSStandsTableModel model = (BSStandsTableModel)table.getModel();
		dataModel = model.getDataModel();

		BSStandVO bsstand = (BSStandVO)dataModel.getBSStands().get(row);
		
		return prepareCellComponent(bsstand, row, column, true);
	}
	public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		BSStandsTableModel model = (BSStandsTableModel)table.getModel();
		dataModel = model.getDataModel();
		
		BSStandVO bsstand = (BSStandVO)dataModel.getBSStands().get(row);
		
		return prepareCellComponent(bsstand, row, column, false);
	}
	
	/**
	 * Deleted stands get a "to repair" checkbox; other stands get a panel
	 * coloured by their record status.
	 */
	private Component prepareCellComponent(final BSStandVO bsstand, int row, int column, boolean readOnly)
	{
		if ("D".equals(bsstand.getRecordStatus()))		
		{
			JCheckBox checkbox = new JCheckBox();
			if (bsstand.isBroken())
			{
				checkbox.setSelected(true);
			}
			else
			{
				checkbox.setSelected(false);
			}
			checkbox.setToolTipText("В ремонт");

			// Rendered checkboxes get no listener because renderer components only paint. The
			// editor copy writes the selection to the stand, marks the configuration changed and
			// ends editing at once so the new value is shown.
			if (!readOnly)
			{
				checkbox.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent event)
					{
						if (((JCheckBox)event.getSource()).isSelected())
						{
							bsstand.setBroken(true);
						}
						else
						{
							bsstand.setBroken(false);
						}
						dataModel.setConfigChanged(true);
						stopCellEditing();
					}
				});
			}

			return checkbox;
		}
		else
		{
			// Any status other than "A", "U" or "K" leaves the panel with its default background.
			JPanel panel = new JPanel();
			if ("A".equals(bsstand.getRecordStatus()))
			{
				panel.setBackground(InterfaceColors.INSERT_COLOR);
			}
			else if ("U".equals(bsstand.getRecordStatus()))
			{
				panel.setBackground(InterfaceColors.UPDATE_COLOR);
			}
			else if ("K".equals(bsstand.getRecordStatus()))
			{
				panel.setBackground(InterfaceColors.KEEP_COLOR);
			}
			return panel;
		}
	}
}
