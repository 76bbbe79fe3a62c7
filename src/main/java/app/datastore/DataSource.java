/*
 * Declares a collect step plus access to the data flow it exposes.
 */
package app.datastore;

public interface DataSource {
    Object collect(functions.ReadContext t, async.Chain chain);
    flow.DataFlow getData();
}
