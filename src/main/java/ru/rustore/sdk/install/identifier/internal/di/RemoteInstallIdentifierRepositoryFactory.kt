/*
 * Builds a RemoteInstallIdentifierRepository from the locator's remote data source and an
 * AsyncDispatcher constructed here with the argument 5, so every invocation makes a separate
 * dispatcher.
 */
package ru.rustore.sdk.install.identifier.internal.di

import dispatcher.AsyncDispatcher
import ru.rustore.sdk.install.identifier.internal.data.RemoteInstallIdentifierRepository

internal class RemoteInstallIdentifierRepositoryFactory(
    private val serviceLocator: ServiceLocator
) : () -> RemoteInstallIdentifierRepository {

    override fun invoke(): RemoteInstallIdentifierRepository = RemoteInstallIdentifierRepository(
        remoteInstallIdentifierDataSource = serviceLocator.remoteInstallIdentifierDataSource.value,
        asyncDispatcher = AsyncDispatcher(5)
    )
}
