package com.gartavia.july.stubs.config;

import com.gartavia.july.applets.config.ConfigForm;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Stands in for the browser that hosts the configuration applet: it puts ConfigForm into a frame,
 * gives it an AppletStub (code base = the config server stand-in, parameters canWrite and operator)
 * and an AppletContext whose showDocument prints the URL the page would open (reports, help),
 * then calls init() and start().
 *
 * Run: AppletHost [canWrite] [operator] [port] - starts the config server stand-in on 127.0.0.1
 * (port 0 or none = a free one) and the applet against it.
 */
public class AppletHost {

    public static void main(String[] args) throws Exception {
        String canWrite = args.length > 0 ? args[0] : "true";
        String operator = args.length > 1 ? args[1] : null;
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        ConfigServer server = ConfigServer.start(port);
        System.out.println("Config server stand-in on " + server.getCodeBase());
        open(server.getCodeBase(), canWrite, operator);
    }

    /** Creates ConfigForm in a frame as the browser page would and starts it; returns the applet. */
    public static ConfigForm open(final URL codeBase, final String canWrite, final String operator) throws Exception {
        allowJavascriptUrls();
        final ConfigForm[] form = new ConfigForm[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                final ConfigForm applet = new ConfigForm();
                final AppletContext context = new AppletContext() {
                    public void showDocument(URL url) {
                        System.out.println("showDocument: " + url);
                    }
                    public void showDocument(URL url, String target) {
                        showDocument(url);
                    }
                    public AudioClip getAudioClip(URL url) { return null; }
                    public Image getImage(URL url) { return null; }
                    public Applet getApplet(String name) { return null; }
                    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>singletonList(applet)); }
                    public void showStatus(String status) { }
                    public void setStream(String key, InputStream stream) { }
                    public InputStream getStream(String key) { return null; }
                    public Iterator<String> getStreamKeys() { return Collections.<String>emptyList().iterator(); }
                };
                applet.setStub(new AppletStub() {
                    public boolean isActive() { return true; }
                    public URL getDocumentBase() { return codeBase; }
                    public URL getCodeBase() { return codeBase; }
                    public String getParameter(String name) {
                        return "canWrite".equals(name) ? canWrite : "operator".equals(name) ? operator : null;
                    }
                    public AppletContext getAppletContext() { return context; }
                    public void appletResize(int width, int height) { }
                });
                JFrame frame = new JFrame("ConfigForm");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(applet);
                frame.setSize(300, 80);
                frame.setVisible(true);
                applet.init();
                applet.start();
                form[0] = applet;
            }
        });
        return form[0];
    }

    /** A browser knows javascript: URLs; the JDK does not, so the host registers the scheme once. */
    private static synchronized void allowJavascriptUrls() {
        try {
            new URL("javascript:void(0)");
        } catch (java.net.MalformedURLException e) {
            URL.setURLStreamHandlerFactory(protocol -> !"javascript".equals(protocol) ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL u) throws IOException {
                    throw new IOException("javascript: runs in the page only");
                }
            });
        }
    }
}
