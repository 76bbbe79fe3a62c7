/*
 * Image request action that leaves the given builder unchanged.
 */
package ru.rustore.sdk.imaging

import imagerequest.ImageRequestBuilder

internal object EmptyImageRequestAction : (ImageRequestBuilder) -> Unit {

    override fun invoke(request: ImageRequestBuilder) = Unit
}
