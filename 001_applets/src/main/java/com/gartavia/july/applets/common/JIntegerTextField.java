/*
 * Text field that holds only decimal digits and hands them out as an Integer. createDefaultModel
 * installs IntegerDocument, which strips every non-digit from each insertion, whether typed or
 * pasted. setInteger writes through that filter, and getInteger parses the trimmed text back, with
 * null standing for an empty field.
 */
package com.gartavia.july.applets.common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class JIntegerTextField extends JTextField {

    public JIntegerTextField(int columns) {
        super(columns);
    }

    public void setInteger(Integer val) {
        if (val == null) {
            setText("");
        } else {
            setText(val.toString());
        }
    }

    public Integer getInteger() {
        if (getText() == null || getText().trim().length() <= 0) {
            return null;
        } else {
            Integer result = null;
            // Only digits reach here, yet a value above Integer.MAX_VALUE such as "3000000000"
            // still throws; the trace goes to System.out and null is returned, as for a blank
            // field.
            try {
                result = new Integer(getText().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace(System.out);
            }
            return result;
        }
    }

    /**
     * The JTextField constructor calls this, so the digit filter is in place before any text is
     * set.
     */
    protected Document createDefaultModel() {
        return new IntegerDocument();
    }

    static class IntegerDocument extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null) {
                return;
            }
            char[] chars = str.toCharArray();
            StringBuffer resStr = new StringBuffer("");
            // Example: pasting "12a-3" inserts "123", and a string with no digits inserts nothing.
            for (int i = 0; i < chars.length; i++) {
                if (Character.isDigit(chars[i])) {
                    resStr.append(chars[i]);
                }
            }
            super.insertString(offs, resStr.toString(), a);
        }
    }
}
