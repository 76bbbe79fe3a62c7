/*
 * Converts values to and from streams, with a default value; reads may throw CorruptionException
 * and writes IOException.
 */
package app.datastore;

import androidx.datastore.core.CorruptionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer2 {
    Object getDefaultValue();
    Object readFrom(InputStream is, async.Chain chain) throws CorruptionException;
    Object writeTo(Object out, OutputStream bytes, async.Chain chain) throws IOException;
}
