/*
 * Stateless singleton function object that creates a new InstallIdentifierProvider, with no
 * arguments, on every call.
 */
package ru.rustore.sdk.install.identifier.internal.di

import ru.rustore.sdk.install.identifier.internal.data.InstallIdentifierProvider

internal object InstallIdentifierProviderFactory : () -> InstallIdentifierProvider {

    override fun invoke(): InstallIdentifierProvider = InstallIdentifierProvider()
}
