/*
 * Error callback that discards the given throwable without action.
 */
package ru.rustore.sdk.install.identifier.internal

internal object IgnoreError : (Throwable) -> Unit {

    override fun invoke(it: Throwable) = Unit
}
