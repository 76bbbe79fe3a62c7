// Stand-in for ru.rustore.sdk.core.tasks.OnFailureListener (RuStore SDK core): the failure
// callback of a Task.
package ru.rustore.sdk.core.tasks;

public interface OnFailureListener {
    void onFailure(Throwable throwable);
}
