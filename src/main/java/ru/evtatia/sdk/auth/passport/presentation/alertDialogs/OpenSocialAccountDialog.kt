/*
 * Shows a centered two-button message dialog whose text comes from a string resource with the
 * chosen OAuth provider's display name inserted into it. toSocialAccountName turns the provider
 * into that name through its own string resources, and OpenSocialAccountDialog passes it to
 * GuiMessageDialog together with the fixed button labels. Button clicks go straight to the
 * caller's callbacks, and the dialog keeps no state of its own. The preview shows the usual
 * pattern: a remembered flag decides whether the dialog is composed.
 */
package ru.evtatia.sdk.auth.passport.presentation.alertDialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.guiCompose.theme.GuiComposeTheme
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.views.buttons.GuiButton
import ru.evtatia.sdk.guiCompose.views.dialogs.GuiMessageDialog

/**
 * Both callbacks are passed through unchanged, so the caller owns any reaction to them, including
 * removing the dialog.
 */
@Composable
fun OpenSocialAccountDialog(
    serviceProvider: OauthServiceProvider,
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // The dialog has no title; the question about the provider is shown as its text
    GuiMessageDialog(
        description = stringResource(
            R.string.auth_social_account_dialog_title,
            toSocialAccountName(serviceProvider)
        ),
        positiveButtonText = stringResource(
            R.string.auth_social_account_dialog_positive_button
        ),
        negativeButtonText = stringResource(
            R.string.auth_social_account_dialog_negative_button
        ),
        isCentered = true,
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest
    )
}

@Preview
@Composable
private fun OpenSocialAccountDialogPreview() {
    // The flag is remembered so that it survives recomposition. It starts false, so the preview
    // first shows only the button.
    var showDialog by remember { mutableStateOf(false) }
    GuiComposeTheme {
        Scaffold {
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxWidth()
                    .background(color = GuiTheme.colors.background),
                contentAlignment = Alignment.Center,
            ) {
                GuiButton(
                    "Показать диалог",
                    onClick = { showDialog = true }
                )
            }
        }

        // The dialog exists only while the flag is true. onDismissRequest sets it back to false,
        // which takes the dialog out of the composition.
        if (showDialog) {
            OpenSocialAccountDialog(
                serviceProvider = OauthServiceProvider.SBER,
                onPositiveClick = { },
                onDismissRequest = { showDialog = false }
            )
        }
    }
}

/**
 * This is composable because stringResource can only be read during composition. For example, SBER
 * resolves to the text of auth_social_account_sber, and the caller inserts that text into the
 * dialog message.
 */
@Composable
private fun toSocialAccountName(serviceProvider: OauthServiceProvider): String {
    // Only ESIA, VK and SBER have their own name resources. Any other provider falls to the else
    // branch.
    return when (serviceProvider) {
        OauthServiceProvider.ESIA -> {
            stringResource(R.string.auth_social_account_esia)
        }

        OauthServiceProvider.VK -> {
            stringResource(R.string.auth_social_account_vk)
        }

        OauthServiceProvider.SBER -> {
            stringResource(R.string.auth_social_account_sber)
        }

        else -> {
            ""
        }
    }
}
