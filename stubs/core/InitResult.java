// Stand-in for the CAS (velvovik) initialization result handed to core.InitListener (outside
// ad SDK). Only the member that app.ui.CleverBannerAd calls.
package core;

public class InitResult {

    private final String status;

    public InitResult(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
