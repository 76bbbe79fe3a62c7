/*
 * Declares a migration: a test, the migration itself, and cleanup.
 */
package app.datastore;

public interface Migration {
    Object cleanUp(async.Chain chain);

    Object migrate(Object t, async.Chain chain);

    Object shouldMigrate(Object t, async.Chain chain);
}
