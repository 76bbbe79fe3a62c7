/*
 * Shows a modal bottom sheet confirming a phone change, with an optional title holding the new
 * number, a fixed explanation and a button. The button calls the same onDismiss the sheet
 * receives, so the caller decides what closing does. The caller owns the SheetState. The preview
 * shows the expected pattern: a boolean flag composes the sheet, and it is cleared in the lambda
 * passed to hideBottomSheet.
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

import buttons.YmButton

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.backgroundColor
import ru.evtatia.sdk.auth.acceptTerms.presentation.bodyTextColor
import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet

/**
 * Opting in lets the function take Material3's experimental SheetState; callers should pass a
 * remembered instance so showing and hiding act on the same state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePhoneSuccessBottomSheet(
    data: ChangePhoneSuccessBottomSheetData,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    YmModalBottomSheet(
        sheetState,
        null,
        onDismiss
    ) {
        // When phone is null the title is skipped, so the body text becomes the first child and
        // keeps only its smaller spaceS top padding.
        if (data.phone != null) {
            // The phone is passed as the format argument of the title string resource, and the
            // test tag lets UI tests locate this title.
            Text(
                text = stringResource(
                    id = R.string.auth_change_phone_success_title,
                    data.phone
                ),
                modifier = Modifier
                    .testTag("ChangePhoneSuccessBottomSheetTestTags.titleText")
                    .fillMaxWidth()
                    .padding(
                        start = YmTheme.dimens.spaceM,
                        top = YmTheme.dimens.spaceM,
                        end = YmTheme.dimens.spaceM
                    ),
                style = YmTheme.typography.title
            )
        }
        // Copying the body typography keeps its font settings and replaces only the colour with
        // the theme's body text colour.
        Text(
            text = stringResource(id = R.string.auth_change_phone_success_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YmTheme.dimens.spaceM,
                    top = YmTheme.dimens.spaceS,
                    end = YmTheme.dimens.spaceM,
                    bottom = YmTheme.dimens.spaceM
                ),
            style = YmTheme.typography.body.copy(
                color = YmTheme.bodyTextColor()
            )
        )
        // The button has no top padding and relies on the body text's bottom spaceM for
        // separation.
        YmButton(
            text = stringResource(id = R.string.auth_change_phone_success_button),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YmTheme.dimens.spaceM,
                    end = YmTheme.dimens.spaceM,
                    bottom = YmTheme.dimens.spaceM
                ),
            onClick = onDismiss,
        )
    }
}

/**
 * The preview starts with the sheet hidden, and tapping the centred button composes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview(showBackground = true)
private fun ChangePhoneSuccessBottomSheetPreview() {
    val showSheet = remember {
        mutableStateOf(false)
    }
    // The sheet state is created outside the conditional block, so the sheet and hideBottomSheet
    // share one instance.
    val sheetState = rememberModalBottomSheetState()
    // This remembered scope is handed to hideBottomSheet together with sheetState.
    val scope = rememberCoroutineScope()
    AppThemeWrapper(isPreview = true) {
        Scaffold {
            // padding(it) applies the Scaffold's content insets before the box fills the screen.
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(YmTheme.backgroundColor()),
                contentAlignment = Alignment.Center
            ) {
                YmButton(
                    text = "Показать шторку",
                    onClick = {
                        showSheet.value = true
                    }
                )
            }
        }
        // The sheet stays composed until the hide animation ends and showSheet is set to false.
        if (showSheet.value) {
            // A fixed non-null phone makes the title branch render in the preview.
            ChangePhoneSuccessBottomSheet(
                data = ChangePhoneSuccessBottomSheetData("+79114453223"),
                sheetState = sheetState,
                onDismiss = {
                    hideBottomSheet(sheetState, scope) { showSheet.value = false }
                }
            )
        }
    }
}
