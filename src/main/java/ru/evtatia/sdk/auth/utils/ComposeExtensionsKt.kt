package ru.evtatia.sdk.auth.utils

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import kotlinx.coroutines.channels.h_2

import notice.Notice

import ru.evtatia.sdk.auth.api.model.ErrorTooFrequentlyResend
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure

/**
 * Utility function to handle different types of errors.
 *
 * @param notices The channel to send error notices to.
 * @param failure The failure to handle.
 * @param resourceMapper [ResourceMapper] The resource provider.
 * @param showWaitConfirmationBottomSheet Function to show the "Wait for confirmation" bottom sheet.
 */
internal suspend fun handleFailure(
    notices: h_2<Notice>,
    failure: Failure,
    resourceMapper: ResourceMapper,
    showWaitConfirmationBottomSheet: (ErrorTooFrequentlyResend.NextResendFrom) -> Unit
) {
    // Only a FeatureFailure whose error is ErrorTooFrequentlyResend opens the bottom sheet with
    // its nextResendFrom. Every other failure, whether it is a feature failure or not, is turned
    // into text by resourceMapper and sent as an error notice.
    when (failure) {
        is FeatureFailure -> when (val error = failure.error) {
            is ErrorTooFrequentlyResend -> showWaitConfirmationBottomSheet(error.nextResendFrom)
            else -> noticeError(notices, resourceMapper.map(failure))
        }
        else -> noticeError(notices, resourceMapper.map(failure))
    }
}

/**
 * Sends an error notice.
 *
 * @param notices The channel to send the notice to.
 * @param message The error message to display.
 */
internal suspend fun noticeError(
    notices: h_2<Notice>,
    message: String
) {
    // Error and success notices go through the same o call on notices, and only the Notice factory
    // differs.
    notices.o(Notice.error(message))
}

/**
 * Sends a success notice.
 *
 * @param notices The channel to send the notice to.
 * @param message The success message to display.
 */
internal suspend fun noticeSuccess(
    notices: h_2<Notice>,
    message: String
) {
    // Mirrors noticeError except that it uses Notice.success.
    notices.o(Notice.success(message))
}

/**
 * Creates or retrieves a [ViewModel] stored under [key] in [viewModelStoreOwner],
 * using the factory provided by [viewModelFactory].
 */
@Composable
internal inline fun <reified VM : ViewModel> viewModel(
    key: String,
    viewModelStoreOwner: ViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("CompositionLocal LocalViewModelStoreOwner not present"),
    crossinline viewModelFactory: () -> ViewModelProvider.Factory
): VM = ViewModelProvider(
    viewModelStoreOwner.viewModelStore,
    viewModelFactory(),
)[key, VM::class.java]
