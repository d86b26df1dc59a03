/*
 * Tells the comment button renderer whether an antenna's comment is empty, so the cell can show
 * one of two icons.
 */
package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.applets.common.StateButtonRenderer;
import com.gartavia.july.config.model.AntennaVO;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/** Рендерер для отображения кнопки комментария:
 * пустая-непустая в зависимости от содержимого.
 */
public class AntennaCommentButtonRenderer extends StateButtonRenderer {

	public AntennaCommentButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon) {
		super(abuttonIconEmpty, abuttonIcon);
	}

	/**
	 * Same as the two-icon constructor, plus a tooltip for the button.
	 */
	public AntennaCommentButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon, String tooltipText) {
		super(abuttonIconEmpty, abuttonIcon);
		setToolTipText(tooltipText);
	}

	public boolean isCellEmpty(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		AntennaTableModel model = (AntennaTableModel) table.getModel();
		ArrayList antennes = model.getDataModel().getAntennes();
		AntennaVO ant = (AntennaVO) antennes.get(row);
		// A null comment, or one made only of whitespace, counts as empty: for "  " this returns
		// true.
		if( ant.getComment() == null || ant.getComment().trim().length() == 0 ) {
			return true;
		}
		return false;
	}

}
