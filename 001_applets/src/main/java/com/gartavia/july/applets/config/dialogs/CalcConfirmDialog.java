/*
 * Asks the user, in a modal dialog, whether to save the equipment configuration and whether to
 * also run the calculation, and reports the choice as one of four int codes. A single lazily
 * created instance is reused by the static confirmCalc: it resets the status to CANCEL, shows the
 * dialog (which blocks because it is modal), and reads back the status that a button set before
 * hiding it. Pressing Cancel or closing the window leaves CANCEL in place.
 */
package com.gartavia.july.applets.config.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalcConfirmDialog extends JDialog
{
	private JLabel jLabelText;
	private boolean ok;
	private boolean doCalc;
	private boolean doAutoCalc;

	/**
	 * Result code read after the modal dialog closes; always holds one of the constants below.
	 */
	private int status = 0;

	private JCheckBox checkCalc = null;

	/**
	 * Result codes returned by confirmCalc; AUTOCALC is the calculate choice with the checkbox
	 * ticked.
	 */
	public static final int CANCEL = 0;
	public static final int SAVE = 1;
	public static final int CALC = 2;
	public static final int AUTOCALC = 3;
	
	// Singleton
	private static CalcConfirmDialog dialog = null;  

public CalcConfirmDialog(JFrame fr) 
{
	// Modal, so setVisible(true) in confirmCalc blocks until a button hides the dialog.
	super(fr, "ОБНОВЛЕНИЕ КОНФИГУРАЦИИ ОБОРУДОВАНИЯ", true);
	setLocation(200,200);
	jLabelText = new JLabel("<html>Выполняется процедура обсчета документа.<br> Конфигурация оборудования будет обновлена.<br> Подтверждаете ?");
	getContentPane().add(jLabelText, "North");

	JPanel paneCheck = new JPanel();
	checkCalc = new JCheckBox("Выполнить автообсчет при необходимости");
	paneCheck.add(checkCalc);
	getContentPane().add(paneCheck, "Center");

	JPanel buttonPane = new JPanel();
	JButton jButtonCalc = new JButton("Сохранить и обсчитать");
	
	jButtonCalc.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The checkbox only refines the calculate button: ticked gives AUTOCALC (3),
				// otherwise CALC (2); Save ignores it.
				if(checkCalc.isSelected())	
					setStatus(AUTOCALC);
				else
					setStatus(CALC);
					
				// Hiding the dialog is what ends the blocking setVisible call in confirmCalc.
				setVisible(false);
			}
		}
	);	

	JButton jButtonSave = new JButton("Сохранить");
	
	jButtonSave.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setStatus(SAVE);
				setVisible(false);
			}
		}
	);	


	JButton jButtonCancel = new JButton("Отмена");
	
	jButtonCancel.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel sets no status; it relies on confirmCalc having reset the status to
				// CANCEL before showing.
				setVisible(false);
			}
		}
	);	
	
	buttonPane.add(jButtonCalc);
	buttonPane.add(jButtonSave);
	buttonPane.add(jButtonCancel);
	
	getContentPane().add(buttonPane, "South");

	setSize(400, 165);
}

// Shows the modal dialog and returns the chosen action
public static int confirmCalc()  
{
	// Built with no owner frame on first use and reused afterwards, so the checkbox state carries
	// over between calls.
	if (dialog == null)
		dialog = new CalcConfirmDialog(null);
	// The reset is needed because the instance is shared: without it, Cancel or closing the window
	// would return the previous call's choice.
	dialog.setStatus(CANCEL);
	dialog.setVisible(true);
	return dialog.getStatus();
}
	public int getStatus() 
	{
		return status;
	}
	public void setStatus(int newStatus) 
	{
			status = newStatus;
	}
}
