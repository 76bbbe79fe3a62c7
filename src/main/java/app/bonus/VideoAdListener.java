/*
 * Click handler for the video row of OffersDialog. When a rewarded ad is ready, it shows the ad
 * and closes the dialog at once; otherwise it shows a no-video message and leaves the dialog open.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.netmsg.cSocketMessage;

class VideoAdListener extends ClickListener
{
    final OffersDialog dialog;
    VideoAdListener(OffersDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(dialog.app.isAdLoaded())
        {
            // On reward, the server is notified if a client exists; otherwise a positive server id
            // is stored under "viewvideo". If the send throws, the error is logged and the same
            // fallback runs.
            dialog.app.showRewardAd(()->
                    {
                        try {
                            if(dialog.app.networkClient != null) {
                                dialog.app.networkClient.sendMessage(new cSocketMessage.ViewVideoReklamaMessage());
                            } else if(dialog.app.settings.internetServerID > 0) {
                                dialog.app.saveSettingInt("viewvideo", dialog.app.settings.internetServerID);
                            }
                        }catch(Exception e){
                            dialog.app.logError(e);
                            if(dialog.app.settings.internetServerID > 0) {
                                dialog.app.saveSettingInt("viewvideo", dialog.app.settings.internetServerID);
                            }
                        }
                    }
            );
            // The dialog is removed right after the ad is requested, without waiting for the
            // reward callback.
            dialog.remove();
        }else{
            dialog.app.showMessageText(dialog.app.localize("noVideoStr"));
        }
    }
}
