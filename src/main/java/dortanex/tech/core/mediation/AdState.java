package dortanex.tech.core.mediation;

/**
 * Ad lifecycle states.
 */
public enum AdState {
    /**
     * Lifecycle states of a single ad, from not loaded through showing.
     */
    NOT_LOADED, LOADING, LOADED, SHOWING
}
