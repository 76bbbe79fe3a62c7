/*
 * Creates one p_2 instance when the class loads and hands out that same instance.
 */
package app.startup;

import ca.p_2;

public abstract class SharedScopeHolder {
    private static final p_2 instance = ScopeFactory.Defaults.create();

    public static final p_2 getInstance() {
        return instance;
    }
}
