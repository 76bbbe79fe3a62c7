/*
 * Shows one diamond market offer as a row with a diamond icon, the count and a price-per-piece
 * button. Another player's offer opens a BuyDiamondsDialog limited to what the player's gold
 * affords. The player's own offer is recognised by a matching internetServerID; it gets a dark
 * button and a remove button that sends the offer's price and time.
 */
package shop;

import app.ui.button.IconTextButton;
import app.ui.button.SmallFlatButton;
import app.ui.dialog.CardButton;

import input.TextInputCallback;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class DiamondOfferItem extends CardButton {

    protected final int playerId;
    private final int num;
    private final int price;
    private final long time;

    private Image icon;
    private IconTextButton buyButton;
    private boolean isSelfOffer;
    private SmallFlatButton removeButton;

    public DiamondOfferItem(CardGame game, cSocketMessage.DiamondOffer offer, float itemsWidth) {
        // Offers from others carry no time, so 0 is stored.
        this(game, offer.plId, offer.num, offer.price, 0, itemsWidth);
    }

    public DiamondOfferItem(CardGame game, cSocketMessage.SelfDiamondOffer offer, float itemsWidth) {
        // Own offers take the local internetServerID as owner, which makes isSelfOffer true.
        this(game, game.settings.internetServerID, offer.num, offer.price, offer.time , itemsWidth);
    }

    private DiamondOfferItem(CardGame game, int playerId, int num, int price, long time, float itemsWidth) {
        super(game, itemsWidth, itemsWidth, 100);
        this.playerId = playerId;
        this.num = num;
        this.price = price;
        this.time = time;
        isSelfOffer = playerId == game.settings.internetServerID;
        addIconAndAmount();
        addActions();
    }

    private void addActions() {
        // Own offers get no click action below, so their price button only displays the price.
        buyButton = new IconTextButton(game, game.skin.getPatch(isSelfOffer ? "smallDarkRect9": "greenButton9"));
        buyButton.setSize(200, 80);
        buyButton.setIcon(game.globalSkin.getRegion("coinIcon"));
        buyButton.getIconImage().setScale(0.9f, 0.9f);
        buyButton.setLabelText(price+" / " +game.localize("pcsStr"), 0.7f);
        final DiamondOfferItem item = this;
        if (!isSelfOffer) {
            buyButton.setClickAction(()->{
                item.openBuyDialog();
            });
        }
        addPadded(wrapActor(buyButton, Align.right), new Padding(0,0,0,10));
        if (isSelfOffer) {
            final DiamondOfferItem offeRItem = this;
            removeButton = new SmallFlatButton(game);
            removeButton.setSize(200, 80);
            removeButton.setLabelText(game.localize("removeStr"), 0.8f);
            removeButton.setClickAction(()->{
                offeRItem.game.networkClient.sendMessage(new cSocketMessage.RemoveDiamondsOffer(offeRItem.price, offeRItem.time));
            });
            addPadded(wrapActor(removeButton, Align.right), new Padding(5,0,0,20+buyButton.getWidth()));
        }
    }

    private void addIconAndAmount() {
        icon = new Image(game.globalSkin.getRegion("diamondIcon"));
        icon.setSize(80, 70);
        icon.setTouchable(Touchable.disabled);
        addPadded(wrapActor(icon, Align.left), new Padding(0,0,10,0));
        // With the 80-wide icon, the padding given here is 100.
        addPadded(createLabel(""+num, 0.8f, Align.left), new Padding(0, 0, icon.getWidth()+10+10, 0));
    }

    private void openBuyDialog() {
        int amount = num;
        int price = this.price;
        // Caps the amount at what the gold buys: 10 offered at 30 with 200 gold gives 300 > 200,
        // so 200 / 30 = 6.
        if (num*price > game.settings.internetGold) {
            amount = game.settings.internetGold/price;
        }
        // A final copy for the callback, which clamps the typed number to it again because the
        // dialog passes its text through as entered.
        int maxAmount2 = amount;
        BuyDiamondsDialog dialog = new BuyDiamondsDialog(game, new TextInputCallback() {
            @Override
            public void onInput(String text) {
                int n = Integer.parseInt(text);
                n = Math.min(maxAmount2, n);
                // Reads the price from the item itself, the same value shown on its button.
                game.networkClient.sendMessage(new cSocketMessage.BuyDiamondsFromPrice(DiamondOfferItem.this.price, n));
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(game.localize("buyStr"), amount, price);
        game.getCurrentStage().addActor(dialog);
    }
}
