package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.model.Account

/**
 * Sealed, so an exhaustive when over AuthRoute must handle every route; adding a route makes such
 * matches fail to compile until they cover it.
 */
sealed interface AuthRoute {

    /**
     * Every route must set this; both routes here default to true unless the caller passes false.
     */
    val isAddedToBackStack : Boolean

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

}
