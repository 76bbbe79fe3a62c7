/*
 * Renders the passport profile screen from a UI state as a progress spinner, an error stub with a
 * retry action, or a scrollable content view. The public composable owns one snackbar host and
 * notice service, and shows each notice collected from the channel through that service. The
 * content view is built from the user account: an avatar, the personal data fields, a password
 * block when the password can be changed, and a social accounts list that merges linked accounts
 * with the available providers. User actions leave only through the callbacks, so nothing here
 * changes the account itself.
 */
package ru.evtatia.sdk.auth.passport.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.model.SocialAccount
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.passport.presentation.item.SocialAccountListItem
import ru.evtatia.sdk.auth.passport.presentation.item.SocialAccountResourceManager
import ru.evtatia.sdk.auth.ui.compose.FormSelectView
import ru.evtatia.sdk.auth.ui.compose.PaddingItemDivider
import ru.evtatia.sdk.guiCompose.theme.LocalDimens
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.headers.HeaderView
import ru.evtatia.sdk.guiCompose.views.items.ItemIconValueView
import ru.evtatia.sdk.guiCompose.views.notice.NoticeState
import ru.evtatia.sdk.guiCompose.views.notice.NoticeView
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.stubs.StubView
import ru.evtatia.sdk.guiCompose.views.topBar.TopBarDefault
import ru.evtatia.sdk.marchcompose.extensions.CollectAsEffect

/**
 * Entry point for the screen. The account click callback receives the provider and whether that
 * provider is already linked, so the caller can choose between linking and unlinking.
 */
@Composable
fun PassportProfileScreen(
    state: PassportProfileUiState,
    notices: ReceiveChannel<NoticeState>,
    availableSocialAccounts: List<OauthServiceProvider>?,
    onChangeEmail: () -> Unit,
    onChangePhone: () -> Unit,
    onChangeName: () -> Unit,
    onChangePassword: () -> Unit,
    onBack: () -> Unit,
    onAccountClick: (OauthServiceProvider, Boolean) -> Unit,
    onRetry: () -> Unit
) {
    // Remembered so that NoticeView and the notice service keep sharing one host across
    // recompositions. A fresh host on each recomposition would lose a snackbar that is currently
    // showing.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)
    // Each notice received from the channel is shown through the service bound to the same host
    // that the Scaffold renders below.
    notices.CollectAsEffect { notice ->
        notice.show(noticeService)
    }

    // The system bars padding keeps the top bar and content clear of the status and navigation
    // bars. The top bar has an empty title and only offers back navigation.
    Scaffold (
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            TopBarDefault(title = "", onNavigationClick = onBack)
        },
        snackbarHost = {
            NoticeView(snackbarHostState, noticeService)
        },
        backgroundColor = YmTheme.colors.background.main
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues)
        ) {

            // Only the Content branch needs the account, the provider list and the edit callbacks.
            // The Error branch needs just the failure text and the retry callback.
            when(state) {
                is PassportProfileUiState.Progress -> ProgressState()
                is PassportProfileUiState.Content -> ContentState(
                    state, availableSocialAccounts, onChangeEmail, onChangePhone, onChangeName, onChangePassword, onAccountClick
                )
                is PassportProfileUiState.Error -> ErrorState(state.failure, onRetry)
            }
        }
    }
}

@Composable
private fun ProgressState() {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = YmTheme.dimens.horizontalPadding)
                .size(YmTheme.dimens.progressSize),
            color = YmTheme.colors.theme.tint,
            strokeWidth = YmTheme.dimens.progressStrokeWidth
        )
    }
}

@Composable
private fun ErrorState(failure: String, onRetry: () -> Unit) {
    // The failure string is shown as the subtitle exactly as received. The retry button is always
    // enabled, so onRetry may fire again while a reload is running.
    StubView(
        modifier = Modifier.fillMaxSize(),
        image = painterResource(ru.evtatia.sdk.two_fa.R.drawable.ic_close_m),
        subtitle = failure,
        actionText = stringResource(R.string.auth_action_try_again),
        isActionEnabled = true,
        onActionClick = onRetry
    )
}

@Composable
private fun ContentState(
    content: PassportProfileUiState.Content,
    availableSocialAccounts: List<OauthServiceProvider>?,
    onChangeEmail: () -> Unit,
    onChangePhone: () -> Unit,
    onChangeName: () -> Unit,
    onChangePassword: () -> Unit,
    onAccountClick: (OauthServiceProvider, Boolean) -> Unit,
) {
    val userAccount = content.account
    // This is recomputed on every recomposition of ContentState. A null provider list is passed
    // straight through to createList.
    val socialAccounts = updateSocialAccounts(userAccount.socialAccounts, availableSocialAccounts)
    Column (
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Column {
            AvatarBlock(avatarUrl = userAccount.avatar.url)
            PersonalInfoBlock(userAccount, onChangeEmail, onChangePhone, onChangeName)
            // The whole security section, header included, is left out when the password cannot be
            // modified.
            if (userAccount.password.modifiable)
                SecurityBlock(onChangePassword)
            // This check stops an empty social accounts header from appearing when createList
            // returns no items.
            if (socialAccounts.isNotEmpty())
                SocialAccountList(socialAccounts, onAccountClick)
        }
    }
}

@Composable
private fun ColumnScope.AvatarBlock(avatarUrl: String) {
    SubcomposeAsyncImage(
        model = avatarUrl,
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .size(LocalDimens.current.avatarSize)
            .clip(CircleShape)
    ) {
        // Only the loaded image is drawn, with no loading or error slot, so the clipped circle
        // stays empty until the image arrives or if loading fails.
        SubcomposeAsyncImageContent()
    }
}

@Composable
private fun PersonalInfoBlock(
    userAccount: UserAccount,
    onChangeEmail: () -> Unit,
    onChangePhone: () -> Unit,
    onChangeName: () -> Unit,
) {
    HeaderView(text = stringResource(R.string.auth_passport_profile_personal_data).uppercase())
    // A field is shown when it can be changed or already has a value
    if (userAccount.email.modifiable || !userAccount.email.title.isNullOrBlank()) {
        // The fallback text is used only when the title is null. A blank title is not null, so a
        // modifiable email with title "" is shown with an empty value instead of the prompt to
        // change it.
        FormSelectView(
            label = stringResource(R.string.auth_passport_profile_email),
            value = userAccount.email.title ?: stringResource(
                R.string.auth_passport_profile_email_change
            ),
            isEnabled = userAccount.email.modifiable,
            onClick = onChangeEmail
        )
    }
    // The phone field follows the same rule. If it is not modifiable but has the title "+7…", it
    // is shown disabled with that number.
    if (userAccount.phone.modifiable || !userAccount.phone.title.isNullOrBlank()) {
        FormSelectView(
            label = stringResource(R.string.auth_passport_profile_phone),
            value = userAccount.phone.title ?: stringResource(
                R.string.auth_passport_profile_phone_change
            ),
            isEnabled = userAccount.phone.modifiable,
            onClick = onChangePhone
        )
    }
    // The display name field follows the same rule. If it is neither modifiable nor titled, the
    // row is hidden entirely.
    if (userAccount.displayName.modifiable || !userAccount.displayName.title.isNullOrBlank()) {
        FormSelectView(
            label = stringResource(R.string.auth_passport_profile_name),
            value = userAccount.displayName.title ?: stringResource(
                R.string.auth_passport_profile_name_change
            ),
            isEnabled = userAccount.displayName.modifiable,
            onClick = onChangeName
        )
    }
}

@Composable
private fun SecurityBlock(onChangePassword: () -> Unit) {
    HeaderView(text = stringResource(R.string.auth_passport_profile_security).uppercase())
    // No isEnabled is passed here because the block is only composed when the password is
    // modifiable.
    FormSelectView(
        label = stringResource(R.string.auth_passport_profile_password),
        value = stringResource(R.string.auth_passport_profile_password_change),
        onClick = onChangePassword
    )
}

@Composable
private fun SocialAccountList(
    socialAccounts: List<SocialAccountListItem>,
    onAccountClick: (OauthServiceProvider, Boolean) -> Unit
) {
    HeaderView(
        text = stringResource(R.string.auth_passport_profile_social_accounts_title).uppercase()
    )
    // Each row reports its provider and its linked flag, so the same callback handles both linked
    // and unlinked entries.
    socialAccounts.forEachIndexed { index, socialAccount ->
        ItemIconValueView(
            title = stringResource(socialAccount.title),
            leftIcon = painterResource(id = socialAccount.icon),
            value = stringResource(socialAccount.tag),
            onClick = { onAccountClick.invoke(socialAccount.oauthService, socialAccount.oauthServiceLinked) }
        )
        // Dividers go only between rows. With 3 items they follow indexes 0 and 1, and the last
        // row has none.
        if (index < socialAccounts.size - 1)
            PaddingItemDivider(startPadding = 0.dp, endPadding = 0.dp)
    }
}

private fun updateSocialAccounts(
    socialAccounts: List<SocialAccount>,
    availableSocialAccounts: List<OauthServiceProvider>?
): List<SocialAccountListItem> {
    // The list order and contents come from createList, which combines the account's linked social
    // accounts with the providers that are available.
    return SocialAccountResourceManager.createList(socialAccounts, availableSocialAccounts)
}
