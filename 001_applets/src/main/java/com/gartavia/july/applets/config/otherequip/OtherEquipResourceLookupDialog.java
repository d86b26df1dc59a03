/*
 * Modal dialog that lets the user pick a resource from server search results. selectResource is
 * the entry point. It stores the category, prefills the search text from the passed name and runs
 * a search, then resets ok and shows the dialog, which blocks until a button hides it. After that
 * it copies the code, name and policy of the selected row into the caller's ResourceVO. A search
 * puts the category, the trimmed text and the chosen mode into the data model and sends it with
 * DataTransfer.readWriteData. The table reads straight from that same model.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.config.model.OtherEquipResourceDataModel;
import com.gartavia.july.config.model.ResourceVO;
import com.gartavia.july.config.model.StringSelectorVO;

import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class OtherEquipResourceLookupDialog extends javax.swing.JDialog {
	private javax.swing.JPanel buttonPanel = null;

	// flag, указывающий на нажатие ОК(true) или Отмена(false):
	private boolean ok = false;
	
	// родительский апплет:
	private JApplet parent;

	// модель данных таблицы ресурсов:
	private OtherEquipResourceDataModel oeresDataModel;
	
	// таблица ресурсов:
	private javax.swing.JTable oeresTable;
	/**
	 * Wraps oeresDataModel, so the table shows whatever resource list that model currently holds.
	 */
	private OtherEquipResourceTableModel oeresTableModel;
	
	private javax.swing.JComboBox searchby;
	private javax.swing.JTextField searchparam;
	
	private javax.swing.Box vbox = null;
	
	/**
	 * Set by selectResource before each search and copied into the data model by doSearch.
	 */
	private Integer equipCategory;

public OtherEquipResourceLookupDialog(JApplet parent_) {
	// Null frame owner and modal=true, so setVisible(true) in selectResource does not return until
	// the dialog is hidden.
	super((Frame) null,"Выбор типа ресурса",true);
	parent = parent_;
	oeresDataModel = new OtherEquipResourceDataModel();

	// Must follow creation of oeresDataModel, because getJTableRes builds the table model around
	// it.
	initialize();
}
/**
 * Builds the dialog layout
 */
private void initialize() {
	this.setSize(600,300);
	this.setLocation(250,150);
	this.getContentPane().add(getJPanelTop(), java.awt.BorderLayout.NORTH);
	this.getContentPane().add(getJTableRes(), java.awt.BorderLayout.CENTER);
	this.getContentPane().add(getJPanelButtons(), java.awt.BorderLayout.SOUTH);
	this.pack();	
}
private javax.swing.JComboBox getJComboSearchby() {
	if (searchby == null) {
		searchby = new javax.swing.JComboBox();
		// The selected item is handed to the data model as the search mode; the first item is
		// selected by default.
		searchby.addItem(new StringSelectorVO("T","Типу ресурса"));	
		searchby.addItem(new StringSelectorVO("M","Коду производителя"));	
		searchby.addItem(new StringSelectorVO("C","Коду в системе НФС"));	
	}
	return searchby;
}
private javax.swing.Box getJPanelTop() {
	if (vbox == null) {
		vbox = javax.swing.Box.createVerticalBox();
		vbox.add(new javax.swing.JLabel("Выбор типа ресурса"));
		javax.swing.Box hbox = javax.swing.Box.createHorizontalBox();
		hbox.add(new javax.swing.JLabel("Поиск ресурса по:"));
		hbox.add(javax.swing.Box.createHorizontalStrut(5));
		hbox.add(getJComboSearchby());
		hbox.add(javax.swing.Box.createHorizontalStrut(5));
		// Created here, so selectResource and doSearch depend on initialize having built the top
		// panel first.
		searchparam = new javax.swing.JTextField(10);
		searchparam.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == e.VK_ENTER) {
					doSearch();
				}
			}
		});
		hbox.add(searchparam);
		hbox.add(javax.swing.Box.createHorizontalStrut(15));
		JButton btnSearch = new JButton("Найти");
		btnSearch.setMaximumSize(new java.awt.Dimension(40,20));
		btnSearch.setPreferredSize(new java.awt.Dimension(40,20));
		btnSearch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doSearch();
			}
		});
		hbox.add(btnSearch);
		vbox.add(hbox);
	}
	return vbox;
}
private void doSearch() {
	String s = searchparam.getText();
	// Blank input is ignored silently; for example " ab " trims to "ab" (2 characters) and
	// triggers the error message instead of a search.
	if (s != null && s.trim().length() > 0) {
		if (s.trim().length() < 3) {
			javax.swing.JOptionPane.showMessageDialog(this,"Строка поиска должна содержать не менее 3-х символов","Ошибка",javax.swing.JOptionPane.ERROR_MESSAGE);
		} else {
			oeresDataModel.setEquipCategory(equipCategory);
			oeresDataModel.setSearchparam(s.trim());
			oeresDataModel.setSearchby((StringSelectorVO)searchby.getSelectedItem());
			loadResources();
		}
	}
}
private javax.swing.JScrollPane getJTableRes() {
	// сформировать модель таблицы:
	oeresTableModel = new OtherEquipResourceTableModel(oeresDataModel);

	// создать таблицу на основе модели:
	oeresTable = new javax.swing.JTable(oeresTableModel);
	// Widths are set for columns 0 to 4; column 5 keeps the default width.
	oeresTable.getColumnModel().getColumn(0).setPreferredWidth(40);
	oeresTable.getColumnModel().getColumn(1).setPreferredWidth(160);
	oeresTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	oeresTable.getColumnModel().getColumn(3).setPreferredWidth(80);
	oeresTable.getColumnModel().getColumn(4).setPreferredWidth(80);
	// Single selection makes getSelectedRow identify exactly one resource.
	oeresTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
	return new javax.swing.JScrollPane(oeresTable);
}
private javax.swing.JPanel getJPanelButtons() {
	if (buttonPanel == null) {
		buttonPanel = new javax.swing.JPanel();
		JButton saveButton = new JButton("Выбрать");
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// ok must be set before hiding, since hiding returns control to selectResource,
				// which then reads it.
				setOk(true);
				setVisible(false);
			}
		});
		JButton cancelButton = new JButton("Отмена");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Cancel leaves ok false, as reset by selectResource, so no resource is copied.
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
public void setOk(boolean c) {
	ok = c;
}
/**
 * @return boolean - true, if user pressed OK and a resource was selected
 * @param oeres com.gartavia.july.config.model.ResourceVO
 * @param categoryCode java.lang.Integer
 */
public boolean selectResource(ResourceVO oeres, Integer categoryCode) {
	boolean result = false;
	equipCategory = categoryCode;
	if (oeres != null) {
		if (oeres.getName() != null && oeres.getName().trim().length() > 0) {
			// A blank name leaves the text from the dialog's previous use in the field.
			searchparam.setText(oeres.getName());
		}
	}
	doSearch();
	// The dialog is reused, so ok is cleared before each showing.
	setOk(false);
	setVisible(true);
	if (isOk()) {
		// пользователь нажал ОК, проверить выбранную запись
		int i = oeresTable.getSelectedRow();
		// Pressing the choose button with no row selected still returns false.
		if (i >= 0) {
			java.util.ArrayList resources = oeresDataModel.getResources();
			// The table has no sorter and reads this same list, so the view row index equals the
			// list index.
			ResourceVO vo = (ResourceVO)resources.get(i);
			oeres.setCode(vo.getCode());
			oeres.setName(vo.getName());
			oeres.setPolicy(vo.getPolicy()); 
			result = true;
		}
	}
	return result;
}
private void loadResources() {

	com.gartavia.july.config.model.AppletPostResponse apresp = com.gartavia.july.applets.common.DataTransfer.readWriteData(oeresDataModel,parent.getCodeBase());
	// Error code 0 means success, and the table reloads from the data model; otherwise the
	// returned message is shown.
	if (apresp.getErrorCode() == 0) {
		oeresTableModel.fireTableDataChanged();
	} else {
		JOptionPane.showMessageDialog(this,apresp.getErrorMessage(),"Ошибка",JOptionPane.ERROR_MESSAGE);
	}
	this.repaint();
}
}
