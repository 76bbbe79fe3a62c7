/*
 * Error fallback that drops the error and yields an empty identifier.
 */
package ru.rustore.sdk.install.identifier.internal.data

internal object EmptyIdentifierFallback : (Throwable) -> String {

    override fun invoke(it: Throwable) = ""
}
