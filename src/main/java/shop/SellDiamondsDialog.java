package shop;

import app.shop.NumberField;
import app.ui.dialog.MessageDialog;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Offer of diamonds for sale, opened from DiamondsOffersPanel: two number fields, the price of one
 * diamond and the number of diamonds, and a button that hands both to the listener, laid out as
 * BuyDiamondsDialog is.
 */
public class SellDiamondsDialog extends MessageDialog {

    public interface Listener {
        void onSell(int price, int num);
    }

    private final Listener listener;
    private NumberField priceField;
    private NumberField numField;

    public SellDiamondsDialog(CardGame game, Listener listener) {
        super(game);
        // Closing hides the soft keyboard that a number field may have opened.
        setCloseListener(game::hideKeyboard);
        this.listener = listener;
    }

    /**
     * Fields take up to maxLength digits. An empty field sends no offer.
     */
    public void show(String title, String text, int maxLength) {
        setSize(550, 480);
        layout();
        cursorY = getHeight() - 130;
        setTitle(title);
        if (!text.isEmpty()) addLine(text);
        priceField = addCounterRow("", maxLength);
        priceField.setDigitsOnly();
        numField = addCounterRow("", maxLength);
        numField.setDigitsOnly();
        final SellDiamondsDialog dialog = this;
        addCenterButtonDefault(title, () -> {
            dialog.remove();
            dialog.game.hideKeyboard();
            if (dialog.priceField.getText().isEmpty() || dialog.numField.getText().isEmpty()) {
                return;
            }
            dialog.listener.onSell(Integer.parseInt(dialog.priceField.getText()),
                    Integer.parseInt(dialog.numField.getText()));
        });
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getViewHeight() - 135 * game.getScaleFactor(), Align.top);
    }
}
