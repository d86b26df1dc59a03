package com.gartavia.july.config.model;

import java.io.Serializable;

/**
 * Result of a data transfer: the server writes it first in every POST answer,
 * DataTransfer fills it itself for loads and transfer errors.
 * Codes: 0 ok, -1 transfer error, -2 save errors, -4 calculation errors, -10 no codebase.
 */
public class AppletPostResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String errorMessage;

    public AppletPostResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
