package com.gartavia.july.applets.common;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a table cell as an icon button. The renderer returns itself, so subclasses may
 * change the icon per cell after calling super.
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {

    public ButtonRenderer() {
        super();
        setOpaque(true);
    }

    public ButtonRenderer(ImageIcon buttonIcon, String toolTipText) {
        this();
        setIcon(buttonIcon);
        setToolTipText(toolTipText);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(UIManager.getColor("Button.background"));
        }
        return this;
    }
}
