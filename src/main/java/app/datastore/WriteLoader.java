/*
 * Adds a write step for a given value to the Loader.
 */
package app.datastore;

public interface WriteLoader extends Loader {
    Object writeData(Object t, async.Chain chain);
}
