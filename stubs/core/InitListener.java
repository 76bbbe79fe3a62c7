// Stand-in for the CAS (velvovik) initialization listener that AdsSdk.SdkBuilder.withInitListener
// takes (outside ad SDK; app.ui.CleverBannerAd passes it as a lambda).
package core;

public interface InitListener {

    void onInitialized(InitResult result);
}
