/*
 * Moves a data model between the applet and its server by Java object serialization over URL
 * connections built from the codebase's protocol, host and port plus a path the model supplies.
 * loadData only reads; saveData writes the model and reads back a server response; readWriteData
 * writes, reads the response and then reads fresh model data from the same stream.
 * saveDataWithDialog wraps readWriteData in a wait dialog. Each returns an AppletPostResponse
 * whose code is 0 for success, -1 for an I/O or class-loading failure carrying the exception
 * message, and -10 when the codebase is null.
 */
package com.gartavia.july.applets.common;

import com.gartavia.july.applets.config.dialogs.WaitDialog;
import com.gartavia.july.config.model.AbstractDataModel;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.CfgDataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DataTransfer {

	public DataTransfer() {
    }

    /**
     * Opens a connection to the model's load path and lets the model deserialize itself from the
     * reply; the returned response is built locally, not read from the server.
     */
    public static AppletPostResponse loadData(AbstractDataModel model, URL codebase) {
        AppletPostResponse result = new AppletPostResponse();
        if (codebase != null) {
            String protocol = codebase.getProtocol();
            String host = codebase.getHost();
            // getPort gives -1 when the codebase has no explicit port, and the URL constructor
            // then uses the protocol's default port.
            int port = codebase.getPort();
            // The OK status is set up front and is overwritten only by the catch blocks below.
            result.setErrorCode(0);
            result.setErrorMessage("OK");
            String urlSuffix = model.getLoadURL();
            try {
                URL dataURL = new URL(protocol, host, port, urlSuffix);
                URLConnection connection = dataURL.openConnection();
                // Caching is turned off so each load fetches current data rather than a cached
                // copy.
                connection.setUseCaches(false);
                ObjectInputStream in = new ObjectInputStream(connection.getInputStream());
                try {
                    model.readData(in);
                }
                finally {
                    // Closing in finally still lets a readData exception reach the catches below.
                    in.close();
                }
            }
            catch (IOException e) {
                result.setErrorCode(-1);
                result.setErrorMessage(e.getMessage());
            }
            catch (ClassNotFoundException e) {
                result.setErrorCode(-1);
                result.setErrorMessage(e.getMessage());
            }
        }
        else {
            result.setErrorCode(-10);
            result.setErrorMessage("NULL applet codebase");
        }
        return result;
    }
	
	/**
	 * Shows a wait dialog with the given title, resets the model's save, calc, uncalc and delete
	 * error lists to fresh empty lists, posts the model through readWriteData and then hides the
	 * dialog. The dialog is created without an owner.
	 */
	public static AppletPostResponse saveDataWithDialog(CfgDataModel dataModel, URL codeBase, String title) {
        WaitDialog waitDialog = new WaitDialog(null, title);
        waitDialog.setVisible(true);
        waitDialog.repaint();
        dataModel.setSaveErrors(new ArrayList<>());
        dataModel.setCalcErrors(new ArrayList<>());
        dataModel.setUncalcErrors(new ArrayList<>());
        dataModel.setDeleteErrors(new ArrayList<>());
        AppletPostResponse apresp = readWriteData(dataModel, codeBase);
        waitDialog.setVisible(false);
        return apresp;
    }
    /**
     * Posts the serialized model to its save path and, when the reply can be read, returns the
     * server's own AppletPostResponse, so on success the code and message are whatever the server
     * sent.
     */
    public static AppletPostResponse saveData(AbstractDataModel model, URL codebase) {
        AppletPostResponse result = new AppletPostResponse();
        if (codebase != null) {
            String protocol = codebase.getProtocol();
            String host = codebase.getHost();
            int port = codebase.getPort();
            result.setErrorCode(0);
            result.setErrorMessage("OK");
            String urlSuffix = model.getSaveURL();
            try {
                URL dataURL = new URL(protocol, host, port, urlSuffix);
                URLConnection connection = dataURL.openConnection();
                connection.setUseCaches(false);
                connection.setDoOutput(true);
                // The model is serialized into memory first because Content-Length must be known,
                // and request headers must be set before the output stream is opened; 512 is only
                // the buffer's initial capacity.
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream(512);
                ObjectOutputStream out = new ObjectOutputStream(byteBuffer);
                model.writeData(out);
                out.flush();
                String lengthString = String.valueOf(byteBuffer.size());
                connection.setRequestProperty("Content-Length", lengthString);
                byteBuffer.writeTo(connection.getOutputStream());
                try {
                    ObjectInputStream responseStream = new ObjectInputStream(connection.getInputStream());
                    try {
                        // On success this replaces the locally built OK result entirely.
                        result = (AppletPostResponse) responseStream.readObject();
                    }
                    finally {
                        responseStream.close();
                    }
                }
                catch (MalformedURLException e) {
                    result.setErrorCode(-1);
                    result.setErrorMessage(e.getMessage());
                }
                catch (IOException e) {
                    result.setErrorCode(-1);
                    result.setErrorMessage(e.getMessage());
                }
                catch (ClassNotFoundException e) {
                    result.setErrorCode(-1);
                    result.setErrorMessage(e.getMessage());
                }
            }
            catch (MalformedURLException e) {
                result.setErrorCode(-1);
                result.setErrorMessage(e.getMessage());
            }
            catch (IOException e) {
                result.setErrorCode(-1);
                result.setErrorMessage(e.getMessage());
            }
        }
        else {
            result.setErrorCode(-10);
            result.setErrorMessage("NULL codebase in applet");
        }
        return result;
    }
	
    /**
     * Same request as saveData but to the model's post path; after the response object the model
     * reads its updated data from the same stream, so the server must write the response first and
     * the model data after it.
     */
    public static AppletPostResponse readWriteData(AbstractDataModel model, URL codebase) {
        AppletPostResponse result = new AppletPostResponse();
        if (codebase != null) {
            String protocol = codebase.getProtocol();
            String host = codebase.getHost();
            int port = codebase.getPort();
            result.setErrorCode(0);
            result.setErrorMessage("OK");
            String urlSuffix = model.getPostURL();
            try {
                URL dataURL = new URL(protocol, host, port, urlSuffix);
                URLConnection connection = dataURL.openConnection();
                connection.setUseCaches(false);
                connection.setDoOutput(true);
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream(512);
                ObjectOutputStream out = new ObjectOutputStream(byteBuffer);
                model.writeData(out);
                out.flush();
                String lengthString = String.valueOf(byteBuffer.size());
                connection.setRequestProperty("Content-Length", lengthString);
                byteBuffer.writeTo(connection.getOutputStream());
                try {
                    ObjectInputStream responseStream = new ObjectInputStream(connection.getInputStream());
                    try {
                        result = (AppletPostResponse) responseStream.readObject();
                        // If readData fails here, result already holds the server's response, and
                        // the catch below sets -1 and the exception message on that object.
                        model.readData(responseStream);
                    }
                    finally {
                        responseStream.close();
                    }
                }
                catch (MalformedURLException e) {
                    result.setErrorCode(-1);
                    result.setErrorMessage(e.getMessage());
                }
                catch (IOException e) {
                    result.setErrorCode(-1);
                    result.setErrorMessage(e.getMessage());
                }
                catch (ClassNotFoundException e) {
                    result.setErrorCode(-1);
                    result.setErrorMessage(e.getMessage());
                }
            }
            catch (MalformedURLException e) {
                result.setErrorCode(-1);
                result.setErrorMessage(e.getMessage());
            }
            catch (IOException e) {
                result.setErrorCode(-1);
                result.setErrorMessage(e.getMessage());
            }
        }
        else {
            result.setErrorCode(-10);
            result.setErrorMessage("NULL codebase in applet");
        }
        return result;
    }
}
