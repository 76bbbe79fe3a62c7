/*
 * Extends Stage2 with a single load step run within an async chain.
 */
package app.datastore;

public interface Loader extends Stage2 {
    Object load(async.Chain chain);
}
