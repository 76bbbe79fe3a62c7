/*
 * Obtains the Google Play services app set ID once, synchronously, while the object is
 * constructed, and exposes the ID and a scope label as read-only properties. The constructor calls
 * fetchAppSetId, which reaches the client and its task through reflection, attaches success and
 * failure listeners built as dynamic proxies, and blocks on a latch for up to two seconds. On
 * success, parseAppSetIdInfo reads the ID and scope and turns the scope into "app" or "developer".
 * Missing classes, exceptions and timeouts are only logged, never thrown, so callers must expect
 * null properties.
 */
package com.galdelia.android.utils

import android.content.Context
import android.util.Log
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class AppSetIdProvider(context: Context?) {

    /**
     * Written only by parseAppSetIdInfo, so it stays null after a null context, a timeout, a
     * failure callback or a reflection error.
     */
    var appSetId: String? = null
        private set

    /**
     * Null unless parsing reached the scope comparison.
     */
    var appSetIdScope: String? = null
        private set

    init {
        // With a null context nothing is fetched and both properties stay null.
        if (context != null) {
            try {
                Log.d("GaldeliaSDK", "AppSetIdProvider: Initializing...")
                Log.d("GaldeliaSDK", "AppSetIdProvider: AppSet class found, fetching ID...")

                // Fetch AppSet ID
                fetchAppSetId(context)
                Log.d("GaldeliaSDK", "AppSetIdProvider: Completed. ID=$appSetId, Scope=$appSetIdScope")
            } catch (e: ClassNotFoundException) {
                Log.d("GaldeliaSDK", "AppSetIdProvider: AppSet library not available (ClassNotFoundException)")
            } catch (e: NoClassDefFoundError) {
                Log.d("GaldeliaSDK", "AppSetIdProvider: AppSet classes not found at runtime (NoClassDefFoundError)")
            } catch (e: Exception) {
                Log.d("GaldeliaSDK", "AppSet ID not available: ${e.message}")
            }
        } else {
            Log.d("GaldeliaSDK", "AppSetIdProvider: Context is null, skipping initialization")
        }
    }

    private fun fetchAppSetId(context: Context) {
        try {
            val appSetClass = AppSet::class.java
            val getClientMethod = appSetClass.getMethod("getClient", Context::class.java)
            // getClient is static, so the receiver is null; a null client ends the fetch without
            // logging.
            val client = getClientMethod.invoke(null, context) ?: return

            val clientClass = client.javaClass
            val getAppSetIdInfoMethod = clientClass.getMethod("getAppSetIdInfo")
            val task = getAppSetIdInfoMethod.invoke(client) ?: return

            // Create a latch to wait for the async operation
            val latch = CountDownLatch(1)
            // A single-element array lets the proxy handler hand its result back to this thread.
            val result = arrayOfNulls<Any>(1)

            // Listeners are attached through dynamic proxies
            try {
                val successListener = Proxy.newProxyInstance(
                    AppSetIdProvider::class.java.classLoader,
                    arrayOf(OnSuccessListener::class.java),
                    InvocationHandler { _, method, args ->
                        if (method.name == "onSuccess") {
                            // The first argument is the AppSetIdInfo; counting down releases the
                            // await below.
                            result[0] = args?.get(0)
                            latch.countDown()
                        }
                        null
                    }
                )

                val failureListener = Proxy.newProxyInstance(
                    AppSetIdProvider::class.java.classLoader,
                    arrayOf(OnFailureListener::class.java),
                    InvocationHandler { _, method, args ->
                        if (method.name == "onFailure") {
                            Log.d("GaldeliaSDK", "AppSet ID fetch failed: ${args?.get(0)}")
                            // Counting down here makes await return true with result[0] still
                            // null, which leads to the final else branch.
                            latch.countDown()
                        }
                        null
                    }
                )

                val taskClass = task.javaClass
                val addOnSuccessListenerMethod = taskClass.getMethod("addOnSuccessListener", OnSuccessListener::class.java)

                // The success-listener call returns a task, and the failure listener is attached
                // to that returned object.
                val taskResult = addOnSuccessListenerMethod.invoke(task, successListener)
                val addOnFailureListenerMethod = taskResult.javaClass.getMethod("addOnFailureListener", OnFailureListener::class.java)
                addOnFailureListenerMethod.invoke(taskResult, failureListener)

                // Wait for callback with a timeout (2 seconds max to avoid hanging)
                val completed = latch.await(2, TimeUnit.SECONDS)
                // If no callback arrives within two seconds, the listeners stay attached; a late
                // success would fill result[0], but nothing reads it afterward.
                if (!completed) {
                    Log.d("GaldeliaSDK", "AppSetIdProvider: Timeout waiting for AppSet ID callback (2 seconds)")
                } else if (result[0] != null) {
                    Log.d("GaldeliaSDK", "AppSetIdProvider: Callback completed successfully")
                    parseAppSetIdInfo(result[0]!!)
                } else {
                    Log.d("GaldeliaSDK", "AppSetIdProvider: Callback completed but result is null")
                }
            } catch (e: Exception) {
                Log.d("GaldeliaSDK", "Error fetching AppSet ID: ${e.javaClass.simpleName} - ${e.message}")
            }
        } catch (e: Exception) {
            Log.d("GaldeliaSDK", "Error fetching AppSet ID: ${e.javaClass.simpleName} - ${e.message}")
        }
    }

    private fun parseAppSetIdInfo(appSetIdInfo: Any) {
        try {
            val appSetIdInfoClass = appSetIdInfo.javaClass
            val getIdMethod = appSetIdInfoClass.getMethod("getId")
            val getScopeMethod = appSetIdInfoClass.getMethod("getScope")

            // The ID is assigned before the scope is read, so a later failure in this block leaves
            // appSetId set and appSetIdScope null.
            appSetId = getIdMethod.invoke(appSetIdInfo) as String?
            val scope = getScopeMethod.invoke(appSetIdInfo) as Int
            // SCOPE_APP is a static field, so getInt takes a null receiver.
            val scopeAppField = AppSetIdInfo::class.java.getField("SCOPE_APP")
            val scopeApp = scopeAppField.getInt(null)
            // Any scope value other than SCOPE_APP maps to "developer".
            appSetIdScope = if (scope == scopeApp) "app" else "developer"

            Log.d("GaldeliaSDK", "AppSet ID retrieved successfully")
        } catch (e: Exception) {
            Log.d("GaldeliaSDK", "Error parsing AppSet ID: ${e.message}")
        }
    }

}
