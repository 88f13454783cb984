package com.dordavel.channel.plugin.android.model.error;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a failed request: a message and the errors of single fields (field names a profile
 * key, path a form value like "inputs[2].value").
 */
public class ExceptionResponse {
    @SerializedName("message")
    private String message;

    @SerializedName("errors")
    private List<Error> errors;

    public String getMessage() {
        return message;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public static class Error {
        @SerializedName("field")
        private String field;

        @SerializedName("path")
        private String path;

        @SerializedName("message")
        private String message;

        public String getField() {
            return field;
        }

        public String getPath() {
            return path;
        }

        public String getMessage() {
            return message;
        }
    }
}
