/*
 * Shows a modal bottom sheet confirming that an email was changed or added, plus a preview that
 * opens it. The sheet shows a title only when the email is non-null, choosing "change" or "add"
 * wording from userHadEmail, then a secondary marketing text and a single button. The button and
 * the sheet itself both receive the same onDismiss, so the caller is responsible for hiding the
 * sheet and removing it from composition. The preview does this by calling hideBottomSheet and
 * only then clearing its visibility flag.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import buttons.YmPrimaryButton

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.backgroundColor
import ru.evtatia.sdk.auth.acceptTerms.presentation.textSecondaryColor
import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet

/**
 * Either dismiss path, the sheet's own or the button click, runs the same caller logic, because
 * onDismiss is passed to both YmModalBottomSheet and YmPrimaryButton.
 */
@ExperimentalMaterial3Api
@Composable
fun ChangeEmailSuccessBottomSheet(
    data: ChangeEmailSuccessBottomSheetData,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    YmModalBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss
    ) {
        // When the email is null the title is skipped entirely and the sheet opens with the body
        // text, whose top padding stays spaceS in both cases.
        data.email?.let {
            Text(
                modifier = Modifier
                    .testTag("ChangeEmailSuccessBottomSheetTestTags.titleText")
                    .fillMaxWidth()
                    .padding(
                        start = YmTheme.dimens.spaceM,
                        top = YmTheme.dimens.spaceM,
                        end = YmTheme.dimens.spaceM
                    ),
                text = if (data.userHadEmail) {
                    stringResource(id = R.string.auth_change_email_success_title_change, it)
                } else {
                    stringResource(id = R.string.auth_change_email_success_title_add, it)
                },
                style = YmTheme.typography.title
            )
        }
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YmTheme.dimens.spaceM,
                    top = YmTheme.dimens.spaceS,
                    end = YmTheme.dimens.spaceM,
                    bottom = YmTheme.dimens.spaceM
                ),
            text = stringResource(id = R.string.auth_change_email_success_text_add_marketing),
            style = YmTheme.typography.body.copy(color = YmTheme.textSecondaryColor())
        )
        // The label comes from the phone-change success resource string, and a click calls
        // onDismiss directly.
        YmPrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YmTheme.dimens.spaceM,
                    end = YmTheme.dimens.spaceM,
                    bottom = YmTheme.dimens.spaceM
                ),
            onClick = onDismiss,
            text = stringResource(id = R.string.auth_change_phone_success_button)
        )
    }
}

@ExperimentalMaterial3Api
@Preview
@Composable
private fun ChangeEmailSuccessBottomSheetPreview() {
    // previewShown decides whether the sheet composable exists at all; because it starts false,
    // the preview first shows only the launch button.
    val previewShown = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    AppThemeWrapper(isPreview = true) {
        Scaffold { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(YmTheme.backgroundColor()),
                contentAlignment = Alignment.Center
            ) {
                YmPrimaryButton(
                    onClick = { previewShown.value = true },
                    text = "Показать штору"
                )
            }
        }
        if (previewShown.value) {
            ChangeEmailSuccessBottomSheet(
                data = ChangeEmailSuccessBottomSheetData(
                    email = "test@mail.example",
                    userHadEmail = false
                ),
                sheetState = sheetState,
                onDismiss = {
                    // Hides the sheet first, then removes it from the preview
                    hideBottomSheet(sheetState, scope) {
                        // The flag is cleared only inside the callback given to hideBottomSheet,
                        // so the sheet leaves composition after that call rather than at the
                        // moment of the click.
                        previewShown.value = false
                    }
                }
            )
        }
    }
}
