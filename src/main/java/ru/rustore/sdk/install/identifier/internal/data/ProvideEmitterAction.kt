/*
 * Bridges install identifier retrieval into a reactive single: the app's own package name and
 * context go to the provider, and its success and error callbacks feed the emitter.
 */
package ru.rustore.sdk.install.identifier.internal.data

import android.content.Context
import ru.rustore.sdk.reactive.single.SingleEmitter

internal class ProvideEmitterAction(
    private val provider: InstallIdentifierProvider,
    private val context: Context
) : (SingleEmitter) -> Unit {

    override fun invoke(emitter: SingleEmitter) {
        // Catches failures thrown synchronously before or during the retrieval call; failures that
        // occur later must come back through the onError callback instead.
        try {
            val packageName = context.packageName
            provider.retrieveInstallIdentifierInternal(
                application = context,
                packageName = packageName,
                onSuccess = emitter::onSuccess,
                onError = emitter::onError,
            )
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }
}
