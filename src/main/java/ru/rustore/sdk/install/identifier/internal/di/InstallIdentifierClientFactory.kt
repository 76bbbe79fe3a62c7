/*
 * Creates an InstallIdentifierClient around the controller taken from the service locator,
 * yielding a new client object on every invocation.
 */
package ru.rustore.sdk.install.identifier.internal.di

import client.InstallIdentifierClient

internal class InstallIdentifierClientFactory(
    private val serviceLocator: ServiceLocator
) : () -> InstallIdentifierClient {

    override fun invoke(): InstallIdentifierClient = InstallIdentifierClient(
        installIdentifierController = serviceLocator.installIdentifierController.value
    )
}
