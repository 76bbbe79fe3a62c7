/*
 * Builds an InstallIdentifierController from two use cases fetched from the service locator: the
 * one that updates the install identifier and the one that reads the installation id.
 */
package ru.rustore.sdk.install.identifier.internal.di

import ru.rustore.sdk.install.identifier.internal.InstallIdentifierController

internal class InstallIdentifierControllerFactory(
    private val serviceLocator: ServiceLocator
) : () -> InstallIdentifierController {

    override fun invoke(): InstallIdentifierController = InstallIdentifierController(
        updateInstallIdentifierUseCase = serviceLocator.updateInstallIdentifierUseCase.value,
        getInstallationIdUseCase = serviceLocator.getInstallationIdUseCase.value
    )
}
