/*
 * Member with type parameters, value parameters, return type, body and operator flag.
 */
package model;

import java.util.List;

public interface Function extends Member, TypeParameters {
    TypeModel getReturnType();

    ArgumentValue getBody();

    List getValueParameters();

    boolean isOperator();
}
