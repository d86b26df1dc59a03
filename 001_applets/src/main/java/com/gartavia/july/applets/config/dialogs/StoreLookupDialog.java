/*
 * Shows a modal dialog that lists stores in a two-column table and lets the user pick one.
 * StoreLookupDialog and StoreTableModel share one StoreDataModel. loadStores hands that model to
 * DataTransfer.loadData together with the applet's code base, then tells the table to re-read it.
 * selectStore loads the stores, blocks while the dialog is visible, and copies the chosen row into
 * the caller's StoreVO.
 */
package com.gartavia.july.applets.config.dialogs;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.StoreDataModel;
import com.gartavia.july.config.model.StoreVO;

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

public class StoreLookupDialog extends JDialog {

	private JPanel buttonPanel = null;

	private boolean ok = false;
	//parameters
	private JApplet parent;
	private StoreDataModel storeDataModel;
	//
	private JTable storeTable;
	private StoreTableModel storeTableModel;
/**
 * StoreLookupDialog constructor comment.
 */
public StoreLookupDialog(JApplet aparent) {
	// A null owner and modal set to true make setVisible(true) in selectStore block until a button
	// hides the dialog.
	super((Frame)null, "Выбор склада", true);
	parent = aparent;
	storeDataModel = new StoreDataModel();

	initialize();
}
private void initialize() {
	//+ size
	this.setSize(600, 300);
	//+ location
	this.setLocation(250, 150);
	//+ layout
	this.getContentPane().add(new JLabel("Выбор склада"), BorderLayout.NORTH);
	this.getContentPane().add(getJTableStores(), BorderLayout.CENTER);
	this.getContentPane().add(getJPanelButtons(), BorderLayout.SOUTH);

	this.pack();
}
/**
 * @return javax.swing.JScrollPane
 */
private JScrollPane getJTableStores() {
	storeTableModel = new StoreTableModel(storeDataModel);

	storeTable = new JTable(storeTableModel);
	// These widths assume the model has at least two columns; selectStore reads the code from
	// column 0 and the name from column 1.
	storeTable.getColumnModel().getColumn(0).setPreferredWidth(40);
	storeTable.getColumnModel().getColumn(1).setPreferredWidth(260);
	storeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	return new JScrollPane(storeTable);
}
/**
 * @return javax.swing.JPanel
 */
private JPanel getJPanelButtons() {
	if ( buttonPanel == null) {
		buttonPanel = new JPanel();
		JButton saveButton = new JButton("Выбрать");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The flag is set before hiding so that selectStore, which resumes once the dialog
				// is hidden, sees the selection as confirmed.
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
/**
 * @return boolean
 */
public boolean isOk() {
	return ok;
}
/**
 * @param newOk boolean
 */
public void setOk(boolean newOk) {
	ok = newOk;
}
/**
 * @param store StoreVO
 */
public boolean selectStore(StoreVO store) {
	boolean result = false;
	// The flag is cleared after loading and before showing, so a result left from an earlier use
	// cannot count as a choice.
	loadStores();
	setOk(false);
	setVisible(true);
	if ( isOk() ) {
		// getSelectedRow returns -1 when nothing is selected, and the store is then left unchanged
		// with a false result.
		int i = storeTable.getSelectedRow();
		if ( i >= 0 ) {
			//код склада
			// Column 0 must hold an Integer, or this cast throws. A null code yields code 0 and an
			// empty name, and the result is still true.
			Integer j = (Integer)storeTableModel.getValueAt(i, 0);
			if ( j != null) {
				store.setCode( j );
				store.setName( (String)storeTableModel.getValueAt(i, 1) );
			} else {
				store.setCode(0);
				store.setName("");
			}
			result = true;
		}
	}
	return result;
}
private void loadStores() {
	AppletPostResponse apresp = DataTransfer.loadData(storeDataModel, parent.getCodeBase());
	// A non-zero error code only shows the message; unlike the organization dialog, the table is
	// refreshed in either case and shows whatever the model now holds.
	if ( apresp.getErrorCode() != 0 ) {
		JOptionPane.showMessageDialog(
			this,
			apresp.getErrorMessage(),
			"Ошибка",
			JOptionPane.ERROR_MESSAGE);;
	}
	storeTableModel.fireTableDataChanged();
	repaint();
}
}
