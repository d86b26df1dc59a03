/*
 * Modal report that lists configuration errors in a four-column table until the user closes it.
 * The dialog keeps one errorList that ErrorInfoTableModel reads by reference; showErrors replaces
 * the list contents, tells the table the data changed, and then blocks in setVisible until Close
 * hides the dialog. Its boolean result is always false, and ok is not set anywhere in this class.
 */
package com.gartavia.july.applets.config.dialogs;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class ErrorInfoDialog extends JDialog 
{
	private javax.swing.JPanel buttonPanel = null;
	private boolean ok = false;           
	private JApplet parent;
	/**
	 * Shared with errorTableModel by reference, so changes here show in the table once a change
	 * event is fired.
	 */
	private ArrayList errorList; 
	private JTable errorTable;
	private ErrorInfoTableModel errorTableModel;
	
	public ErrorInfoDialog(JApplet aparent) 
	{
		// some modal - no owner frame
		super((java.awt.Frame)null, "Отчет об ошибках", true);
		parent = aparent;
		errorList = new ArrayList(); 
		initialize();
	}


	private void initialize() 
	{
		setSize(800, 400);
		setLocation(150,100);

		getContentPane().add(new JLabel("Отчет об ошибках"), "North");	
		getContentPane().add(getJTableErrors(), "Center");
		getContentPane().add(getJPanelButtons(), "South");
	}

	
	private JScrollPane getJTableErrors()
	{
		// Must run after errorList is created in the constructor, because the model stores that
		// list itself.
		errorTableModel = new ErrorInfoTableModel(errorList);
		errorTable = new JTable(errorTableModel);
		
		// Widths for the number, address, line and reason columns; the two text columns get a
		// TextAreaRenderer.
		errorTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		errorTable.getColumnModel().getColumn(1).setPreferredWidth(200);
		errorTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		errorTable.getColumnModel().getColumn(3).setPreferredWidth(500);
	
		errorTable.getColumnModel().getColumn(1).setCellRenderer(new TextAreaRenderer());
		errorTable.getColumnModel().getColumn(3).setCellRenderer(new TextAreaRenderer());

		errorTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane scrollPane = new JScrollPane(errorTable);
		scrollPane.setSize(800, 350);
		return scrollPane;
		
	}

		/**
		 * Возвращает панель кнопок
		 */
		private JPanel getJPanelButtons() 
		{
			if (buttonPanel == null) 
			{
				buttonPanel = new JPanel();
			
				JButton aButton;
				
				aButton = new JButton("Закрыть");
				aButton.addActionListener(
					new ActionListener()
					{
						public void actionPerformed (ActionEvent e)
						{
							setVisible(false);
						}
					}
				);
				buttonPanel.add(aButton); 
			}
			return buttonPanel;
		}

	public boolean isOk() 
	{
		return ok;
		
	}
	public void setOk(boolean value) 
	{
		ok = value;
		
	}

	public boolean showErrors(List errors)
	{
		boolean ret = false;
	
		// Clearing and refilling keeps the same list object the model reads; assigning a new list
		// here would leave the model showing the old one.
		errorList.clear();
		errorList.addAll(errors);
		// Without this event the JTable would keep its old row count and rows.
		errorTableModel.fireTableDataChanged();
		// Blocks here until Close or the window close hides the modal dialog.
		this.setVisible(true);
		
		// Always false: nothing between here and the declaration changes ret.
		return ret;
	}
}
