/*
 * Turns any Throwable from a Retrofit call into a RuntimeException that carries an HttpStatus, an
 * optional parsed ExceptionResponse and a message. createException maps HTTP errors to their
 * response status, parsing a JSON error body when present. IO failures become
 * CONNECTION_TIMED_OUT, existing RetrofitExceptions pass through, and everything else, including
 * null, becomes UNKNOWN. getMessage prefers the stored message and otherwise uses the status's own
 * message. The is* predicates classify by status.
 */
package com.dordavel.channel.plugin.android.network;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.model.error.ExceptionResponse;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.okhttp3.ResponseBody;
import com.dordavel.retrofit2.HttpException;
import com.dordavel.retrofit2.Response;

import java.io.IOException;

public class RetrofitException extends RuntimeException {

    @NonNull
    private HttpStatus httpStatus;
    private ExceptionResponse response;
    private String exceptionMessage;

    /**
     * Constructor.
     *
     * @param status Http status.
     */
    public RetrofitException(@NonNull HttpStatus status, ExceptionResponse response, String message) {
        super();
        this.httpStatus = status;
        this.response = response;
        this.exceptionMessage = message;
    }

    /**
     * Constructor.
     *
     * @param status Http status.
     */
    public RetrofitException(@NonNull HttpStatus status, String message) {
        this(status, null, message);
    }

    /**
     * The checks run in order: HttpException, then IOException, then RetrofitException, with
     * UNKNOWN as the catch-all.
     */
    public static RetrofitException createException(Throwable t) {
        if (t != null) {
            ExceptionResponse response;
            if (t instanceof HttpException) {
                try {
                    Response<?> errorResponse = ((HttpException) t).response();
                    HttpStatus status = HttpStatus.valueOf(errorResponse.code());
                    ResponseBody responseBody = errorResponse.errorBody();
                    if (responseBody != null) {
                        // string() reads the error body, and a parsed ExceptionResponse supplies
                        // both the stored response and the message.
                        response = ParseUtils.parseJson(responseBody.string(), ExceptionResponse.class);
                        if (response != null) {
                            return new RetrofitException(status, response, response.getMessage());
                        }
                    }
                    // No body, or a body that does not parse, keeps only the status; the null
                    // message makes getMessage fall back to the status message.
                    return new RetrofitException(status, null);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            if (t instanceof IOException) {
                return createNetworkException(t.getMessage());
            }

            if (t instanceof RetrofitException) {
                return (RetrofitException) t;
            }
        }
        return createUnknownException(t);
    }

    public static RetrofitException createNetworkException(String message) {
        return new RetrofitException(HttpStatus.CONNECTION_TIMED_OUT, message);
    }

    public static RetrofitException createUnknownException(Throwable t) {
        // Keeps the original message when there is one; otherwise the message is null and
        // getMessage reports the UNKNOWN status message.
        if (t != null && t.getMessage() != null) {
            return new RetrofitException(HttpStatus.UNKNOWN, t.getMessage());
        }
        return new RetrofitException(HttpStatus.UNKNOWN, null);
    }

    /**
     * Get Http status.
     */
    @NonNull
    public HttpStatus getHttpStatus() {
        return this.httpStatus;
    }

    @Override
    public String getMessage() {
      return this.exceptionMessage != null ? this.exceptionMessage : this.httpStatus.message();
    }

    public ExceptionResponse getResponse() {
      return response;
    }

    public boolean is4xxClientError() {
        return this.httpStatus.is4xxClientError();
    }

    public boolean is5xxServerError() {
        return this.httpStatus.is5xxServerError();
    }

    public boolean isConnectionTimeOutError() {
        return HttpStatus.CONNECTION_TIMED_OUT.equals(this.httpStatus);
    }

    /**
     * True for every status except the two synthetic ones, CONNECTION_TIMED_OUT and UNKNOWN, so it
     * marks errors that came from a real HTTP response.
     */
    public boolean isHttpError() {
        return !isConnectionTimeOutError() && !isUnknownError();
    }

    public boolean isUnknownError() {
        return HttpStatus.UNKNOWN.equals(this.httpStatus);
    }

}
