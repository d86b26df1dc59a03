/*
 * Runs a modal picker that lets the user choose one controller from a list loaded from the server
 * at the applet's code base. selectController is the entry point: it loads and sorts the list,
 * shows the dialog and blocks until it is hidden, then copies the chosen row into the caller's
 * object. Clicking a header re-sorts the shared list in place through the table model. After each
 * re-sort the header renderers and widths are applied again.
 */
package com.gartavia.july.applets.config.controller;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.common.IconHeaderRenderer;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.ControllerDataModel;
import com.gartavia.july.config.model.ControllerVO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class ControllerLookupDialog extends JDialog {
	
	private JPanel buttonPanel = null;

	/**
	 * Set to true only by the select button. selectController clears it before each showing, so
	 * closing the window or pressing cancel leaves it false.
	 */
	private boolean ok = false;
	private JApplet parent;

	private ControllerDataModel contrDataModel;
	private JTable contrTable;
	private ControllerTableModel contrTableModel;

	/**
	 * Together with sortedColumn this keeps the current sort between header clicks and later
	 * loads; true means ascending. It starts as ascending on column 0.
	 */
	private boolean sortOrder = true;
	private int sortedColumn = 0;
	
	/**
	 * @param parent applet whose code base is used to load the controllers
	 */
	public ControllerLookupDialog(JApplet parent) {
		// The cast picks the Frame-owner constructor so the dialog has no owner; the final true
		// makes it modal, which is what lets setVisible(true) in selectController block.
		super((Frame)null, "Выбор контроллера", true);
		this.parent = parent;
		
		contrDataModel = new ControllerDataModel();
		
		initialize();
	}
	private void initialize() {
		setSize(600, 300);
		setLocation(250, 150);
		getContentPane().add(new JLabel("Выбор контроллера"), BorderLayout.NORTH);
		
		getContentPane().add(getJTableControllers(), BorderLayout.CENTER);		
		getContentPane().add(getJPanelButtons(), BorderLayout.SOUTH);
		pack();
	}

	private JScrollPane getJTableControllers() {
		contrTableModel = new ControllerTableModel(contrDataModel);
		contrTable = new JTable(contrTableModel);
		setHeaderProperties();

		// The table has two columns, so any click outside column 0's header is handled as column
		// 1. A second click on the sorted column flips the order; switching columns starts at
		// descending (sortOrder false). For example, from column 0 ascending, clicking column 1
		// gives column 1 descending, and clicking it again gives ascending.
		contrTable.getTableHeader().addMouseListener(new MouseAdapter() {
           public void mouseClicked(MouseEvent e) {
               if (contrTable.getTableHeader().getHeaderRect(0).contains(e.getPoint())) {
               		if (sortedColumn == 0) {
               			sortOrder = !sortOrder;
               		} else {
						sortOrder = false;
						sortedColumn = 0;
               		}
            
               } else {
               		if (sortedColumn == 1) {
               			sortOrder = !sortOrder;
               		} else {
						sortOrder = false;
						sortedColumn = 1;
               		}
               }
			   contrTableModel.sortColumn(sortedColumn, sortOrder);
			   // Must run after sortColumn: the structure-changed event rebuilds the table
			   // columns, which drops the custom renderers and widths.
			   setHeaderProperties();
			}

		});

		// Single selection keeps getSelectedRow unambiguous for selectController.
		contrTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		return new JScrollPane(contrTable);
	}
	private JPanel getJPanelButtons() {
		// Built once and reused.
		if(buttonPanel == null) {
			buttonPanel = new JPanel();

			JButton saveButton = new JButton("Выбрать");
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					setOk(true);
					
					ControllerLookupDialog.this.setVisible(false);
				}
			});
			JButton cancelButton = new JButton("Отмена");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					ControllerLookupDialog.this.setVisible(false);
				}
			});

			buttonPanel.add(saveButton);
			buttonPanel.add(cancelButton);
		}
		return buttonPanel;
	}
	/**
	 * @return Returns the ok.
	 */
	public boolean isOk() {
		return ok;
	}
	/**
	 * @param ok The ok to set.
	 */
	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public boolean selectController(ControllerVO controller) {
		boolean result = false;
		
		loadControllers();
		
		setOk(false);
		// Blocks here until one of the buttons or the window close hides the dialog.
		setVisible(true);
		
		if (isOk()) {
			int i = contrTable.getSelectedRow();
			// A negative index means no row was selected, and the method returns false even after
			// the select button. Row i maps straight to list index i because sorting reorders the
			// list itself and the JTable has no row sorter of its own.
			if (i >= 0) {
				List contrList = contrDataModel.getControllers();
				ControllerVO cvo = (ControllerVO)contrList.get(i);
				controller.setCode(cvo.getCode());
				controller.setNumber(cvo.getNumber());
				controller.setName(cvo.getName());
	
				result = true;
			}
		}
		
		return result;
	}

	private void loadControllers() {
	
		AppletPostResponse appletResponse = DataTransfer.loadData(contrDataModel, parent.getCodeBase());
		// On a non-zero error code only a message is shown. The table is still sorted and
		// refreshed with whatever the data model holds.
		if (appletResponse.getErrorCode() != 0) {
			JOptionPane.showMessageDialog(ControllerLookupDialog.this,
                   appletResponse.getErrorMessage(),
                   "Ошибка",
				   JOptionPane.ERROR_MESSAGE);
        } 
		// Re-applies the remembered column and order so a fresh load shows the same sort the user
		// last chose.
		contrTableModel.sortColumn(sortedColumn, sortOrder);
		setHeaderProperties();
		repaint();
	}
	/**
	 * Header values come from the table model with a sort icon on the sorted column only.
	 * Preferred widths give column 1 most of the space, 260 against 40.
	 */
	private void setHeaderProperties() {
		contrTable.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(new IconHeaderRenderer());
		contrTable.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new IconHeaderRenderer());
		contrTable.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(contrTableModel.getColumnHeader(0, sortedColumn, sortOrder));
		contrTable.getTableHeader().getColumnModel().getColumn(1).setHeaderValue(contrTableModel.getColumnHeader(1, sortedColumn, sortOrder));

		contrTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		contrTable.getColumnModel().getColumn(1).setPreferredWidth(260);
		
	}
}
