/*
 * Builds and drives a Swing panel for editing the BSStandVO list held in CfgDataModel. The panel
 * has a toolbar with an add button, a manufacturer combo and a read-only live-row count, and above
 * a table of the list. Choosing a manufacturer loads that manufacturer's resources through
 * DataTransfer into BSStandResourceDataModel, then refills the combo used as the table's
 * resource-column editor. Every table-model change recounts the rows and sends a "bsstands"
 * PropertyChangeEvent to registered listeners. Components are built lazily by their getters, and
 * getJTableBSStands must have run before addBSStand, loadResourceData or
 * fillJComboBoxBSStandResource, because they use the table's model and resourceBox.
 */
package com.gartavia.july.applets.config.bsstands;

import com.gartavia.july.applets.common.ButtonRenderer;
import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.common.ImageHelper;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.applets.config.trx.ViewTRX;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.BSStandManufDataModel;
import com.gartavia.july.config.model.BSStandResourceDataModel;
import com.gartavia.july.config.model.BSStandVO;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.ManufacturerVO;
import com.gartavia.july.config.model.ResourceVO;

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

public class ViewBSStands {
private JPanel jPanelBSStands = null;
private JTable jTableBSStands = null;
private Box jPanelBSStandsAdd = null;
private JButton jButtonAddBSStand = null;
private JLabel jLabelBSStandManuf = null;
private JComboBox jComboBoxBSStandManuf = null;
private JLabel jLabelBSStandTotal = null;
private JTextField jTextFieldBSStandTotal = null;
private JLabel jLabelBSStandUnits = null;

/**
 * Shared editor combo for the resource column; it stays empty until fillJComboBoxBSStandResource
 * gives it a model after a resource load.
 */
private JComboBox resourceBox = null;


private CfgDataModel dataModel = null;
private BSStandManufDataModel manufDataModel = null;
private BSStandResourceDataModel resourceDataModel = null;
private JApplet parent = null;
/**
 * Holds only PropertyChangeListener entries; firePropertyChangeEvent reads them back by that
 * class.
 */
private EventListenerList listenerList = null;
private RootWindow rootWindow = null;

private ViewTRX viewTRX = null;

/**
 * Only stores the collaborators; no component is built and nothing is loaded until a getter is
 * called.
 */
public ViewBSStands(JApplet _parent, RootWindow _rootWindow, CfgDataModel _dataModel, BSStandManufDataModel _manufDataModel, BSStandResourceDataModel _resourceDataModel, ViewTRX _viewTRX) {
	listenerList = new EventListenerList();	
	parent = _parent;
	dataModel = _dataModel;
	manufDataModel = _manufDataModel;
	resourceDataModel = _resourceDataModel;
	rootWindow = _rootWindow;
	viewTRX = _viewTRX;
}

public void addPropertyChangeListener(PropertyChangeListener listener) {
    listenerList.add(PropertyChangeListener.class, listener);
}
	
public void removePropertyChangeListener(PropertyChangeListener listener) {
    listenerList.remove(PropertyChangeListener.class, listener);
}

/**
 * getListeners returns an array of the listeners in the order they were added, so a listener added
 * or removed inside propertyChange does not change the current loop.
 */
public void firePropertyChangeEvent(PropertyChangeEvent pce) {
     EventListener [] listeners = listenerList.getListeners(PropertyChangeListener.class);			     
     for (int i = 0; i < listeners.length; i++) {
        ((PropertyChangeListener) listeners[i]).propertyChange(pce);
     }     
}

/**
 * This method initializes jPanelBSStands	
 * 	
 * @return javax.swing.JPanel	
 */
public JPanel getJPanelBSStands() {
	if (jPanelBSStands == null) {
		jPanelBSStands = new JPanel(new BorderLayout());	
		// getJTableBSStands registers a listener on jComboBoxBSStandManuf, which this box shows;
		// the table builds the combo itself when this box does not exist yet.
		jPanelBSStands.add(getJPanelBSStandsAdd(), BorderLayout.NORTH);
		jPanelBSStands.add(new JScrollPane(getJTableBSStands()), BorderLayout.CENTER);
	}
	return jPanelBSStands;
}

/**
 * This method initializes jPanelBSStandsAdd	
 * 	
 * @return Box	
 */
private Box getJPanelBSStandsAdd() {
	if (jPanelBSStandsAdd == null) {
		jPanelBSStandsAdd = Box.createHorizontalBox();
		jPanelBSStandsAdd.add(getJButtonAddBSStand());
		jPanelBSStandsAdd.add(Box.createHorizontalGlue());
		jPanelBSStandsAdd.add(getJLabelBSStandManuf());
		jPanelBSStandsAdd.add(Box.createHorizontalStrut(5));
		jPanelBSStandsAdd.add(getJComboBoxBSStandManuf());
		jPanelBSStandsAdd.add(Box.createHorizontalGlue());
		jPanelBSStandsAdd.add(getJLabelBSStandTotal());
		jPanelBSStandsAdd.add(Box.createHorizontalStrut(5));
		jPanelBSStandsAdd.add(getJTextFieldBSStandTotal());				
		jPanelBSStandsAdd.add(Box.createHorizontalStrut(5));
		jPanelBSStandsAdd.add(getJLabelBSStandUnits());										
	}
	return jPanelBSStandsAdd;
}

/**
 * This method initializes jButtonAddBSStand	
 * 	
 * @return JButton	
 */
private JButton getJButtonAddBSStand() {
	if (jButtonAddBSStand == null) {
		ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(this.getClass(), "/images/plus.gif", "Добавить");
		jButtonAddBSStand = new JButton(buttonIcon);		
		// Focus is gained on the mouse press, before the click's action runs, so
		// rootWindow.stopEditing is called before addBSStand.
		jButtonAddBSStand.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}

			public void focusGained(FocusEvent e) {
				rootWindow.stopEditing();
			}
		});
		jButtonAddBSStand.setToolTipText("Добавить строку");
		jButtonAddBSStand.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				addBSStand();
			}
		});
	}
	return jButtonAddBSStand;
}

/**
 * Appends a new stand with a placeholder resource name and a code from dataModel's counter.
 * fireTableDataChanged also reaches the model listener set in getJTableBSStands, which recounts
 * and notifies property listeners.
 */
private void addBSStand() {
	ArrayList bsstands = dataModel.getBSStands();
	BSStandVO bsstand = new BSStandVO();
	bsstand.getResource().setName("Выберите...");
	bsstand.setCode(dataModel.generateBsstandidcounter());
	bsstands.add(bsstands.size(), bsstand);
	((BSStandsTableModel)jTableBSStands.getModel()).fireTableDataChanged();
	// Marks the configuration as changed; fireTableDataChanged alone does not set this flag.
	dataModel.setConfigChanged(true);
	updateCount();	
}


/**
 * This method initializes jLabelBSStandManuf	
 * 	
 * @return javax.swing.JLabel	
 */
private JLabel getJLabelBSStandManuf() {
	if (jLabelBSStandManuf == null) {
		jLabelBSStandManuf = new JLabel();
		jLabelBSStandManuf.setText("Производитель");
	}
	return jLabelBSStandManuf;
}

/**
 * This method initializes jComboBoxBSStandManuf	
 * 	
 * @return javax.swing.JComboBox	
 */
private JComboBox getJComboBoxBSStandManuf() {
	// loadManufacturers fills the combo before getJTableBSStands attaches its action listener, so
	// building the combo first does not start a resource load.
	if (jComboBoxBSStandManuf == null) {
		jComboBoxBSStandManuf = new JComboBox();
		loadManufacturers();				
	}
	return jComboBoxBSStandManuf;
}

/**
 * Needs the table and resourceBox to exist. A nonzero error code leaves the resource combo and
 * table as they were and shows the server message instead.
 */
public void loadResourceData(Integer manufCode){
	resourceDataModel.setCurmanuf(manufCode);
	// The current manufacturer code must be set before loadData, which sends resourceDataModel to
	// the applet's code base.
	AppletPostResponse apresp = DataTransfer.loadData(resourceDataModel, parent.getCodeBase());
	
	if (apresp.getErrorCode() == 0) {
		fillJComboBoxBSStandResource();
		((BSStandsTableModel)jTableBSStands.getModel()).fireTableDataChanged();
	} else {
		JOptionPane.showMessageDialog(parent, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);	
	}				
	
	// Repaints the applet on success and on failure.
	parent.repaint();
}

/**
 * Builds a fresh combo model from the loaded resources plus every resource already used by a
 * stand, so existing rows keep a choosable value. Example: loaded [A, B] and stands using B and C
 * gives a sorted combo A, B, C.
 */
public void fillJComboBoxBSStandResource(){
		DefaultComboBoxModel cbmodel = new DefaultComboBoxModel();
		
		ArrayList res = resourceDataModel.getResources();
		
		// When the loaded list is null, the combo still gets a new, empty model.
		if (res != null){
			
			//Проверка на уникальность
			ArrayList bss = dataModel.getBSStands();
			if (bss != null){
				for (Iterator it = bss.iterator(); it.hasNext(); ){
					BSStandVO vo = (BSStandVO)it.next();
					if (vo != null){						
						ResourceVO rvo = vo.getResource();
						// contains compares with equals, so a stand's resource is skipped when an
						// equal one is already in the list; the placeholder resource of a newly
						// added row is added like any other.
						if (rvo != null && !res.contains(rvo))
							res.add(rvo);						
					}
				}
			}
			
			//special case - если пустой
			if (res.size()==0) {				
				// Code 0 with "---" keeps the combo from being empty when no manufacturer
				// resources and no stand resources exist.
				ResourceVO specialRes = new ResourceVO(0,"---"); 
				res.add(specialRes);
			}
			
			// Collections.sort uses the elements' natural ordering, so every entry must be a
			// ResourceVO that can be compared with the others.
			Collections.sort(res);						
			for (Iterator it = res.iterator(); it.hasNext(); ){
				cbmodel.addElement(it.next());				
			}			
		}		
		
		resourceBox.setModel(cbmodel);	

	}

/**
 * If getCodeBase throws, the Throwable is printed and loadData is called with a null code base.
 */
private void loadManufacturers(){
	URL codebase = null;
	try {
		codebase = parent.getCodeBase();
	} catch (Throwable th){
		th.printStackTrace(System.out);
	}
	AppletPostResponse apresp = DataTransfer.loadData(manufDataModel, codebase);
	
	// On an error the message is shown, but the combo is still refilled from whatever
	// manufDataModel holds.
	if (apresp.getErrorCode() != 0) {
		JOptionPane.showMessageDialog(parent, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);				
	}	
	fillJComboBoxBSStandManuf();
}

/**
 * getManufacturers must not return null. The combo always starts with a "---" entry of code 0,
 * followed by the manufacturers in model order.
 */
public void fillJComboBoxBSStandManuf(){
	Iterator it = manufDataModel.getManufacturers().iterator();
	// Once the listener from getJTableBSStands is attached, removeAllItems and addItem change the
	// selection and fire action events, so each refill can trigger resource loads.
	jComboBoxBSStandManuf.removeAllItems();
	jComboBoxBSStandManuf.addItem(new ManufacturerVO(0,"---"));
	while (it.hasNext()){
		jComboBoxBSStandManuf.addItem((ManufacturerVO)it.next());
	}	
}
/**
 * This method initializes jLabelBSStandTotal	
 * 	
 * @return javax.swing.JLabel	
 */
private JLabel getJLabelBSStandTotal() {
	if (jLabelBSStandTotal == null) {
		jLabelBSStandTotal = new JLabel();
		jLabelBSStandTotal.setText("ШКАФЫ: общее количество ");
	}
	return jLabelBSStandTotal;
}

/**
 * This method initializes jTextFieldBSStandTotal	
 * 	
 * @return javax.swing.JTextField	
 */
private JTextField getJTextFieldBSStandTotal() {
	// Width of 3 columns, capped at 20x20, and not editable: the field only shows the count kept
	// by updateCount.
	if (jTextFieldBSStandTotal == null) {
		jTextFieldBSStandTotal = new JTextField(3);
		jTextFieldBSStandTotal.setEditable(false);
		jTextFieldBSStandTotal.setMaximumSize(new Dimension(20, 20));
		// Runs after the field is assigned because updateCount writes into it.
		updateCount();
	}
	return jTextFieldBSStandTotal;
}

/**
 * Counts stands whose record status is not "D"; a null status counts as present. Example: statuses
 * null, "D", "N" give 2.
 */
public void updateCount() {
	int count = 0;
	List bsstands = dataModel.getBSStands();
	for (int i = 0; i < bsstands.size(); i++ ) {
		if (!"D".equals(((BSStandVO)bsstands.get(i)).getRecordStatus())) {
			count++;
		}
	}
	jTextFieldBSStandTotal.setText(new Integer(count).toString());
}

/**
 * This method initializes jLabelBSStandUnits	
 * 	
 * @return javax.swing.JLabel	
 */
private JLabel getJLabelBSStandUnits() {
	if (jLabelBSStandUnits == null) {
		jLabelBSStandUnits = new JLabel();
		jLabelBSStandUnits.setText("шт");
	}
	return jLabelBSStandUnits;
}

/**
 * Builds the table once. It uses columns 0 to 7 directly and the RESOURCE_COLUMN and REPAIR_COLUMN
 * constants from BSStandsTableModel, so the model must provide at least those columns.
 */
public JTable getJTableBSStands() {
	if (jTableBSStands == null) {
		// Builds the combo through getJComboBoxBSStandManuf if needed. The listener is attached after
		// loadManufacturers has filled the combo, so the initial fill does not trigger a resource
		// load. Later refills do, and the "---" entry loads with code 0.
		getJComboBoxBSStandManuf().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				ManufacturerVO mvo = (ManufacturerVO)jComboBoxBSStandManuf.getSelectedItem();
				loadResourceData(new Integer(mvo.getCode()));				
				}
			}
		);				
		
		TableModel tmodel = new BSStandsTableModel(this.dataModel);
		
		// The count and the property event follow every model event, including those from
		// addBSStand and loadResourceData.
		tmodel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				updateCount();
				// The event source is this anonymous listener, and old and new values are the same
				// dataModel. Since listeners are called directly rather than through
				// PropertyChangeSupport, equal values do not suppress delivery.
				firePropertyChangeEvent(new PropertyChangeEvent(this, "bsstands", dataModel, dataModel));
				}});
	
		jTableBSStands = new JTable(tmodel);
		
		jTableBSStands.setPreferredScrollableViewportSize(new Dimension(800, 200));												
		
		// Columns 0 and 1 are fixed 25-pixel button columns; each gets its own BSStandButtonEditor
		// bound to this view and viewTRX.
		setButtonWithImage(jTableBSStands.getColumnModel().getColumn(0), "del2.gif", "Удалить строку");
		
		setButtonWithImage(jTableBSStands.getColumnModel().getColumn(1), "copybtn.gif", "Копировать строку");
		setColumnWidth(jTableBSStands.getColumnModel().getColumn(2), 20);
				
		// Comment and serial columns take two icons each, one given to the renderer as the empty
		// form. Their editor is given only the second icon.
		setCommentButtonWithImage(jTableBSStands.getColumnModel().getColumn(3), "info_empty.gif", "lookup.gif", "Информация");
		setSerialButtonWithImage(jTableBSStands.getColumnModel().getColumn(4), "ser_calc.gif", "ser_calc_saved.gif", "Серийный учет");
		
		BSStandColorRenderer crenderer = new BSStandColorRenderer();
		
		jTableBSStands.getColumnModel().getColumn(5).setPreferredWidth(350);
		jTableBSStands.getColumnModel().getColumn(6).setPreferredWidth(70);
		jTableBSStands.getColumnModel().getColumn(7).setPreferredWidth(70);
		jTableBSStands.getColumnModel().getColumn(5).setCellRenderer(crenderer);		
		jTableBSStands.getColumnModel().getColumn(6).setCellRenderer(crenderer);		
		jTableBSStands.getColumnModel().getColumn(7).setCellRenderer(crenderer);
		
		// Column 6 gets its own editor built on dataModel, while columns 5 to 7 share one color
		// renderer.
		jTableBSStands.getColumnModel().getColumn(6).setCellEditor(new BSStandsColumnEditor(this.dataModel));
		// The resource column edits through resourceBox, so its choices are whatever the last
		// fillJComboBoxBSStandResource put there.
		jTableBSStands.getColumnModel().getColumn(BSStandsTableModel.RESOURCE_COLUMN).setCellEditor(new DefaultCellEditor(getResourceBox()));
		
		BSRepairCheckEditor bsrche = new BSRepairCheckEditor(parent);
		// A single BSRepairCheckEditor instance serves as both editor and renderer for the repair
		// column.
		jTableBSStands.getColumnModel().getColumn(BSStandsTableModel.REPAIR_COLUMN).setCellEditor(bsrche);
		jTableBSStands.getColumnModel().getColumn(BSStandsTableModel.REPAIR_COLUMN).setCellRenderer(bsrche);		
		jTableBSStands.getTableHeader().setPreferredSize(new Dimension(800, 22));
		jTableBSStands.setRowHeight(22);
		// Row selection is turned off; cells are edited in place.
		jTableBSStands.setRowSelectionAllowed(false);
		
	}
	return jTableBSStands;
}

private void setColumnWidth(TableColumn col, int width) {
	col.setPreferredWidth(width);
	col.setMinWidth(width);
	col.setMaxWidth(width);
}

/**
 * Loads the icon from /images/ and fixes the column at 25 pixels by setting preferred, min and max
 * widths together.
 */
private void setButtonWithImage(TableColumn col, String filename, String hintText) {
	ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filename).toString(), hintText);
	col.setPreferredWidth(25);
	col.setMinWidth(25);
	col.setMaxWidth(25);
	col.setCellRenderer(new ButtonRenderer(buttonIcon, hintText));
	col.setCellEditor(new BSStandButtonEditor(new JCheckBox(), buttonIcon, this, this.viewTRX));
}

/**
 * Same width rule as setButtonWithImage; the renderer gets both icons and the editor gets the
 * second one.
 */
private void setCommentButtonWithImage(TableColumn col, String filenameEmpty, String filename, String hintText) {
	ImageIcon buttonIconEmpty = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filenameEmpty).toString(), hintText);
	ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filename).toString(), hintText);
	col.setPreferredWidth(25);
	col.setMinWidth(25);
	col.setMaxWidth(25);
	col.setCellRenderer(new BSCommentButtonRenderer(buttonIconEmpty, buttonIcon, hintText));
	col.setCellEditor(new BSStandButtonEditor(new JCheckBox(), buttonIcon, this, this.viewTRX));
}

private void setSerialButtonWithImage(TableColumn col, String filenameEmpty, String filename, String hintText) {
	ImageIcon buttonIconEmpty = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filenameEmpty).toString(), hintText);
	ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(this.getClass(), new StringBuffer("/images/").append(filename).toString(), hintText);
	col.setPreferredWidth(25);
	col.setMinWidth(25);
	col.setMaxWidth(25);
	col.setCellRenderer(new BSSerialButtonRenderer(buttonIconEmpty, buttonIcon, hintText));
	col.setCellEditor(new BSStandButtonEditor(new JCheckBox(), buttonIcon, this, this.viewTRX));
}

/**
 * Lazily creates the combo, so fillJComboBoxBSStandResource can use it only after
 * getJTableBSStands has run.
 */
private JComboBox getResourceBox(){
	if (resourceBox == null)
		resourceBox = new JComboBox();
	return resourceBox;
}

/**
 * The getters create components on demand, so calling this before getJPanelBSStands also builds
 * them.
 */
public void doEnableDisableControls(boolean isEditingEnabled) {
	// Toggles the add button, the table and the manufacturer combo together; the text field is not
	// editable in either state.
	if (isEditingEnabled) {
		getJButtonAddBSStand().setEnabled(true);
		getJTableBSStands().setEnabled(true);
		getJComboBoxBSStandManuf().setEnabled(true);		
	} else {
		getJButtonAddBSStand().setEnabled(false);
		getJTableBSStands().setEnabled(false);
		getJComboBoxBSStandManuf().setEnabled(false);
	}
}

/**
 * Returns the same CfgDataModel instance given to the constructor.
 */
public CfgDataModel getDataModel() {
	return dataModel;
}

}
