/*
 * Modal dialog that lets the user search antenna resources from the server and pick one. A search
 * stores the text, band and polarization filters in an AntennaResourceDataModel, sends that model
 * through DataTransfer and refreshes the result table from it. selectAntennaResource is the entry
 * point: it prefills the text, runs a search, blocks while the dialog is shown and then copies the
 * chosen row's code and name into the caller's object.
 */
package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.config.model.AntennaResourceDataModel;
import com.gartavia.july.config.model.AntennaResourceVO;
import com.gartavia.july.config.model.AppletPostResponse;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/** Диалог для выбора антенны в списке возможных для конфигурации */
public class AntennaLookupDialog extends JDialog {

	private JPanel buttonPanel = null;
	private boolean ok = false;
	/**
	 * Applet whose code base is passed to DataTransfer for every search.
	 */
	private JApplet parent;
	
	/**
	 * Holds the search filters and is shared with the table model built on it.
	 */
	private AntennaResourceDataModel antresDataModel;
	private JTable antresTable;
	private AntennaResourceTableModel antresTableModel;
	
	private JTextField modelField;
	private JComboBox polar;
	private JComboBox diap;
	private Box vbox = null;

	public AntennaLookupDialog(JApplet aparent) {
		super((Frame) null, "Выбор антенны", true);
		parent = aparent;
		antresDataModel = new AntennaResourceDataModel();
		initialize();
	}

	/** Инициализация интерфейса */
	private void initialize() {
		// pack() at the end replaces this size with the preferred size of the contents.
		setSize(600, 300);
		setLocation(250, 150);
		// The top panel is built first because it creates modelField, which doSearch reads.
		getContentPane().add(getJPanelTop(), BorderLayout.NORTH);
		getContentPane().add(getJTableAntRes(), BorderLayout.CENTER);
		getContentPane().add(getJPanelButtons(), BorderLayout.SOUTH);
		pack();
	}
	
	private JComboBox getJComboDiap() {
		if( diap == null ) {
			diap = new JComboBox();
			// The item texts themselves, including the first "all" entry, are passed as the band
			// filter.
			diap.addItem("Все");
			diap.addItem("900");
			diap.addItem("1800");
		}
		return diap;
	}
	
	private JComboBox getJComboPolar() {
		if( polar == null ) {
			polar = new JComboBox();
			polar.addItem("Все");
			polar.addItem("Вертикальная");
			polar.addItem("Кросс");
		}
		return polar;
	}

	private Box getJPanelTop() {
		if( vbox == null ) {
			vbox = Box.createVerticalBox();
			vbox.add( new JLabel("Выбор антенны") );
			Box hbox = Box.createHorizontalBox();
			hbox.add( new JLabel("Диапазон") );
			hbox.add(Box.createHorizontalStrut(5));
			hbox.add(getJComboDiap());
			hbox.add(Box.createHorizontalStrut(15));
			hbox.add( new JLabel("Поляризация") );
			hbox.add(Box.createHorizontalStrut(5));
			hbox.add(getJComboPolar());
			hbox.add(Box.createHorizontalStrut(15));
			hbox.add( new JLabel("Обозначение") );
			hbox.add(Box.createHorizontalStrut(5));
			modelField = new JTextField(10);
			modelField.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					if( event.getKeyCode() == KeyEvent.VK_ENTER ) {
						doSearch();
					}
				}
			});
			hbox.add(modelField);
			hbox.add(Box.createHorizontalStrut(15));
			JButton btnSearch = new JButton("Найти");
			btnSearch.setMaximumSize(new Dimension(40, 20));
			btnSearch.setPreferredSize(new Dimension(40, 20));
			btnSearch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					doSearch();
				}
			});
			hbox.add(btnSearch);
			vbox.add(hbox);
		}
		return vbox;
	}
	
	private void doSearch() {
		String s = modelField.getText();
		// Blank text ends the search silently, and one or two characters give an error. Only three
		// or more trimmed characters reach the server, so "ab " is rejected and " abc" is sent as
		// "abc".
		if( s == null || s.trim().length() <= 0 ) return;
		if( s.trim().length() < 3 ) {
			JOptionPane.showMessageDialog(this, "Строка поиска должна содержать не менее 3-х символов", "Ошибка", JOptionPane.ERROR_MESSAGE);
			return;
		}
		antresDataModel.setModel(s.trim());
		antresDataModel.setPolarization((String)polar.getSelectedItem());
		antresDataModel.setBand((String)diap.getSelectedItem());
		loadAntennaResources();
	}

	private JScrollPane getJTableAntRes() {
		antresTableModel = new AntennaResourceTableModel(antresDataModel);
		antresTable = new JTable(antresTableModel);
		// Widths are set for columns 0 to 4, so the resource table model needs at least five
		// columns.
		antresTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		antresTable.getColumnModel().getColumn(1).setPreferredWidth(160);
		antresTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		antresTable.getColumnModel().getColumn(3).setPreferredWidth(80);
		antresTable.getColumnModel().getColumn(4).setPreferredWidth(80);
		// Single selection lets selectAntennaResource read exactly one chosen row.
		antresTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return new JScrollPane(antresTable);
	}

	/** buttons panel */
	private JPanel getJPanelButtons() {
		if( buttonPanel == null ) {
			buttonPanel = new JPanel();
			JButton saveButton = new JButton("Выбрать");
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Only this button sets ok. Cancel or closing the window leaves it false.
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
	
	/** Вызов диалога для выбора.
	 * Выбранные код и обозначение записываются в переданный antres.
	 */
	public boolean selectAntennaResource(AntennaResourceVO antres) {
		boolean result = false;
		if( antres != null && antres.getName() != null && antres.getName().trim().length() > 0 ) {
			// With no name given, the field keeps the text of the previous search, which doSearch
			// then repeats.
			modelField.setText(antres.getName());
		}
		doSearch();
		setOk(false);
		// The dialog is modal, so this call returns only once the dialog is hidden.
		setVisible(true);
		if( isOk() ) {
			int i = antresTable.getSelectedRow();
			// Select with no row chosen returns false. A row with a null code in column 0 still
			// returns true but writes code 0 and an empty name. antres must not be null once a row
			// is chosen.
			if( i >= 0 ) {
				Integer j = (Integer) antresTableModel.getValueAt(i, 0);
				if( j != null ) {
					antres.setCode(j);
					antres.setName((String)antresTableModel.getValueAt(i, 2));
				}
				else {
					antres.setCode(0);
					antres.setName("");
				}
				result = true;
			}
		}
		return result;
	}
	
	private void loadAntennaResources() {
		AppletPostResponse apresp = DataTransfer.readWriteData(antresDataModel, parent.getCodeBase());
		// On an error the table is not refreshed and keeps its previous rows.
		if( apresp.getErrorCode() == 0 ) {
			antresTableModel.fireTableDataChanged();
		}
		else {
			JOptionPane.showMessageDialog(this, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
		repaint();
	}
	
}
