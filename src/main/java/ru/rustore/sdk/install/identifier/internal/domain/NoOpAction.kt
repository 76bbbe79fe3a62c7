/*
 * Singleton function object that does nothing when invoked and returns Unit.
 */
package ru.rustore.sdk.install.identifier.internal.domain

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
