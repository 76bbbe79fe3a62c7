package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.model.Account

/**
 * Auth sdk routes
 */
sealed interface AuthRoute {

    /**
     * Value to determine if this route needs to be added to back stack
     */
    val isAddedToBackStack: Boolean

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
