/*
 * Success callback for Unit results that does nothing.
 */
package ru.rustore.sdk.install.identifier.internal

internal object IgnoreUnit : (Unit) -> Unit {

    override fun invoke(it: Unit) = Unit
}
