package ru.evtatia.sdk.auth.nickname.presentation

import ru.evtatia.sdk.auth.nickname.Nickname

/**
 * Both Content and Progress become NicknameUiState.Content carrying newNickname. Only isProgress
 * differs; it is true for Progress, which disables the field and shows progress on the button.
 */
internal fun Nickname.State.mapToUiState(): NicknameUiState.Content {
    return when (this) {
        is Nickname.State.Content -> NicknameUiState.Content(
            isProgress = false,
            nickname = newNickname
        )
        is Nickname.State.Progress -> NicknameUiState.Content(
            isProgress = true,
            nickname = newNickname
        )
    }
}
