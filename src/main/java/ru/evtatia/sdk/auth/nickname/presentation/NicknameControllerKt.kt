/*
 * Connects the nickname screen's store to the Compose UI. Store effects and errors become notices
 * sent through one remembered channel, store state is mapped to UI state, and text edits and
 * submits are forwarded as actions. A Finish effect marks the account as updated in the shared
 * result data, then passes the account and a success message to the caller. The screen title and
 * the success text both depend on whether the route carries an existing nickname.
 */
package ru.evtatia.sdk.auth.nickname.presentation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.UserAccount
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.IllegalParametersFailure
import ru.evtatia.sdk.auth.nickname.Nickname
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.collectAsState
import ru.evtatia.sdk.marchcompose.extensions.observeEffects

@Composable
fun NicknameController(
    viewModel: MarchStore<Nickname.Action, Nickname.State, Nickname.Effect>,
    route: AuthRoute.Nickname,
    resourceMapper: ResourceMapper,
    accessToken: String,
    resultData: ResultData,
    navigationActions: DefaultNavigationActions,
    onChangeNickname: (UserAccount, String) -> Unit,
) {
    val context = LocalContext.current

    // remember keeps one channel across recompositions, so notices sent from the effect handlers
    // reach the screen that reads them.
    val noticeChannel = remember { Channel<Notice>() }

    viewModel.effects.observeEffects {
        when (it) {
            is Nickname.Effect.ShowError -> noticeChannel.noticeError(
                getErrorMessage(resourceMapper, context, it.failure)
            )

            is Nickname.Effect.Finish -> {
                // The flag is set before the callback runs, so it is already true when the caller
                // handles the new account.
                resultData.userAccountWasUpdated = true
                onChangeNickname(it.userAccount, context.getSuccessMessage(route))
            }
        }
    }
    viewModel.errors.observeEffects {
        noticeChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    val content = viewModel.state.collectAsState(
        initial = NicknameUiState.Content(true),
        mapper = Nickname.State::mapToUiState,
    ).value
    NicknameScreen(
        state = content,
        notices = noticeChannel,
        title = route.nickname?.run { stringResource(R.string.auth_nickname_title_change_name) }
            ?: stringResource(R.string.auth_nickname_title_new_name),
        onBack = navigationActions::back,
        onNicknameChanged = { viewModel.accept(Nickname.Action.NicknameChanged(it)) },
        onActionClick = { viewModel.accept(Nickname.Action.Submit(accessToken)) },
    )
}

private fun Context.getSuccessMessage(nickname: AuthRoute.Nickname): String =
    nickname.nickname?.run { getString(R.string.auth_nickname_new_name_success_message) }
        ?: getString(R.string.auth_nickname_create_name_success_message)

private fun getErrorMessage(mapper: ResourceMapper, context: Context, failure: Failure): String {
    if (failure is IllegalParametersFailure) {
        // Only a failure naming a "value" parameter gets the nickname-specific message. A null
        // parameterNames makes the comparison false, so that failure goes to the mapper.
        if (failure.parameterNames?.any { it == "value" } == true) {
            return context.getString(R.string.auth_nickname_illegal_nickname_error)
        }
    }
    return mapper.map(failure)
}
