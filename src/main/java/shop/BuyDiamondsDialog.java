/*
 * Lets the player pick how many diamonds to buy, from 1 up to a limit, and shows the total coin
 * cost on the buy button. show() builds everything: the digit field, the plus and minus buttons
 * beside it, and the buy button. Pressing the buy button closes the dialog, hides the keyboard and
 * passes the field text to the callback unless it is empty. The step buttons and the field both
 * notify one listener, which recomputes the cost.
 */
package shop;

import input.TextInputCallback;

import app.cards.ShadowLabel;
import app.shop.NumberField;
import app.ui.button.IconTextButton;
import app.ui.dialog.MessageDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class BuyDiamondsDialog extends MessageDialog {

    private NumberField amountField;
    private final TextInputCallback purchaseCallback;

    private NumberField.ChangeListener2 amountListener;
    private int maxAmount;
    private IconTextButton buyButton;
    private float width;

    public BuyDiamondsDialog(CardGame game, TextInputCallback purchaseCallback) {
        this(game, 550, purchaseCallback);
    }

    public BuyDiamondsDialog(CardGame game, float width, TextInputCallback purchaseCallback) {
        super(game);
        setCloseListener(game::hideKeyboard);
        this.purchaseCallback = purchaseCallback;
        this.rowWidth = 250;
        this.width = width;
    }

    /**
     * Must run after amountField exists, because both buttons are sized and placed from it: plus
     * sits 20 to its right and minus 20 to its left, each a square as tall as the field.
     */
    private void addStepButtons() {
        final BuyDiamondsDialog dialog = this;
        IconTextButton b = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        b.setSize(amountField.getHeight(), amountField.getHeight());
        b.setPosition(amountField.getX(Align.right) + 20, amountField.getY(Align.center), Align.left);
        b.setVisible(true);
        b.setLabelText("+", 1.5f);
        b.getLabel().setColor(ThemeManager.panelColor);
        b.getLabelCell().padBottom(b.getHeight() * 0.1f);
        b.setClickAction(()->{
            // An empty field counts as 0, so plus turns it into 1; plus stops at maxAmount.
            int n = amountField.getText().isEmpty() ? 0 : Integer.parseInt(amountField.getText());
            if (n < maxAmount) {
                n++;
                amountField.setText(String.valueOf(n));
                dialog.amountListener.onChange();
            }
        });
        addActor(b);

        b = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        b.setSize(amountField.getHeight(), amountField.getHeight());
        b.setPosition(amountField.getX(Align.left) - 20, amountField.getY(Align.center), Align.right);
        b.setVisible(true);
        b.setLabelText("-", 1.7f);
        b.getLabelCell().padBottom(b.getHeight() * 0.1f);
        b.getLabel().setColor(ThemeManager.panelColor);
        b.setClickAction(()->{
            int n = amountField.getText().isEmpty() ? 0 : Integer.parseInt(amountField.getText());
            // Minus never goes below 1, and does nothing on an empty field.
            if (n > 1) {
                n--;
                amountField.setText(String.valueOf(n));
                dialog.amountListener.onChange();
            }
        });
        addActor(b);
    }

    public NumberField createAmountField(String text) {
        // show() sets the size first, so with the default width of 550 the field row is 250 wide.
        NumberField nf = super.addCounterRowWidth(text, text.length(), getWidth()-300);
        nf.setDigitsOnly();
        return nf;
    }

    public void show(String title, int maxAmount, int maxPrice) {
        this.maxAmount = maxAmount;
        setSize(width, 400);
        layout();
        cursorY = getHeight()-130;
        setTitle(title);
        cursorY -= 20;
        amountField = createAmountField(String.valueOf(maxAmount));
        amountListener = new NumberField.ChangeListener2() {
            @Override
            public void onChange() {
                int n = amountField.getText().isEmpty() ? 0 : Integer.parseInt(amountField.getText());
                // The cost is amount times unit price, so 4 at 30 shows 180; this reads buyButton,
                // which show() assigns further down.
                buyButton.setText(n*maxPrice+"");
                buyButton.getLabel().setFontScale(0.7f);
            }
        };
        amountField.setChangeListener(amountListener);
        ShadowLabel numstrLabel = new ShadowLabel(game.boldFont, game.localize("numStr"));
        numstrLabel.setFontScale(0.7f);
        numstrLabel.setPosition(amountField.getX(Align.center), amountField.getY(Align.top)+10, Align.bottom);
        numstrLabel.setColor(ThemeManager.panelColor);
        addActor(numstrLabel);
        addStepButtons();
        cursorY += 20;
        final BuyDiamondsDialog dialog = this;
        // The label starts at the full cost, so maxAmount 7 at price 30 shows 210. The text is
        // passed on unclamped; DiamondOfferItem's callback limits it to the amount it offered.
        buyButton = addCenterButtonDefault(maxAmount*maxPrice + "", ()->{
            dialog.remove();
            dialog.game.hideKeyboard();
            if (dialog.amountField.getText().isEmpty()) {
                return;
            }
            dialog.purchaseCallback.onInput(dialog.amountField.getText());
        });
        buyButton.getLabelCell().padRight(10);
        buyButton.setIcon(game.globalSkin.getRegion("coinIcon"));
        buyButton.getIconImage().setOrigin(Align.center);
        buyButton.getIconImage().setScale(0.80f);
        buyButton.getIconImage().moveBy(0, buyButton.getHeight()*0.08f);
    }

    @Override
    protected void layout() {
        // Pins the dialog's top centre at half the view width, 135 scaled units below the top of
        // the view.
        setPosition(game.getHalfViewWidth(), game.getViewHeight()-135*game.getScaleFactor(), Align.top);
    }
}
