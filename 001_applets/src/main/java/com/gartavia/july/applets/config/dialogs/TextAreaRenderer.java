/*
 * Renders table cells as word-wrapping text areas and raises each row's height to fit its tallest
 * rendered cell.
 */
package com.gartavia.july.applets.config.dialogs;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a text cell wrapped on word boundaries and makes the row as high as its longest text.
 */
public class TextAreaRenderer extends JTextArea implements TableCellRenderer {

    public TextAreaRenderer() {
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        setFont(table.getFont());
        setText(value == null ? "" : value.toString());
        // Fixing the width to the column's width makes the text wrap there, and the
        // Short.MAX_VALUE height leaves room for any line count, so getPreferredSize returns the
        // wrapped height.
        setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
        int height = getPreferredSize().height;
        // Rows only grow: with row height 16 and wrapped text needing 48, the row becomes 48, but
        // it never shrinks when the text gets shorter or the column wider.
        if (height > table.getRowHeight(row)) {
            table.setRowHeight(row, height);
        }
        return this;
    }
}
