/*
 * Builds analytics events and persists them as HTTP requests, all on one shared background thread.
 * The SharedPreferences storage and the bundle ID are static, so every instance shares them. The
 * first constructor call that is given a Context fills them in and queues a pass that sends
 * previously stored events. makeEvent copies the caller's current fields, then on the worker
 * numbers the event, wraps it in an EventRequest, builds a request and stores it. Each instance
 * carries its own pair of random request IDs for the whole of its life.
 */
package dortanex.tech.analytics;

import common.HttpClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.SecureRandom;
import java.util.Set;

import common.JsonSerializer;

import okhttp3.Request;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.analytics.domain.usecases.EventRequestBuilder;
import dortanex.tech.analytics.domain.usecases.EventStorer;
import dortanex.tech.analytics.domain.usecases.StoredEventSender;
import dortanex.tech.analytics.domain.usecases.StoredEventsReader;
import dortanex.tech.unfiled.AnalyticPayload;

public class EventsService {
    private static final String TAG = "dortanex-event-service";
    /**
     * One worker thread at background priority serves every instance. Its Handler runs posted
     * tasks one at a time, in the order they were posted.
     */
    private static final HandlerThread WORKER_THREAD = new HandlerThread("dortanex-events-worker", android.os.Process.THREAD_PRIORITY_BACKGROUND);
    private static final Handler WORKER;

    static {
        // The thread must be started first, because getLooper only yields a looper from a running
        // thread.
        WORKER_THREAD.start();
        WORKER = new Handler(WORKER_THREAD.getLooper());
    }

    @Nullable
    private static SharedPreferences storage;
    @Nullable
    private static String bundleID;
    @NonNull
    private final String parentRequestID;
    @NonNull
    private final String randomRequestID;
    @Nullable
    public String adFormat;
    @Nullable
    public String publisherID;
    @Nullable
    public String placementName;
    @Nullable
    public String cabinetName;
    /**
     * Changed only inside tasks on the worker thread, so an instance's events get steps 1, 2, 3 in
     * posting order.
     */
    private int step;


    public EventsService(Context context) {
        // Only the first Context-based construction sets the storage and schedules the resend.
        // Later instances find storage already set and skip both.
        if (storage == null) {
            setStorage(context.getSharedPreferences("DortanexEventStorage", Context.MODE_PRIVATE));
            // Posted to the worker, so the resend runs before any event task queued after it.
            WORKER.post(() -> sendPendingEvents(this));
        }
        if (bundleID == null) {
            setBundleID(context.getPackageName());
        }
        this.parentRequestID = generateRandomRequestID();
        this.randomRequestID = generateRandomRequestID();
    }

    /**
     * Leaves the static storage and bundle ID untouched. If no Context constructor has run yet,
     * makeEvent returns early because bundleID is null.
     */
    public EventsService() {
        this.parentRequestID = generateRandomRequestID();
        this.randomRequestID = generateRandomRequestID();
    }

    public static void sendPendingEvents(EventsService service) {
        service.sendExistedEvents();
    }

    @NonNull
    private String generateRandomRequestID() {
        // 12 random bytes become 24 lowercase hex characters. For example, the byte 0xA3 appends
        // "a3", and a negative byte is printed as its unsigned value.
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private void sendExistedEvents() {
        HttpClient client = new HttpClient();
        JsonSerializer serializer = new JsonSerializer();
        // Each stored key gets its own StoredEventSender, sharing one client and serializer.
        Set<String> keys = new StoredEventsReader(serializer).read(storage).keySet();
        for (String key : keys) {
            new StoredEventSender(storage, key, serializer).send(client);
        }
    }

    private static void setBundleID(@NonNull String value) {
        bundleID = value;
    }

    private void setStep(int value) {
        step = value;
    }

    private static void setStorage(@NonNull SharedPreferences value) {
        storage = value;
    }

    public void makeEvent(@NonNull String event, @NonNull AnalyticPayload payload, @NonNull String source, @NonNull String details) {
        // Fields are copied on the calling thread, so a setter called after makeEvent does not
        // change an event that is already queued.
        final String localBundleID = bundleID;
        if (localBundleID == null) {
            return;
        }
        final String localPublisherID = publisherID; // may be null
        final String localPlacementName = placementName; // may be null
        final String localCabinetName = cabinetName; // may be null
        final String localAdFormat = adFormat; // may be null

        final String localParentRequestID = parentRequestID; // must not be null
        final String localRequestID = randomRequestID; // must not be null

        WORKER.post(() -> {
            setStep(this.step + 1);
            // An empty payload requestID falls back to this instance's random ID.
            String adRequestID = payload.requestID.isEmpty() ? localRequestID : payload.requestID;
            EventRequest eventRequest = new EventRequest(adRequestID, payload.drumRequestID, localParentRequestID, event, this.step, source, details, localBundleID, localPublisherID, localPlacementName, localCabinetName, localAdFormat);
            Log.i(TAG, "Prepared event: " + eventRequest);

            HttpClient client = new HttpClient();
            JsonSerializer serializer = new JsonSerializer();

            Request request = new EventRequestBuilder(client).build(eventRequest);
            if (request == null) {
                // The event is dropped when the builder yields no request.
                return;
            }

            // The request is only persisted here. Sending happens in the stored-event pass.
            new EventStorer(storage, serializer).store(request);
        });
    }

    public void setAdFormat(@NonNull String adFormat) {
        this.adFormat = adFormat;
    }

    public void setCabinetName(@Nullable String cabinetName) {
        this.cabinetName = cabinetName;
    }

    public void setPlacementName(@Nullable String placementName) {
        this.placementName = placementName;
    }

    public void setPublisherID(@Nullable String publisherID) {
        this.publisherID = publisherID;
    }
}
