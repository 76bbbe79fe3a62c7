/*
 * Argument value that holds a list of nested arguments.
 */
package model;

import java.util.List;

public interface ArgumentsHolder extends ArgumentValue {
    List getArguments();
}
