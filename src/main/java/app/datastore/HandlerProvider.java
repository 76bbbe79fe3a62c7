/*
 * Declares one accessor that hands out a DataHandler.
 */
package app.datastore;

public interface HandlerProvider {
    DataHandler getHandler();
}
