package com.gartavia.july.applets.common;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Column header renderer for a TextAndIcon header value: the text with the icon
 * (sort direction) on its right. Any other value is shown as text.
 */
public class IconHeaderRenderer extends JLabel implements TableCellRenderer {

    public IconHeaderRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.LEFT);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }
        if (value instanceof TextAndIcon) {
            setText(((TextAndIcon) value).text);
            setIcon(((TextAndIcon) value).icon);
        } else {
            setText(value == null ? "" : value.toString());
            setIcon(null);
        }
        return this;
    }

    /** Header value: column title and an icon, which may be null. */
    public static class TextAndIcon {
        private String text;
        private Icon icon;

        public TextAndIcon(String text, Icon icon) {
            this.text = text;
            this.icon = icon;
        }

        public String toString() {
            return text;
        }
    }
}
