package me.garrera.ads;

/**
 * Fully qualified class names of the bundled mediation adapters. For example, yandex is
 * "me.garrera.ads.networks.yandex.YandexAdapter".
 */
class DefaultAdapterKeys {
    private final static String networks = "me.garrera.ads.networks";
    protected final static String garrera = getFullName("garrera", "GarreraAdapter");
    protected final static String yandex = getFullName("yandex", "YandexAdapter");
    protected final static String mintegral = getFullName("mintegral", "MintegralAdapter");
    protected final static String ironsource = getFullName("ironsource", "IronSourceAdapter");

    /**
     * Builds "<networks>.<network>.<adapter>". These names are matched against Class.getName(), so
     * they must stay exact.
     */
    private static String getFullName(String network, String adapter) {
        return networks + "." + network + "." + adapter;
    }
}
