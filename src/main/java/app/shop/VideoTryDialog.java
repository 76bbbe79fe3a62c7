/*
 * Offers two ways to get locked content: watching a reward video as a trial, or buying it. The
 * dialog shows a title and each localized "tryViewVideo" line. The try button removes the dialog
 * and starts the ad only when one is loaded; otherwise it shows a toast and the dialog stays open.
 * The buy button removes the dialog, then calls onBuy.
 */
package app.shop;

import app.ui.button.IconTextButton;
import app.ui.dialog.MessageDialog;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.List;

public class VideoTryDialog extends MessageDialog {
    private final ResultListener callback;
    
    public VideoTryDialog
    (
            CardGame game,
            String message,
            ResultListener callback
    )
    {
        super(game);
        this.callback = callback;
        addCloseButton();
        buildContent(message);
    }
    
    
    private void buildContent(String message)
    {
        setTitleScaled(message, 0.75f);
        List<String> lines = game.getStrings("tryViewVideo");
        
        for (int i = 0; i < lines.size(); i++)
        {
            String line = lines.get(i);
            // The last line gets 0.85 as the third addLabel argument; every other line gets 0.50.
            addLabel(line, 0.7f, i == lines.size() - 1 ? 0.85f : 0.50f);
        }
        
        VideoTryDialog self = this;
        
        IconTextButton tryButton = addLeftButton(game.localize("tryStr"), 0.7f, () ->
        {
            if (self.game.isAdLoaded())
            {
                // The dialog is removed before the video starts. onWatched runs only through the
                // callback given to showRewardAd.
                self.remove();
                self.game.showRewardAd(()-> self.callback.onWatched());
            }
            else
            {
                self.game.showToast(self.game.localize("noVideoStr"));
            }
        });
        // Pads the label and shrinks the icon to 0.8, raising it by 3.5% of the button height so
        // it lines up with the text.
        tryButton.getLabelCell().padRight(15);
        tryButton.setIconByName("videoIcon");
        
        tryButton.getIconImage().setScale(0.8f, 0.8f);
        tryButton.getIconImage().moveBy(0, tryButton.getHeight() * 0.035f);
        
        
        addRightButton(game.localize("buyStr"), 0.7f, () ->
        {
            self.remove();
            self.callback.onBuy();
        });
    }
    
    @Override
    protected void setDefaultSize()
    {
        // 450 tall, taller than BuyDialog's 370, to fit the extra text lines.
        setSize(750, 450);
    }
    
    /**
     * Callers must handle both outcomes; each runs only after the dialog has been removed.
     */
    public static abstract class ResultListener
    {
        public abstract void onWatched();
        public abstract void onBuy();
    }
}
