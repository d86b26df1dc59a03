/*
 * Shows a modal dialog where the user searches organizations by name and picks one from a
 * single-column table. The dialog and its OrganizationTableModel share one OrganizationDataModel.
 * A search writes the trimmed text into that model as its search parameter, then loadOrganizations
 * passes the model to DataTransfer and tells the table to re-read it. selectOrganization loads the
 * list, blocks while the dialog is shown, and then copies the selected row's code and name into
 * the caller's OrganizationVO.
 */
package com.gartavia.july.applets.config.dialogs;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.OrganizationDataModel;
import com.gartavia.july.config.model.OrganizationVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class OrganizationLookupDialog extends JDialog {

	private JPanel buttonPanel = null;

	/**
	 * Only the select button sets this to true; selectOrganization clears it before each showing,
	 * so cancelling or closing the window leaves it false.
	 */
	private boolean ok = false;
	//parameters
	private JApplet parent;
	/**
	 * This model is shared with organizationTableModel, so rows loaded into it are what the table
	 * displays.
	 */
	private OrganizationDataModel organizationDataModel;
	//
	private JTable organizationTable;
	private OrganizationTableModel organizationTableModel;
	private JTextField orgName;
	private Box vbox = null;
/**
 * OrganizationLookupDialog constructor comment.
 */
public OrganizationLookupDialog(JApplet aparent) {
	// With a null owner frame and modal set to true, setVisible(true) blocks the caller until the
	// dialog is hidden.
	super((Frame)null, "Выбор организации", true);
	parent = aparent;
	organizationDataModel = new OrganizationDataModel();

	initialize();
}
private void initialize() {
	//+ size
	this.setSize(600, 300);
	//+ location
	this.setLocation(250, 150);
	//+ layout
	this.getContentPane().add(getJPanelTop(), BorderLayout.NORTH);
	// Builds a new table model on every call and binds it to organizationDataModel, so this must
	// run after that field is set in the constructor.
	this.getContentPane().add(getJTableOrganizations(), BorderLayout.CENTER);
	this.getContentPane().add(getJPanelButtons(), BorderLayout.SOUTH);

	// pack resizes the dialog to its preferred size, which replaces the 600x300 set above.
	this.pack();
  
}
private Box getJPanelTop() {
	// The box is built only once; later calls return the same box and the same orgName field.
	if (vbox == null) {
		vbox = Box.createVerticalBox();
		vbox.add(new JLabel("Выбор организации"));

		Box hbox = Box.createHorizontalBox();
		hbox.add(new JLabel("Наименование"));
		hbox.add(Box.createHorizontalStrut(5));
		orgName = new JTextField(10);
		orgName.addKeyListener(new KeyAdapter() {
			// Pressing Enter in the name field runs the same search as the button.
			public void keyPressed(KeyEvent event) {
				if ( event.getKeyCode() == KeyEvent.VK_ENTER )
					doOrganizationSearch();
				};
		});
		hbox.add(orgName);
		JButton btnSearch = new JButton("Найти");
		btnSearch.setToolTipText("Найти организацию");
		btnSearch.setMaximumSize(new Dimension(40, 20));
		btnSearch.setPreferredSize(new Dimension(40, 20));
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doOrganizationSearch();
			}
		});
		hbox.add(btnSearch);

		vbox.add(hbox);
	}
	return vbox;
}

private void doOrganizationSearch() {
	String s = orgName.getText();
	// Blank or all-space input is ignored with no message. For example, " ab " trims to "ab",
	// which has length 2, so an error is shown and nothing is loaded.
	if ( s != null && s.trim().length() > 0 ) {
		//если меньше 3 символов
		if ( s.trim().length() < 3 ) {
			JOptionPane.showMessageDialog(
				this,
				"Строка поиска должна содержать не менее 3-х символов",
				"Ошибка",
				JOptionPane.ERROR_MESSAGE);;
		} else {
			organizationDataModel.setSearchParam(s.trim());
			loadOrganizations();
		}
	}
}
private JScrollPane getJTableOrganizations() {
	organizationTableModel = new OrganizationTableModel(organizationDataModel);

	organizationTable = new JTable(organizationTableModel);
	// Single selection makes getSelectedRow the only chosen row.
	organizationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	return new JScrollPane(organizationTable);
}
private JPanel getJPanelButtons() {
	if ( buttonPanel == null) {
		buttonPanel = new JPanel();
		JButton saveButton = new JButton("Выбрать");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The flag is set before hiding because hiding is what lets selectOrganization
				// return from setVisible and read it.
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
 * Режим выбора организации.
 * @param organization OrganizationVO
 */

public boolean selectOrganization(OrganizationVO organization) {
	boolean result = false;
	// Loads with whatever search parameter the data model currently holds, before the flag is
	// reset and the dialog is shown.
	loadOrganizations();
	setOk(false);
	setVisible(true);
	if ( isOk() ) {
		// getSelectedRow returns -1 when no row is chosen, so the result stays false and the
		// organization is left unchanged.
		int i = organizationTable.getSelectedRow();
		if ( i >= 0 ) {
			//код организации
			organization.setCode( organizationTableModel.getOrganizationCode(i) );
			// getValueAt returns the name for any column index, and this cast needs that name to
			// be a String.
			organization.setName( (String)organizationTableModel.getValueAt(i,0) );
			result = true;
		}
	}
	return result;
}

private void loadOrganizations() {
	AppletPostResponse apresp = DataTransfer.readWriteData(organizationDataModel, parent.getCodeBase());
	// An error code of 0 counts as success, and only then is the table told to re-read the model;
	// any other code shows the response's message instead.
	if ( apresp.getErrorCode() == 0 ) {
		organizationTableModel.fireTableDataChanged();
	} else {
		JOptionPane.showMessageDialog(
			this,
			apresp.getErrorMessage(),
			"Ошибка",
			JOptionPane.ERROR_MESSAGE);;
	}
	repaint();
}
}
