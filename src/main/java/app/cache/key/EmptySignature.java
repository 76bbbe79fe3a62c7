/*
 * Supplies one shared key that adds no bytes to a digest, so hashing with it leaves the digest
 * unchanged; the private constructor keeps it single.
 */
package app.cache.key;

import changedTrump.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    private static final EmptySignature INSTANCE = new EmptySignature();

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void update(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }

    private EmptySignature() {
    }
}
