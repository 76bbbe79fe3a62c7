package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.model.ProcessError

sealed interface AuthRoute {

    @Serializable
    data class Nickname(val nickname: String? = null, override val isAddedToBackStack: Boolean = true) : AuthRoute

    @Serializable
    data class PassportProfile(
        val account: UserAccount? = null,
        val processTypeCode: Int = -1,
        val successMessage: String? = null,
        override val isAddedToBackStack: Boolean = true
    ) : AuthRoute

    @Serializable
    data object OauthFailure : AuthRoute {
        /**
         * Fixed at false rather than a constructor parameter, so this route can never be marked as
         * added to the back stack.
         */
        override val isAddedToBackStack: Boolean = false
    }

    /**
     * Unlike the other routes, processId and processError have no defaults and must always be
     * given.
     */
    @Serializable
    data class OauthNotFound(
        val processId: String,
        val processError: ProcessError,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

}
