/*
 * Loads an image resource found relative to a given class into an ImageIcon, returning null and
 * printing to standard error when the resource is missing or nothing could be read.
 */
package com.gartavia.july.applets.common;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class ImageHelper {
    public static ImageIcon createAppletImageIcon(Class clazz, String path, String description) {
        final int MAX_IMAGE_SIZE = 75000;
        byte buf[] = null;
        int count = 0;
        InputStream resourceStream = clazz.getResourceAsStream(path);
        BufferedInputStream imgStream = resourceStream == null ? null : new BufferedInputStream(resourceStream);
        if (imgStream != null) {
            buf = new byte[MAX_IMAGE_SIZE];
            try {
                // A single read fills at most 75000 bytes; if it throws, count stays 0 and the
                // method returns null after the stream is closed.
                count = imgStream.read(buf);
            }
            catch (java.io.IOException ieo) {
                System.err.println("Couldn't read stream from file: " + path);
            }
            try {
                imgStream.close();
            }
            catch (java.io.IOException ieo) {
                System.err.println("Can't close file " + path);
            }
            // A resource with no bytes makes read return -1, which lands here as well.
            if (count <= 0) {
                System.err.println("Empty file: " + path);
                return null;
            }
            return new ImageIcon(Toolkit.getDefaultToolkit().createImage(buf), description);
        }
        else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
}
