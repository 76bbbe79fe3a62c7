package ru.evtatia.sdk.auth.login.presentation

/**
 * Content is currently the only state. Its default empty login leaves the action button disabled.
 */
internal sealed interface LoginEnterUiState {

    data class Content(
        val isProgress: Boolean,
        val login: String = "",
    ) : LoginEnterUiState
}
