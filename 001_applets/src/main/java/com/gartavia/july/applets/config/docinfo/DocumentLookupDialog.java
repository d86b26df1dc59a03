/*
 * Lets the user pick one of the saved configuration documents for a base station in a modal
 * dialog. selectDocument puts the station number into the shared DocumentDataModel, loads the list
 * from the server, then blocks until a button hides the dialog and copies the chosen row into the
 * caller's DocumentVO. The table model reads that same data model; the first three columns get
 * ColorRenderer instances built from the update, insert and delete colors.
 */
package com.gartavia.july.applets.config.docinfo;

import com.gartavia.july.applets.common.ColorRenderer;
import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.DocumentDataModel;
import com.gartavia.july.config.model.DocumentVO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class DocumentLookupDialog extends JDialog {
	private JPanel buttonPanel = null;
	/**
	 * Only the select button sets this; selectDocument resets it before each showing so an earlier
	 * choice cannot carry into the next call.
	 */
	private boolean ok = false;
	private JApplet parent;
	private DocumentDataModel documentDataModel;
	private JTable documentTable;
	private DocumentTableModel documentTableModel;

	public DocumentLookupDialog(JApplet aparent) {
		// A null owner frame is passed because the applet is not a Frame; the applet is kept only
		// for its code base.
		super((Frame)null, "Документы сохранения конфигурации", true);
		parent = aparent;
		documentDataModel = new DocumentDataModel();
		initialize();
		
	}
	
	private void initialize() {
		setSize(600, 300);
		setLocation(250,150);
		getContentPane().add(new JLabel("Документы сохранения конфигурации"), BorderLayout.NORTH);
		getContentPane().add(getJTableDocuments(), BorderLayout.CENTER);
		getContentPane().add(getJPanelButtons(), BorderLayout.SOUTH);
		this.pack();
	}	
	
	private JScrollPane getJTableDocuments() {
		documentTableModel = new DocumentTableModel(documentDataModel);
		documentTable = new JTable(documentTableModel);
		
		// Preferred widths only; setting columns 3 to 6 needs the table model to have at least
		// seven columns, otherwise getColumn throws.
		documentTable.getColumnModel().getColumn(0).setPreferredWidth(20); // признак изменения
		documentTable.getColumnModel().getColumn(1).setPreferredWidth(20); //признак вставки
		documentTable.getColumnModel().getColumn(2).setPreferredWidth(20); // признак удаления
		documentTable.getColumnModel().getColumn(3).setPreferredWidth(80);
		documentTable.getColumnModel().getColumn(4).setPreferredWidth(75);
		documentTable.getColumnModel().getColumn(5).setPreferredWidth(80);
		documentTable.getColumnModel().getColumn(6).setPreferredWidth(160);
		
		documentTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		documentTable.getColumnModel().getColumn(0).setCellRenderer(new ColorRenderer(InterfaceColors.UPDATE_COLOR, InterfaceColors.KEEP_COLOR));
		documentTable.getColumnModel().getColumn(1).setCellRenderer(new ColorRenderer(InterfaceColors.INSERT_COLOR, InterfaceColors.KEEP_COLOR));
		documentTable.getColumnModel().getColumn(2).setCellRenderer(new ColorRenderer(InterfaceColors.DELETE_COLOR, InterfaceColors.KEEP_COLOR));
		
		return new JScrollPane(documentTable);
	}
	
	private JPanel getJPanelButtons() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			
			JButton saveButton = new JButton("Выбрать");
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					setOk(true);
					setVisible(false);
				}
			});
			
			JButton cancelButton = new JButton("Отмена");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					setVisible(false);
				}
			});
			
			
			buttonPanel.add(saveButton);
			buttonPanel.add(cancelButton);
		}
		
		return buttonPanel;
	}
	
	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean b) {
		ok = b;
	}
	
	/**
	 * The base station is set before loading so the request asks for that station's documents. The
	 * selected view row is used directly as an index into getDocuments because the table has no
	 * sorter. Returns true only when Select was pressed with a row selected; the caller's document
	 * then receives the chosen one's fields through assignObject.
	 */
	public boolean selectDocument(DocumentVO document, int ibasestation) {
	  boolean result = false;
	
		documentDataModel.setBasestation(ibasestation);
		loadDocuments();
		setOk(false);
		setVisible(true);
		
		if (this.isOk()) {
			int i = documentTable.getSelectedRow();
			
			if (i >= 0) {
				DocumentVO newdoc = (DocumentVO)documentDataModel.getDocuments().get(i);
				document.assignObject(newdoc);
				result = true;
			}
		}
		
		return result;
	}
	
	private void loadDocuments(){
		// On error only a message is shown; the table refresh and the repaint follow either way.
		AppletPostResponse apresp = DataTransfer.loadData(documentDataModel, parent.getCodeBase());
		if (apresp.getErrorCode() != 0){
			JOptionPane.showMessageDialog(this, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
		documentTableModel.fireTableDataChanged();
		this.repaint();
	}
	
	
}
