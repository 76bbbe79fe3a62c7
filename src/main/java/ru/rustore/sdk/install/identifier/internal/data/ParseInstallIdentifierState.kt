/*
 * Parses a JSON string into an InstallIdentifierState, reading installationId as a string and
 * versionCode and installationDate as longs, with installationDate stored as
 * timeConfirmedInstallation.
 */
package ru.rustore.sdk.install.identifier.internal.data

import org.json.JSONObject
import ru.rustore.sdk.install.identifier.internal.domain.InstallIdentifierState
import ru.rustore.sdk.install.identifier.internal.domain.VersionCode

internal class ParseInstallIdentifierState(
    private val repository: RemoteInstallIdentifierRepository
) : (String) -> InstallIdentifierState? {

    // Returns null when the data is not valid JSON or lacks a field
    override fun invoke(data: String): InstallIdentifierState? = repository.runCatching {
        // Any exception in this block, including from the JSONObject or VersionCode constructors,
        // is caught by runCatching.
        val json = JSONObject(data)
        InstallIdentifierState(
            installationId = json.getString("installationId"),
            versionCode = VersionCode(json.getLong("versionCode")),
            timeConfirmedInstallation = json.getLong("installationDate")
        )
    }.getOrNull()
}
