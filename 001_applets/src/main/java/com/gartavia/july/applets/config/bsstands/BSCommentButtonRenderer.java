/*
 * Gives StateButtonRenderer the emptiness test for the stand comment column. A row counts as empty
 * when its stand's comment is null or only whitespace.
 */
package com.gartavia.july.applets.config.bsstands;

import com.gartavia.july.applets.common.StateButtonRenderer;
import com.gartavia.july.config.model.BSStandVO;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class BSCommentButtonRenderer extends StateButtonRenderer
{
public BSCommentButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon) 
{
	super(abuttonIconEmpty, abuttonIcon);
}
public BSCommentButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon, String tooltipText) 
{
	super(abuttonIconEmpty, abuttonIcon);
	this.setToolTipText(tooltipText);
}

/**
 * A cell is empty when the stand has no non-blank comment.
 */
public boolean isCellEmpty(JTable table, java.lang.Object value, 
					boolean isSelected, boolean hasFocus,
					int row, int column)
{
	BSStandsTableModel model = (BSStandsTableModel)table.getModel();
	ArrayList bsstands = model.getDataModel().getBSStands();
	
	// The view row is used directly as an index into the stand list, so rows must appear in list
	// order. A comment of "  " trims to length 0 and counts as empty.
	BSStandVO bsstand = (BSStandVO)bsstands.get(row);
	if ((bsstand.getComment() != null) && (bsstand.getComment().trim().length() != 0))
	{
		return false;
	}
	return true;
}
}
