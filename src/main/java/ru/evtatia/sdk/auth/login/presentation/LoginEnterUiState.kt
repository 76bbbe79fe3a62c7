package ru.evtatia.sdk.auth.login.presentation

/**
 * Init draws an empty body; Content holds the form. Its default empty login leaves the action
 * button disabled.
 */
internal sealed interface LoginEnterUiState {

    data object Init : LoginEnterUiState

    data class Content(
        val isProgress: Boolean,
        val login: String = "",
    ) : LoginEnterUiState
}
