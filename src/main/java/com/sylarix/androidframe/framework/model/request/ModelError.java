package com.sylarix.androidframe.framework.model.request;

/**
 * A failed model request: a type code chosen by the caller and the server's message.
 */
public class ModelError {

    /**
     * Until set, type is 0 and message is null.
     */
    private int type;
    private String message;

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
