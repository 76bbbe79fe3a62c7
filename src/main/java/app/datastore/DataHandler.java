/*
 * Extends Stage2 with updating, transform-and-write and access to its DataStoreState.
 */
package app.datastore;

public interface DataHandler extends Stage2 {
    Object update(functions.UpdateContext t, async.Chain chain);
    DataStoreState getStore();
    Object transformAndWrite(functions.ReadContext t, async.Chain chain);
}
