package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.applets.common.StateButtonRenderer;
import com.gartavia.july.config.model.AntennaVO;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Расширение ButtonRenderer для кнопочки 'Серийные номера'.
 */
public class AntennaSerialButtonRenderer extends StateButtonRenderer {
public AntennaSerialButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon) {
	super(abuttonIconEmpty, abuttonIcon);
}
/**
 * @param tooltipText java.lang.String
 */
public AntennaSerialButtonRenderer(ImageIcon abuttonIconEmpty, ImageIcon abuttonIcon, String tooltipText) {
	// Same as the two-icon constructor, plus a tooltip.
	super(abuttonIconEmpty, abuttonIcon);
	setToolTipText(tooltipText);
}
/**
 * Метод проверяет является ли ячейка пустой.
 * @return boolean
 * @param value java.lang.Object
 * @param isSelected boolean
 * @param hasFocus boolean
 * @param row int
 * @param column int
 */
public boolean isCellEmpty(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	// The row indexes the antenna list directly. Only isEmptySerials decides the result; the value
	// and the other arguments are not read.
	AntennaTableModel model = (AntennaTableModel)table.getModel();
	ArrayList antennes = model.getDataModel().getAntennes();
	AntennaVO ant = (AntennaVO)antennes.get(row);
	//Если пусто, то нужно вывести пустую кнопку
	if(ant.isEmptySerials()) {
		return true;
	} else {
		return false;
	}
}
}
