/*
 * Converts the domain email-entry state into the screen's UI state, turning stored errors into
 * display text through ResourceMapper.
 */
package ru.evtatia.sdk.auth.email.enter.presentation

import ru.evtatia.sdk.auth.api.model.toFailure
import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.auth.utils.ResourceMapper

internal fun EmailEnter.State.mapToUiState(resourceMapper: ResourceMapper): EmailEnterUiState.Content {
    // Loading keeps its wrapped content's email and validity, turns progress on and drops the
    // error; neither branch sets offersIsChecked, so it stays false.
    return when (this) {
        is EmailEnter.State.Content -> EmailEnterUiState.Content(
            isProgress = false,
            email = email,
            emailIsValid = emailIsValid,
            error = error?.let { resourceMapper.map(it.toFailure()) }
        )
        is EmailEnter.State.Loading -> EmailEnterUiState.Content(
            isProgress = true,
            email = content.email,
            emailIsValid = content.emailIsValid
        )
    }
}
