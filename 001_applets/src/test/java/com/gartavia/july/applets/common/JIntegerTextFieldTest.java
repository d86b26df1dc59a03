/*
 * Checks that JIntegerTextField drops non-digits ("1a2-3," becomes 123) and that an empty field
 * and setInteger(null) both read back as null.
 */
package com.gartavia.july.applets.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JIntegerTextFieldTest {

    @Test
    public void keepsOnlyDigitsAndEmptyIsNull() {
        JIntegerTextField field = new JIntegerTextField(4);
        assertNull(field.getInteger());
        field.setText("1a2-3,");
        assertEquals("123", field.getText());
        assertEquals(new Integer(123), field.getInteger());
        field.setInteger(null);
        assertNull(field.getInteger());
    }
}
