/*
 * The only UI state for the nickname screen: a progress flag and the current nickname, empty by
 * default.
 */
package ru.evtatia.sdk.auth.nickname.presentation

sealed interface NicknameUiState {
    data class Content(
        val isProgress: Boolean,
        val nickname: String = ""
    ) : NicknameUiState
}
