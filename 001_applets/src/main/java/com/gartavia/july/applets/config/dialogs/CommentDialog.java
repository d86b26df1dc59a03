/*
 * Modal dialog for editing a free-text comment of at most 255 characters. A caller sets the text
 * with setComment, shows the dialog, and after it returns checks isOk before reading getComment.
 * Only Save sets ok, and only after rejecting text longer than 255 characters; Clear empties the
 * text without closing, and Cancel or closing the window only hides the dialog. ok stays true
 * after a Save until setOk(false) is called, which matters if an instance is shown again.
 */
package com.gartavia.july.applets.config.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class CommentDialog extends JDialog
{
	private JLabel warningLabel;
	private JTextArea jTextAreaComment;
	private boolean ok;
	
public CommentDialog(JFrame fr) 
{
	super(fr, "Комментарий", true);
	setLocation(200,150);
	
	// Red label hidden until the text passes the limit; it then shows the current length.
	warningLabel = new JLabel();
	warningLabel.setForeground(Color.RED);
	warningLabel.setVisible(false);
	
	JPanel labelPane = new JPanel();
	labelPane.setLayout(new BorderLayout());
	labelPane.add(new JLabel("Комментарий (не более 255 символов)"), "West");
	labelPane.add(warningLabel, "East");
	labelPane.setSize(25,150);
	getContentPane().add(labelPane, "North");
	
	
	// JTextArea(rows, columns) gives 50 rows and 6 columns as the preferred size, but the Center
	// position of the content pane stretches it to the dialog.
	jTextAreaComment = new JTextArea(50, 6);
	jTextAreaComment.addKeyListener(
		new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				// The red warning is only advisory; the 255 limit is enforced on Save. It is
				// updated on release, once the typed character is in the text.
				if (jTextAreaComment.getText().length() > 255)	
				{
					// For example, 260 typed characters show the count 260 in red.
					warningLabel.setText("Введено " + jTextAreaComment.getText().length() + " символов");
					warningLabel.setVisible(true);
				}
				else
				{
					warningLabel.setVisible(false);
				}
			}
		}
	);
	jTextAreaComment.setLineWrap(true);
	
	getContentPane().add(jTextAreaComment, "Center");

	JPanel buttonPane = new JPanel();
	JButton jButtonOK = new JButton("Сохранить");
	
	jButtonOK.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Hard check: at 256 characters an error box is shown and the dialog stays open
				// with ok unchanged; exactly 255 passes.
				if (jTextAreaComment.getText().length() > 255)	
				{
					JOptionPane.showMessageDialog(CommentDialog.this, "Комментарий не может быть больше 255 символов", "Ошибка!", JOptionPane.ERROR_MESSAGE);
					return;
				}
				setOk(true);
				setVisible(false);
			}
		}
	);	

	JButton jButtonClear = new JButton("Очистить");
	
	jButtonClear.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clear leaves the dialog open and ok unchanged.
				setComment("");
			}
		}
	);	

	JButton jButtonCancel = new JButton("Отмена");
	
	jButtonCancel.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel leaves ok as it was, so the caller sees whatever value it had before.
				setVisible(false);
			}
		}
	);	
	
	buttonPane.add(jButtonOK);
	buttonPane.add(jButtonClear);
	buttonPane.add(jButtonCancel);
	
	getContentPane().add(buttonPane, "South");

	setSize(390, 300);
}

	public boolean isOk() 
	{
		return ok;
	}

	public void setOk(boolean value) 
	{
			ok = value;
	}

	public String getComment() 
	{
		return jTextAreaComment.getText();
	}

	public void setComment(String comment) 
	{
			jTextAreaComment.setText(comment);
	}
}
