package com.galvivia.app.data;

import java.io.Serializable;

/**
 * Status part of every server answer; each result class adds its own Data field.
 */
public class DataResult implements Serializable {
    /**
     * Boxed with no default, so getSuccess returns null until set; unboxing that in a condition
     * throws.
     */
    private Boolean Success;
    private String ErrorMessage;

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean success) {
        this.Success = success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }
}
