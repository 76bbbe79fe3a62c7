// Stand-in for the CAS (velvovik) mediation manager that sdk.facade.AdsSdk names as
// core.Adapter (a truncated package of the outside ad SDK). Only the member that
// app.ui.CleverBannerAd calls.
package core;

public interface Adapter {

    void setInitStatus(String status);
}
