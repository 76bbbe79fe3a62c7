/*
 * Holds a value with a hash code recorded for it and a version; checkHashCode recomputes the hash,
 * counting null as 0, and throws when it no longer equals the recorded one, so the caller must
 * record the hash the value has now.
 */
package app.datastore;

public final class ImmutableState extends BaseState {

    private final Object value;

    private final int storedHashCode;

    public ImmutableState(Object value, int storedHashCode, int version) {
        super(version, null);
        this.value = value;
        this.storedHashCode = storedHashCode;
    }

    // Fails when the held value was changed after its hash code was recorded
    public final void checkHashCode() {
        Object obj = this.value;
        if ((obj != null ? obj.hashCode() : 0) != this.storedHashCode) {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.");
        }
    }

    public final Object getValue() {
        return this.value;
    }
}
