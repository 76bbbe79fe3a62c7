// Stand-in for ru.rustore.sdk.core.tasks.Task (RuStore SDK core). Its addOnSuccessListener and
// addOnFailureListener are k and j, the names the app calls them by. A stand-in task is already
// finished when it is returned: it holds either a result or an error and hands it to the listener
// at once, on the caller's thread.
package ru.rustore.sdk.core.tasks;

public final class Task<T> {
    private final T result;
    private final Throwable error;

    private Task(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failure(Throwable error) {
        return new Task<>(null, error);
    }

    /** addOnSuccessListener. */
    public Task<T> k(OnSuccessListener<T> listener) {
        if (error == null) listener.onSuccess(result);
        return this;
    }

    /** addOnFailureListener. */
    public Task<T> j(OnFailureListener listener) {
        if (error != null) listener.onFailure(error);
        return this;
    }
}
