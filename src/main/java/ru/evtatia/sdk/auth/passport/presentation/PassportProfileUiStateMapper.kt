/*
 * Maps a passport profile domain state to a screen state, turning Init, Loading and BindingProcess
 * all into Progress.
 */
package ru.evtatia.sdk.auth.passport.presentation

import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.auth.utils.ResourceMapper

internal fun PassportProfile.State.mapToUiState(
    resourceMapper: ResourceMapper,
    resultData: ResultData
): PassportProfileUiState {
    return when (this) {
        is PassportProfile.State.Init -> PassportProfileUiState.Progress
        is PassportProfile.State.Loading -> PassportProfileUiState.Progress
        is PassportProfile.State.Content -> {
            // As a side effect, each Content mapping sets the passed resultData's userHasEmail to
            // whether the email title is non-null.
            resultData.userHasEmail = this.account.email.title != null
            PassportProfileUiState.Content(
                account = account,
            )
        }
        is PassportProfile.State.Error -> PassportProfileUiState.Error(
            failure = resourceMapper.map(failure),
        )

        is PassportProfile.State.BindingProcess -> PassportProfileUiState.Progress
    }
}
