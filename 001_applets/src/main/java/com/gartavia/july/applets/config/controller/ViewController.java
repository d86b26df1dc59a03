/*
 * Builds one horizontal form row that shows which controller is attached to the configuration's BS
 * data record, and lets the user pick or clear it. getView must be called first because it creates
 * the text fields and buttons that every other method uses. initController copies the record's
 * controller into the fields. The lookup and clear actions change the fields and then write them
 * back through updateController, which marks the record as updated and the configuration as
 * changed. The fields hold the state between these steps, and the hidden code field decides
 * whether a controller is set.
 */
package com.gartavia.july.applets.config.controller;

import com.gartavia.july.applets.common.ImageHelper;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.ControllerVO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ViewController {

  private JApplet parent = null;
  private String message = null;
  
  /**
   * Created lazily by getView; until then the fields and buttons below are null.
   */
  private Box     hbox = null;

  private JTextField contrCode = null;
  private JTextField contrNumber = null;
  private JTextField contrName   = null;
  
  private JButton lookupButton = null; 
  private JButton clearButton = null; 
	
  private CfgDataModel dataModel = null;
  private RootWindow rootWindow = null;
   
  public ViewController(JApplet parent, RootWindow rootWindow, CfgDataModel dataModel, String message) {
  	this.parent = parent;
  	this.dataModel = dataModel;
  	this.message = message;
  	this.rootWindow = rootWindow;	
  }

  public Box getView() {
		 if (hbox == null) {
		 	hbox = Box.createHorizontalBox();
           //Message label
		 	JLabel msgLabel = new JLabel(message);
		 	hbox.add(msgLabel);
		 	hbox.add(Box.createHorizontalStrut(20));
		 	contrCode = new JTextField();
		 	contrCode.setColumns(5);
		 	// The hidden code field holds the controller code for updateController; the user only
		 	// sees the number and name.
		 	contrCode.setVisible(false);
		 	hbox.add(contrCode);
           //Controller number
            hbox.add(Box.createHorizontalStrut(5));
		 	contrNumber = new JTextField();
		 	contrNumber.setColumns(5);
		 	contrNumber.setEditable(false);
            hbox.add(contrNumber);
            hbox.add(Box.createHorizontalStrut(5));

            //Select Controller button
           	ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(getClass(), "/images/lookup.gif", "");
	
            lookupButton = new JButton(buttonIcon);
        	// stopEditing on the root window runs as soon as the button takes focus, which on a
        	// mouse press comes before the click fires the action.
        	lookupButton.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					rootWindow.stopEditing();
				}
				public void focusLost(FocusEvent e) {
				}
			});
			lookupButton.setToolTipText("Выбрать контроллер");
			// Preferred, minimum and maximum are all fixed so the horizontal Box keeps the icon
			// button at 25x20 instead of stretching it.
			setSize(lookupButton, new Dimension(25, 20));
            lookupButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					doSelectController();
				}
			});
			
			hbox.add(lookupButton);
	
			//Clear Controller
			hbox.add(Box.createHorizontalStrut(5));

            ImageIcon clearButtonIcon = ImageHelper.createAppletImageIcon(getClass(), "/images/del2.gif", "");
		
			clearButton = new JButton(clearButtonIcon);
        	clearButton.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					rootWindow.stopEditing();
				}
				public void focusLost(FocusEvent e) {
				}
			});
			clearButton.setToolTipText("Очистить контроллер");
			setSize(clearButton, new Dimension(25, 20));
            clearButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					doClearController();
				}
			});

			hbox.add(clearButton);
		
			//Controller Name
        	hbox.add(Box.createHorizontalStrut(5));

			contrName = new JTextField(20);
			contrName.setEditable(false);
			hbox.add(contrName);
		 }
		return hbox;
    }

   private void doSelectController() {
   		ControllerVO contr = new ControllerVO();
   		ControllerLookupDialog cldialog = new ControllerLookupDialog(parent);
   		// The fields and the data model change only when the dialog reports a selected row. Cancel
   		// leaves both untouched.
   		if (cldialog.selectController(contr)) {
   			contrCode.setText(new Integer(contr.getCode()).toString());
   			contrNumber.setText(new Integer(contr.getNumber()).toString());
			contrName.setText(contr.getName());
			
			updateController();
   		}
   }
	private void doClearController() {
		// The code becomes "0" rather than empty, but updateController gives the same result
		// either way. "0" parses to code 0, the empty number field gives number 0, and the name is
		// set to "".
		contrCode.setText("0");
		contrNumber.setText(null);
		contrName.setText("");
		
		updateController();
	}
    public void initController() {
  
      ControllerVO controller = dataModel.getBSData().getController();
	  // A code of 0 means no controller. The code field is left empty, which updateController
	  // reads as no controller as well.
	  if (controller.getCode() == 0) {
	  	contrCode.setText(null);
	  	contrNumber.setText(null);
		contrName.setText("");
	  } else {
	  	contrCode.setText(new Integer(controller.getCode()).toString());
		contrNumber.setText(new Integer(controller.getNumber()).toString());
		contrName.setText(controller.getName());
	  }
	  
	}
	/**
	 * Rebuilds the record's controller from the text fields, so those fields must hold numeric
	 * text or be empty. The record status and the changed flag are set on every call, even when
	 * the values end up as before.
	 */
	private void updateController() {
		ControllerVO controller = dataModel.getBSData().getController();
		// a cleared text field reports an empty string, not null
		if (contrCode.getText() == null || contrCode.getText().length() == 0) {
			controller.setCode(0);
			controller.setNumber(0);
			controller.setName("");
		} else {
			controller.setCode(new Integer(contrCode.getText()).intValue());
			if (contrNumber.getText() == null || contrNumber.getText().length() == 0) {
				controller.setNumber(0);
			} else {
				controller.setNumber(new Integer(contrNumber.getText()).intValue());
			}
			controller.setName(contrName.getText());
		}
		dataModel.getBSData().setRecordStatus("U");
		dataModel.setConfigChanged(true);
	}
	
	/**
	 * Only the two buttons are toggled. The number and name fields are never editable, and the
	 * code field is hidden.
	 */
	public void doEnableDisableControls(boolean isEditingEnabled) {
		if (isEditingEnabled) {
			lookupButton.setEnabled(true);
			clearButton.setEnabled(true);
		} else {
			lookupButton.setEnabled(false);
			clearButton.setEnabled(false);
		}
	}
	
	/**
	 * Sets the preferred, minimum and maximum sizes together; BoxLayout uses the maximum size to
	 * limit how far it grows a component.
	 */
	private void setSize(JComponent comp, Dimension size) {
		comp.setPreferredSize(size);
		comp.setMinimumSize(size);
		comp.setMaximumSize(size);
	}

}
