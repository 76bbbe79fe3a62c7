/*
 * Type model for a function, with name, signature, parameters, container and suspend flag.
 */
package model;

import java.util.List;

public interface FunctionLike extends TypeModel {
    boolean isSuspend();
    String getName();
    String getSignature();
    List getParameters();
    Classifier getContainer();
}
