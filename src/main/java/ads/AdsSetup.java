package ads;

/**
 * Ad set-up handed to CardGame by its launcher. CardGame only keeps it (field adsSetup); no member
 * of it is called in the shared code.
 */
public interface AdsSetup {
}
