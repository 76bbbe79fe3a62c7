/*
 * Error callback for identifier retrieval that forwards the error first and then passes the
 * context and current service connection to f_2.V.
 */
package ru.rustore.sdk.install.identifier.internal.data

import android.content.Context
import android.content.ServiceConnection
import androidx.credentials.f_2
import kotlin.jvm.internal.Ref

internal class RetrieveErrorHandler(
    private val onError: (Throwable) -> Unit,
    private val context: Context,
    private val serviceConnection: Ref.ObjectRef<ServiceConnection>
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // The connection is read from the Ref only now, so a value stored after this handler was
        // built is still used.
        onError(error)
        // Unbinds the service connection once the error is delivered
        f_2.V(context, serviceConnection.element)
    }
}
