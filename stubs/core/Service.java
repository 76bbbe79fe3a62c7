// Stand-in for the CAS (velvovik) ad settings that sdk.facade.AdsSdk names as core.Service
// (a truncated package of the outside ad SDK). Only the members that app.ui.CleverBannerAd
// calls.
package core;

public interface Service {

    void setMuted(boolean muted);

    void setLoadingMode(int mode);
}
