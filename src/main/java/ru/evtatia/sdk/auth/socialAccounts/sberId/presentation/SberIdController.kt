/*
 * Binds a SberId MarchStore to Compose by collecting its states, mapping them to SberIdUiState for
 * SberIdScreen, and reacting to one-off effects. Finish calls onBack, and OpenSberDialog raises a
 * saveable flag that shows an access dialog. Open reads a return URL and oauth parameters from the
 * host activity's intent to call openSbol, and sends Cancel when either is missing; any other
 * effect goes to showEffect. Store errors and openSbol failures share one Channel of NoticeFactory
 * messages, which SberIdScreen receives. Confirming the dialog sends Open, while cancelling or
 * dismissing sends Cancel, and each of these first clears the flag.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.credentials.h
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberId
import ru.evtatia.sdk.auth.utils.findActivity
import ru.evtatia.sdk.auth.utils.openSbol
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.ComposeEffect
import ru.evtatia.sdk.marchcompose.extensions.collectAsMappedState

@Composable
internal fun SberIdController(
    viewModel: MarchStore<SberId.State, SberId.Action, SberId.Effect>,
    dialogTitle: String,
    showEffect: (SberId.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps one Channel across recompositions, so effect handlers, openSbol and
    // SberIdScreen all use the same instance.
    val errorMessages = remember { Channel<NoticeFactory>() }
    val activity = context.findActivity()
    val intent = activity?.intent
    // rememberSaveable keeps the dialog flag when the activity is recreated, for example on
    // rotation.
    var openDialog by rememberSaveable {
        mutableStateOf(false)
    }

    ComposeEffect(viewModel.effects) { effect ->
        when (effect) {
            is SberId.Effect.Finish -> onBack()
            is SberId.Effect.OpenSberDialog -> openDialog = true
            is SberId.Effect.Open -> {
                val deeplink = intent?.getStringExtra("ru.evtatia.sdk.auth.sberReturnUrl")
                val params: SberOauthCodeParameters? = intent?.getParcelableExtra("ru.evtatia.sdk.auth.sberOauthCodeParameters")
                // Both extras are required; if either is absent the store receives Cancel instead
                // of leaving the Open request unanswered.
                if (deeplink != null && params != null) {
                    openSbol(
                        context = context,
                        params = params,
                        deeplink = deeplink,
                        errorChannels = errorMessages
                    )
                } else {
                    viewModel.accept(SberId.Action.Cancel)
                }
            }
            else -> showEffect(effect)
        }
    }

    // Every store error, whatever its content, becomes the same generic default-error text notice.
    ComposeEffect(viewModel.errors) {
        errorMessages.send(
            NoticeFactory.text(context.getString(R.string.auth_default_error))
        )
    }

    // SberIdUiState.Empty is shown until the store's first state arrives and is mapped.
    val state by viewModel.states.collectAsMappedState(SberIdUiState.Empty) { it.mapToUiState() }
    SberIdScreen(
        state = state,
        errors = errorMessages,
        onBack = onBack,
        onOpen = { viewModel.accept(SberId.Action.Open) }
    )

    if (openDialog) {
        ShowAccessDialog(
            title = dialogTitle,
            onConfirm = {
                openDialog = false
                viewModel.accept(SberId.Action.Open)
            },
            onCancel = {
                openDialog = false
                viewModel.accept(SberId.Action.Cancel)
            },
            onDismiss = {
                openDialog = false
                viewModel.accept(SberId.Action.Cancel)
            }
        )
    }
}

@Composable
private fun ShowAccessDialog(
    title: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    val message = stringResource(R.string.auth_allow_access_dialog_message)
    val ok = stringResource(R.string.auth_loading_social_account_dialog_ok)
    val cancel = stringResource(R.string.auth_loading_social_account_dialog_cancel)

    h(
        null,
        title,
        message,
        ok,
        cancel,
        true,
        false,
        onConfirm,
        onCancel,
        onDismiss
    )
}
