package com.gartavia.july.terrabyte.core;

import java.io.Serializable;

/**
 * What the document server answers in place of a result when a command fails.
 */
public class ErrorMessage implements Serializable {

    private String message;

    public ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
