/*
 * Stateless ListEntry variant, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultListEntry extends ListEntry {

    public static final DefaultListEntry INSTANCE = new DefaultListEntry();
}
