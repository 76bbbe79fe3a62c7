/*
 * Declares one collect step taking a read context and async chain.
 */
package app.datastore;

public interface Collector {
    Object collect(functions.ReadContext t, async.Chain chain);
}
