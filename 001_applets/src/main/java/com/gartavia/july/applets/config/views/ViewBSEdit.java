/*
 * Builds and runs a Swing form that edits the BasestationData record held by a CfgDataModel:
 * number, name, free-text info, height, two permit fields, and antenna-place, apartment and type
 * selections. The constructor loads the antenna-place and apartment lists through DataTransfer
 * from the applet's codebase. getJPanelEditBS then creates the shared listeners and lazily builds
 * every component, and initData copies the record into the fields. Edits flow back through
 * saveData: combo actions call it at once, and text fields call it on focus loss after a keystroke
 * has set datachanged. The inited and datachanged flags control every write to the record.
 */
package com.gartavia.july.applets.config.views;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.common.JBigDecimalTextField;
import com.gartavia.july.applets.common.JIntegerTextField;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.config.model.AntPlaceDataModel;
import com.gartavia.july.config.model.AntPlaceVO;
import com.gartavia.july.config.model.ApartmentDataModel;
import com.gartavia.july.config.model.ApartmentVO;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.BasestationData;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.StringSelectorVO;

import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Keeps no edited values of its own; the record comes from dataModel.getBSData, which is read
 * again on each initData and saveData.
 */
public class ViewBSEdit
{
	private JPanel 	jPanelEditBS = null;
	private JLabel  jLabelCurBS = null;
	private JLabel  jLabelBSNum = null;
	private JIntegerTextField  jTextFieldBSNum = null;
	private JTextField  jTextFieldBSName = null;
	private JBigDecimalTextField jTextFieldHSet = null;
	private JTextField jTextFieldPermitGSM = null;
	private JTextField jTextFieldPermitDCS = null;
	private JComboBox jComboBoxAntPlace = null;
	private JComboBox jComboBoxApartment = null;
	private JComboBox jComboBoxBSType = null;
	private JLabel  jLabelBSName = null;
	private JLabel  jLabelDopInfo = null;
	private JLabel  jLabelAFU = null;
	private JLabel  jLabelGKRCH = null;
	private JLabel  jLabelPosAddr = null;
	private JLabel  jLabelHSet = null;
	private JLabel  jLabelAntPlace = null;
	private JLabel  jLabelApartment = null;
	private JLabel  jLabelBSType = null;
	private JLabel  jLabelPermitGSM = null;
	private JLabel  jLabelPermitDCS = null;
	private JTextPane jTextFieldDopInfo = null;
	private JScrollPane areaScrollPane = null;

	/**
	 * Supplies the codebase for both data loads and serves as the parent of the error dialogs.
	 */
	private JApplet		parent = null;
	private CfgDataModel dataModel = null;
	/**
	 * Both lookup models are filled by DataTransfer in the load methods and read when the combos
	 * are filled and when initData looks up selections.
	 */
	private AntPlaceDataModel antplacesDataModel = null;
	private ApartmentDataModel apartmentsDataModel = null;
	
	/**
	 * Registry for the property-change listeners added and removed below; it is separate from the
	 * Swing listeners attached to the form fields.
	 */
	private EventListenerList listenerList = new EventListenerList();
	private RootWindow rootWindow;
	private javax.swing.event.DocumentListener doclistener;
	/**
	 * The three listener fields are built once in getJPanelEditBS and passed to each component
	 * getter, so that method must run before any getter for the component to receive them.
	 */
	private ActionListener actionListener;
	private KeyListener keyListener;
	private FocusListener focusListener;
	
	/**
	 * False before the first initData and while initData fills the fields; saveData writes nothing
	 * while it is false.
	 */
	private boolean inited = false;
	/**
	 * Set by a keystroke or a combo action and cleared after initData and after each write, so a
	 * focus loss without typing does not rewrite the record.
	 */
	private boolean datachanged = false;
	
	/**
	 * Loads both lookup lists before any component exists, so the combo getters can fill from the
	 * models when they are first called. The apartment list loaded here is for a null position and
	 * is replaced in initData.
	 */
	public ViewBSEdit(JApplet aparent, RootWindow arootWindow, CfgDataModel adataModel,
			AntPlaceDataModel aantplacesDataModel, ApartmentDataModel aapartmentsDataModel) {
		parent = aparent;
		rootWindow = arootWindow;
		dataModel = adataModel;
		antplacesDataModel = aantplacesDataModel;
		apartmentsDataModel = aapartmentsDataModel;
		
		loadAntPlaces();
		loadApartments(null);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		listenerList.add(PropertyChangeListener.class, listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		listenerList.remove(PropertyChangeListener.class, listener);
	}
	
	/**
	 * Calls each registered PropertyChangeListener in turn with the same event, synchronously on
	 * the caller's thread; an exception thrown by one listener stops the rest.
	 */
	public void firePropertyChangeEvent(PropertyChangeEvent event)
	{
        EventListener list[] = listenerList.getListeners(PropertyChangeListener.class);
				
        for(int i=0; i<list.length; i++)
        	((PropertyChangeListener)list[i]).propertyChange(event);

	}
	
	/**
	 * Linear search that returns the list's own element equal to toFind, or null when the list is
	 * null or holds no match. Returning the list's instance rather than the probe lets the combo
	 * select an item its model actually holds. Elements must be non-null, since equals is called
	 * on each one.
	 */
	private Object findInList(List list, Object toFind)
	{
		if (list != null) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj.equals(toFind))
					return obj;
			}
		}
		return null;
	}
	
/**
 * Initialize data
 *
 */
	public void initData() {
		// Requires getJPanelEditBS to have run, because jTextFieldDopInfo is read directly below
		// and is set only when the scroll pane is built. inited stays false while the fields are
		// filled, so combo selections, which fire actionListener, cannot write back to the model
		// through saveData; the change mark they leave is cleared at the end.
		inited = false;
		BasestationData vo = dataModel.getBSData();
		
		// Reloads the apartment list for this station's position rather than the null position
		// used by the constructor; with no station selected (an empty configuration) all of them.
		loadApartments(dataModel.getBasestation() == null ? null : new Integer(dataModel.getBasestation().getPoscode()));
		fillJComboBoxApartments();
		getJTextFieldBSNum().setInteger(vo.getNumber());
		getJTextFieldBSName().setText(vo.getName());
		jTextFieldDopInfo.setText(vo.getDopInfo());
		getJTextFieldHSet().setBigDecimal(vo.getHset());
		getJTextFieldPermitGSM().setText(vo.getPermitGSM());
		getJTextFieldPermitDCS().setText(vo.getPermitDCS());
		// The probe carries only the code and an empty name, so a match depends on how
		// AntPlaceVO.equals compares. No match yields null, which clears the selection, and the
		// next write then stores a null place.
		getJComboBoxAntPlace().setSelectedItem(findInList(
				antplacesDataModel.getAntPlaces(), new AntPlaceVO(vo.getAntPlace(), "")));
		getJComboBoxApartment().setSelectedItem(findInList(
				apartmentsDataModel.getApartments(), new ApartmentVO(vo.getApartment(), "")));
		// A new StringSelectorVO is passed rather than a list item. A non-editable JComboBox
		// ignores an object that equals none of the three items from getJComboBoxBSType, and the
		// previous type stays shown.
		getJComboBoxBSType().setSelectedItem(new StringSelectorVO(vo.getType(), 
							BasestationData.getBSTypeName(vo.getType())));
		datachanged = false;
		inited = true;
	}
/**
 * Save data to model
 *
 */
	public void saveData() {
		// Every field is written back, not only the edited one, so after a save the record mirrors
		// the whole form.
		if (inited && datachanged) {
			dataModel.setConfigChanged(true);
			BasestationData vo = dataModel.getBSData();
			// The status and the configChanged flag are set on every accepted write, even when the
			// values equal what was already stored.
			vo.setRecordStatus("U");
			vo.setNumber(getJTextFieldBSNum().getInteger());
			vo.setName(getJTextFieldBSName().getText());
			vo.setDopInfo(jTextFieldDopInfo.getText());
			vo.setHset(getJTextFieldHSet().getBigDecimal());
			vo.setPermitGSM(getJTextFieldPermitGSM().getText());
			vo.setPermitDCS(getJTextFieldPermitDCS().getText());
			// A missing selection, from an empty list or a code unmatched in initData, is stored
			// as a null code.
			AntPlaceVO antplace =(AntPlaceVO) getJComboBoxAntPlace().getSelectedItem();
			if (antplace != null)
				vo.setAntPlace(antplace.getCode());
			else
				vo.setAntPlace(null);
			ApartmentVO apartment = (ApartmentVO) getJComboBoxApartment().getSelectedItem();
			if (apartment != null)
				vo.setApartment(apartment.getCode());
			else
				vo.setApartment(null);
			// The cast and getValue need a selected type. addItem in getJComboBoxBSType selects
			// the first of the three items, and setSelectedItem in initData cannot clear that
			// selection.
			vo.setType(((StringSelectorVO)getJComboBoxBSType().getSelectedItem()).getValue());
			datachanged = false;
		}
	}
/**
 * This method initializes jPanelEditBS	
 * 	
 * @return javax.swing.JPanel	
 */    
	public JPanel getJPanelEditBS() {
		// Built once; later calls return the same panel. The listeners are created before the
		// getters below run, so each component is built with them attached.
		if (jPanelEditBS == null) {
			actionListener = new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Combo changes are saved at once; during initData this call writes nothing
					// because inited is false.
					datachanged = true;
					saveData();
				}
			};
			keyListener = new KeyAdapter() {
				// Any typed key marks a change, but nothing is written until focus leaves the
				// field.
				public void keyTyped(KeyEvent e) {
					datachanged = true;
				}
			};
			focusListener = new FocusAdapter() {
				// Writes only if a key was typed, or a combo changed, since the last save.
				public void focusLost(FocusEvent e) {
					saveData();
				}
			};
			jPanelEditBS = new JPanel();
			// Five rows are stacked with 3-pixel gaps: number and name, info text, height and
			// place, the two permit fields, then type and apartment.
			Box vbox = Box.createVerticalBox();
			
			Box hbox2 = Box.createHorizontalBox();
			hbox2.add(getJLabelCurBS(), null);
			hbox2.add(Box.createHorizontalStrut(10));
			hbox2.add(getJLabelBSNum(), null);
			hbox2.add(Box.createHorizontalStrut(5));
			hbox2.add(getJTextFieldBSNum(), null);
			hbox2.add(Box.createHorizontalStrut(10));
			hbox2.add(getJLabelBSName(), null);
			hbox2.add(Box.createHorizontalStrut(5));
			hbox2.add(getJTextFieldBSName(), null);
			vbox.add(hbox2);
			vbox.add(Box.createVerticalStrut(3));
			
			Box hbox3 = Box.createHorizontalBox();
			hbox3.add(getJLabelDopInfo(), null);
			hbox3.add(getAreaScrollPane(), null);
			vbox.add(hbox3);
			vbox.add(Box.createVerticalStrut(3));
			
			Box hbox4 = Box.createHorizontalBox();
			hbox4.add(getJLabelAFU(), null);
			hbox4.add(Box.createHorizontalStrut(5));
			hbox4.add(getJLabelHSet(), null);
			hbox4.add(Box.createHorizontalStrut(5));
			hbox4.add(getJTextFieldHSet(), null);
			hbox4.add(Box.createHorizontalStrut(5));
			hbox4.add(getJLabelAntPlace(), null);
			hbox4.add(Box.createHorizontalStrut(5));
			hbox4.add(getJComboBoxAntPlace(), null);
			vbox.add(hbox4);
			vbox.add(Box.createVerticalStrut(3));

			Box hbox5 = Box.createHorizontalBox();
			hbox5.add(getJLabelGKRCH(), null);
			hbox5.add(Box.createHorizontalStrut(5));
			hbox5.add(getJLabelPermitGSM(), null);
			hbox5.add(Box.createHorizontalStrut(5));
			hbox5.add(getJTextFieldPermitGSM(), null);
			hbox5.add(Box.createHorizontalStrut(5));
			hbox5.add(getJLabelPermitDCS(), null);
			hbox5.add(Box.createHorizontalStrut(5));
			hbox5.add(getJTextFieldPermitDCS(), null);
			vbox.add(hbox5);
			vbox.add(Box.createVerticalStrut(3));
			
			Box hbox6 = Box.createHorizontalBox();
			hbox6.add(getJLabelBSType(), null);
			hbox6.add(Box.createHorizontalStrut(5));
			hbox6.add(getJComboBoxBSType(), null);
			hbox6.add(Box.createHorizontalStrut(5));
			hbox6.add(getJLabelApartment(), null);
			hbox6.add(Box.createHorizontalStrut(5));
			hbox6.add(getJComboBoxApartment(), null);
			vbox.add(hbox6);
			
			jPanelEditBS.add(vbox);
			Border etched = BorderFactory.createEtchedBorder();
			jPanelEditBS.setBorder(etched);
		}
		return jPanelEditBS;
	}
/**
 * This method initializes jComboBoxAntPlace	
 * 	
 * @return javax.swing.JComboBox	
 */    
	private JComboBox getJComboBoxAntPlace() {
		// The listener is attached before filling. The fill replaces the whole model, so the shown
		// selection is the one the new model chose.
		if(jComboBoxAntPlace == null) {
			jComboBoxAntPlace = new JComboBox();
			jComboBoxAntPlace.setMinimumSize(new java.awt.Dimension(200, 20));
			jComboBoxAntPlace.setPreferredSize(new java.awt.Dimension(200, 20));
			jComboBoxAntPlace.addActionListener(actionListener);
			fillJComboBoxAntPlace();
		}
		return jComboBoxAntPlace;
	}
/**
 * This method initializes jComboBoxApartment	
 * 	
 * @return javax.swing.JComboBox	
 */    
	private JComboBox getJComboBoxApartment() {
		if(jComboBoxApartment == null) {
			jComboBoxApartment = new JComboBox();
			jComboBoxApartment.setMinimumSize(new java.awt.Dimension(150, 20));
			jComboBoxApartment.setPreferredSize(new java.awt.Dimension(150, 20));
			jComboBoxApartment.addActionListener(actionListener);
			fillJComboBoxApartments();
		}
		return jComboBoxApartment;
	}
	/**
	 * This method initializes jComboBoxBSType
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxBSType() {
		// The three type codes are fixed here, and each is shown through
		// BasestationData.getBSTypeName. saveData stores the selected code through
		// StringSelectorVO.getValue.
		if (jComboBoxBSType == null) {
			jComboBoxBSType = new JComboBox();
			jComboBoxBSType.setMinimumSize(new java.awt.Dimension(100, 20));
			jComboBoxBSType.setPreferredSize(new java.awt.Dimension(100, 20));
			jComboBoxBSType.addItem(new StringSelectorVO("S", 
					BasestationData.getBSTypeName("S")));
			jComboBoxBSType.addItem(new StringSelectorVO("C", 
					BasestationData.getBSTypeName("C")));
			jComboBoxBSType.addItem(new StringSelectorVO("G",
					BasestationData.getBSTypeName("G")));
			jComboBoxBSType.addActionListener(actionListener);
		}
		return jComboBoxBSType;
	}
	
	/**
	 * Fetches the antenna-place list into antplacesDataModel. If getCodeBase throws, the trace
	 * goes to standard output and a null codebase is passed to loadData. A nonzero error code
	 * shows a modal error dialog over the applet, and the method still returns normally.
	 */
	private void loadAntPlaces() {
		URL codebase = null;
		try{
			codebase = parent.getCodeBase();
		}
		catch(Throwable e)
		{
			e.printStackTrace(System.out);
		}
		AppletPostResponse apresp = DataTransfer.loadData(antplacesDataModel, codebase);
		if(apresp.getErrorCode() != 0)
			// show error message 
			JOptionPane.showMessageDialog(parent, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
	}
	
	@SuppressWarnings("unchecked")
	private void fillJComboBoxAntPlace() {
		// Builds a new model on each call, filled in list order. DefaultComboBoxModel selects the
		// first element added, and a null list gives an empty combo with no selection.
		DefaultComboBoxModel cbmodel = new DefaultComboBoxModel();
		List apses = antplacesDataModel.getAntPlaces();
		if(apses != null) {
			Iterator it = apses.iterator();
			while(it.hasNext()) {
				cbmodel.addElement(it.next());
			}
		}
		// Reads the field directly, so the combo must already exist; getJComboBoxAntPlace creates
		// it just before calling this method.
		jComboBoxAntPlace.setModel(cbmodel);
	}
	
	/**
	 * Stores the position on the model before loading, so the fetch uses it. initData passes the
	 * station's poscode and the constructor passes null. The codebase and error handling match
	 * loadAntPlaces.
	 */
	private void loadApartments(Integer position) {
		URL codebase = null;
		try{
			codebase = parent.getCodeBase();
		}
		catch(Throwable e)
		{
			e.printStackTrace(System.out);
		}
		apartmentsDataModel.setPosition(position);
		AppletPostResponse apresp = DataTransfer.loadData(apartmentsDataModel, codebase);
		if(apresp.getErrorCode() != 0)
			// show error message 
			JOptionPane.showMessageDialog(parent, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
	}
	
	@SuppressWarnings("unchecked")
	private void fillJComboBoxApartments() {
		DefaultComboBoxModel cbmodel = new DefaultComboBoxModel();
		List apses = apartmentsDataModel.getApartments();
		if(apses != null) {
			Iterator it = apses.iterator();
			while(it.hasNext()) {
				cbmodel.addElement(it.next());
			}
		}
		jComboBoxApartment.setModel(cbmodel);
	}
	
	private JLabel getJLabelCurBS()
	{
	    if (jLabelCurBS == null)
	    {
	        jLabelCurBS = new JLabel();
	        jLabelCurBS.setText("БС:");
	    }
	    return jLabelCurBS;
	}
	
	private JLabel getJLabelBSNum()
	{
	    if (jLabelBSNum == null)
	    {
	        jLabelBSNum = new JLabel();
	        jLabelBSNum.setText("Номер");
	    }
	    return jLabelBSNum;
	}
	
	private JIntegerTextField getJTextFieldBSNum()
	{
	    if (jTextFieldBSNum == null)
	    {
	        jTextFieldBSNum = new JIntegerTextField(4);
	        jTextFieldBSNum.setEditable(true);
	        jTextFieldBSNum.addKeyListener(keyListener);
	        jTextFieldBSNum.addFocusListener(focusListener);
	    }
	    return jTextFieldBSNum;
	}
	
	private JLabel getJLabelBSName()
	{
	    if (jLabelBSName == null)
	    {
	        jLabelBSName = new JLabel();
	        jLabelBSName.setText("Название");
	    }
	    return jLabelBSName;
	}
	
	private JTextField getJTextFieldBSName()
	{
	    if (jTextFieldBSName == null)
	    {
	        jTextFieldBSName = new JTextField(20);
	        jTextFieldBSName.setEditable(true);
	        jTextFieldBSName.addKeyListener(keyListener);
	        jTextFieldBSName.addFocusListener(focusListener);
	    }
	    return jTextFieldBSName;
	}

	private JBigDecimalTextField getJTextFieldHSet()
	{
	    if (jTextFieldHSet == null)
	    {
	        jTextFieldHSet = new JBigDecimalTextField(4);
	        jTextFieldHSet.setEditable(true);
	        jTextFieldHSet.addKeyListener(keyListener);
	        jTextFieldHSet.addFocusListener(focusListener);
	    }
	    return jTextFieldHSet;
	}
	
	private JTextField getJTextFieldPermitGSM()
	{
	    if (jTextFieldPermitGSM == null)
	    {
	        jTextFieldPermitGSM = new JTextField(4);
	        jTextFieldPermitGSM.setEditable(true);
	        jTextFieldPermitGSM.addKeyListener(keyListener);
	        jTextFieldPermitGSM.addFocusListener(focusListener);
	    }
	    return jTextFieldPermitGSM;
	}
	
	private JTextField getJTextFieldPermitDCS()
	{
	    if (jTextFieldPermitDCS == null)
	    {
	        jTextFieldPermitDCS = new JTextField(4);
	        jTextFieldPermitDCS.setEditable(true);
	        jTextFieldPermitDCS.addKeyListener(keyListener);
	        jTextFieldPermitDCS.addFocusListener(focusListener);
	    }
	    return jTextFieldPermitDCS;
	}
	
	private JLabel getJLabelDopInfo()
	{
	    if (jLabelDopInfo == null)
	    {
	        jLabelDopInfo = new JLabel();
	        // The html prefix makes JLabel treat the BR tag as a line break, giving a two-line
	        // label.
	        jLabelDopInfo.setText("<html>Дополнительные<BR>сведения:");
	    }
	    return jLabelDopInfo;
	}

	private JLabel getJLabelAFU()
	{
	    if (jLabelAFU == null)
	    {
	        jLabelAFU = new JLabel();
	        jLabelAFU.setText("Размещение АФУ:");
	    }
	    return jLabelAFU;
	}
	
	private JLabel getJLabelGKRCH()
	{
	    if (jLabelGKRCH == null)
	    {
	        jLabelGKRCH = new JLabel();
	        jLabelGKRCH.setText("Номера по разрешению ГКРЧ:");
	    }
	    return jLabelGKRCH;
	}
	
	private JLabel getJLabelPermitGSM()
	{
	    if (jLabelPermitGSM == null)
	    {
	        jLabelPermitGSM = new JLabel();
	        jLabelPermitGSM.setText("GSM");
	    }
	    return jLabelPermitGSM;
	}
	
	private JLabel getJLabelPermitDCS()
	{
	    if (jLabelPermitDCS == null)
	    {
	        jLabelPermitDCS = new JLabel();
	        jLabelPermitDCS.setText("DCS");
	    }
	    return jLabelPermitDCS;
	}
	
	private JLabel getJLabelHSet()
	{
	    if (jLabelHSet == null)
	    {
	        jLabelHSet = new JLabel();
	        jLabelHSet.setText("Высота");
	    }
	    return jLabelHSet;
	}
	
	private JLabel getJLabelAntPlace()
	{
	    if (jLabelAntPlace == null)
	    {
	        jLabelAntPlace = new JLabel();
	        jLabelAntPlace.setText("Место");
	    }
	    return jLabelAntPlace;
	}
	
	private JLabel getJLabelApartment()
	{
	    if (jLabelApartment == null)
	    {
	        jLabelApartment = new JLabel();
	        jLabelApartment.setText("Помещение");
	    }
	    return jLabelApartment;
	}
	
	private JLabel getJLabelBSType()
	{
	    if (jLabelBSType == null)
	    {
	        jLabelBSType = new JLabel();
	        jLabelBSType.setText("Тип станции:");
	    }
	    return jLabelBSType;
	}
	
/**
 * This method initializes areaScrollPane	
 * 	
 * @return javax.swing.JScrollPane	
 */    
	private JScrollPane getAreaScrollPane() {
		// Creates jTextFieldDopInfo as a side effect. initData and saveData read that field
		// directly, so they depend on this method having run through getJPanelEditBS.
		if (areaScrollPane == null) {
			jTextFieldDopInfo = new JTextPane();
			jTextFieldDopInfo.setPreferredSize(new java.awt.Dimension(330, 32));
			jTextFieldDopInfo.getStyledDocument();
			Style style = jTextFieldDopInfo.addStyle("24pts", null);
			StyleConstants.setFontSize(style, 24);
			jTextFieldDopInfo.setEditable(true);
			jTextFieldDopInfo.addKeyListener(keyListener);
			jTextFieldDopInfo.addFocusListener(focusListener);
			areaScrollPane = new JScrollPane(jTextFieldDopInfo);
			// A vertical scroll bar is shown even when the text fits.
			areaScrollPane.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return areaScrollPane;
	}

/**
 *  
 * Enable/Disable components used for data editing
 * according to isEditingEnabled parameter 
 */
	public void doEnableDisableControls(boolean isEditingEnabled) {
		// The getters create any component that does not exist yet. Building the panel through
		// getJPanelEditBS first ensures those components carry the shared listeners.
		if (isEditingEnabled) {
			getJTextFieldBSNum().setEnabled(true);
			getJTextFieldBSName().setEnabled(true);
			getAreaScrollPane().setEnabled(true);
			getJTextFieldHSet().setEnabled(true);
			getJTextFieldPermitGSM().setEnabled(true);
			getJTextFieldPermitDCS().setEnabled(true);
			getJComboBoxAntPlace().setEnabled(true);
			getJComboBoxApartment().setEnabled(true);
			getJComboBoxBSType().setEnabled(true);
		}
		else {
			getJTextFieldBSNum().setEnabled(false);
			getJTextFieldBSName().setEnabled(false);
			getAreaScrollPane().setEnabled(false);
			getJTextFieldHSet().setEnabled(false);
			getJTextFieldPermitGSM().setEnabled(false);
			getJTextFieldPermitDCS().setEnabled(false);
			getJComboBoxAntPlace().setEnabled(false);
			getJComboBoxApartment().setEnabled(false);
			getJComboBoxBSType().setEnabled(false);
		}
	}
}
