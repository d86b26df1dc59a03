package com.gartavia.july.applets.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Cell editor showing an icon button. A click calls buttonPressed(); subclasses keep the
 * row and column in their getTableCellEditorComponent and stop editing themselves.
 */
public abstract class ButtonEditor extends DefaultCellEditor {

    protected JButton button;

    public ButtonEditor(JCheckBox checkBox, ImageIcon buttonIcon) {
        super(checkBox);
        button = new JButton(buttonIcon);
        button.setOpaque(true);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonPressed();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        return button;
    }

    public abstract void buttonPressed();
}
