/*
 * Runs the Compose screen that asks the user whether to allow issuing an auxiliary token for the
 * given access token, scopes and client id, and reports the outcome to the hosting activity. A
 * LaunchedEffect sends LoadAuxAuthorizationInfo when the screen enters composition. View-model
 * states are mapped to UI state. Effects either finish the activity with RESULT_OK and the token,
 * or send an error notice. Deny opens a confirmation dialog: its positive action issues the token
 * and its negative action cancels.
 */
package ru.evtatia.sdk.auth.auxToken.presentation

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.auxAuthorization.model.AuxTokenScope
import ru.evtatia.sdk.auth.auxToken.AuxTokenIssue
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.collectAsState
import ru.evtatia.sdk.marchcompose.extensions.collectEffect
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory

@Composable
fun AuxTokenIssueController(
    viewModel: RuntimeViewModel<AuxTokenIssue.State, AuxTokenIssue.Action, AuxTokenIssue.Effect>,
    accessToken: String,
    scopes: List<AuxTokenScope>,
    authCenterClientId: String,
    resourceMapper: ResourceMapper
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    // remember keeps one channel across recompositions, so the effect collectors and the screen
    // share it. It is a default rendezvous Channel, so each send suspends until the screen
    // receives it.
    val noticeChannel = remember { Channel<NoticeFactory>() }
    // rememberSaveable keeps the dialog flag across configuration changes, so an open dialog shows
    // again after, for example, rotation.
    val showDialog = rememberSaveable { mutableStateOf(false) }

    viewModel.effects.collectEffect { effect ->
        when (effect) {
            is AuxTokenIssue.Effect.AuxTokenIssued -> {
                // When the composable is not hosted in an Activity, activity is null, so no result
                // is set and nothing finishes. The caller reads the token from the "auxToken"
                // extra.
                activity?.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("auxToken", effect.auxToken)
                })
                activity?.finish()
            }

            is AuxTokenIssue.Effect.AuxTokenIssueFailed -> {
                // The failure is first turned into user-facing content by resourceMapper, then
                // sent as an error notice.
                noticeChannel.noticeError(resourceMapper.map(effect.failure))
            }
        }
    }

    // Every value on errors produces the same default message; the error itself is ignored.
    viewModel.errors.collectEffect {
        noticeChannel.send(NoticeFactory.createDefaultError(context.getString(R.string.auth_default_error)))
    }

    // Progress is shown until the first state arrives and passes through mapToUiState.
    val state = viewModel.states.collectAsState(AuxTokenIssueUiState.Progress) { it.mapToUiState(resourceMapper) }
    val uiState = state.value

    AuxTokenIssueScreen(
        viewState = uiState,
        noticeChannel = noticeChannel,
        onHeaderAction = {
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        },
        onAllowClick = {
            viewModel.accept(
                AuxTokenIssue.Action.IssueAuxToken(
                    authToken = accessToken,
                    scopes = scopes,
                    authCenterClientId = authCenterClientId
                )
            )
        },
        onDenyClick = { showDialog.value = true },
        onClickTryAgain = {
            viewModel.accept(
                AuxTokenIssue.Action.LoadAuxAuthorizationInfo(
                    authToken = accessToken,
                    scopes = scopes,
                    authCenterClientId = authCenterClientId
                )
            )
        },
    )
    // onDismiss only hides the dialog. onPositive sends the same IssueAuxToken action as the Allow
    // button.
    if (showDialog.value) {
        ShowAccessDialog(
            onNegative = {
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            },
            onPositive = {
                viewModel.accept(
                    AuxTokenIssue.Action.IssueAuxToken(
                        authToken = accessToken,
                        scopes = scopes,
                        authCenterClientId = authCenterClientId
                    )
                )
            },
            onDismiss = { showDialog.value = false }
        )
    }

    // With the Unit key, this runs when the composable enters composition and not on
    // recomposition. A retry goes through onClickTryAgain with the same load action.
    LaunchedEffect(Unit) {
        viewModel.accept(
            AuxTokenIssue.Action.LoadAuxAuthorizationInfo(
                authToken = accessToken,
                scopes = scopes,
                authCenterClientId = authCenterClientId
            )
        )
    }
}

/**
 * Supplies the localized title, message and button labels to AccessDialog and passes the three
 * callbacks through unchanged.
 */
@Composable
private fun ShowAccessDialog(
    onNegative: () -> Unit,
    onPositive: () -> Unit,
    onDismiss: () -> Unit
) {
    AccessDialog(
        title = stringResource(id = R.string.auth_allow_access_dialog_title),
        message = stringResource(id = R.string.auth_allow_access_dialog_message),
        negativeAction = stringResource(id = R.string.auth_allow_access_dialog_negative_action),
        positiveAction = stringResource(id = R.string.auth_allow_access_dialog_positive_action),
        dismissOnClickOutside = true,
        onNegative = onNegative,
        onPositive = onPositive,
        onDismiss = onDismiss
    )
}
