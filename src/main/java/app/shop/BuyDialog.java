/*
 * A message dialog with a close button and one centred buy button. Pressing buy removes the dialog
 * from the stage first, then calls the listener's onBuy. The dialog itself performs no purchase.
 */
package app.shop;

import app.ui.dialog.MessageDialog;
import com.raldavik.mkenin.cardgames.CardGame;

public class BuyDialog extends MessageDialog
{
    private final BuyListener listener;


    public BuyDialog(CardGame game, String message, BuyListener listener)
    {
        super(game);
        this.listener = listener;
        addCloseButton();
        init(message);
    }

    private void init(String msg)
    {
        // The message is drawn at 0.85 scale.
        addScaledLine(msg, 0.85f);
        BuyDialog self = this;
        addCenterButton(game.localize("buyStr"), 0.7f, () ->
        {
            self.remove();
            self.listener.onBuy();
        });
    }

    @Override
    protected void setDefaultSize()
    {
        // A fixed 750x370 size, shorter than VideoTryDialog because it holds a single message
        // line.
        setSize(750, 370);
    }

    public static abstract class BuyListener
    {
        public abstract void onBuy();
    }
}
