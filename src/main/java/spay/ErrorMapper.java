/*
 * Single-method contract turning any thrown object into an ErrorEntity.
 */
package spay;

import spay.sdk.domain.model.response.ErrorEntity;

public interface ErrorMapper {
    ErrorEntity map(Object throwable);
}
