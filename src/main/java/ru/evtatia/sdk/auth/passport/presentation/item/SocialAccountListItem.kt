/*
 * Holds the data for one row of a social account list: the OAuth provider, whether it is linked,
 * and integer icon, title and tag values.
 */
package ru.evtatia.sdk.auth.passport.presentation.item

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

internal data class SocialAccountListItem(
    val oauthService: OauthServiceProvider,
    val oauthServiceLinked: Boolean,
    val icon: Int,
    val title: Int,
    val tag: Int,
)
