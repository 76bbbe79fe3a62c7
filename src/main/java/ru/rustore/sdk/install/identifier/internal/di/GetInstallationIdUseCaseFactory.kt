/*
 * Creates a GetInstallationIdUseCase wired to the locator's local install identifier repository
 * and current version repository, reading each through its value property when invoked.
 */
package ru.rustore.sdk.install.identifier.internal.di

import ru.rustore.sdk.install.identifier.internal.domain.GetInstallationIdUseCase

internal class GetInstallationIdUseCaseFactory(
    private val serviceLocator: ServiceLocator
) : () -> GetInstallationIdUseCase {

    override fun invoke(): GetInstallationIdUseCase = GetInstallationIdUseCase(
        localRepository = serviceLocator.localInstallIdentifierRepository.value,
        currentVersionRepository = serviceLocator.currentVersionRepository.value
    )
}
