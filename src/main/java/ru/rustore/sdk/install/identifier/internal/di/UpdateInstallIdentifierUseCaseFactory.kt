/*
 * Creates an UpdateInstallIdentifierUseCase from the locator's local, remote and current-version
 * repositories; UpdateStateAction later reads the local repository back through this use case's
 * localInstallIdentifierRepository property.
 */
package ru.rustore.sdk.install.identifier.internal.di

import ru.rustore.sdk.install.identifier.internal.domain.UpdateInstallIdentifierUseCase

internal class UpdateInstallIdentifierUseCaseFactory(
    private val serviceLocator: ServiceLocator
) : () -> UpdateInstallIdentifierUseCase {

    override fun invoke(): UpdateInstallIdentifierUseCase = UpdateInstallIdentifierUseCase(
        localInstallIdentifierRepository = serviceLocator.localInstallIdentifierRepository.value,
        remoteInstallIdentifierRepository = serviceLocator.remoteInstallIdentifierRepository.value,
        currentVersionRepository = serviceLocator.currentVersionRepository.value
    )
}
