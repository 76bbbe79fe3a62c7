/*
 * Carries a numeric error id and a message as a mutable bean set through setters; toString labels
 * the id as "id".
 */
package dortanex.tech.dsp.unfiled;

import androidx.annotation.NonNull;

public final class AdResponseError {

    public int getErrorId() {
        return errorId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * errorId stays 0 and message stays null until their setters run.
     */
    private int errorId;

    private String message;

    @NonNull
    @Override
    public String toString() {
        return "AdResponseError{" +
                "id=" + errorId +
                ", message='" + message + '\'' +
                '}';
    }
    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
