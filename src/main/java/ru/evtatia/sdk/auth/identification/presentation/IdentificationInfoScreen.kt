/*
 * Renders a full-screen information page about identification. A title and body text from string
 * resources sit in a scrollable area, with a button pinned below it. The screen's single onBack
 * callback goes both to the top bar's back action and to the bottom button, so both reach the same
 * handler. Spacing, typography and colors all come from YmTheme.
 */
package ru.evtatia.sdk.auth.identification.presentation

import R2.YmButton
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlin.coroutines.f
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.primaryAlpha
import ru.evtatia.sdk.auth.acceptTerms.presentation.secondaryConstant
import ru.evtatia.sdk.guiCompose.theme.YmTheme

/**
 * Экран с информацией о процессе идентификации
 *
 * @param onBack калбэк возврата назад
 */
@Composable
internal fun IdentificationInfoScreen(
    onBack: () -> Unit
) {
    // systemBarsPadding keeps the content clear of the system bars. The Scaffold's inner padding
    // is applied to the Column below so the content does not overlap the top bar.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            // Top bar with an empty title and a back action
            f(
                title = "",
                onBackPress = onBack
            )
        },
        backgroundColor = YmTheme.primaryAlpha()
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // weight(1f) gives this column all the height left after the button is measured. Long
            // text therefore scrolls inside it while the button stays visible at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    modifier = Modifier
                        .padding(
                            horizontal = YmTheme.spaces.baseXxLarge
                        ),
                    text = stringResource(R.string.auth_identification_info_title),
                    style = YmTheme.typography.h1
                )
                // The body text sits below the title with extra top spacing, and its t2 style is
                // copied with the color overridden to the secondary one.
                Text(
                    modifier = Modifier
                        .padding(
                            start = YmTheme.spaces.baseXxLarge,
                            top = YmTheme.spaces.baseXLarge,
                            end = YmTheme.spaces.baseXxLarge
                        ),
                    text = stringResource(R.string.auth_identification_info_text),
                    style = YmTheme.typography.t2.copy(color = YmTheme.secondaryConstant())
                )
            }
            // onBack is passed to YmButton alongside the close-action label, the same callback the
            // top bar receives.
            YmButton(
                Modifier
                    .padding(
                        start = YmTheme.spaces.baseXxLarge,
                        top = YmTheme.spaces.baseLarge,
                        end = YmTheme.spaces.baseXxLarge,
                        bottom = YmTheme.spaces.baseXxLarge
                    )
                    .fillMaxWidth(),
                false,
                stringResource(R.string.auth_identification_info_close_button_action),
                false,
                onBack,
                0
            )
        }
    }
}
