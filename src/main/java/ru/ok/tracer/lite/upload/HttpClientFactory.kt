package ru.ok.tracer.lite.upload

import android.content.Context
import httpclient.TracerHttpClient
import httpclient.TracerHttpClientImpl

internal class HttpClientFactory(
    private val holder: TracerLiteHttpClientHolder
) : () -> TracerHttpClient {

    /**
     * The platform agent string is read at call time, and the fallback text is used only when
     * http.agent is unset.
     */
    override fun invoke(): TracerHttpClient = holder.context.run {
        val appPackage = packageName
        // User agent: SDK and library identity, app package, then the platform HTTP agent
        val userAgent = "TracerSDK/1.2.1 Lib/ru.rustore.sdk.pay App/" + appPackage + " " + System.getProperty("http.agent", "Dalvik/Unknown (Linux; U; Android Unknown; Device Unknown Build/Unknown)")

        TracerHttpClientImpl(this, userAgent)
    }
}
