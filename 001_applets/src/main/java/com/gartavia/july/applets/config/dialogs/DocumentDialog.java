/*
 * Modal dialog that collects the header of a document for saving an equipment configuration: a
 * number, a work date, two stores and an expeditor, the last three edited through ViewStore and
 * ViewExpeditor sub-views. setDocument loads a DocumentVO into the fields, and getDocument writes
 * the fields back into the held object and returns it. Save runs doValidate, which checks all
 * fields, and closes with ok set only when every check passes; Cancel just hides. The dialog has
 * no owner frame and uses the applet as parent for message boxes and sub-views.
 */
package com.gartavia.july.applets.config.dialogs;

import com.gartavia.july.applets.config.views.ViewExpeditor;
import com.gartavia.july.applets.config.views.ViewStore;
import com.gartavia.july.config.model.DocumentVO;
import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DocumentDialog extends JDialog 
{
	private javax.swing.JPanel buttonPanel = null;
	private JPanel  datesPanel = null;
	private JTextField txtDocNumber = null;
	private JDateChooser docDate = null;
	private boolean ok = false;
	/**
	 * Starts as an empty DocumentVO; replaced by setDocument and filled in by getDocument.
	 */
	private DocumentVO document = null;
	private ViewStore viewStore1 = null;
	private ViewStore viewStore2 = null;
	private ViewExpeditor viewExpeditor = null;

	/**
	 * Parent for the sub-views and for the validation message boxes.
	 */
	private JApplet parent; 

	public DocumentDialog(JApplet aparent) 
	{
		// some modal - no owner frame
		super((java.awt.Frame)null, "Создание документа сохранения конфигурации оборудования", true);
		parent = aparent;
		document = new DocumentVO();
		initialize();
	}


	private void initialize() 
	{
		// This size is replaced by pack() at the end of initialize.
		setSize(600, 300);
		setLocation(250,250);
		Box b = Box.createVerticalBox();
		// Top to bottom: number and date, store for dismantled equipment, store for equipment to
		// repair, expeditor, buttons.
		b.add(getJPanelDocDates());
		
		viewStore1 = new ViewStore(parent,"<html>Демонтированное оборудование <BR>передать на склад");
		b.add(viewStore1.getView());

		viewStore2 = new ViewStore(parent,"<html>Оборудование для ремонта <BR>передать на склад");
		b.add(viewStore2.getView());
		
		viewExpeditor = new ViewExpeditor(parent,"Работу произвел");
		b.add(viewExpeditor.getView());
		
		b.add(getJPanelButtons());
		getContentPane().add(b, "Center");
		
		// A 10-pixel horizontal strut is used as a side margin next to the form.
		b = Box.createHorizontalBox();
		b.add(Box.createHorizontalStrut(10));
		getContentPane().add(b, "East");
		getContentPane().add(b, "West");
		// pack sizes the dialog to the preferred sizes of the box contents.
		pack();
	}

	
	/**
	 * Built once and cached, so txtDocNumber and docDate are created a single time, during
	 * initialize, before any getter or setter uses them.
	 */
	private JPanel getJPanelDocDates()
	{
		if (datesPanel == null)
		{
			datesPanel = new JPanel();
			
			datesPanel.add(new JLabel("Номер документа"));
			txtDocNumber = new JTextField(10);
			datesPanel.add(txtDocNumber);
			
			datesPanel.add(new JLabel("Дата проведения работ"));
			docDate = new JDateChooser();
			// Pins the date chooser to 100x20 in all three size hints so the panel layout neither
			// shrinks nor stretches it.
			docDate.setPreferredSize(new Dimension(100,20));
			docDate.setMinimumSize(new Dimension(100,20));
			docDate.setMaximumSize(new Dimension(100,20));
			datesPanel.add(docDate);
		}
		return datesPanel;
	}
	
		/**
		 * Возвращает панель кнопок
		 */
		private JPanel getJPanelButtons() 
		{
			if (buttonPanel == null) 
			{
				buttonPanel = new JPanel();
			
				JButton aButton;
				
				aButton = new JButton("Сохранить");
				aButton.addActionListener(
					new ActionListener()
					{
						public void actionPerformed (ActionEvent e)
						{
							// On a failed check the dialog stays open and ok keeps its value.
							if (doValidate())
							{
								setOk(true);
								setVisible(false);
							}
						}
					}
				);
				buttonPanel.add(aButton); 


				aButton = new JButton("Отмена");
				aButton.addActionListener(
					new ActionListener()
					{
						public void actionPerformed (ActionEvent e)
						{
							setVisible(false);
						}
					}
				);
				buttonPanel.add(aButton); 
			}
			return buttonPanel;
		}

	public boolean isOk() 
	{
		return ok;
		
	}
	public void setOk(boolean value) 
	{
		ok = value;
		
	}

	public DocumentVO getDocument() 
	{
		// Copies the fields into the held DocumentVO and returns that same object, so a document
		// passed to setDocument is changed in place.
		document.setDocdate(docDate.getDate());
		// docindex is set to -999 on every call, whatever setDocument loaded.
		document.setDocindex(-999);
		document.setDocnumber(txtDocNumber.getText());
		document.setStore1(viewStore1.getStore());
		document.setStore2(viewStore2.getStore());
		document.setExpeditor(viewExpeditor.getExpeditor());
		return document;
		
	}

	public void setDocument(DocumentVO newDocument) 
	{
		// Keeps the caller's reference, so a later getDocument writes into the caller's object.
		document = newDocument;
		docDate.setDate(document.getDocdate());
		txtDocNumber.setText(document.getDocnumber());
		viewStore1.setStore(document.getStore1());
		viewStore2.setStore(document.getStore2());
		viewExpeditor.setExpeditor(document.getExpeditor());
	}
	
	private boolean doValidate()
	{
		// Every check runs even after one fails, so each missing field gets its own message; for
		// example an empty number and no date give two message boxes and false.
		boolean ret = true;
		
		// Text that is blank after trimming counts as missing, e.g. "   ".
		if(	txtDocNumber.getText() == null || 
				txtDocNumber.getText().trim().length() == 0)
		{
			ret = false;
			JOptionPane.showMessageDialog(parent, "Необходимо задать номер документа", "Ошибка",	JOptionPane.ERROR_MESSAGE);
		}

		if(	docDate.getDate() == null )
		{
			ret = false;
			JOptionPane.showMessageDialog(parent, "Необходимо задать дату документа", "Ошибка",	JOptionPane.ERROR_MESSAGE);
		}

		// Sub-view results are combined the same way: any false makes the whole result false.
		if(!viewStore1.doValidate())
			ret = false;

		if(!viewStore2.doValidate())
			ret = false;

		if(!viewExpeditor.doValidate())
			ret = false;

		return ret;
	}
}
