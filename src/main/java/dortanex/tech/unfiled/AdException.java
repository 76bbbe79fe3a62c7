/*
 * Carries an ad SDK error as a plain value object rather than a Throwable. It holds an integer
 * code, a message, a map of extra details, and the calling thread's stack captured at
 * construction. getDescription maps the code to fixed user-facing text from Description, falling
 * back to the unknown-error text for any code it does not list. Only caused can change after
 * construction, through setCaused; the other fields are fixed by whichever of the four
 * constructors is used.
 */
package dortanex.tech.unfiled;

import java.util.HashMap;

public class AdException {

    /**
     * Meant to hold a Code constant, but any int is accepted; an unlisted value such as 5 or -1
     * still yields the unknown-error description.
     */
    private final int code;

    // Error message
    private final String message;
    /**
     * Captured with Thread.getStackTrace inside the constructor, so its top frames include this
     * constructor, with the code that created the error below them.
     */
    private final StackTraceElement[] stackTrace;

    /**
     * Null until setCaused is called.
     */
    private String caused;

    /**
     * The constructors that take a map store the caller's reference, so later changes to that map
     * show up here; the other constructors start with an empty map. A null map passed in stays
     * null.
     */
    private final HashMap<String, Object> externalInfo;

    /**
     * No constant uses the value 5; getDescription treats it like any other unlisted code.
     */
    public static final class Code {
        public static final int UNKNOWN_ERROR = 0;
        public static final int INTERNAL_ERROR = 1;
        public static final int SERVER_ERROR = 2;
        public static final int TIMEOUT_ERROR = 3;
        public static final int NO_CONTENT_ERROR = 4;
        public static final int INCORRECT_AD_UNIT_ERROR = 6;
        public static final int AUTH_ERROR = 7;
        public static final int DEPRECATED_ERROR = 8;
        public static final int NOT_IMPLEMENTED_ERROR = 9;
    }

    /**
     * Holds one text per Code constant under the same name, selected by getDescription.
     */
    public static final class Description {
        public static final String UNKNOWN_ERROR = "Unknown error occurred. Please contact support.";
        public static final String INTERNAL_ERROR = "An error has occurred in the operation of the SDK.";
        public static final String SERVER_ERROR = "An error occurred while connecting to the server.";
        public static final String TIMEOUT_ERROR = "A timeout error has occurred. Check internet connection.";
        public static final String NO_CONTENT_ERROR = "No content. Ad was not filled.";

        public static final String INCORRECT_AD_UNIT_ERROR = "Incorrect ad unit error has occurred.";
        public static final String AUTH_ERROR = "An error while auth has occurred.";
        public static final String DEPRECATED_ERROR = "Deprecated module error has occurred. Please update dependencies in build.gradle.";
        public static final String NOT_IMPLEMENTED_ERROR = "Method is not implemented.";
    }

    /**
     * Message becomes "" rather than null here and in the map-only constructor; the constructors
     * that take a message store it as given, including null.
     */
    public AdException(int code) {
        this.code = code;
        this.message = "";
        this.externalInfo = new HashMap<>();
        this.stackTrace = Thread.currentThread().getStackTrace();
    }

    public AdException(int code, HashMap<String, Object> externalInfo) {
        this.code = code;
        this.message = "";
        this.externalInfo = externalInfo;
        this.stackTrace = Thread.currentThread().getStackTrace();
    }

    public AdException(int code, String message) {
        this.code = code;
        this.message = message;
        this.externalInfo = new HashMap<>();
        this.stackTrace = Thread.currentThread().getStackTrace();
    }

    public AdException(int code, String message, HashMap<String, Object> externalInfo) {
        this.code = code;
        this.message = message;
        this.externalInfo = externalInfo;
        this.stackTrace = Thread.currentThread().getStackTrace();

        new Exception().printStackTrace();
    }

    public void setCaused(String caused) {
        this.caused = caused;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCaused() {
        return caused;
    }

    public HashMap<String, Object> getExternalInfo() {
        return externalInfo;
    }

    /**
     * Returns the internal array itself, so a caller that changes its entries alters what later
     * callers see.
     */
    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    /**
     * Example: new AdException(Code.TIMEOUT_ERROR).getDescription() returns the timeout text,
     * while code 5 or -1 falls to the default branch and returns the unknown-error text.
     */
    public String getDescription() {
        switch (code) {
            case Code.UNKNOWN_ERROR:
                return Description.UNKNOWN_ERROR;
            case Code.INTERNAL_ERROR:
                return Description.INTERNAL_ERROR;
            case Code.SERVER_ERROR:
                return Description.SERVER_ERROR;
            case Code.TIMEOUT_ERROR:
                return Description.TIMEOUT_ERROR;
            case Code.NO_CONTENT_ERROR:
                return Description.NO_CONTENT_ERROR;
            case Code.INCORRECT_AD_UNIT_ERROR:
                return Description.INCORRECT_AD_UNIT_ERROR;
            case Code.AUTH_ERROR:
                return Description.AUTH_ERROR;
            case Code.DEPRECATED_ERROR:
                return Description.DEPRECATED_ERROR;
            case Code.NOT_IMPLEMENTED_ERROR:
                return Description.NOT_IMPLEMENTED_ERROR;
            default:
                return Description.UNKNOWN_ERROR;
        }
    }
}
