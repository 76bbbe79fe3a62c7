/*
 * Builds a LocalInstallIdentifierRepository from the locator's local data source and a mapper; the
 * InstallIdentifierMapper is constructed here, not taken from the locator, so each repository gets
 * its own.
 */
package ru.rustore.sdk.install.identifier.internal.di

import mapper.InstallIdentifierMapper
import ru.rustore.sdk.install.identifier.internal.data.LocalInstallIdentifierRepository

internal class LocalInstallIdentifierRepositoryFactory(
    private val serviceLocator: ServiceLocator
) : () -> LocalInstallIdentifierRepository {

    override fun invoke(): LocalInstallIdentifierRepository = LocalInstallIdentifierRepository(
        localInstallIdentifierDataSource = serviceLocator.localInstallIdentifierDataSource.value,
        installIdentifierMapper = InstallIdentifierMapper()
    )
}
