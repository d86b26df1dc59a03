/*
 * Shared colors: light green, yellow and red tints and white, named for insert, update, delete and
 * keep.
 */
package com.gartavia.july.applets.common;

import java.awt.Color;

public interface InterfaceColors {
    Color INSERT_COLOR = new Color(200, 255, 200);
    Color UPDATE_COLOR = new Color(255, 255, 200);
    Color DELETE_COLOR = new Color(255, 200, 200);
    Color KEEP_COLOR = Color.WHITE;
}
