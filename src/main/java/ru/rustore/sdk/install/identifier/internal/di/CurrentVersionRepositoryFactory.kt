/*
 * Builds a new CurrentVersionRepository on each invocation, handing it the Android context held by
 * the service locator.
 */
package ru.rustore.sdk.install.identifier.internal.di

import ru.rustore.sdk.install.identifier.internal.data.CurrentVersionRepository

internal class CurrentVersionRepositoryFactory(
    private val serviceLocator: ServiceLocator
) : () -> CurrentVersionRepository {

    override fun invoke(): CurrentVersionRepository = CurrentVersionRepository(
        context = serviceLocator.context
    )
}
