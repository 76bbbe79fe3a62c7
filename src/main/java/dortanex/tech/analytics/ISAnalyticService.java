/*
 * Sends IronSource mediation register, click and show requests for one ad request ID. Callers
 * first set the request ID, mediation info and placement name. Each action then checks that the
 * request ID and mediation info are present and that the network name contains "IronSource"; if
 * not, it logs and sends nothing. Registration reports to the caller's callback. Click and view
 * tracking share one internal callback.
 */
package dortanex.tech.analytics;

import common.HttpClient;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Objects;

import okhttp3.Callback;
import okhttp3.Request;

import dortanex.tech.analytics.domain.usecases.RegisterRequestBuilder;
import dortanex.tech.analytics.domain.usecases.RequestExecutor;
import dortanex.tech.analytics.domain.usecases.TrackingRequestBuilder;
import dortanex.tech.unfiled.MediationInfo;

public class ISAnalyticService {

    static final String TAG = "dortanex-is-analytic";

    @Nullable
    private MediationInfo mediationInfo;
    @Nullable
    private String requestID;
    @Nullable
    private String placementName;

    /**
     * One AnalyticCallback instance handles the responses of every tracking request.
     */
    private final Callback dummyCallback = new AnalyticCallback(this);

    private boolean isValidMediationInfo(@Nullable String requestID, @Nullable MediationInfo mediationInfo) {
        if (requestID == null) {
            Log.e(TAG, "Mediation info validation failed. requestID == null");
            return false;
        }

        if (mediationInfo == null) {
            Log.e(TAG, "Mediation info validation failed. mediationInfo == null");
            return false;
        }

        // The match is case-sensitive and on a substring: "IronSource Bidding" passes,
        // "ironsource" fails.
        if (!mediationInfo.getNetworkName().contains("IronSource")) {
            Log.e(TAG, "Mediation info validation failed. Can not validate mediation info for " + mediationInfo.getNetworkName());
            return false;
        }

        Log.i(TAG, "Mediation info validation success.");
        return true;
    }

    public void registerRequest(Callback callback) {
        if (!isValidMediationInfo(this.requestID, this.mediationInfo)) {
            return;
        }

        HttpClient client = new HttpClient();
        RegisterRequestBuilder builder = new RegisterRequestBuilder(client);

        // requireNonNull cannot throw here, because validation already rejected a null
        // mediationInfo.
        Request request = builder.build(this.requestID, this.placementName, "/ssp_mediation/register", Objects.requireNonNull(this.mediationInfo));
        new RequestExecutor().execute(request, callback);
    }

    /**
     * placementName survives a reset and carries over to the next request.
     */
    public void reset() {
        setRequestID(null);
        setMediationInfo(null);
    }

    public void setMediationInfo(@Nullable MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    public void setPlacementName(@Nullable String placementName) {
        this.placementName = placementName;
    }

    public void setRequestID(@Nullable String requestID) {
        this.requestID = requestID;
    }

    public void trackClick() {
        if (!isValidMediationInfo(this.requestID, this.mediationInfo)) {
            return;
        }

        HttpClient client = new HttpClient();
        Request request = new TrackingRequestBuilder(client).build(this.requestID, "/ssp_mediation/click");

        new RequestExecutor().execute(request, this.dummyCallback);
        // Logged right after the request is handed to the executor, so it does not mean the server
        // answered.
        Log.i(TAG, "Tracked the click with request id " + Objects.requireNonNull(this.requestID));
    }

    public void trackView() {
        if (!isValidMediationInfo(this.requestID, this.mediationInfo)) {
            return;
        }

        HttpClient client = new HttpClient();
        Request request = new TrackingRequestBuilder(client).build(this.requestID, "/ssp_mediation/show");

        new RequestExecutor().execute(request, this.dummyCallback);
        Log.i(TAG, "Tracked the view with request id " + Objects.requireNonNull(this.requestID));
    }
}
