/*
 * Wraps an object as a key: its toString text, encoded with Key.CHARSET, is what a digest
 * receives, while equals and hashCode defer to the wrapped object, so two keys match exactly when
 * their objects are equal.
 */
package app.cache.key;

import changedTrump.Key;

import java.security.MessageDigest;

import util.Preconditions;

public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object obj) {
        this.object = Preconditions.checkNotNull(obj);
    }

    @Override
    public void update(MessageDigest messageDigest) {
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
