package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.model.ApplicationInfo

/**
 * Every route is one of the nested classes, so a when over AuthRoute can be exhaustive without an
 * else branch. Both routes default isAddedToBackStack to true, so skipping the back stack must be
 * requested explicitly.
 */
sealed interface AuthRoute {

    /** Whether the route is added to the back stack */
    val isAddedToBackStack: Boolean

    /** Loading auth state */
    @Serializable
    data class AuthLoading(
        /** On forced registration */
        val isForcedRegistration: Boolean = false,
        override val isAddedToBackStack: Boolean = true
    ) : AuthRoute

    /** Finishing auth success state */
    @Serializable
    data class AuthFinishingSuccess(
        /** Process id */
        val processId: String,
        /** Process type */
        val processType: ProcessType,
        /** Access token */
        val accessToken: String = "",
        /** Bind social account result */
        val bindSocialAccountResult: BindSocialAccountResult? = null,
        /** Application information */
        val applicationInfo: ApplicationInfo? = null,
        override val isAddedToBackStack: Boolean = true
    ) : AuthRoute
}
