/*
 * Pairs a command name with the Document it acts on as one Serializable value; both are set only
 * in the constructor.
 */
package com.gartavia.july.terrabyte.core;

import java.io.Serializable;

public class RemoteCommand implements Serializable {

    private String name;
    private Document doc;

    public RemoteCommand(String name, Document doc) {
        this.name = name;
        this.doc = doc;
    }

    public String getName() {
        return name;
    }

    public Document getDoc() {
        return doc;
    }
}
