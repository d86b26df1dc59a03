/*
 * Shows a non-modal, fixed-size dialog holding one centered message label over a parent frame.
 */
package com.gartavia.july.applets.config.dialogs;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class WaitDialog extends JDialog {
	public WaitDialog(JFrame parent, String message) {
		super(parent, "Идет обработка", false);
		getContentPane().add(new JLabel(message), BorderLayout.CENTER);
		setSize(200,100);
		setLocation(300,250);
	}
}
