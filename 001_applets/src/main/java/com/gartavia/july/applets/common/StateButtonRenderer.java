/*
 * Abstract button-style table renderer that switches between two icons per cell, letting
 * subclasses decide through isCellEmpty which icon a cell shows.
 */
package com.gartavia.july.applets.common;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public abstract class StateButtonRenderer extends ButtonRenderer {

	private ImageIcon buttonIconEmpty;
	private ImageIcon buttonIcon;

	public StateButtonRenderer(ImageIcon buttonIconEmpty, ImageIcon buttonIcon) {
		super();
		this.buttonIconEmpty = buttonIconEmpty;
		this.buttonIcon = buttonIcon;
	}

	public StateButtonRenderer(ImageIcon buttonIconEmpty, ImageIcon buttonIcon, String toolTipText) {
		super();
		this.buttonIconEmpty = buttonIconEmpty;
		this.buttonIcon = buttonIcon;
		this.setToolTipText(toolTipText);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass result is cast to ButtonRenderer and only its icon is changed, to the
		// empty icon or the normal one.
		ButtonRenderer comp = (ButtonRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (isCellEmpty(table, value, isSelected, hasFocus, row, column)) {
			comp.setIcon(buttonIconEmpty);
		} else {
			comp.setIcon(buttonIcon);
		}		
		return comp;
	}

	/**
	 * Receives the same arguments as the renderer call, so subclasses can check the value or look
	 * at other columns of the row.
	 */
	public abstract boolean isCellEmpty(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
	
}
