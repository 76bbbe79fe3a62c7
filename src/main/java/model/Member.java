/*
 * Named, visible declaration that can report the class containing it.
 */
package model;

public interface Member extends Declaration, Named, Visible {
    ClassDeclaration getContainingClass();
}
