/*
 * Renders the account-selection screen of the auth flow: a scaffold with a back action and a
 * notice host, a title and subtitle, a scrollable list of selectable accounts, and optional footer
 * and agreement texts. SelectAccountScreen shows every notice received from the notices channel
 * through a notice service bound to the scaffold's snackbar state, and for the Content state
 * passes its parameters down to ContentState. ContentState builds the items with
 * createAccountList, stacks the texts and AccountList in a weighted column, and places
 * AgreementText below it. The process type decides which texts appear and whether a create-account
 * row is offered, and for the WEBBANKIR product the enrollment texts come from the remote config
 * instead of string resources.
 */
package ru.evtatia.sdk.auth.select.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import button.AuthButton

import kotlin.coroutines.f

import kotlinx.coroutines.channels.t_2

import notice.NoticeView

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.ui.compose.ItemImageRoundIconServicesView
import ru.evtatia.sdk.auth.ui.compose.PaddingItemDivider
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService
import ru.evtatia.sdk.guiCompose.views.text.StyledText
import ru.evtatia.sdk.marchcompose.extensions.ObserveChannel

// Ru: Экран выбора аккаунта для авторизации
@Composable
fun SelectAccountScreen(
    state: SelectAccountUiState,
    notices: t_2<Notice>,
    processType: ProcessType,
    productType: Config.ProductType,
    remoteConfig: RemoteConfig?,
    accounts: List<Account>,
    showAccountsServices: Boolean,
    showFooterItem: Boolean,
    onBack: () -> Unit,
    onCreateAccount: () -> Unit,
    onSelectAccount: (uid: String) -> Unit,
) {
    // The snackbar state is remembered so that it survives recomposition, and the same instance
    // backs both the notice service and NoticeHost, so shown notices reach the visible snackbar
    // host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeService = rememberNoticeService(snackbarHostState)

    // Each notice from the channel is shown through the notice service tied to this screen's
    // snackbar host.
    ObserveChannel(notices) { notice ->
        notice.show(noticeService)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            f(
                title = "",
                onBackClick = onBack
            )
        },
        snackbarHost = {
            NoticeHost(snackbarHostState, noticeService)
        },
        backgroundColor = YmTheme.colors.background,
    ) { paddings ->
        Column(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the Content case is handled, and its content comes from the screen's own
            // parameters rather than from fields of the state.
            when (state) {
                is SelectAccountUiState.Content -> {
                    ContentState(
                        processType = processType,
                        productType = productType,
                        accounts = accounts,
                        remoteConfig = remoteConfig,
                        showAccountsServices = showAccountsServices,
                        showFooterItem = showFooterItem,
                        onCreateAccount = onCreateAccount,
                        onSelectAccount = onSelectAccount,
                    )
                }
            }
        }
    }
}

@Composable
private fun ColumnScope.ContentState(
    processType: ProcessType,
    productType: Config.ProductType,
    accounts: List<Account>,
    remoteConfig: RemoteConfig?,
    showAccountsServices: Boolean,
    showFooterItem: Boolean,
    onCreateAccount: () -> Unit,
    onSelectAccount: (String) -> Unit,
) {
    // The list is rebuilt from the parameters each time ContentState composes.
    val selectAccountItems = createAccountList(processType, accounts, showAccountsServices)

    // weight(1f) lets this column take all height the parent leaves over, which pushes
    // AgreementText to the bottom of the screen.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleText(processType, productType, remoteConfig)
        SubtitleText(processType, productType, remoteConfig)

        AccountList(
            list = selectAccountItems,
            showFooterItem = showFooterItem,
            onCreateAccount = onCreateAccount,
            onSelectAccount = onSelectAccount
        )
    }

    AgreementText(processType, productType, remoteConfig)
}

@Composable
private fun createAccountList(
    processType: ProcessType,
    accounts: List<Account>,
    showServices: Boolean,
): List<SelectAccountItem> {
    // Order matters: accounts come first and the create-account entry is appended last, which
    // AccountList relies on when it draws dividers.
    val accountList = ArrayList<SelectAccountItem>()

    // accounts that require migration are not offered for selection
    val accountItems = accounts
        .filter { it.migrationRequired != true }
        .map { AccountItem(it, showServices) }
    if (accountItems.isNotEmpty()) {
        accountList.addAll(accountItems)
    }

    // The create-account entry is offered only for REGISTRATION and ENROLLMENT, so a login flow
    // whose accounts all require migration yields an empty list.
    if (processType == ProcessType.REGISTRATION || processType == ProcessType.ENROLLMENT) {
        accountList.add(NewAccountItem)
    }
    return accountList
}

@Composable
private fun AccountList(
    list: List<SelectAccountItem>,
    showFooterItem: Boolean,
    onCreateAccount: () -> Unit,
    onSelectAccount: (String) -> Unit,
) {
    // The list scrolls by itself inside the weighted column, so long account lists do not push the
    // agreement text off screen.
    LazyColumn {

        itemsIndexed(
            items = list
        ) { index, item ->

            when (item) {
                is AccountItem -> {
                    val account = item.account

                    // This repeats the filter in createAccountList, so accounts with
                    // migrationRequired set to true are never drawn even if such items are passed
                    // in.
                    if (account.migrationRequired != true) { // skip accounts with migration

                        val title = account.title
                        // A missing logo URL becomes an empty string.
                        val logoUrl = account.logoUrl.orEmpty()
                        // The showServices flag was copied into each item by createAccountList;
                        // when it is false the services row is given an empty list.
                        val services = if (item.showServices) account.services else emptyList()

                        ItemImageRoundIconServicesView(
                            title = title,
                            logoUrl = logoUrl,
                            services = services,
                            onClick = { onSelectAccount(account.uid) },
                        )

                        // The divider depends on the position in the whole list, not just among
                        // accounts. With two accounts in a REGISTRATION flow the list has three
                        // items, lastIndex is 2, and both accounts get a divider. In a login flow
                        // with two accounts lastIndex is 1, so only the first account gets one.
                        if (index != list.lastIndex) {
                            PaddingItemDivider()
                        }
                    }
                }

                is NewAccountItem -> {
                    // Apart from the label and icon, the other arguments are null or false, and
                    // onCreateAccount is passed as the last argument.
                    AuthButton(
                        stringResource(R.string.auth_select_account_create_new_account),
                        null,
                        null,
                        painterResource(R.drawable.ic_socialnetworks_l),
                        null,
                        false,
                        false,
                        false,
                        false,
                        null,
                        onCreateAccount,
                    )
                }
            }
        }

        // The informer is added after every list item, independent of the process type, and only
        // when showFooterItem is true.
        if (showFooterItem) {
            item {
                // Ru: Инфо
                NewAccountInformer()
            }
        }
    }
}

/**
 * Picks the headline by process and product. REGISTRATION or ENROLLMENT with WEBBANKIR uses the
 * remote config title, and a null config gives an empty title. Other REGISTRATION or ENROLLMENT
 * flows use the enrollment string resource, and every other process type uses the login string
 * resource.
 */
@Composable
private fun TitleText(
    processType: ProcessType,
    productType: Config.ProductType,
    remoteConfig: RemoteConfig?,
) {
    val title = if (processType in listOf(ProcessType.REGISTRATION, ProcessType.ENROLLMENT)
            && productType == Config.ProductType.WEBBANKIR
        ) {
        remoteConfig?.selectAccountEnrollmentScreenTitle.orEmpty()

    } else if (processType in listOf(ProcessType.REGISTRATION, ProcessType.ENROLLMENT)) {
        stringResource(id = R.string.auth_select_account_enrollment_screen_title)

    } else {
        stringResource(id = R.string.auth_select_account_login_screen_title)
    }

    Text(
        text = title,
        modifier = Modifier
            .padding(horizontal = YmTheme.spaces.space16),
        style = YmTheme.typography.headline1,
    )
}

/**
 * The subtitle has text only for REGISTRATION or ENROLLMENT with WEBBANKIR, taken from the remote
 * config. In every other case an empty Text is still composed, so its vertical padding still takes
 * up space.
 */
@Composable
private fun SubtitleText(
    processType: ProcessType,
    productType: Config.ProductType,
    remoteConfig: RemoteConfig?,
) {
    val subtitle = when {
        processType in listOf(ProcessType.REGISTRATION, ProcessType.ENROLLMENT)
                && productType == Config.ProductType.WEBBANKIR -> remoteConfig?.selectAccountEnrollmentScreenSubtitle.orEmpty()

        else -> ""
    }

    Text(
        text = subtitle,
        modifier = Modifier
            .padding(
                horizontal = YmTheme.spaces.space16,
                vertical = YmTheme.spaces.space8
            ),
        color = YmTheme.colors.secondary,
        style = YmTheme.typography.body,
    )
}

@Composable
private fun AgreementText(
    processType: ProcessType,
    productType: Config.ProductType,
    remoteConfig: RemoteConfig?,
) {
    // The agreement footnote uses the same condition as the remote-config title and subtitle, so
    // all three remote texts appear together. Otherwise nothing is composed here.
    if (processType in listOf(ProcessType.REGISTRATION, ProcessType.ENROLLMENT)
        && productType == Config.ProductType.WEBBANKIR
    ) {

        StyledText(
            modifier = Modifier
                .padding(horizontal = YmTheme.spaces.space16)
                .padding(bottom = YmTheme.spaces.space16),
            text = remoteConfig?.selectAccountEnrollmentScreenAgreementTitle.orEmpty(),
            style = YmTheme.typography.footnote.copy(
                color = YmTheme.colors.secondary,
                textAlign = TextAlign.Center,
            ),
        )
    }
}

/**
 * Shows a notice without description, used as the optional list footer.
 */
@Composable
private fun NewAccountInformer() {
    // Only the bottom side of the navigation bar insets is taken, because the informer sits at the
    // end of the list.
    val bottomInsets = WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)
    val density = LocalDensity.current

    // getBottom returns pixels, which are converted to dp with the current density and added as
    // extra bottom padding, so the informer is not hidden behind the navigation bar.
    NoticeView(
        modifier = Modifier
            .padding(vertical = YmTheme.spaces.space8)
            .padding(horizontal = YmTheme.spaces.space16)
            .padding(bottom = with(density) { bottomInsets.getBottom(density).toDp() }),
        icon = painterResource(id = R.drawable.ic_attention_m),
        textTitle = stringResource(id = R.string.auth_select_account_new_account_title),
        textDescription = null
    )
}
