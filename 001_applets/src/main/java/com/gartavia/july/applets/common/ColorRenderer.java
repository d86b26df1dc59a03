/*
 * Renders a table cell as a plain panel filled with one of two colors, chosen by whether the value
 * is the text "true" in any letter case.
 */
package com.gartavia.july.applets.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ColorRenderer implements TableCellRenderer {

    private JPanel panel = new JPanel();
    
    private Color colorTrue;
    
    private Color colorFalse;
    
    public ColorRenderer(Color trueColor, Color falseColor) {
        this.colorTrue = trueColor;
        this.colorFalse = falseColor;
    }

    /**
     * The value must be a String or null; null and any other text get the false color, and one
     * panel is reused for every cell.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if ("true".equalsIgnoreCase((String) value)) {
            panel.setBackground(colorTrue);
        }
        else {
            panel.setBackground(colorFalse);
        }
        return panel;
    }   
  
}
