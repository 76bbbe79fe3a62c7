/*
 * Argument value naming a classifier by identifier and class id.
 */
package model;

import naming.ClassName;
import naming.Identifier;

public interface ClassifierReference extends ArgumentValue {
    Identifier getName();

    ClassName getClassId();
}
