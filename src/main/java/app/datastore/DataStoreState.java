/*
 * Declares a store's data flow and its chained update, reset, transform and version calls.
 */
package app.datastore;

public interface DataStoreState {
    flow.DataFlow getDataStore();

    Object updateData(functions.WriteContext t, async.Chain chain);

    Object reset(async.Chain chain);

    Object transform(functions.ReadContext t, async.Chain chain);

    Object getVersion(async.Chain chain);
}
