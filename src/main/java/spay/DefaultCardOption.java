/*
 * Stateless CardOption implementation, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultCardOption implements CardOption {

    public static final DefaultCardOption INSTANCE = new DefaultCardOption();
}
