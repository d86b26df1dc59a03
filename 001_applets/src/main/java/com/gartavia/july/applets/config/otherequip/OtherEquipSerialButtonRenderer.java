/*
 * Picks the icon and tooltip for a row's serial button from the equipment object's counting
 * policy. Policy "S" shows the empty icon or the normal icon depending on whether the object's
 * serial list is empty. Any other policy shows the quantity icon when the resource code is
 * non-zero, and otherwise clears both icon and tooltip, so no button is drawn.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.applets.common.ButtonRenderer;
import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Button renderer showing the serial/quantity state of an equipment row.
 */
 
public class OtherEquipSerialButtonRenderer extends ButtonRenderer {
	private boolean isChild;
	private ImageIcon buttonIconQty;
	private ImageIcon buttonIconEmpty;
	private ImageIcon buttonIcon;
	private String tooltipTextEmpty;
	private String tooltipTextQty;

public OtherEquipSerialButtonRenderer(ImageIcon abuttonIconEmpty,ImageIcon abuttonIcon, ImageIcon abuttonIconQty, String tooltipTextEmpty, String tooltipTextQty, boolean aisChild  ) {
	super();
	buttonIconEmpty = abuttonIconEmpty;
	buttonIcon = abuttonIcon;
	buttonIconQty = abuttonIconQty;
	isChild = aisChild;
	this.tooltipTextEmpty = tooltipTextEmpty;
	this.tooltipTextQty = tooltipTextQty;
		
	// Sets the starting tooltip; each render then sets it again for the row being drawn.
	setToolTipText(tooltipTextEmpty);
}
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	// Lets the base renderer prepare the button, then sets this row's icon on it.
	ButtonRenderer comp = (ButtonRenderer)super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row, column);
	
	OtherEquipTableModel model = (OtherEquipTableModel)table.getModel();							   
	EquipCategoryVO curCategory = model.getDataModel().getCurCategory(isChild);

	// Without a category or equipment list, the button keeps whatever the base renderer returned.
	if( curCategory != null ) {
			
		ArrayList otherequipes = EquipObjectKeyVO.getEquipList(model.getDataModel().getOtherequip(), curCategory.getCode(), model.getDataModel().getCurParent(isChild) );
		if( otherequipes != null ) {
			// вначале отработаем тип учета
			EquipObjectVO eovo = (EquipObjectVO)otherequipes.get(row);
			if( "S".equals(eovo.getCountPolicy()) ) { // учет по серийникам
				if( eovo.isEmptySerials() ) { 
					// указываем что в этой ячейке нет связанных элементов
					setToolTipText(tooltipTextEmpty);
					comp.setIcon(buttonIconEmpty);
				} else {
					setToolTipText(tooltipTextEmpty);
					comp.setIcon(buttonIcon);
				}
			} else {  // учет по количеству
				if( eovo.getResource().getCode() != 0 ) { //  содержит серийные номера в подчинении 
					comp.setIcon(buttonIconQty);
					setToolTipText(tooltipTextQty);
				} else { // не связана с серийниками - кнопку не отображать
					setToolTipText(null);
					comp.setIcon(null);
				}
			}
		}
	}
	return comp;
}
}
