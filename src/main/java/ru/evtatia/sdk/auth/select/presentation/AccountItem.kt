/*
 * Wraps an Account with a showServices flag as one SelectAccountItem variant.
 */
package ru.evtatia.sdk.auth.select.presentation

import ru.evtatia.sdk.auth.api.model.Account

internal data class AccountItem(
    val account: Account,
    val showServices: Boolean,
) : SelectAccountItem()
