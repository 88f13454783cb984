/*
 * Maps numeric HTTP status codes to constants that carry a readable message, and classifies them
 * as client or server errors. Lookup by number is a linear scan over values() that falls back to
 * UNKNOWN. The two negative codes lie outside the HTTP range and are reached only by passing -1 or
 * -2.
 */
package com.dordavel.channel.plugin.android.network;

/**
 * HTTP error statuses, plus two of the plugin's own for a failed connection and anything else.
 */
public enum HttpStatus {
    BAD_REQUEST(400, "Bad Request"),
    UNAUTHORIZED(401, "Unauthorized"),
    PAYMENT_REQUIRED(402, "Payment Required"),
    FORBIDDEN(403, "Forbidden"),
    NOT_FOUND(404, "Not Found"),
    METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
    NOT_ACCEPTABLE(406, "Not Acceptable"),
    PROXY_AUTHENTICATION_REQUIRED(407, "Proxy Authentication Required"),
    REQUEST_TIMEOUT(408, "Request Timeout"),
    CONFLICT(409, "Conflict"),
    GONE(410, "Gone"),
    LENGTH_REQUIRED(411, "Length Required"),
    PRECONDITION_FAILED(412, "Precondition Failed"),
    PAYLOAD_TOO_LARGE(413, "Payload Too Large"),
    URI_TOO_LONG(414, "URI Too Long"),
    UNSUPPORTED_MEDIA_TYPE(415, "Unsupported Media Type"),
    REQUESTED_RANGE_NOT_SATISFIABLE(416, "Requested range not satisfiable"),
    EXPECTATION_FAILED(417, "Expectation Failed"),
    MISDIRECTED_REQUEST(421, "Misdirected Request"),
    UNPROCESSABLE_ENTITY(422, "Unprocessable Entity"),
    LOCKED(423, "Locked"),
    FAILED_DEPENDENCY(424, "Failed Dependency"),
    UPGRADE_REQUIRED(426, "Upgrade Required"),
    PRECONDITION_REQUIRED(428, "Precondition Required"),
    TOO_MANY_REQUESTS(429, "Too Many Requests"),
    REQUEST_HEADER_FIELDS_TOO_LARGE(431, "Request Header Fields Too Large"),
    UNAVAILABLE_FOR_LEGAL_REASONS(451, "Unavailable For Legal Reasons"),
    INTERNAL_SERVER_ERROR(500, "Internal Server Error"),
    NOT_IMPLEMENTED(501, "Not Implemented"),
    BAD_GATEWAY(502, "Bad Gateway"),
    SERVICE_UNAVAILABLE(503, "Service Unavailable"),
    GATEWAY_TIMEOUT(504, "Gateway Timeout"),
    HTTP_VERSION_NOT_SUPPORTED(505, "HTTP Version not supported"),
    INSUFFICIENT_STORAGE(507, "Insufficient Storage"),
    LOOP_DETECTED(508, "Loop Detected"),
    NETWORK_AUTHENTICATION_REQUIRED(511, "Network Authentication Required"),
    /**
     * The negative values keep these two out of both range checks: -1 / 100 and -2 / 100 are 0 in
     * Java integer division.
     */
    CONNECTION_TIMED_OUT(-1, "Connection Timed Out"),
    UNKNOWN(-2, "Unknown");

    private final int value;
    private final String message;

    HttpStatus(int value, String message) {
        this.value = value;
        this.message = message;
    }

    /**
     * A code not listed above maps to UNKNOWN.
     */
    public static HttpStatus valueOf(int code) {
        // values() returns a fresh copy of the 38 constants on each call, and the scan stops at
        // the first match.
        for (HttpStatus status : values()) {
            if (status.value == code) {
                return status;
            }
        }
        // Covers codes with no constant, such as 200 or 418, so callers never get null.
        return UNKNOWN;
    }

    public String message() {
        return message;
    }

    public boolean is4xxClientError() {
        // Integer division keeps the hundreds digit: 404 / 100 is 4, while 503 / 100 is 5.
        return value / 100 == 4;
    }

    public boolean is5xxServerError() {
        return value / 100 == 5;
    }
}
