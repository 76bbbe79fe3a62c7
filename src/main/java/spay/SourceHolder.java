package spay;

/**
 * Holds one source value that is fixed at construction.
 */
public final class SourceHolder {

    public final zb.u_2 source;

    public SourceHolder(zb.u_2 source) {
        this.source = source;
    }
}
