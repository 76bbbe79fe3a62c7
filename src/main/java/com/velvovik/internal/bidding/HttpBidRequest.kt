/*
 * Runs one HTTP bid round for a mediation unit. startBidding resets the previous round, then
 * either reuses cached signal data or asks the request to load signals. applySignalData moves the
 * network call onto CasHandler, where requestBid sends the subclass body and handleResponse turns
 * the status and JSON into a stored Bid or a failure on the request. The bid, auction id, signal
 * data and expire time are shared by expiry checks and by win and loss notices, and resetBid
 * clears them once a notice is handled.
 */
package com.velvovik.internal.bidding

import ads.AdError
import android.util.Log
import com.velvovik.internal.bidding.source.SourceBidRequest
import com.velvovik.internal.content.AdException
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.formatThrowable
import com.velvovik.internal.http.NoticeRequest
import com.velvovik.internal.http.executeRequest
import com.velvovik.internal.http.readBody
import com.velvovik.internal.http.setRequestBody
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.mediation.AdUnitData
import com.velvovik.internal.parseBid
import com.velvovik.internal.readErrorMessage
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.BiddingAd
import com.velvovik.mediation.api.MediationConfig
import com.velvovik.mediation.bidding.Bid
import com.velvovik.mediation.core.LoadRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.sdk.base.CasHandler
import sdk.facade.AdsSdk
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import kotlin.math.floor
import kotlin.time.Duration.Companion.minutes
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http2.ConnectionShutdownException
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Subclasses must supply buildRequestBody; an empty endpoint makes every startBidding fail at once
 * with code 10.
 */
internal abstract class HttpBidRequest(
    data: AdUnitData,
    request: AdRequest,
    @JvmField val endpoint: String
) : BidUnit(data, request), BiddingAd {

    /**
     * Set only when parseBid returns a bid; while it is null, sendLossNotice does nothing and
     * onBidWon sends no notices.
     */
    @JvmField
    var bid: Bid? = null

    @JvmField
    var auctionId = ""

    /**
     * Kept after a round so the next startBidding can reuse it when config cache_signals is 1;
     * otherwise it is cleared before signals load again.
     */
    @JvmField
    var signalData = ""

    /**
     * Always reads 1; writes are ignored.
     */
    final override var revenuePrecision: Int
        get() = 1
        set(value) = Unit

    /**
     * Follows the current bid, so it becomes null after resetBid; writes are ignored.
     */
    override var creativeId: String?
        get() = bid?.creativeId
        set(value) = Unit

    final override fun startBidding(mainRequest: AdRequest, auctionId: String, price: Double) {
        // Clears the previous round's results first, so an early failure is not mixed with a stale
        // bid.
        lastError = null
        bid = null
        status = 10
        if (endpoint.isEmpty()) {
            notifyFailure(request, AdError(10, "Endpoint not set"))
            return
        }
        request.price = price
        this.auctionId = auctionId
        request.bindMainRequest(mainRequest)
        // The cached path calls applySignalData synchronously and never calls loadSignals.
        if (signalData.isNotEmpty() && data.adManager.getConfig().getInt("cache_signals", 0) == 1) {
            if (AdsSdk.settings.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Apply signal data from cache")
            }
            applySignalData(signalData)
            return
        }
        signalData = ""
        // This unit is registered as the callback before loading starts, so the loaded signals
        // come back through this object.
        request.setSignalsCallback(this)
        request.loadSignals()
    }

    override fun applySignalData(signalData: String) {
        this.signalData = signalData
        request.setLoadingUnit(this)
        // The start time is recorded before the bid call is handed to CasHandler.
        request.startTime = System.currentTimeMillis()
        CasHandler.execute {
            try {
                requestBid(endpoint)
            } catch (e: Throwable) {
                // Any throwable, including a JSONException from buildRequestBody, reaches the
                // request as an AdException and is not rethrown.
                request.onFailure(AdException("Fetch bid failed", e))
            }
        }
    }

    @Throws(JSONException::class)
    abstract fun buildRequestBody(): String

    @Throws(JSONException::class)
    fun requestBid(url: String) {
        if (AdsSdk.settings.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "$logTag: Fetch bid")
        }
        val body = buildRequestBody()
        val defaultRequest = buildRequest(url)
        // The last argument is true for every unit that is not a SourceBidRequest.
        setRequestBody(defaultRequest, body, isNotSourceBid())
        val response = try {
            executeRequest(defaultRequest, this)
        } catch (e: Throwable) {
            if (SdkServices.isVerboseNetwork() && AdsSdk.settings.debugMode) {
                val details = formatThrowable(e, StringBuilder(": "))
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: (D) Network error$details")
            }
            // Host lookup, connection, shutdown, interruption and timeout errors map to code 9.
            // SSL and route errors map to code 0 with only the class name, and anything else maps
            // to code 0 with the full toString. SocketTimeoutException falls under
            // InterruptedIOException.
            val error = when (e) {
                is UnknownHostException,
                is ConnectException,
                is ConnectionShutdownException,
                is InterruptedIOException,
                is TimeoutException,
                -> AdError(9)
                is SSLException, is NoRouteToHostException ->
                    AdError(0, e.javaClass.simpleName)

                else -> AdError(0, e.toString())
            }
            request.onFailure(error)
            // Returns here so handleResponse never runs without a response.
            return
        }
        handleResponse(response)
    }

    /**
     * Used both for the bid call and for every win, loss and billing notice URL, so they all carry
     * the same headers. Each optional header is added only when its value is non-null.
     */
    open fun buildRequest(url: String): Request.Builder = Request.Builder()
        .url(url)
        .header("User-Agent", "CAS/4.3.0")
        .apply {
            SdkServices.device.userAgent?.let { addHeader("X-Device-User-Agent", it) }
            SdkServices.region.countryCode?.let { addHeader("X-Country-Code", it) }
        }

    open fun handleResponse(response: Response) {
        try {
            // The body is read before the status is checked, so error bodies can go into the
            // failure message.
            val bodyText = readBody(response)
            val code = response.code
            // 204 means no fill and 4xx gives code 10. Every other status except 200, such as 201
            // or 503, gives code 0.
            when (code) {
                HttpURLConnection.HTTP_NO_CONTENT -> {
                    request.onFailure(AdError.NO_FILL)
                    return
                }

                HttpURLConnection.HTTP_OK -> {}
                in 400..499 -> {
                    request.onFailure(AdError(10, "Invalid Bid request $code $bodyText"))
                    return
                }

                else -> {
                    request.onFailure(AdError(0, "Invalid Bid request $code $bodyText"))
                    return
                }
            }

            bodyText?.takeIf { it.isNotEmpty() }?.let {
                if (MediationConfig.isVerboseLogging()) {
                    // Long bodies are logged in 3500-character parts; an 8000-character body gives
                    // three lines.
                    it.chunked(3_500).forEach { part ->
                        if (AdsSdk.settings.debugMode) {
                            Log.println(Log.VERBOSE, "CAS.AI", "$logTag: (D) Response: $part")
                        }
                    }
                }

                // A top-level array fails this cast, and the outer catch reports it as a parse
                // failure.
                val json = JSONTokener(it).nextValue() as JSONObject

                val bid = parseBid(json, auctionId)
                if (bid == null) {
                    // With no bid parsed, the failure text is read from the same JSON.
                    request.onFailure(AdError(0, readErrorMessage(json)))
                    return
                }

                // Stored before the checks below, so creativeId already reflects this bid even if
                // it is rejected.
                this.bid = bid

                val price = bid.price
                request.price = price

                // A price such as 0.0005 is rejected with reason 9. In test mode the request price
                // becomes 1.0, while bid.price keeps the original value.
                if (price < 0.001) {
                    if (!SdkServices.isTestMode()) {
                        onBidRejected(9)
                        return
                    }
                    // Test mode accepts zero-priced bids with a placeholder price
                    request.price = 1.0
                }

                // extractBidId turns an empty bid id into a null bidId.
                request.bidId = extractBidId(bid)

                // Rejected with reason 7 when getBidResponse gives null or an empty value.
                if (getBidResponse().isNullOrEmpty()) {
                    onBidRejected(7)
                    return
                }

                // An empty currency is accepted; any non-empty value other than USD is rejected
                // with reason 10.
                if (bid.currency.isNotEmpty() && bid.currency != "USD") {
                    onBidRejected(10)
                    return
                }

                // Accepted bids stay valid for 300000 ms; validateBid and isExpired both read this
                // value.
                expireTime = System.currentTimeMillis() + 5.minutes.inWholeMilliseconds
                request.onBidSuccess(null, this)
                return
            }

            if (AdsSdk.settings.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Bid Response with empty json body")
            }
            // Reached when a 200 response has a null or empty body.
            request.onFailure(AdError.NO_FILL)
        } catch (e: Throwable) {
            // Covers reading the body, parsing JSON and the cast above.
            request.onFailure(AdException("Parse bid response failed", e))
        }
    }


    /**
     * Returns true only for a response that has not been shown and whose expireTime is 0 or in the
     * future. An expired bid notifies the listener, logging any exception it throws, and then
     * sends a loss notice with reason 2, which also resets the bid.
     */
    final override fun validateBid(): Boolean {
        if (getBidResponse() != null && !isShown()) {
            val expireTime = expireTime
            if (expireTime == 0L || expireTime > System.currentTimeMillis()) return true
            try {
                listener?.onAdExpired(this)
            } catch (e: Throwable) {
                val details = formatThrowable(e, StringBuilder(": "))
                Log.println(Log.ERROR, "CAS.AI", "$logTag: Expire$details")
            }
            sendLossNotice(2, 0.0, 33)
        }
        return false
    }

    /**
     * Unlike validateBid, an expireTime of 0 counts as expired here.
     */
    final override fun isExpired(): Boolean {
        return getBidResponse() == null ||
            expireTime == 0L || expireTime < System.currentTimeMillis()
    }

    open fun isNotSourceBid(): Boolean = this !is SourceBidRequest

    open fun extractBidId(bid: Bid): String? {
        return bid.id.takeIf { it.isNotEmpty() }
    }

    /**
     * After a show the notice is skipped and the bid is kept. Otherwise the loss URL is fired only
     * if the bid builds one, and the bid is reset either way. winnerPosition is used only to name
     * the winner in the log.
     */
    final override fun sendLossNotice(reason: Int, price: Double, winnerPosition: Int) {
        val bid = bid ?: return
        if (isShown()) {
            if (AdsSdk.settings.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Operation Notice Loss not applied")
            }
            return
        }
        if (AdsSdk.settings.debugMode) {
            val winner = AdNetwork.byIndex(winnerPosition).name
            val cleanPrice = SdkServices.priceFormat.format(price)
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                "$logTag: Loss notice reason $reason, won $winner:\$$cleanPrice"
            )
        }
        bid.getLossNoticeUrl(reason, price)?.let {
            NoticeRequest(buildRequest(it), this, 0).run()
        }
        resetBid()
    }

    /**
     * Inside this method, request is the LoadRequest parameter and this.request is the unit's own
     * AdRequest.
     */
    override fun onBidWon(request: LoadRequest, price: Double, position: Int) {
        // The clearing price only rises, and the position is updated along with it.
        if (bidPrice < price) {
            bidPrice = price
            this.position = position
        }
        status = 10
        if (bidPrice < 0.0001) {
            // A missing clearing price falls back to 80% of the bid price; a bid of 2.50 gives
            // 2.00.
            bidPrice = this.request.price * 0.8
        }
        if (AdsSdk.settings.debugMode) {
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                "$logTag: Won notice \$${
                    SdkServices.priceFormat.format(this.request.price)
                }, clearing price \$${
                    SdkServices.priceFormat.format(bidPrice)
                } from ${AdNetwork.byIndex(this.position).name}"
            )
        }
        // The win notice fires at once. The billing notice is only stored on the request as
        // cas_bid_bill and is not run here.
        bid?.let { response ->
            response.getWinNoticeUrl(bidPrice)?.let {
                NoticeRequest(buildRequest(it), this, 0).run()
            }
            response.getBillingUrl(bidPrice)?.let {
                if (AdsSdk.settings.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Create billing url: $it")
                }
                request.setParameter(
                    "cas_bid_bill",
                    NoticeRequest(buildRequest(it), this, 2000)
                )
            }
            // Read before resetBid below clears the bid that creativeId depends on.
            request.setParameter("cas_bid_crid", creativeId)
        }
        val adRequest = request as AdRequest
        adRequest.sourceData = data
        adRequest.start()
        // The request is scheduled on CasHandler with a delay of 50_000 after it starts.
        CasHandler.schedule(50_000, adRequest)
        request.proceed()
        // Reset runs last, after the notices and creativeId have used the bid.
        resetBid()
    }

    final override fun resetBid() {
        expireTime = 0
        auctionId = ""
        signalData = ""
        bid = null
        request.bidId = null
        request.price = 0.0
        super.resetBid()
    }

    final override fun onShow(request: MediationRequest, ad: MediationAd) {
        super.onShow(request, ad)
        // The loaded ad is released after the parent has handled the show.
        loadedAd = null
    }

    /**
     * Errors with code 0 can retry the bid with empty signals when config empty_signals is 1.
     * Every other case is reported through notifyFailure.
     */
    final override fun onRequestFailed(error: AdError) {
        if (error.code == 0) {
            val config = data.adManager.getConfig()
            val type = config.type
            // Empty signals are applied by default only for config types 15 and 25
            if (config.getInt("empty_signals", if (type != 15 && type != 25) 0 else 1) == 1) {
                if (AdsSdk.settings.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Apply empty signal data")
                }
                applySignalData("")
                return
            }
        }
        notifyFailure(request, error)
    }

    fun getBidFloor(): Double {
        // bid_floor is read in cents, so 150 gives 1.5. A missing setting, missing settings or a
        // negative value yields a negative result and falls through to the request price.
        var bidFloor = request.settings?.getConfig()?.getInt("bid_floor", -1)?.div(100.0) ?: -1.0
        if (bidFloor < 0) {
            bidFloor = request.price
            // The request price is floored to whole cents, so 1.237 gives 1.23. Any price of 0.01
            // or less gives 0.01.
            bidFloor = if (bidFloor > 0.01) floor(bidFloor * 100.0) / 100.0
            else 0.01
        }
        return bidFloor
    }

}
