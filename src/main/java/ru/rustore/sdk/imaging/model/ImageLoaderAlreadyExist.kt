/*
 * Thrown with a required message and an optional cause.
 */
package ru.rustore.sdk.imaging.model

class ImageLoaderAlreadyExist(
    override val message: String,
    override val cause: Throwable? = null
) : Throwable(message, cause)
