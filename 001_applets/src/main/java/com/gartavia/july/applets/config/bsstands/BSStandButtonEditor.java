/*
 * Handles button clicks in the stand table. getTableCellEditorComponent records the clicked row,
 * column and stand list, then buttonPressed acts by column: it deletes or restores a stand,
 * inserts a new one, or opens the comment or serial dialog. Deleting a stand that transceivers
 * point to goes through checkRelatedTRX, which detaches them and refreshes the transceiver view.
 */
package com.gartavia.july.applets.config.bsstands;

import com.gartavia.july.applets.common.ButtonEditor;
import com.gartavia.july.applets.config.dialogs.CommentDialog;
import com.gartavia.july.applets.config.dialogs.SerialsDialog;
import com.gartavia.july.applets.config.trx.TRXTableModel;
import com.gartavia.july.applets.config.trx.ViewTRX;
import com.gartavia.july.config.model.BSStandVO;
import com.gartavia.july.config.model.TrxVO;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class BSStandButtonEditor extends ButtonEditor
{
	/**
	 * Row and column of the last click, set in getTableCellEditorComponent, which must run before
	 * buttonPressed.
	 */
	private  int pushedrow;
	private  int pushedcol; 
	ArrayList bsstands;
	BSStandsTableModel model;
	private ViewBSStands viewBSStands;
	private ViewTRX viewTRX;

public BSStandButtonEditor(JCheckBox checkBox, ImageIcon buttonIcon, ViewBSStands viewBSStands, ViewTRX viewTRX) 
{
	super(checkBox, buttonIcon);
	this.viewBSStands = viewBSStands;
	this.viewTRX = viewTRX;
}
public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
{
	pushedrow = row;
	pushedcol = column;
	
	model = (BSStandsTableModel)table.getModel();
	bsstands = model.getDataModel().getBSStands();

	return super.getTableCellEditorComponent(table, value, isSelected, row, column);	
}
/**
 * Column 0 deletes/restores a stand, 1 adds a stand, 3 edits the comment,
 * 4 edits the serial numbers.
 */
public void buttonPressed() 
{
	if (pushedcol == 0)
	{
		model.getDataModel().setConfigChanged(true);

		BSStandVO bsstand = (BSStandVO)bsstands.get(pushedrow);
		// "A" stands are removed from the list after confirmation. "U" and "K" stands are only
		// marked "D" with their old status saved, so a second click restores them; for example,
		// "K" becomes "D" and then "K" again.
		if ("A".equals(bsstand.getRecordStatus()))
		{
			int answer = JOptionPane.showConfirmDialog(button, 
				"Удаляется шкаф номер "+bsstand.getStandno()+". Подтверждаете?","Удаление шкафа", 
				JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE	  	      
			);
			if (answer == JOptionPane.YES_OPTION)
			{
				if (checkRelatedTRX(bsstand))
				{
					bsstands.remove(pushedrow);
				}
			}
		}
		else if (("U".equals(bsstand.getRecordStatus())) ||
				 ("K".equals(bsstand.getRecordStatus())))
		{
			if (checkRelatedTRX(bsstand))
			{
				bsstand.setPreviousRecordStatus(bsstand.getRecordStatus());
				bsstand.setRecordStatus("D");
			}
		}
		else if ("D".equals(bsstand.getRecordStatus()))
		{
			bsstand.setRecordStatus(bsstand.getPreviousRecordStatus());
		}
		
		// The count is updated before the table fires, so the summary matches the list after a
		// removal or a status change.
		viewBSStands.updateCount();
		stopCellEditing();
		model.fireTableDataChanged();
	}
	else if (pushedcol == 1)
	{
		model.getDataModel().setConfigChanged(true);

		BSStandVO bsstand = (BSStandVO)bsstands.get(pushedrow);
		BSStandVO bsstandnew = new BSStandVO();
		bsstandnew.setResource(bsstand.getResource());
		bsstandnew.setCountPolicy(bsstand.getCountPolicy());
		bsstandnew.setRecordStatus("A");
		bsstandnew.setCode(model.getDataModel().generateBsstandidcounter());
		
		// The new stand goes just below the clicked row, with the clicked stand's resource and
		// count policy and a new code from the data model's counter; clicking row 2 puts it at
		// index 3.
		bsstands.add(pushedrow+1, bsstandnew);
		stopCellEditing();
		model.fireTableDataChanged();
	}
	else if (pushedcol == 3)
	{
		BSStandVO bsstand = (BSStandVO)bsstands.get(pushedrow);
		CommentDialog bscommentDialog = new CommentDialog(null);
		bscommentDialog.setComment(bsstand.getComment());
		bscommentDialog.setOk(false);
		bscommentDialog.setVisible(true);

		if (bscommentDialog.isOk())
		{
			model.getDataModel().setConfigChanged(true);
			
			bsstand.setComment(bscommentDialog.getComment());
			// Only "U" and "K" records move to "U". An "A" stand keeps its status, and so does a
			// "D" stand, so restoring it still works.
			if (("U".equals(bsstand.getRecordStatus())) ||
				("K".equals(bsstand.getRecordStatus())))
			{
				bsstand.setRecordStatus("U");
			}
			
			stopCellEditing();
			model.fireTableCellUpdated(pushedrow, pushedcol);
			model.fireTableDataChanged();
		}
		else
		{
			stopCellEditing();
		}
	}
	else if (pushedcol == 4)
	{
		BSStandVO bsstand = (BSStandVO)bsstands.get(pushedrow);
		SerialsDialog serialsDialog = new SerialsDialog(null);
		serialsDialog.setHaveManufSerial(bsstand.isHaveSerial());
		serialsDialog.setHaveInventSerial(bsstand.isHaveInventSerial());
		serialsDialog.setHaveLocalSerial(bsstand.isHaveLocalSerial());
		serialsDialog.enableDisableManufSerial();
		serialsDialog.enableDisableInventSerial();
		serialsDialog.enableDisableLocalSerial();
		if (bsstand.isHaveSerial())
		{
			serialsDialog.setManufSerial(bsstand.getSerialnumber());
		}
		if (bsstand.isHaveInventSerial())
		{
			serialsDialog.setInventSerial(bsstand.getInventserial());
		}
		if (bsstand.isHaveLocalSerial())
		{
			serialsDialog.setLocalSerial(bsstand.getLocalserial());
		}
		serialsDialog.setOk(false);
		serialsDialog.setVisible(true);
		if (serialsDialog.isOk())
		{
			model.getDataModel().setConfigChanged(true);

			// Confirming clears the empty flag that BSSerialButtonRenderer tests, even if every
			// have-flag ends up false.
			bsstand.setEmptySerials(false);
			bsstand.setHaveSerial(serialsDialog.isHaveManufSerial());
			bsstand.setHaveInventSerial(serialsDialog.isHaveInventSerial());
			bsstand.setHaveLocalSerial(serialsDialog.isHaveLocalSerial());
			bsstand.setSerialnumber(serialsDialog.getManufSerial());
			bsstand.setInventserial(serialsDialog.getInventSerial());
			bsstand.setLocalserial(serialsDialog.getLocalSerial());

			if (("U".equals(bsstand.getRecordStatus())) ||
				("K".equals(bsstand.getRecordStatus())))
			{
				bsstand.setRecordStatus("U");
			}
			
			stopCellEditing();
			model.fireTableCellUpdated(pushedrow, pushedcol);
			model.fireTableDataChanged();
		}
		else
		{
			stopCellEditing();
		}
	}
	else {
		// Column 2 and any other column not handled above end up here.
		JOptionPane.showMessageDialog(
			button,
			"Row="+pushedrow+", col="+pushedcol+
			": Ouch!"
		);
		stopCellEditing();
	}
}
/**
 * Detaches transceivers from the given stand after the user confirms.
 * @return false if the user declined
 */
private boolean checkRelatedTRX(BSStandVO standVO)
{
	List trxes = viewBSStands.getDataModel().getTrxes();
	int answer;
	boolean clear = false;
	
	// Only the first matching transceiver triggers the prompt, and declining returns false before
	// any transceiver is changed. After a yes, every matching one gets a new empty BSStandVO and
	// "K" records become "U". With matches at positions 1 and 3, there is one prompt and both are
	// detached.
	for (int i=0; i < trxes.size(); i++)
	{
		TrxVO trx = (TrxVO)trxes.get(i);
		if (standVO.equals(trx.getBsstand()))
		{
			if (clear == false)
			{
				answer = JOptionPane.showConfirmDialog(
								getComponent(),
								"В удаляемом шкафу "+standVO.getStandno()+" находятся трансиверы. Продолжить?",
								"Предупреждение",
								JOptionPane.YES_NO_OPTION
				);
	
				if (answer != JOptionPane.YES_OPTION)
				{
					return false;
				}
				clear = true;
			}
			trx.setBsstand(new BSStandVO());
			if ("K".equals(trx.getRecordStatus()))
			{
				trx.setRecordStatus("U");
			}
		}
	}

	// The transceiver table and its stand combo box are refreshed only when something was
	// detached. With no matches the method returns true without a prompt.
	if (clear)
	{
		((TRXTableModel)viewTRX.getJTableTRX().getModel()).fireTableDataChanged();
		viewTRX.fillJComboBoxBSStands();
	}

	return true;
}
}
