/*
 * Gives StateButtonRenderer the emptiness test for the serial number column, using the stand's
 * emptySerials flag, which BSStandButtonEditor clears once serials are confirmed in its dialog.
 */
package com.gartavia.july.applets.config.bsstands;

import com.gartavia.july.applets.common.StateButtonRenderer;
import com.gartavia.july.config.model.BSStandVO;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class BSSerialButtonRenderer extends StateButtonRenderer
{
public BSSerialButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon) 
{
	super(abuttonIconEmpty, abuttonIcon);
}
public BSSerialButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon, String tooltipText) 
{
	super(abuttonIconEmpty, abuttonIcon);
	this.setToolTipText(tooltipText);
}
public boolean isCellEmpty(JTable table, java.lang.Object value, 
					boolean isSelected, boolean hasFocus,
					int row, int column)
{
	BSStandsTableModel model = (BSStandsTableModel)table.getModel();
	ArrayList bsstands = model.getDataModel().getBSStands();
		
	// As in the comment renderer, the view row indexes the stand list directly.
	BSStandVO bsstand = (BSStandVO)bsstands.get(row);
	if (bsstand.isEmptySerials())
		return true;
	else
		return false;
}
}
