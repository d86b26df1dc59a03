/*
 * Builds the base-station search panel and keeps it in step with a shared
 * FindBaseStationDataModel. The search button or Enter in the query field runs doFindBS, which
 * checks the query against the chosen search mode, clears the shown station and calls
 * findBaseStation. That method copies the query, write-access flag and operator into the model and
 * sends it through DataTransfer. It then sets the model's selected station from the result, asking
 * the user through FindBSDialog when there are several. basestationChange then fills the read-only
 * number, name and address fields and notifies registered PropertyChangeListeners under the name
 * "bsvo".
 */
package com.gartavia.july.applets.bsfind;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.applets.config.dialogs.WaitDialog;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.BaseStationVO;
import com.gartavia.july.config.model.FindBaseStationDataModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public class ViewBSFind {
	private JPanel jPanelFindBS    = null;
	private JLabel jLabelSearchBy  = null;
	private JComboBox jComboBoxSearchBy = null;
	private JTextField jTextFieldSearchParam = null;

	private JLabel jLabelCurBS = null;
	private JLabel jLabelBSNum = null;
	private JTextField  jTextFieldBSNum = null;
	private JTextField  jTextFieldBSName = null;
	private JLabel jLabelBSName = null;
	private JComboBox jComboBoxBSName = null;
	private JLabel jLabelCurPos = null;
	private JLabel jLabelPosAddr = null;
	private JTextPane jTextFieldPosAddr = null;
	
	private JButton jButtonSearch = null;
	private JApplet parent = null;
	private FindBaseStationDataModel findBSDataModel = null;

	/**
	 * Holds the listeners notified by firePropertyChangeEvent; registration goes through
	 * add/removePropertyChangeListener.
	 */
	private EventListenerList listenerList = new EventListenerList();
	/**
	 * needWriteAccess and operator are fixed at construction and copied into the model before
	 * every request in findBaseStation.
	 */
	private boolean needWriteAccess;
	private String operator;
	private RootWindow rootWindow;
	
	public ViewBSFind(JApplet parent, RootWindow rootWindow, FindBaseStationDataModel findBSDataModel, boolean needWriteAccess, String operator) {
		super();
		
		this.parent = parent;
		this.findBSDataModel = findBSDataModel;
		this.needWriteAccess = needWriteAccess;
		this.operator = operator;
		this.rootWindow = rootWindow;
	}

	/**
	 * Reads the selection from the shared model, which findBaseStation replaces on each successful
	 * request.
	 */
	public BaseStationVO getSelectedBS() {
		return findBSDataModel.getSelectedBS();
	}
	
	/* Property Change Listener */
	public void addPropertyChangeListener(PropertyChangeListener pl) {
		listenerList.add(PropertyChangeListener.class, pl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pl) {
		listenerList.remove(PropertyChangeListener.class, pl);
	}

	public void firePropertyChangeEvent(PropertyChangeEvent pce) {
		// Only listeners registered under PropertyChangeListener.class are queried, and each
		// receives the same event object.
		EventListener listeners[] = listenerList.getListeners(PropertyChangeListener.class);
		for (int i=0; i<listeners.length; i++) {
			((PropertyChangeListener)listeners[i]).propertyChange(pce);
		}
	}

	/* Элементы */

	public JPanel getJPanelFindBS()
	{
		// Built once on the first call; later calls return the same panel. Row one holds the
		// search controls, row two the station number and name, and row three the address.
		if (jPanelFindBS == null)
		{
			jPanelFindBS = new JPanel();
			
			Box vbox = Box.createVerticalBox();
			Box hbox1 = Box.createHorizontalBox();
			Box hbox2 = Box.createHorizontalBox();
			Box hbox3 = Box.createHorizontalBox();
			
			hbox1.add(getJLabelSearchBy(), null);
			hbox1.add(Box.createHorizontalStrut(5));
			hbox1.add(getJComboBoxSearchBy(), null);
			hbox1.add(Box.createHorizontalStrut(5));
			hbox1.add(getJTextFieldSearchParam(), null);
			hbox1.add(getJButtonSearch());

			
			hbox2.add(getJLabelCurBS(), null);
			hbox2.add(Box.createHorizontalStrut(10));
			hbox2.add(getJLabelBSNum(), null);
			hbox2.add(Box.createHorizontalStrut(5));
			hbox2.add(getJTextFieldBSNum(), null);
			hbox2.add(Box.createHorizontalStrut(10));
			hbox2.add(getJLabelBSName(), null);
			hbox2.add(Box.createHorizontalStrut(5));
			hbox2.add(getJTextFieldBSName(), null);

			hbox3.add(getJLabelCurPos(), null);
			hbox3.add(Box.createHorizontalStrut(10));
			hbox3.add(getJLabelPosAddr(), null);
			hbox3.add(Box.createHorizontalStrut(5));
			hbox3.add(getJTextFieldPosAddr(), null);
			
			vbox.add(hbox1);
			vbox.add(Box.createVerticalStrut(3));
			vbox.add(hbox2);
			vbox.add(Box.createVerticalStrut(3));
			vbox.add(hbox3);
			
			jPanelFindBS.add(vbox);
		
			Border etched = BorderFactory.createEtchedBorder();

			jPanelFindBS.setBorder(etched);
		}
		return jPanelFindBS;
	}

	private JButton getJButtonSearch()
	{
		if (jButtonSearch == null)
		{
			jButtonSearch = new JButton("Найти");
			jButtonSearch.setToolTipText("Найти БС по условию");
			// Ending the root window's editing when the button gains focus makes a pending edit
			// finish before the click is handled; doFindBS repeats the call because Enter in the
			// query field reaches it without the button gaining focus.
			jButtonSearch.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					rootWindow.stopEditing();

				}
				public void focusLost(FocusEvent e) { }
			});
			jButtonSearch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					doFindBS();
				}
			});
		}
		return jButtonSearch;
	}
	
	private void doFindBS() {
		rootWindow.stopEditing();
		
		// проверяем заполнение полей
		boolean doSearch = true;
		
		// For the number mode, parseInt rejects empty text, letters or values beyond int range:
		// "12a" fails while "1234" passes. Both text modes need at least 3 characters, so "ab"
		// fails and "abc" passes. Any failure shows an error and skips the request.
		if("Номеру БС".equals(getJComboBoxSearchBy().getSelectedItem())) {
			try {
				Integer.parseInt(getJTextFieldSearchParam().getText());
			} catch (NumberFormatException nfe) {
				doSearch = false;
				JOptionPane.showMessageDialog(parent, "Передача нецифровых символов в номере не допускается.", "Ошибка", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if("Названию".equals(getJComboBoxSearchBy().getSelectedItem())) {
			String str = getJTextFieldSearchParam().getText();
			if(str == null || str.length() < 3) {
				doSearch = false;
				JOptionPane.showMessageDialog(parent, "Строка поиска должна содержать не менее 3-х символов.", "Ошибка", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if("Адресу".equals(getJComboBoxSearchBy().getSelectedItem())) {
			String str = getJTextFieldSearchParam().getText();
			if(str == null || str.length() < 3) {
				doSearch = false;
				JOptionPane.showMessageDialog(parent, "Строка поиска должна содержать не менее 3-х символов.", "Ошибка", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		if(doSearch) {
			WaitDialog waitDialog = new WaitDialog(null, "Идет поиск БС");
			waitDialog.setVisible(true);
			waitDialog.repaint();
			
			// Listeners get the pre-search selection in the event's new-value slot, with null as
			// the old value, before the fields are cleared and the model is updated.
			BaseStationVO bsvoOld = findBSDataModel.getSelectedBS();
			firePropertyChangeEvent(new PropertyChangeEvent(this, "bsvo", null, bsvoOld));
			
			getJTextFieldBSNum().setText("");
			getJTextFieldBSName().setText("");
			getJTextFieldPosAddr().setText("");

			// On a successful request findBaseStation already calls basestationChange, so it runs
			// twice. After a failed request this call is the only one, and it fills the fields
			// from whatever selection the model then holds.
			findBaseStation();
			basestationChange();
			
			waitDialog.setVisible(false);
		}
	}
	
	public void findBaseStation() {
		
		// The cast holds because the combo only contains the three String items added in
		// getJComboBoxSearchBy.
		findBSDataModel.setSearchBy((String)getJComboBoxSearchBy().getSelectedItem());
		findBSDataModel.setSearchParam(getJTextFieldSearchParam().getText());
		
	    findBSDataModel.setNeedWriteAccess(needWriteAccess);
	    findBSDataModel.setOperator(operator);
	    
        // Error code 0 means success. Any other code shows the server's message, and this method
        // then leaves the selection as it is.
        AppletPostResponse apresp = DataTransfer.readWriteData(findBSDataModel, parent.getCodeBase());
        
        if(apresp.getErrorCode() == 0) {
            // There are three outcomes. Several stations open the picker, whose null result on
            // cancel clears the selection. Exactly one is selected without asking. None sets the
            // selection to null, so the cleared fields stay empty.
            if(findBSDataModel.getBasestations().size() > 1) { // найдено несколько БС
                FindBSDialog bsdialog = new FindBSDialog(parent, findBSDataModel);
                BaseStationVO bsvo = bsdialog.selectBasestation();
                findBSDataModel.setSelectedBS(bsvo);
                basestationChange();
            }
            else if(findBSDataModel.getBasestations().size() == 1) {
                ArrayList basestations = findBSDataModel.getBasestations();
                BaseStationVO basestation = (BaseStationVO) basestations.get(0);
                findBSDataModel.setSelectedBS(basestation);
                basestationChange();
            }
            else {
                findBSDataModel.setSelectedBS(null);
                basestationChange();
            }
        } else {
            JOptionPane.showMessageDialog(parent, apresp.getErrorMessage(),	"Ошибка", JOptionPane.ERROR_MESSAGE);	
        }
        parent.repaint();
	}
	
	
	private JLabel getJLabelSearchBy()
	{
		if (jLabelSearchBy == null) {
			jLabelSearchBy = new JLabel();
			jLabelSearchBy.setText("Поиск БС по:");
		}
		return jLabelSearchBy;
	}
	
	private JComboBox getJComboBoxSearchBy()
	{
		if (jComboBoxSearchBy == null) {
			jComboBoxSearchBy = new JComboBox();
			
			// doFindBS compares against these exact strings, and the chosen one is sent as the
			// model's search mode, so renaming an item needs the same change there.
			jComboBoxSearchBy.addItem("Номеру БС");
			jComboBoxSearchBy.addItem("Названию");
			jComboBoxSearchBy.addItem("Адресу");
		}
		return jComboBoxSearchBy;
	}

	private JTextField getJTextFieldSearchParam()
	{
		if(jTextFieldSearchParam == null) {
			
			jTextFieldSearchParam = new JTextField(20);
			jTextFieldSearchParam.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					// Switches the input method to Russian on focus, so queries are typed in that
					// layout.
					jTextFieldSearchParam.getInputContext().selectInputMethod(new Locale("ru", "RU"));
				}
				public void focusLost(FocusEvent e) { }
			});
			
			jTextFieldSearchParam.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter runs the same validation and search as the button.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						doFindBS();
					}
				}
			});
		}
		return jTextFieldSearchParam;
	}
	
	private JLabel getJLabelCurBS() {
		if (jLabelCurBS == null) {
			jLabelCurBS = new JLabel();
			jLabelCurBS.setText("БС:");
		}
		return jLabelCurBS;
	}

	private JLabel getJLabelBSNum()
	{
		if (jLabelBSNum == null) {
			jLabelBSNum = new JLabel();
			jLabelBSNum.setText("Номер");
		}
		return jLabelBSNum;
	}

	private JTextField getJTextFieldBSNum()
	{
		if (jTextFieldBSNum == null) {
			jTextFieldBSNum = new JTextField(4);
			// The field is read-only: only doFindBS (clearing) and basestationChange (filling)
			// write it.
			jTextFieldBSNum.setEditable(false);;
		}
		return jTextFieldBSNum;
	}

	private JLabel getJLabelBSName()
	{
		if (jLabelBSName == null) {
			jLabelBSName = new JLabel();
			jLabelBSName.setText("Название");
		}
		return jLabelBSName;
	}
	
	private JTextField getJTextFieldBSName()
	{
		if(jTextFieldBSName == null) {
			jTextFieldBSName = new JTextField(20);
			jTextFieldBSName.setEditable(false);
		}
		return jTextFieldBSName;
	}
	
	private void basestationChange()
	{
		// The wait dialog is shown around the field update and listener notification and hidden
		// once they return.
		WaitDialog waitDialog = new WaitDialog(null, "Идет поиск БС");
		waitDialog.setVisible(true);
		waitDialog.repaint();
		
		// bsvoOld is always null, so listeners see the current selection in the old-value slot and
		// null as the new value.
		BaseStationVO bsvoOld = null;
		
		BaseStationVO bsvo = findBSDataModel.getSelectedBS();
		findBSDataModel.setSelectedBS(bsvo); 

		// With no selection the fields keep whatever they held, which after doFindBS is empty
		// text.
		if(bsvo != null) {
			getJTextFieldBSNum().setText(new Integer(bsvo.getGsmid()).toString());
			getJTextFieldBSName().setText(bsvo.getName());
			getJTextFieldPosAddr().setText(bsvo.getAddress());
		}

		firePropertyChangeEvent(new PropertyChangeEvent(this, "bsvo", bsvo, bsvoOld));
		
		waitDialog.setVisible(false);
	}
	
	private JLabel getJLabelCurPos() {
		if (jLabelCurPos == null) {
			jLabelCurPos = new JLabel();
			jLabelCurPos.setText("ПОЗИЦИЯ:");
		}
		return jLabelCurPos;
	}
	
	private JLabel getJLabelPosAddr()
	{
		if (jLabelPosAddr == null) {
			jLabelPosAddr = new JLabel();
			jLabelPosAddr.setText("Адрес");
		}
		return jLabelPosAddr;
	}

	private JTextPane getJTextFieldPosAddr()
	{
		if (jTextFieldPosAddr == null) {
			jTextFieldPosAddr = new JTextPane();
			
	        jTextFieldPosAddr.setPreferredSize(new Dimension(330, 32));
	        jTextFieldPosAddr.getStyledDocument();
	        
	        Style st24 = jTextFieldPosAddr.addStyle("24pts", null);
	        StyleConstants.setFontSize(st24, 24);
			
			// The field is read-only like the number and name fields; its text comes only from
			// setText calls in doFindBS and basestationChange.
			jTextFieldPosAddr.setEditable(false);
		}
		return jTextFieldPosAddr;
	}

}
