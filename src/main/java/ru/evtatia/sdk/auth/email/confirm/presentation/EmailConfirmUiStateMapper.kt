/*
 * Turns a domain EmailConfirm.State into the screen's EmailConfirmUiState.Content. The entered
 * code and the offers flag come from the state, while the email and the resend time come from the
 * caller. The Valid, Invalid and Progress branches differ only in the enable, progress and failure
 * fields.
 */
package ru.evtatia.sdk.auth.email.confirm.presentation

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.model.toFailure
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * Every branch passes email and nextAvailableFrom through unchanged, so the caller must supply
 * current values on each call. An error is turned into text in two steps, first toFailure and then
 * resourceMapper.map. So an Invalid state with an error yields a disabled confirm button together
 * with a mapped failure message.
 */
internal fun EmailConfirm.State.mapToUiState(
    resourceMapper: ResourceMapper,
    email: String,
    nextAvailableFrom: OffsetDateTime
): EmailConfirmUiState.Content {
    // Only Valid sets isConfirmEnabled true. Progress always drops the error and reports an invalid code.
    // The other states map a present error through resourceMapper and leave null as null.
    return when (this) {
        is EmailConfirm.State.Valid -> EmailConfirmUiState.Content(
            confirmCode = code,
            email = email,
            nextAvailableFrom = nextAvailableFrom,
            isConfirmEnabled = true,
            isProgress = false,
            offersIsChecked = offersIsChecked,
            failure = error?.let { resourceMapper.map(it.toFailure()) }
        )
        is EmailConfirm.State.Invalid -> EmailConfirmUiState.Content(
            confirmCode = code,
            email = email,
            nextAvailableFrom = nextAvailableFrom,
            isConfirmEnabled = false,
            isProgress = false,
            offersIsChecked = offersIsChecked,
            failure = error?.let { resourceMapper.map(it.toFailure()) }
        )
        is EmailConfirm.State.Progress -> EmailConfirmUiState.Content(
            confirmCode = code,
            email = email,
            nextAvailableFrom = nextAvailableFrom,
            isConfirmEnabled = false,
            isProgress = true,
            offersIsChecked = offersIsChecked,
            failure = null
        )
    }
}
