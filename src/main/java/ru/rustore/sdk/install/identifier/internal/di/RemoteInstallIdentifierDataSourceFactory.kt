/*
 * Creates a RemoteInstallIdentifierDataSource from the locator's InstallIdentifierProvider and its
 * Android context; both are read when invoke runs, so the locator must already hold a context.
 */
package ru.rustore.sdk.install.identifier.internal.di

import ru.rustore.sdk.install.identifier.internal.data.RemoteInstallIdentifierDataSource

internal class RemoteInstallIdentifierDataSourceFactory(
    private val serviceLocator: ServiceLocator
) : () -> RemoteInstallIdentifierDataSource {

    override fun invoke(): RemoteInstallIdentifierDataSource = RemoteInstallIdentifierDataSource(
        installIdentifierProvider = serviceLocator.installIdentifierProvider.value,
        context = serviceLocator.context
    )
}
