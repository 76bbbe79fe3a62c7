/*
 * Maps the domain login state to the screen's Content UI state. The value is copied as login, and
 * isProgress is true only for Progress.
 */
package ru.evtatia.sdk.auth.login.presentation

import ru.evtatia.sdk.auth.login.LoginEnter

internal fun LoginEnter.State.mapToUiState(): LoginEnterUiState.Content {
    return when (val state = this) {
        is LoginEnter.State.Content -> {
            LoginEnterUiState.Content(
                login = state.value,
                isProgress = false
            )
        }

        is LoginEnter.State.Progress -> {
            // Progress keeps the entered value, so the disabled field still shows it.
            LoginEnterUiState.Content(
                isProgress = true,
                login = state.value
            )
        }
    }
}
