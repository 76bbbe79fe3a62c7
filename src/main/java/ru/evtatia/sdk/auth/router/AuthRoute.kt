package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ProcessError

/**
 * Sealed, so a when over routes must cover every case, and adding a route breaks non-exhaustive
 * callers.
 */
/**
 * Every route is one of the nested classes, so a when over AuthRoute can be exhaustive without an
 * else branch. Both routes default isAddedToBackStack to true, so skipping the back stack must be
 * requested explicitly.
 */
/**
 * Sealed, so an exhaustive when over AuthRoute must handle every route; adding a route makes such
 * matches fail to compile until they cover it.
 */
/**
 * Navigation routes for the authentication flow.
 */
/**
 * Sealed, so every route is declared in this module and package, and a when over AuthRoute needs
 * no else branch.
 */
/**
 * Auth sdk routes
 */
sealed interface AuthRoute {
    /**
     * Object routes fix this to false; data-class routes default to true, but a caller may pass
     * false per instance.
     */
    /** Whether the route is added to the back stack */
    /**
     * Every route must set this; both routes here default to true unless the caller passes false.
     */
    /**
     * Flag that indicates if the route should be added to the back stack.
     */
    /**
     * Every route must set this; PhoneEnter defaults it to true.
     */
    /**
     * Value to determine if this route needs to be added to back stack
     */
    val isAddedToBackStack: Boolean

    /**
     * Navigate to an [forgotPasswordScreen], back is blocked
     */
    @Serializable
    object ForgotPassword : AuthRoute {
        override val isAddedToBackStack: Boolean = false
    }

    /**
     * Navigate to an [empScreen], back is blocked
     */
    @Serializable
    object Emp : AuthRoute {
        override val isAddedToBackStack: Boolean = false
    }

    /**
     * Navigate to an [AcceptTerms], back is allowed
     */
    @Serializable
    data class AcceptTerms(
        val processId: String,
        val processType: ProcessType,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Navigate to an [AuthFinishingFailure], back is allowed
     */
    @Serializable
    data class AuthFinishingFailure(
        val processError: ProcessError,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Navigate to an [WebViewScreen], back is blocked
     */
    @Serializable
    object WebView : AuthRoute {
        override val isAddedToBackStack: Boolean = false
    }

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

    @Serializable
    data class ConfirmationHelp(
        val title: String,
        val description: String,
        override val isAddedToBackStack: Boolean = false,
    ): AuthRoute

    @Serializable
    data class EmailConfirm(
        val processId: String,

        val processType: ProcessType,

        val expireAt: WrappedOffsetDateTime,

        val email: String,

        val nextResendFrom: WrappedOffsetDateTime,

        val secretLength: Int = 6,

        val isCurrentUserAccountEmail: Boolean = false,

        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    @Serializable
    data class EmailEnter(
        val processId: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime? = null,
        val prefilledEmail: String? = null,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Unlike EmailEnter, expireAt is required here.
     */
    @Serializable
    data class LoginEnter(
        val processId: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime,
        val passwordRecoverySuccess: Boolean = false,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    @Serializable
    data object IdentificationInfo : AuthRoute {
        /**
         * A getter rather than a stored field, so this route is never added to the back stack and
         * the value is not part of its serialized form.
         */
        override val isAddedToBackStack: Boolean
            get() = false
    }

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

    /**
     * Route that represent PasswordCreate - screen.
     *
     * @param processId specifies processId.
     */
    @Serializable
    data class PasswordCreate(
        val processId: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime? = null,
        val isEmailSet: Boolean = false,
        override val isAddedToBackStack: Boolean = true
    ) : AuthRoute

    /**
     * Route that represent PasswordEnter - screen.
     *
     * @param processId specifies processId.
     * @param expireAt specifies date whet PasswordEnter screen will be expired.
     * @param account You can enter a password and log in with the specified account.
     */
    @Serializable
    data class PasswordEnter(
        val processId: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime,
        val account: Account?,
        override val isAddedToBackStack: Boolean = true
    ) : AuthRoute

    /**
     * Phone confirmation route.
     *
     * @property phone phone number to confirm
     * @property processType [ProcessType] for this route
     * @property isAddedToBackStack flag that indicates if the route should be added to the back stack
     */
    @Serializable
    data class PhoneConfirm(
        val processId: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime,
        val phone: String,
        val nextResendFrom: WrappedOffsetDateTime,
        val secretLength: Int = 6,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Password finish route.
     *
     * @property processType [ProcessType] for this route
     * @property isAddedToBackStack flag that indicates if the route should be added to the back stack
     */
    @Serializable
    data class PasswordFinish(
        val processType: ProcessType,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    // Route to the phone entry screen of an auth process.
    @Serializable
    public data class PhoneEnter(
        val processId: String,
        val processType: ProcessType,
        val countryCallingCodes: List<CountryCallingCode>,
        val expireAt: WrappedOffsetDateTime? = null,
        val prefilledPhone: String? = null,
        val prefilledCountryCallingCode: CountryCallingCode? = null,
        override val isAddedToBackStack: Boolean = true
    ) : AuthRoute

    /**
     * Select account route
     *
     * @param processId authorization process identifier
     * @param processType authorization process type
     * @param prefilledEmail email to prefill
     */
    @Serializable
    data class SelectAccount(
        val processId: String,
        val processType: ProcessType,
        val accounts: List<Account>,
        val expireAt: WrappedOffsetDateTime? = null,
        val prefilledEmail: String? = null,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute
}
