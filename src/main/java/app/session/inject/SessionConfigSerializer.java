/*
 * Persists SessionConfig as JSON through one shared instance. writeTo casts the value and encodes
 * it with the default kotlinx Json, then writes the bytes. readFrom reads the whole stream and
 * decodes it, and getDefaultValue returns an all-null config.
 */
package app.session.inject;

import common.Done;

import androidx.datastore.core.CorruptionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import chain.Chain;
import app.datastore.Serializer2;

import io.Streams;

import kotlinx.serialization.json.Json;

import text.Texts;

/** Stores {@link SessionConfig} as JSON. */
public final class SessionConfigSerializer implements Serializer2 {
    public static final SessionConfigSerializer INSTANCE = new SessionConfigSerializer();
    /**
     * Created once and returned to every caller, so all defaults share one object.
     */
    private static final SessionConfig defaultConfig = new SessionConfig(null, null, null, null, null);

    private SessionConfigSerializer() {}

    @Override
    public SessionConfig getDefaultValue() {
        return defaultConfig;
    }

    public Object encodeTo(SessionConfig config, OutputStream out, Chain env) throws IOException {
        String json = Json.Default.encodeToString(SessionConfig.Companion.serializer(), config);
        out.write(Texts.toBytes(json));
        return Done.INSTANCE;
    }

    @Override
    public Object readFrom(InputStream in, Chain env) throws CorruptionException {
        try {
            Json json = Json.Default;
            String payload = Texts.fromBytes(Streams.readBytes(in));
            return json.decodeFromString(SessionConfig.Companion.serializer(), payload);
        } catch (Exception e) {
            throw new CorruptionException("Cannot parse session configs", e);
        }
    }

    @Override
    public Object writeTo(Object value, OutputStream out, Chain env) throws IOException {
        return encodeTo((SessionConfig) value, out, env);
    }
}
