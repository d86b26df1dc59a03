/*
 * Builds the band table panel for the base station editor. It creates one JTable over a
 * BSTableModel on first use, sizes its columns, and installs a combo box editor for the state
 * column and one shared date chooser editor for the five date columns. getJPanelBS and
 * doEnableDisableControls both go through getJTableBS, so the table is built once whichever of
 * them is called first.
 */
package com.gartavia.july.applets.config.bsinfo;

import com.gartavia.july.config.model.BasestationData;
import com.gartavia.july.config.model.CfgDataModel;
import com.toedter.calendar.JDateChooserCellEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ViewBSInfo
{
	JApplet parent;
	private CfgDataModel dataModel;
	private JPanel jPanelBS = null;
	private JTable jTableBS = null;

public ViewBSInfo(JApplet aparent, CfgDataModel adataModel) 
{
	parent = aparent;
	dataModel = adataModel;
}

/**
 * Return the JPanelBS property value.
 * @return javax.swing.JPanel
 */
public JPanel getJPanelBS() 
{
	if (jPanelBS == null) 
	{
		jPanelBS = new JPanel();
		JScrollPane scrollPane = new JScrollPane(getJTableBS());
		jPanelBS.add(scrollPane, null);
	}
	return jPanelBS;
}
/**
 * Return the JTableBS property value.
 * @return javax.swing.JTable
 */
public JTable getJTableBS() 
{
	if (jTableBS == null) 
	{
		//Create a model of the data.
		TableModel tmodel = new BSTableModel(dataModel);
		
		//Create the table.
		jTableBS = new JTable(tmodel);
		// A height of 44 fits two rows at the 22-pixel row height set below, and two is the most
		// rows BSTableModel returns.
		jTableBS.setPreferredScrollableViewportSize(new Dimension(800, 44));
		
		jTableBS.getColumnModel().getColumn(0).setPreferredWidth(70);
		jTableBS.getColumnModel().getColumn(1).setPreferredWidth(140);
		for (int i=2; i < 7; i++)
			jTableBS.getColumnModel().getColumn(i).setPreferredWidth(120);
		
		jTableBS.setRowHeight(22);

		// The combo box holds the display names of four state codes. The chosen name reaches
		// BSTableModel.setValueAt, which turns it back into a code with getStateByName.
		JComboBox stateBox = new JComboBox();
		stateBox.addItem(BasestationData.getStateName("P")); 		//0
		stateBox.addItem(BasestationData.getStateName("M")); 	//1
		stateBox.addItem(BasestationData.getStateName("W"));		//2
		stateBox.addItem(BasestationData.getStateName("D"));	//3
		jTableBS.getColumnModel().getColumn(BSTableModel.STATE_COLUMN).setCellEditor(new DefaultCellEditor(stateBox));

		// One editor instance serves columns 2 to 6, so its listening flag covers all five
		// columns, not each column separately.
		JDateChooserCellEditor dpce = new JDateChooserCellEditor()
		{
			private boolean listening = false;
			public boolean shouldSelectCell(EventObject evt) 
			{
				return true;
			}
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
			{
				Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
				System.out.println(result.getClass().getName());
				// Every edit gets the same chooser back, so its listener is added only once.
				if (listening)
					return result;
				listening = true;
				// Commit the edit when the date chooser loses focus
				result.addFocusListener(new FocusListener()
				{
					public void focusGained(FocusEvent e)
					{
					}
					
					public void focusLost(FocusEvent e)
					{
						System.out.println("focusLost!!!");
						// Stopping the edit here commits the chosen date through
						// BSTableModel.setValueAt as soon as focus leaves the chooser.
						stopCellEditing();
					}
				});
				return result;
			}
		};

		for (int i=2; i < 7; i++)
			jTableBS.getColumnModel().getColumn(i).setCellEditor(dpce);

		jTableBS.setRowSelectionAllowed(false);
	}
	return jTableBS;
}
	
	public void doEnableDisableControls(boolean isEditingEnabled)
	{
		if (isEditingEnabled == true)
		{
			getJTableBS().setEnabled(true);
		}
		else if (isEditingEnabled == false)
		{
			getJTableBS().setEnabled(false);
		}
	}

}
