/*
 * Member exposing inline and sealed flags along with its type.
 */
package model;

public interface Modifiers extends Member {
    boolean isInline();

    boolean isSealed();

    TypeModel getType();
}
