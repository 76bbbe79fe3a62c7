/*
 * Declares how a CorruptionException is handled inside an async chain.
 */
package app.datastore;

import androidx.datastore.core.CorruptionException;

public interface CorruptionHandler {
    Object handleCorruption(CorruptionException corruptionException, async.Chain chain);
}
