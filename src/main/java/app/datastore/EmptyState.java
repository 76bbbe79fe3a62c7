/*
 * One shared state built with version -1 and a null second argument.
 */
package app.datastore;

public final class EmptyState extends BaseState {

    public static final EmptyState INSTANCE = new EmptyState();

    private EmptyState() {
        super(-1, null);
    }
}
