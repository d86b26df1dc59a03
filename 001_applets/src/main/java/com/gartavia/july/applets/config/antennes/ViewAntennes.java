/*
 * Builds the Swing view for editing a configuration's antenna list: a top bar with an add button,
 * a live antenna count and a feeder-cable manufacturer selector, above a table whose model is an
 * AntennaTableModel over the same CfgDataModel. Components are created lazily by their getters,
 * and getJPanelAntennes assembles them. Picking a manufacturer loads that maker's cable resources
 * from the applet's code base through DataTransfer and refills the combo box that edits both cable
 * columns. Each table change recounts the antennas and, while the model's antenna-changed flag is
 * set, sends a "model" PropertyChangeEvent to registered listeners.
 */
package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.applets.common.ButtonRenderer;
import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.common.ImageHelper;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.config.model.AntennaVO;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.CableManufDataModel;
import com.gartavia.july.config.model.CableResourceDataModel;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.ManufacturerVO;
import com.gartavia.july.config.model.ResourceVO;
import com.gartavia.july.config.model.StringSelectorVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ViewAntennes {

	/**
	 * Built lazily by getJPanelAntennes. It holds the top bar in NORTH and the scrolled table in
	 * CENTER.
	 */
	private JPanel jPanelAntennes = null;
	private JTable jTableAntennes = null;
	private Box jPanelAntennesAdd = null; 
	private JButton jButtonAddAntenn = null; 
	private JLabel jLabelCableManuf = null;
	private JComboBox jComboBoxCableManuf = null; 
	private JLabel jLabelAntennsTotal = null;
	private JTextField jTextFieldAntennsTotal = null;
	private JLabel jLabelAntennUnits = null;
	/**
	 * One combo box is shared by the editors of both cable columns, so replacing its model in
	 * fillJComboBoxCableResource changes the choices offered in both. It is created while the
	 * table is built, so the table must exist before fillJComboBoxCableResource runs.
	 */
	private JComboBox resourceBox = null;
	/**
	 * Shared in the same way by the editors of the 900 and 1800 columns.
	 */
	private JComboBox trBox = null;
	private JComboBox placementBox = null;
	
	private CfgDataModel dataModel = null;

	private CableManufDataModel manufDataModel = null;
	private CableResourceDataModel resourceDataModel = null;
	
	
	private JApplet parent = null;

	private RootWindow rootWindow = null;
	
	/**
	 * Holds only PropertyChangeListeners, which this view notifies when the antenna list is marked
	 * changed.
	 */
	private EventListenerList listenerList;

	/**
	 * Only stores the collaborators. No Swing component is built until a getter asks for it.
	 */
	public ViewAntennes(JApplet aparent, RootWindow rootWindow, CfgDataModel adataModel, CableManufDataModel amanufDataModel, CableResourceDataModel aresourceDataModel) {
		super();
		parent = aparent;
		dataModel = adataModel;
		manufDataModel = amanufDataModel;
		resourceDataModel = aresourceDataModel;
		this.rootWindow = rootWindow;
		listenerList = new EventListenerList();
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listenerList.add(PropertyChangeListener.class, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listenerList.remove(PropertyChangeListener.class, listener);
		}

    /**
     * getListeners returns an array, so a listener that adds or removes listeners during
     * propagation does not disturb this loop.
     */
    public void firePropertyChangeEvent(PropertyChangeEvent event) {
        EventListener afterListeners[] = listenerList.getListeners(PropertyChangeListener.class);
        for (int i = 0; i < afterListeners.length; i++)
            ((PropertyChangeListener)afterListeners[i]).propertyChange(event);
    }
    
    /**
     * The flag is cleared before the event is sent. A listener that causes updateCount to run
     * again then finds it false and does not trigger a second event unless something sets the flag
     * again.
     */
    private void updateDependants() {
    	dataModel.recalcAntCount();
 
		if (dataModel.isAntennesChanged()) {
			dataModel.setAntennesChanged(false);
			firePropertyChangeEvent(new PropertyChangeEvent(this, "model", dataModel, dataModel));
		}

    }
	
	public JPanel getJPanelAntennes() {
		if (jPanelAntennes == null) {
			jPanelAntennes = new JPanel(new BorderLayout());
			// Building the table attaches a listener to the manufacturer combo box that this panel
			// shows; the table builds the combo box itself when it does not exist yet.
			jPanelAntennes.add(getJPanelAntennAdd(), BorderLayout.NORTH);
			jPanelAntennes.add(new JScrollPane(getJTableAntennes()), BorderLayout.CENTER);
		}
		return jPanelAntennes;
	}



	/**
	 * The two glues share the spare width, so the count sits between the add button and the
	 * manufacturer selector. Building this bar fills the manufacturer combo box before the table
	 * attaches its listener.
	 */
	private Box getJPanelAntennAdd() {
		if (jPanelAntennesAdd == null) {
			jPanelAntennesAdd = Box.createHorizontalBox();
			jPanelAntennesAdd.add(getJButtonAddAntenn());
			jPanelAntennesAdd.add(Box.createHorizontalGlue());
			jPanelAntennesAdd.add(getJLabelAntennesTotal());
			jPanelAntennesAdd.add(Box.createHorizontalStrut(5));
			jPanelAntennesAdd.add(getJTextFieldAntennesTotal());
			jPanelAntennesAdd.add(Box.createHorizontalStrut(5));
			jPanelAntennesAdd.add(getJLabelAntennUnits());
			jPanelAntennesAdd.add(Box.createHorizontalGlue());
			jPanelAntennesAdd.add(getJLabelCableManuf());
			jPanelAntennesAdd.add(Box.createHorizontalStrut(5));
			jPanelAntennesAdd.add(getJComboBoxCableManuf());
		}
		return jPanelAntennesAdd;	
	}

	private JButton getJButtonAddAntenn() {
		if (jButtonAddAntenn == null) {
			ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(this.getClass(), "/images/plus.gif", "Добавить");
			jButtonAddAntenn = new JButton(buttonIcon);
	        // When the button gains focus it asks rootWindow to stop editing. A cell edit still
	        // open in the table is then ended before the new row is appended.
	        jButtonAddAntenn.addFocusListener(new FocusListener() {
	                public void focusGained(FocusEvent e) {       
	                    rootWindow.stopEditing();
	                }
	                public void focusLost(FocusEvent e) {       
	                }
	            });				
			jButtonAddAntenn.setToolTipText("Добавить строку");
			jButtonAddAntenn.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent event) {
					addAntenn();
				}
			});
		}
		return jButtonAddAntenn;
	}
	
	/**
	 * Appends a blank AntennaVO to the list returned by dataModel and refreshes the table.
	 */
	private void addAntenn() {
		ArrayList antennes = dataModel.getAntennes();
		antennes.add(new AntennaVO());
		((AntennaTableModel)jTableAntennes.getModel()).fireTableDataChanged();
		// The changed flags are set after the table refresh and before the explicit updateCount.
		// That call's updateDependants therefore sees antennesChanged and fires the "model" event.
		dataModel.setConfigChanged(true);
		dataModel.setAntennesChanged(true);
		updateCount();
		rootWindow.repaint();
	}

	private JLabel getJLabelCableManuf() {
		if (jLabelCableManuf == null) {
			jLabelCableManuf = new JLabel();
			jLabelCableManuf.setText("ФИДЕРЫ: Производитель");
		}
		return jLabelCableManuf;
	}

	/**
	 * The first call also loads the manufacturer list from the server and fills the box.
	 */
	private JComboBox getJComboBoxCableManuf() {
		if (jComboBoxCableManuf == null) {
			jComboBoxCableManuf = new JComboBox();
			loadManufacturers();
		}
		return jComboBoxCableManuf;
	}

	/**
	 * Makes amanuf the current manufacturer of resourceDataModel and loads its resources. The
	 * "---" placeholder has code 0, so selecting it loads with manufacturer 0.
	 */
	public void loadResourceData(Integer amanuf) {
		resourceDataModel.setCurmanuf(amanuf);
		AppletPostResponse apresp = DataTransfer.loadData(resourceDataModel, parent.getCodeBase());
		// An error code of 0 means success. Only then are the resource box and the table
		// refreshed; otherwise the server's message is shown in an error dialog.
		if (apresp.getErrorCode() == 0) {
			fillJComboBoxCableResource();
			((AntennaTableModel)jTableAntennes.getModel()).fireTableDataChanged();
		} else
		    JOptionPane.showMessageDialog(parent, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		parent.repaint();
	}
	
	/**
	 * Extends the resource list held by resourceDataModel itself, sorts it and uses it for a new
	 * model of the shared cable box. If the model has no list, the box gets an empty model.
	 */
	public void fillJComboBoxCableResource() {
		DefaultComboBoxModel cbmodel = new DefaultComboBoxModel();
		ArrayList res = resourceDataModel.getResources();
		if (res != null) {
			ArrayList ants = dataModel.getAntennes();
			if (ants != null) {
				// Cables already assigned to antennas are added when they are absent, so a row
				// keeps its current choice after the manufacturer changes. For example, with
				// loaded resources [A, B] and antennas using B and C, only C is added. contains
				// relies on ResourceVO's equals.
				for (Iterator it = ants.iterator(); it.hasNext(); ) {
					AntennaVO vo = (AntennaVO)it.next();
					if (vo != null) {
						ResourceVO rvo1 = vo.getCable1();
						if (rvo1 != null && !res.contains(rvo1))
							res.add(rvo1);
						ResourceVO rvo2 = vo.getCable2();
						if (rvo2 != null && !res.contains(rvo2))
							res.add(rvo2);
					}
				}
			}
			// A blank ResourceVO is added once so the box has an empty entry. Where it sorts
			// depends on ResourceVO's ordering.
			ResourceVO resEmpty = new ResourceVO();
			if (!res.contains(resEmpty))
				res.add(resEmpty);

			Collections.sort(res);
			for (Iterator it = res.iterator(); it.hasNext(); ) 
				cbmodel.addElement(it.next());
		}
		resourceBox.setModel(cbmodel);
	}

	/**
	 * If getCodeBase throws, the error is printed and the load goes ahead with a null code base.
	 */
	private void loadManufacturers() {
		URL codebase = null;
		try {
			codebase = parent.getCodeBase();
		} catch (Throwable  e) { 
			e.printStackTrace(System.out);
		} 
		AppletPostResponse apresp = DataTransfer.loadData(manufDataModel, codebase);
		// Whether the load succeeds or fails, the box is still refilled from whatever
		// manufDataModel now holds.
		if (apresp.getErrorCode() != 0)
		    JOptionPane.showMessageDialog(parent, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		fillJComboBoxCableManuf();
	}
	
	/**
	 * Clears the box and puts a "---" entry with code 0 first, followed by the manufacturers in
	 * model order. If the table's listener is already attached, the selection change caused by
	 * refilling can start a resource reload.
	 */
	public void fillJComboBoxCableManuf() {
		Iterator it = manufDataModel.getManufacturers().iterator();
		jComboBoxCableManuf.removeAllItems();
		jComboBoxCableManuf.addItem(new ManufacturerVO(0, "---"));
		while (it.hasNext()) {
			jComboBoxCableManuf.addItem((ManufacturerVO)it.next());
		}
	}

	private JLabel getJLabelAntennesTotal() {
		if (jLabelAntennsTotal == null) {
			jLabelAntennsTotal = new JLabel();
			jLabelAntennsTotal.setText("АНТЕННЫ: общее количество ");
		}
		return jLabelAntennsTotal;
	}

	private JTextField getJTextFieldAntennesTotal() {
		if (jTextFieldAntennsTotal == null) {
			// The field is read-only and only shows the result of updateCount, which runs once
			// here because the field now exists.
			jTextFieldAntennsTotal = new JTextField(3);
			jTextFieldAntennsTotal.setEditable(false);
			jTextFieldAntennsTotal.setMaximumSize(new Dimension(20, 20));
			updateCount();
		}
		return jTextFieldAntennsTotal;
	}

	/**
	 * Counts rows whose record status is not "D". For example, three rows with one marked "D" show
	 * 2. Then it lets the data model recalculate and notifies listeners through updateDependants.
	 */
	public void updateCount() {
		int count = 0;
		List antennes = dataModel.getAntennes();
		for (int i = 0; i < antennes.size(); i++) {
			// records marked "D" are deleted and not counted
			if (!"D".equals(((AntennaVO)antennes.get(i)).getRecordStatus()))
				count+=1;
		}
		jTextFieldAntennsTotal.setText(new Integer(count).toString());
		updateDependants();
		rootWindow.repaint();
	}
	
	
	private JLabel getJLabelAntennUnits() {
		if (jLabelAntennUnits == null) {
			jLabelAntennUnits = new JLabel();
			jLabelAntennUnits.setText("шт");
		}
		return jLabelAntennUnits;
	}


	/**
	 * Wires the manufacturer listener, builds the model and table, then sets a renderer, an editor
	 * or a fixed width for each column by index. The indices must match AntennaTableModel's column
	 * order.
	 */
	public JTable getJTableAntennes() {
		if (jTableAntennes == null) {
			// The manufacturer combo box is built (and filled) here when the top panel does not
			// exist yet, so the listener never fires for the initial fill.
			getJComboBoxCableManuf().addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent event) {
					ManufacturerVO mvo = (ManufacturerVO)jComboBoxCableManuf.getSelectedItem();
					loadResourceData(new Integer(mvo.getCode()));
				}
			});
			TableModel tmodel = new AntennaTableModel(dataModel);
			// Every model event, including the refreshes after an add or a resource load, recounts
			// the antennas.
			tmodel.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent event) {
						updateCount();
			    }
			});
			jTableAntennes = new JTable(tmodel);
			// With auto-resize off, the fixed column widths add up beyond the viewport, and the
			// enclosing JScrollPane scrolls horizontally.
			jTableAntennes.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
			// Columns 0, 1 and 6 are icon buttons whose clicks go to AntennaButtonEditor with this
			// view. Columns 3 and 4 show one of two icons chosen by their renderers.
			setButtonWithImage(jTableAntennes.getColumnModel().getColumn(0), "del2.gif", "Удалить строку");
			setButtonWithImage(jTableAntennes.getColumnModel().getColumn(1), "copybtn.gif", "Копировать строку");
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(2), 20);
			setCommentButtonWithImage(jTableAntennes.getColumnModel().getColumn(3), "info_empty.gif", "lookup.gif", "Информация");
			setSerialButtonWithImage(jTableAntennes.getColumnModel().getColumn(4), "ser_calc.gif", "ser_calc_saved.gif", "Серийный учет");
			setButtonWithImage(jTableAntennes.getColumnModel().getColumn(6), "undo.gif", "Очистить сектора");
			
			// One renderer instance serves columns 9 to 18, 20 and 21.
			AntennaColorRenderer crenderer = new AntennaColorRenderer();
			// Only the preferred width is set here, so column 5 stays resizable, unlike the
			// columns passed to setColumnWidth.
			jTableAntennes.getColumnModel().getColumn(5).setPreferredWidth(150);
			
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(7), 165);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(8), 165);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(9), 60);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(10), 60);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(11), 60);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(12), 60);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(13), 60);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(14), 60);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(15), 150);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(16), 60);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(17), 150);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(18), 60);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(19), 43);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(20), 60);
			setColumnWidth(jTableAntennes.getColumnModel().getColumn(21), 60);

			AntennaResourceEditor antreseditor = new AntennaResourceEditor(parent);
			jTableAntennes.getColumnModel().getColumn(AntennaTableModel.RESOURCE_COLUMN).setCellRenderer(antreseditor);
			jTableAntennes.getColumnModel().getColumn(AntennaTableModel.RESOURCE_COLUMN).setCellEditor(antreseditor);
			
			// Columns 7 and 8 each use one object as both renderer and editor. The constructor
			// argument gives the band, 900 or 1800.
			AntennaSectorsEditor sectrend900 = new AntennaSectorsEditor((short)900);
			AntennaSectorsEditor sectrend1800 = new AntennaSectorsEditor((short)1800);
			jTableAntennes.getColumnModel().getColumn(7).setCellRenderer(sectrend900);
			jTableAntennes.getColumnModel().getColumn(7).setCellEditor(sectrend900);
			jTableAntennes.getColumnModel().getColumn(8).setCellRenderer(sectrend1800);
			jTableAntennes.getColumnModel().getColumn(8).setCellEditor(sectrend1800);
			
			
			jTableAntennes.getColumnModel().getColumn(9).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(10).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(11).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(12).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(13).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(14).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(15).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(16).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(17).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(18).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(20).setCellRenderer(crenderer);
			jTableAntennes.getColumnModel().getColumn(21).setCellRenderer(crenderer);
			
			jTableAntennes.setRowHeight(22);
			
			TableColumn resCol = jTableAntennes.getColumnModel().getColumn(AntennaTableModel.CABRESOURCE1_COLUMN);
			// Two DefaultCellEditors wrap the same combo box, which fillJComboBoxCableResource
			// fills later.
			resCol.setCellEditor(new DefaultCellEditor(getResourceBox()));

			TableColumn resCol2 = jTableAntennes.getColumnModel().getColumn(AntennaTableModel.CABRESOURCE2_COLUMN);
			resCol2.setCellEditor(new DefaultCellEditor(getResourceBox()));

			TableColumn trCol1 = jTableAntennes.getColumnModel().getColumn(AntennaTableModel.TR900_COLUMN);
			trCol1.setCellEditor(new DefaultCellEditor(getTRBox()));
			TableColumn trCol2 = jTableAntennes.getColumnModel().getColumn(AntennaTableModel.TR1800_COLUMN);
			trCol2.setCellEditor(new DefaultCellEditor(getTRBox()));

			TableColumn locationCol = jTableAntennes.getColumnModel().getColumn(AntennaTableModel.PLACE_COLUMN);
			locationCol.setCellEditor(new DefaultCellEditor(getPlacementBox()));
		
			AntennaRepairCheckEditor antrche = new AntennaRepairCheckEditor(parent);
            jTableAntennes.getColumnModel().getColumn(AntennaTableModel.REPAIR_COLUMN).setCellEditor(antrche);
            jTableAntennes.getColumnModel().getColumn(AntennaTableModel.REPAIR_COLUMN).setCellRenderer(antrche);


			// Row selection is off, so clicks act on single cells and their editors rather than
			// selecting whole rows.
			jTableAntennes.setRowSelectionAllowed(false);

		}
		return jTableAntennes;
	}

	/**
	 * Setting the minimum and maximum equal to the preferred width fixes the column, so the user
	 * cannot drag it wider or narrower.
	 */
	private void setColumnWidth(TableColumn col, int width) {
		col.setPreferredWidth(width);
		col.setMinWidth(width);
		col.setMaxWidth(width);
	}

	/**
	 * Gives the column a fixed 25-pixel width, a renderer that draws the icon with the hint text,
	 * and an editor that handles the click. The JCheckBox is only there to satisfy the editor's
	 * constructor.
	 */
	private void setButtonWithImage(TableColumn col, String filename, String hintText) {
		ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filename).toString(), hintText);
		col.setPreferredWidth(25);
		col.setMinWidth(25);
		col.setMaxWidth(25);
		col.setCellRenderer(new ButtonRenderer(buttonIcon, hintText));
		col.setCellEditor(new AntennaButtonEditor(new JCheckBox(), buttonIcon, this));
		
	}
	
	/**
	 * The renderer receives both icons, an empty one and a filled one, and picks between them. The
	 * editor always uses the filled icon.
	 */
	private void setCommentButtonWithImage(TableColumn col, String filenameEmpty, String filename, String hintText) {
		ImageIcon buttonIconEmpty = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filenameEmpty).toString(), hintText);
		ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filename).toString(), hintText);
		col.setPreferredWidth(25);
		col.setMinWidth(25);
		col.setMaxWidth(25);
		col.setCellRenderer(new AntennaCommentButtonRenderer(buttonIconEmpty, buttonIcon, hintText));
		col.setCellEditor(new AntennaButtonEditor(new JCheckBox(), buttonIcon, this));
	}

	private void setSerialButtonWithImage(TableColumn col, String filenameEmpty, String filename, String hintText) {
		ImageIcon buttonIconEmpty = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filenameEmpty).toString(), hintText);
		ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filename).toString(), hintText);
		col.setPreferredWidth(25);
		col.setMinWidth(25);
		col.setMaxWidth(25);
		col.setCellRenderer(new AntennaSerialButtonRenderer(buttonIconEmpty, buttonIcon, hintText));
		col.setCellEditor(new AntennaButtonEditor(new JCheckBox(), buttonIcon, this));
	}

  
	private JComboBox getResourceBox() {
		if (resourceBox == null) {
			resourceBox = new JComboBox();
		}
		return resourceBox;
	}

	/**
	 * Offers a null choice followed by "T", "R" and "D", each labelled by
	 * AntennaVO.getKindAntName.
	 */
	private JComboBox getTRBox() {
		if (trBox == null) {
			trBox = new JComboBox();
			trBox.addItem(new StringSelectorVO(null, AntennaVO.getKindAntName(null)));
			trBox.addItem(new StringSelectorVO("T", AntennaVO.getKindAntName("T")));
			trBox.addItem(new StringSelectorVO("R", AntennaVO.getKindAntName("R")));
			trBox.addItem(new StringSelectorVO("D", AntennaVO.getKindAntName("D")));
		}
		return trBox;
	}

	/**
	 * Offers only "I" and "O", with labels from AntennaVO.getLocationName. It has no null choice,
	 * unlike the kind box.
	 */
	private JComboBox getPlacementBox() {
		if (placementBox == null) {
			placementBox = new JComboBox();
			placementBox.addItem(new StringSelectorVO("I", AntennaVO.getLocationName("I")));
			placementBox.addItem(new StringSelectorVO("O", AntennaVO.getLocationName("O")));
		}
		return placementBox;
	}

	/**
	 * Each getter builds its component if needed. Calling this before the panel exists therefore
	 * creates the table and loads the manufacturer list.
	 */
	public void doEnableDisableControls(boolean isEditingEnabled) {
		if (isEditingEnabled) {
			getJButtonAddAntenn().setEnabled(true);
			getJTableAntennes().setEnabled(true);
			getJComboBoxCableManuf().setEnabled(true);
		} else {
			getJButtonAddAntenn().setEnabled(false);
			getJTableAntennes().setEnabled(false);
			getJComboBoxCableManuf().setEnabled(false);
		}
	}
		
}
