/*
 * Forwards a picked photo's bytes to the owning private chat panel, which sends it and logs any
 * failure.
 */
package app.chat2;

import com.raldavik.mkenin.cardgames.PlatformBridge;

class PhotoCallback extends PlatformBridge.RewardCallback {
    final PrivateChatPanel panel;

    PhotoCallback(PrivateChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onReward(byte[] buffer) {
        panel.sendPhotoSafely(buffer);
    }
}
