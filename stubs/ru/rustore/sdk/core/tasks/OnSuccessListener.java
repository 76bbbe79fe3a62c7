// Stand-in for ru.rustore.sdk.core.tasks.OnSuccessListener (RuStore SDK core): the success
// callback of a Task.
package ru.rustore.sdk.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
