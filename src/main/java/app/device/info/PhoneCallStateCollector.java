/*
 * Derives the phone call state from two sources. One is the CallDateListener callbacks, fed by a
 * PhoneStateReceiver that stop() registers when READ_PHONE_STATE is granted; the other is the
 * AudioManager mode polled in collect(). The callbacks and collect() both write the shared state
 * and stateDate fields. collect() prefers a non-idle audio mode, then reports CALL_STATE_RECENT
 * while a recorded change is under fifteen minutes old, and otherwise falls back to the recorded
 * state.
 */
package app.device.info;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.ParameterType;

public final class PhoneCallStateCollector extends FingerprintInfo implements Listener, CallDateListener {
    public static final long STALE_MILLIS = TimeUnit.MINUTES.toMillis(15);

    // Reported while the last recorded state change is younger than STALE_MILLIS
    private static final int CALL_STATE_RECENT = 3;

    public final Context context;

    public PhoneStateReceiver receiver;

    /**
     * Starts at CALL_STATE_IDLE (0) with stateDate null, so no recent report is possible before
     * the first event or active audio reading.
     */
    public int state = 0;

    public Date stateDate;

    public PhoneCallStateCollector(Context context) {
        super(ParameterType.PhoneCallState);
        this.context = context;
    }

    @Override
    public final void markIdle(Date end) {
        state = TelephonyManager.CALL_STATE_IDLE;
        this.stateDate = end;
    }

    @Override
    public final void markDisconnected(Date end) {
        state = TelephonyManager.CALL_STATE_IDLE;
        this.stateDate = end;
    }

    @Override
    public final void markOffhook(Date start) {
        state = TelephonyManager.CALL_STATE_OFFHOOK;
        this.stateDate = start;
    }

    /**
     * Dialing maps to off-hook because telephony call states offer only idle, ringing and
     * off-hook.
     */
    @Override
    public final void markDialing(Date start) {
        state = TelephonyManager.CALL_STATE_OFFHOOK;
        this.stateDate = start;
    }

    @Override
    public final void markRinging(Date end) {
        state = TelephonyManager.CALL_STATE_RINGING;
        this.stateDate = end;
    }

    @Override
    public final void markEnded(Date end) {
        state = TelephonyManager.CALL_STATE_IDLE;
        this.stateDate = end;
    }

    @Override
    public final void start() {
        // Unregisters the current receiver, if any, and clears the field.
        PhoneStateReceiver r = receiver;
        if (r != null) {
            context.unregisterReceiver(r);
        }
        receiver = null;
    }

    @Override
    public final void stop() {
        if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) return;
        // An existing receiver is unregistered first so two receivers are not left registered at
        // once.
        if (receiver != null) {
            start();
        }
        receiver = new PhoneStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    @Override
    public final Serializable collect() {
        int mAudioState = TelephonyManager.CALL_STATE_IDLE;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Ringtone mode gives RINGING (1); in-call, in-communication and call-screening give
            // OFFHOOK (2); any other mode stays IDLE (0).
            switch (audioManager.getMode()) {
                case AudioManager.MODE_RINGTONE:
                    mAudioState = TelephonyManager.CALL_STATE_RINGING;
                    break;
                case AudioManager.MODE_IN_CALL:
                case AudioManager.MODE_IN_COMMUNICATION:
                case AudioManager.MODE_CALL_SCREENING:
                    mAudioState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                default:
                    mAudioState = TelephonyManager.CALL_STATE_IDLE;
                    break;
            }
        }
        int callState;
        if (mAudioState != TelephonyManager.CALL_STATE_IDLE) {
            // Refreshing stateDate on each active reading makes the fifteen-minute window count
            // from the last poll that saw the call, not from its start.
            stateDate = new Date();
            callState = mAudioState;
        } else if (state == TelephonyManager.CALL_STATE_IDLE && stateDate != null && System.currentTimeMillis() < stateDate.getTime() + STALE_MILLIS) {
            callState = CALL_STATE_RECENT;
        } else {
            // Without READ_PHONE_STATE, stop() registers no receiver, so this check relies on
            // stateDate, for example one set by an earlier active audio reading.
            if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                if (stateDate != null && System.currentTimeMillis() < stateDate.getTime() + STALE_MILLIS) {
                    callState = CALL_STATE_RECENT;
                } else {
                    callState = mAudioState;
                }
            } else {
                callState = state;
            }
        }
        // CALL_STATE_RECENT is never written to state, so state keeps a telephony value and the
        // idle test above still matches.
        if (callState != CALL_STATE_RECENT) {
            state = callState;
        }
        return callState;
    }
}
