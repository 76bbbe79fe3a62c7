package spay;

import java.util.Map;

import kotlin.Pair;

/**
 * Holds the remote config, the session data and a map of defaults keyed by feature flag.
 */
public final class SessionDefaults2 {

    /**
     * The config and session fields are mutable and start as null until assigned, so readers must
     * check them before use.
     */
    public RemoteConfig config;
    public final Map defaults;
    public SessionData session;

    public SessionDefaults2() {
        // The defaults map is built from eighteen pairs, each of which pairs a feature flag with
        // null. To add a flag, add another pair to this array.
        this.defaults = P9.O_2.r(new Pair[]{new Pair(FeatureFlag.REFRESH_TOKEN, null), new Pair(FeatureFlag.BNPL, null), new Pair(FeatureFlag.COMPOUND_WALLET, null), new Pair(FeatureFlag.CARD_BALANCE, null), new Pair(FeatureFlag.CARD_HELPER_BNPL, null), new Pair(FeatureFlag.CARD_HELPER_SBP, null), new Pair(FeatureFlag.CARD_HELPER_CREDIT, null), new Pair(FeatureFlag.CARD_HELPER_DEBIT, null), new Pair(FeatureFlag.RETRIES, null), new Pair(FeatureFlag.S_BONUSES, null), new Pair(FeatureFlag.S_BONUSES_PAYMENT, null), new Pair(FeatureFlag.CARD_LIST_SORT, null), new Pair(FeatureFlag.USE_CACHED_CARDS_LIST, null), new Pair(FeatureFlag.SSL, null), new Pair(FeatureFlag.DYNATRACE_METRICS, null), new Pair(FeatureFlag.CLICKSTREAM_METRICS, null), new Pair(FeatureFlag.LOCAL_SESSION_ID, null), new Pair(FeatureFlag.SEAMLESS_AUTHORIZATION, null)});
    }
}
