/*
 * Opens the SharedPreferences file named "InstallIdentifierPrefs" through the locator's context;
 * MODE_PRIVATE limits access to the calling app.
 */
package ru.rustore.sdk.install.identifier.internal.di

import android.content.Context
import android.content.SharedPreferences

internal class SharedPreferencesFactory(
    private val serviceLocator: ServiceLocator
) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences =
        serviceLocator.context.getSharedPreferences("InstallIdentifierPrefs", Context.MODE_PRIVATE)
}
