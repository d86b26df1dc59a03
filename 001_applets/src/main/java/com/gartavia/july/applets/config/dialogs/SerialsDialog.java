/*
 * Shows a modal dialog with three serial-number rows: manufacturer, inventory and local inventory.
 * Each row has a checkbox and a text field. A checked box marks that number as unknown: its
 * enableDisable method fills the field with fixed text and makes it read-only. The isHave and
 * setHave accessors use the inverted value of the box. Save runs validateValues, which shows an
 * error pane above the rows for each known number that is left blank. It only sets ok and hides
 * the dialog when every row passes.
 */
package com.gartavia.july.applets.config.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class SerialsDialog extends JDialog {
	
	/**
	 * Set to true only by a save that passes validation; cancel hides the dialog without changing
	 * it.
	 */
	private boolean ok;
    private JCheckBox haveManufSerial;
    private JCheckBox haveInventSerial;
    private JCheckBox haveLocalSerial;
    //
    private JTextField manufSerial;
    private JTextField inventSerial;
    private JTextField localSerial;
    //
    private JTextPane error1; 
    private JTextPane error2;
    private JTextPane error3; 

/**
 * Constructor
 */
public SerialsDialog(JFrame parent) {
	super(parent, "Серийные номера", true);
	setLocation(200, 150);
	//+ layout
	getContentPane().add(new JLabel("СЕРИЙНЫЕ НОМЕРА"), BorderLayout.NORTH);
	Box serialsPanel = Box.createVerticalBox();
	
	error1 = new JTextPane();
	// Zero minimum and preferred sizes keep the error pane collapsed until validateValues gives it
	// room.
	error1.setMinimumSize(new Dimension(0,0));
	error1.setPreferredSize(new Dimension(0,0));
	error1.setEditable(false);
	error1.setForeground(new Color(255,50,50));
	serialsPanel.add(error1);

	error2 = new JTextPane();
	error2.setMinimumSize(new Dimension(0,0));
	error2.setPreferredSize(new Dimension(0,0));
	error2.setEditable(false);
	error2.setForeground(new Color(255,50,50));
	serialsPanel.add(error2);
	
	error3 = new JTextPane();
	error3.setMinimumSize(new Dimension(0,0));
	error3.setPreferredSize(new Dimension(0,0));
	error3.setEditable(false);
	error3.setForeground(new Color(255,50,50));
	serialsPanel.add(error3);
	
	Box hbox1 = Box.createHorizontalBox();
	hbox1.add(new JLabel("Заводской"));
	hbox1.add(Box.createHorizontalGlue());
	
	haveManufSerial = new JCheckBox();
	haveManufSerial.setToolTipText("Признак неизвестного номера");
   	// Ticking or unticking the box runs enableDisableManufSerial, which swaps the field between
   	// the fixed text and an editable blank.
   	haveManufSerial.addActionListener(new ActionListener() {
   		public void actionPerformed(ActionEvent event) {
   			enableDisableManufSerial();
   		}
   	});
	manufSerial = new JTextField(20);
	// A minimum and maximum of 50x20 hold the field at that size inside the horizontal box,
	// whatever its column count.
	manufSerial.setMinimumSize(new Dimension(50, 20));
	manufSerial.setMaximumSize(new Dimension(50, 20));
	
	hbox1.add(haveManufSerial);
	hbox1.add(manufSerial);
	
	serialsPanel.add(hbox1);
	Box hbox2 = Box.createHorizontalBox();
	hbox2.add(new JLabel("Инвентарный"));
	hbox2.add(Box.createHorizontalGlue());
	
	haveInventSerial = new JCheckBox();
	haveInventSerial.setToolTipText("Признак неизвестного номера");
   	haveInventSerial.addActionListener(new ActionListener() {
   		public void actionPerformed(ActionEvent event) {
   			enableDisableInventSerial();
   		}
   	});
	inventSerial = new JTextField(20);
	inventSerial.setMinimumSize(new Dimension(50, 20));
	inventSerial.setMaximumSize(new Dimension(50, 20));
	
	hbox2.add(haveInventSerial);
	hbox2.add(inventSerial);

	serialsPanel.add(hbox2);
	Box hbox3 = Box.createHorizontalBox();
	hbox3.add(new JLabel("Инв. подразделения"));
	hbox3.add(Box.createHorizontalGlue());
	
	haveLocalSerial = new JCheckBox();
	haveLocalSerial.setToolTipText("Признак неизвестного номера");
   	haveLocalSerial.addActionListener(new ActionListener() {
   		public void actionPerformed(ActionEvent event) {
   			enableDisableLocalSerial();
   		}
   	});
	localSerial = new JTextField(20);
	localSerial.setMinimumSize(new Dimension(50, 20));
	localSerial.setMaximumSize(new Dimension(50, 20));
	
	hbox3.add(haveLocalSerial);
	hbox3.add(localSerial);
	
	serialsPanel.add(hbox3);
	getContentPane().add(serialsPanel, BorderLayout.CENTER);
	JPanel buttonPanel = new JPanel();
	JButton saveButton = new JButton("Сохранить");
   	saveButton.addActionListener(new ActionListener() {
   		public void actionPerformed(ActionEvent event) {
   			if ( validateValues() ) {
   				setOk(true);
   				setVisible(false);
   			}
   			// pack runs after every save attempt, so a failed validation grows the dialog enough
   			// to show the error panes it just enlarged.
   			pack();
   			repaint();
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
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);	
	pack();    
}
public boolean isOk() {
	return ok;
}
public void setOk(boolean b) {
	ok = b;
}
public boolean isHaveInventSerial(){
	// Inverted: returns true when the box is not ticked, meaning a number is expected in the
	// field.
	return !haveInventSerial.isSelected();
}

public boolean isHaveLocalSerial() {
	return !haveLocalSerial.isSelected();
}	

public boolean isHaveManufSerial() {
	return !haveManufSerial.isSelected();
}

public String getInventSerial() {
	return inventSerial.getText();
}

public String getLocalSerial() {
	return localSerial.getText();
}

public String getManufSerial() {
	return manufSerial.getText();
}

public void enableDisableInventSerial() {
	if ( haveInventSerial.isSelected() ) {
		setInventSerial("Номер неизвестен");		
		inventSerial.setEditable(false);
	} else {
		// Unticking clears the field, so any text typed before the box was ticked is lost.
		setInventSerial("");
		inventSerial.setEditable(true);
	}
}

public void enableDisableLocalSerial() {
	if ( haveLocalSerial.isSelected() ) {
		setLocalSerial("Номер неизвестен");
		localSerial.setEditable(false);
	} else {
		setLocalSerial("");
		localSerial.setEditable(true);
	}
}
	
public void enableDisableManufSerial() {
	if ( haveManufSerial.isSelected() ) {
		setManufSerial("Номер неизвестен");
		manufSerial.setEditable(false);
	} else {
		setManufSerial("");
		manufSerial.setEditable(true);
	}
}

public void setHaveInventSerial(boolean b) {
	// Stores the inverse of b in the box. setSelected fires no action event, so the field's text
	// and editability are not updated here; callers have to set them as well.
	haveInventSerial.setSelected(!b);
}

public void setHaveLocalSerial(boolean b) {
	haveLocalSerial.setSelected(!b);
}

public void setHaveManufSerial(boolean b) {
	haveManufSerial.setSelected(!b);
}

public void setInventSerial(String string) {
	// A null argument is ignored and the current text is kept.
	if (string != null) {
		inventSerial.setText(string);
	}
}

public void setLocalSerial(String string) {
	if (string != null) {
		localSerial.setText(string);
	}
}

public void setManufSerial(String string) {
	if (string != null) {
		manufSerial.setText(string);
	}
}

public boolean validateValues(){
	boolean result = true;
	

	// Every error pane is cleared and collapsed first, so only the failures from this run stay
	// visible.
	error1.setText(null);
	error2.setText(null);
	error3.setText(null);
	error1.setPreferredSize(new Dimension(0,0));
	error2.setPreferredSize(new Dimension(0,0));
	error3.setPreferredSize(new Dimension(0,0));

	// The three rows are checked separately, so all failing rows are reported at once. For
	// example, with the manufacturer box unticked and the field holding "  ", the trimmed length
	// is 0, so error1 grows to 200x40 and the result becomes false.
	if ( isHaveManufSerial() ) {
		if ( manufSerial.getText() == null || manufSerial.getText().trim().length() == 0 ) {
			error1.setPreferredSize(new Dimension(200,40));	
			error1.setText("Заполните поле \"Заводской\" или \nустановите флажок \"Номер неизвестен\"");
			result = false;
		}
	}
	if ( isHaveInventSerial() ) {
		if ( inventSerial.getText() == null || inventSerial.getText().trim().length() == 0 ) {
			error2.setPreferredSize(new Dimension(200,40));	
			error2.setText("Заполните поле \"Инвентарный\" \nили установите флажок \"Номер неизвестен\"");
			result = false;
		}
	}
	if ( isHaveLocalSerial() ) {
		if ( localSerial.getText() == null || localSerial.getText().trim().length() == 0 ) {
			error3.setPreferredSize(new Dimension(200,40));	
			error3.setText("Заполните поле \"Инв. подразделения\" \nили установите флажок \"Номер неизвестен\"");
			result = false;
		}
	}
	return result;
}
}
