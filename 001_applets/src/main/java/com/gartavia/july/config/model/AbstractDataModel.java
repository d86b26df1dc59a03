package com.gartavia.july.config.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base of the applet data models. DataTransfer loads a model with GET getLoadURL()
 * (answer = what readData reads), posts it to getPostURL() (body = what writeData writes,
 * answer = AppletPostResponse, then what readData reads) or saves it to getSaveURL().
 * writeData writes exactly what readData reads.
 */
public abstract class AbstractDataModel {

    public abstract String getLoadURL();

    public abstract String getPostURL();

    public abstract String getSaveURL();

    public abstract void readData(ObjectInputStream in) throws IOException, ClassNotFoundException;

    public abstract void writeData(ObjectOutputStream out) throws IOException;
}
