package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * Envelope of every API answer: statusCode "200" means success (the response converter throws a
 * ServiceException otherwise), message is the server's text and result the payload.
 */
public class CommonResponse<T> implements Serializable {
    private String statusCode;
    private String message;
    private T result;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Same as {@link #getResult()}.
     */
    public T getData() {
        return result;
    }

    /**
     * Same as {@link #getResult()}.
     */
    public T parseData() {
        return result;
    }
}
