package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Outcome of an SDK initialization.
 */
public interface InitializationListener {

    void onInitializeSuccess();

    void onInitializeFailed(AdException error);
}
