/*
 * Decides whether a newly received install identifier state should be stored, comparing it with
 * the locally cached state and the current version code, and writes accepted states to shared
 * preferences as JSON.
 */
package ru.rustore.sdk.install.identifier.internal.domain

import org.json.JSONObject

internal class UpdateStateAction(
    private val useCase: UpdateInstallIdentifierUseCase,
    private val currentVersionCode: VersionCode
) : (InstallIdentifierState?) -> Unit {
    override fun invoke(newState: InstallIdentifierState?) {

        val cachedState = useCase.localInstallIdentifierRepository
            .cachedInstallIdentifier()

        // First install: nothing is cached and the new state belongs to the running version; a
        // null newState never leads to a save.
        val isNewInstallation = cachedState == null
                && newState != null
                && currentVersionCode.value == newState.versionCode.value

        // Upgrade: with cached versionCode 3, a new state of 4 while the current version is 4
        // saves; a new state of 4 while the current version is 5 does not.
        val isNewVersion = cachedState != null
                && newState != null
                && cachedState.versionCode.value < newState.versionCode.value
                && currentVersionCode.value == newState.versionCode.value

        if (isNewInstallation || isNewVersion) {
            newState!!

            // Persist the new state as JSON in the local preferences
            val repository = useCase.localInstallIdentifierRepository
            val serialized = JSONObject().apply {
                put("installationId", newState.installationId)
                put("versionCode", newState.versionCode.value)
                put("installationDate", newState.installationDate)
            }.toString()
            // The key is written directly, and apply schedules the disk write asynchronously.
            repository.localInstallIdentifierDataSource.sharedPreferences
                .edit()
                .putString("INSTALL_IDENTIFIER_VALUE_KEY", serialized)
                .apply()
        }
    }
}
