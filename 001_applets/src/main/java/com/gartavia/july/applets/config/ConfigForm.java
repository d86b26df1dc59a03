/*
 * Applet that hosts a RootWindow: init builds it from the enclosing frame and the canWrite and
 * operator applet parameters, start shows it, and focus on the applet brings it to the front.
 */
package com.gartavia.july.applets.config;

import java.awt.Container;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JApplet;

public class ConfigForm extends JApplet{
    private RootWindow rootWindow;

    public ConfigForm() {
        super();
    }
    /**
     * Walks up the parent chain to the first Frame; with none, a new unshown Frame is returned.
     */
    public Frame getFrame() {
        for (Container c = this; c != null; c = c.getParent()) {
            if (c instanceof Frame) {
                return (Frame)c;
            }
        }
        return new Frame();
    }
    public void init () {
        addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                rootWindow.toFront();
            }
            public void focusLost(FocusEvent e) {
            }
        });

        getContentPane().setBackground(SystemColor.control);
        // Boolean.valueOf makes a missing canWrite parameter, or any text other than "true" in any
        // case, false.
        rootWindow = new RootWindow(this, getFrame(), false, Boolean.valueOf(getParameter("canWrite")), getParameter("operator"));

        rootWindow.init();
    }
    public void start() {
        rootWindow.show();
        rootWindow.toFront();
    }
    public RootWindow getRootWindow() {
        return rootWindow;
    }
}
