/*
 * Creates a LocalInstallIdentifierDataSource on each call, storing its data in the
 * SharedPreferences instance the service locator supplies.
 */
package ru.rustore.sdk.install.identifier.internal.di

import ru.rustore.sdk.install.identifier.internal.data.LocalInstallIdentifierDataSource

internal class LocalInstallIdentifierDataSourceFactory(
    private val serviceLocator: ServiceLocator
) : () -> LocalInstallIdentifierDataSource {

    override fun invoke(): LocalInstallIdentifierDataSource = LocalInstallIdentifierDataSource(
        sharedPreferences = serviceLocator.sharedPreferences.value
    )
}
