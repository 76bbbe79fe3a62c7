/*
 * Serializable navigation destinations for the QR authorization flow, so each route and its
 * arguments can be encoded.
 */
package ru.evtatia.sdk.auth.qrAuth.navigation

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.model.Failure

@Serializable
sealed interface QrAuthRoute {

    @Serializable
    data class AuthInfo(val processId: String) : QrAuthRoute

    @Serializable
    data class AuthFailure(val failure: Failure? = null) : QrAuthRoute

    @Serializable
    data object AuthSuccess : QrAuthRoute
}
