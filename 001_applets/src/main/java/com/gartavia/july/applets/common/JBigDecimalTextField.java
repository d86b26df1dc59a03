/*
 * Text field for decimal numbers whose document lets in only digits and a single decimal
 * separator, with the value read and written as a BigDecimal and blank text meaning null.
 */
package com.gartavia.july.applets.common;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class JBigDecimalTextField extends JTextField {

    public JBigDecimalTextField(int columns) {
        super(columns);
        
    }
    
    public void setBigDecimal(BigDecimal val) {
        if (val == null) {
            setText("");
        } else {
            setText(val.toString());
        }
    }
    
    /**
     * Comma and the locale's separator are both mapped to a point before parsing, so "3,50" gives
     * 3.50; unparseable text prints a stack trace and yields null.
     */
    public BigDecimal getBigDecimal() {
        if (getText() == null || getText().trim().length() <= 0) {
            return null;
        } else {
            BigDecimal result = null;
            try {
                result = new BigDecimal(getText().trim().replace(',', '.').replace(new DecimalFormatSymbols().getDecimalSeparator(), '.'));
            } catch (NumberFormatException e) {
                e.printStackTrace(System.out);
            }
            return result;
        }
    }
    
    /**
     * JTextField's constructor calls this, so every field of this class gets the filtering
     * document.
     */
    protected Document createDefaultModel() {
		return new NumberDocument();
	}
    
    
    static class NumberDocument extends PlainDocument {

        
        
        /**
         * Keeps only digits, plus the first separator when the existing text has none; minus signs
         * and any other characters are dropped. Inserting "3,4" where the text already holds
         * "12.5" adds just "34". Because setText also inserts through the document, text from
         * setBigDecimal passes the same filter.
         */
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if(str == null) {
                return;
            }
            char[] chars = str.toCharArray();
            StringBuffer resStr = new StringBuffer("");
            // One decimal separator at most, so that getBigDecimal can read the whole text.
            boolean separated = getText(0, getLength()).replace(',', '.').replace(new DecimalFormatSymbols().getDecimalSeparator(), '.').indexOf('.') >= 0;
            for(int i = 0; i < chars.length; i++) {
                boolean separator = '.' == chars[i] || ',' == chars[i] || new DecimalFormatSymbols().getDecimalSeparator() == chars[i];
                if (Character.isDigit(chars[i]) || separator && !separated) {
                	resStr.append(chars[i]);
                	separated |= separator;
                }
            }
            super.insertString(offs, resStr.toString(), a);
        }
   
    }
}
