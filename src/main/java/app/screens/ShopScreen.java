/*
 * A shop screen that adds smile, sticker, diamond-offer and diamond-exchange tabs to the base shop
 * tabs, and shows the coin and diamond balances in the header. On each frame, render polls one
 * pending network result. handleMessage reacts to active-item bitmasks, purchase confirmations,
 * balance updates and offer lists; it returns false on every path, so each polled message is then
 * also passed to the shared InternetScreen model. A tab is refreshed by openTab, which replaces
 * the screen with a new ShopScreen opened at that index, so the lasting state lives in the model.
 * initUi fills offers before the superclass setup, because the tab set depends on it.
 */
package app.screens;

import app.game.LongBitmask;

import app.bonus.AbstractBadge;
import app.bonus.CoinBuyButton;
import app.bonus.DiamondBuyButton;
import app.bonus.OfferCard;
import app.bonus.OffersGrid;
import app.bonus.SmilesGrid;
import app.bonus.StickerGrid;

import com.badlogic.gdx.utils.Align;
import shop.DiamondsOffersPanel;

import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class ShopScreen extends ShopScreen2 {


    /**
     * Set by createStickerPicker so that a later StikerMessage can reach the sticker grid.
     */
    private StickerGrid stickerPicker;
    /**
     * Diamond balance badge; hideRewardButton and showRewardButton swap it with the coin badge, so
     * only one of the two is visible.
     */
    private DiamondBuyButton diamondsLabel;
    /**
     * Holds OfferCard.OfferData entries; loadOffers adds at most one. Whether it is empty decides
     * if the diamonds tab exists, and that shifts the index of the change-offers tab.
     */
    private final Array offers = new Array<>();
    /**
     * Shared InternetScreen holding balances, bitmasks, sticker data and offer lists; it is handed
     * to every rebuilt ShopScreen.
     */
    protected final InternetScreen model;

    public ShopScreen(CardGame game, int i, InternetScreen internetScreen) {
        super(game, i);
        this.model = internetScreen;
    }

    /**
     * Takes at most one pending result per call and does nothing while there is no network client.
     */
    private void deliverMessage() {
        if (game.networkClient != null) {
            Object socketMessage = this.game.getPendingResult();
            if (socketMessage != null && !handleMessage(socketMessage)) {
                model.handleMessage(socketMessage);
            }
        }
    }

    /**
     * Matches the exact runtime class, so subclasses of these message types fall through
     * unhandled.
     */
    private boolean handleMessage(Object socketMessage) {
        if (socketMessage != null) {
            if (socketMessage.getClass() == cSocketMessage.SelfDiamondsOffers.class) {
                model.setSelfDiamondsOffers((cSocketMessage.SelfDiamondsOffers) socketMessage);
            } else if (socketMessage.getClass() == cSocketMessage.DiamondsOffers.class) {
                model.setDiamondsOffers((cSocketMessage.DiamondsOffers) socketMessage);
                // index of the change-offers tab depends on which tabs were added
                int i;
                if (offers.size > 0) {
                    i = 5;
                } else {
                    i = 4;
                }
                // Worked case: with an offer and not on WebGL, the change-offers tab is index 5,
                // and with no offer it is 4. On WebGL the sticker tab is not added, so each index
                // drops by one.
                if (this.game.isWebGl()) {
                    i--;
                }
                // The screen is rebuilt only if the user is on that tab, so new offers show up
                // without a tab switch.
                if (this.selectedTab == i) {
                    openTab(i);
                }
            } else if (socketMessage.getClass() == cSocketMessage.cBackActive.class) {
                // Each active-set message carries a long bitmask of owned items, which is wrapped
                // in LongBitmask before it is applied.
                long backs = ((cSocketMessage.cBackActive) socketMessage).backs;
                applyCardBacks(new LongBitmask(backs));
            } else if (socketMessage.getClass() == cSocketMessage.cPackActive.class) {
                long packs = ((cSocketMessage.cPackActive) socketMessage).packs;
                applyDecks(new LongBitmask(packs));
            } else if (socketMessage.getClass() == cSocketMessage.cSmileActive.class) {
                long smiles = ((cSocketMessage.cSmileActive) socketMessage).smiles;
                onSmileActive(new LongBitmask(smiles));
            } else if (socketMessage.getClass() == cSocketMessage.NumGoldMessageNew.class) {
                InternetScreen internetScreen = this.model;
                cSocketMessage.NumGoldMessageNew numGoldMessug = (cSocketMessage.NumGoldMessageNew) socketMessage;
                // The chained assignment stores the gold in the model and in coins in one step.
                int coins = internetScreen.internetGold = numGoldMessug.gold;
                internetScreen.internetDiamond = numGoldMessug.diamond;
                AbstractBadge badge1 = this.rewardButton;
                if (badge1 != null) {
                    badge1.setValue(coins);
                }
                AbstractBadge badge2 = this.diamondsLabel;
                if (badge2 != null) {
                    badge2.setValue(this.model.internetDiamond);
                }
                // The balances are also copied into settings, so they outlast this screen.
                cSettings settings = this.game.settings;
                InternetScreen internetScreen2 = this.model;
                settings.internetGold = internetScreen2.internetGold;
                settings.internetDiamond = internetScreen2.internetDiamond;
            } else if (socketMessage.getClass() == cSocketMessage.StikerMessage.class) {
                // The model takes the sticker data first, and then the grid is asked to retry.
                model.handleMessage(socketMessage);
                stickerPicker.retrySticker();
            } else if (socketMessage.getClass() == cSocketMessage.StikerBuyFinishMessage.class) {
                // When a sticker purchase finishes, the pending flag is cleared and the screen is
                // rebuilt on tab 3, the sticker tab when not on WebGL.
                purchasePending = false;
                openTab(3);
            }
        }

        return false;
    }

    /**
     * Stores the new smile bits in both the game and the model, and clears the flag set by the
     * smile picker. It then reopens tab 2 so the grid is rebuilt with the new bits.
     */
    private void onSmileActive(LongBitmask data) {
        game.setSmilesActive(data.getBits());
        model.smileBits = data;
        purchasePending = false;
        openTab(2);
    }

    // stops at the first offer that has a store price
    private void loadOffers() {
        int i = 0;
        while (true) {
            String[] strArr = CardGame.gemAmounts;
            if (i >= strArr.length) {
                return;
            } else {
                // The store key is diamondPrefix plus the amount with spaces removed. A null price
                // means no store product, and that amount is skipped.
                String nam = CardGame.diamondPrefix + strArr[i].replaceAll(" ", "");
                String price = game.getLocalPrice(nam);
                if (price != null) {
                    OfferCard.OfferData offer = new OfferCard.OfferData();
                    offer.index = i;
                    offer.productCode = strArr[i];
                    offer.key = nam;
                    offer.price = price;
                    offers.add(offer);
                    break;
                }
                i++;
            }
        }
    }

    private OffersGrid createDiamondOffersPanel() {
        OffersGrid offersGrid = new OffersGrid(this.game);
        offersGrid.layoutCards(list.getItemWidth() + 50.0f, this.tabY + 40.0f);
        return offersGrid;
    }

    private DiamondsOffersPanel createChangeOffersPanel() {
        DiamondsOffersPanel diamondsOffersPanel = new DiamondsOffersPanel(
                this.game,
                this.model.getDiamondsOffers(), this.model.getSelfDiamondsOffers());
        diamondsOffersPanel.init(list.getItemWidth() + 50.0f, this.tabY + 40.0f);
        return diamondsOffersPanel;
    }

    private SmilesGrid createSmilePicker() {
        final ShopScreen screen1 = this;
        // Tap handler: it buys only with at least 3000 gold and no purchase pending. Setting
        // purchasePending blocks repeat taps until onSmileActive clears it. The smile index is
        // narrowed to a byte for the message.
        SmilesGrid grid = new SmilesGrid(this.game, model.smileBits, i -> {
            if (screen1.model.internetGold >= 3000 && !screen1.purchasePending) {
                cSocketMessage.cBuySmile data = new cSocketMessage.cBuySmile();
                data.nSmile = (byte) i;

                if (screen1.game.networkClient != null) {
                    screen1.game.networkClient.sendMessage(data);
                }
                screen1.purchasePending = true;
            }
        });
        // The shown price matches the 3000-gold threshold checked in the tap handler.
        grid.setPrice(3000);
        grid.layout2(list.getItemWidth() + 30.0f, this.tabY + 40.0f);
        return grid;
    }

    private StickerGrid createStickerPicker() {
        // Sends a buy request only when the diamonds cover stickerPrices[i]. Unlike smiles, no
        // pending flag is set here.
        stickerPicker = new StickerGrid(this.game, this.model.stickerIcons, new StickerGrid.StickerSelectListener() {
            @Override
            public void onSelect(int i) {
                if (model.internetDiamond >= model.stickerPrices[i]) {
                    game.networkClient.sendMessage(new cSocketMessage.BuyStikerMessage(i));
                }
            }
        });

        stickerPicker.setCounts(this.model.stickerPrices);
        stickerPicker.layoutGrid(list.getItemWidth() + 30.0f, this.tabY + 40.0f);
        return stickerPicker;
    }

    @Override
    void onItemSelected(int i) {
        // Indices 0 to 2 and above 4 show the coin badge. Index 3 shows the diamond badge, and so
        // does index 4 when an offer exists.
        if (i < 3) {
            showRewardButton();
        } else if (i == 3) {
            hideRewardButton();
        } else if (i == 4) {
            if (offers.size > 0) {
                hideRewardButton();
            } else {
                showRewardButton();
            }
        } else {
            showRewardButton();
        }
        super.onItemSelected(i);
    }

    @Override
    protected void addRewardButton() {
        super.addRewardButton();
        // Created hidden and with no listener; the hide and show overrides below swap its
        // visibility against the coin badge.
        this.diamondsLabel = new DiamondBuyButton(this.game, null);
        this.diamondsLabel.setSize(250.0f, 65.0f);
        this.diamondsLabel.setOrigin(Align.right);
        this.diamondsLabel.setValue(model.internetDiamond);
        this.stage.addActor(this.diamondsLabel);
        this.diamondsLabel.setVisible(false);
    }

    @Override
    protected void hideRewardButton() {
        super.hideRewardButton();
        this.diamondsLabel.setVisible(true);
    }

    @Override
    protected void showRewardButton() {
        super.showRewardButton();
        this.diamondsLabel.setVisible(false);
    }

    @Override
    protected AbstractBadge createRewardButton() {
        return new CoinBuyButton(this.game, null);
    }

    @Override
    protected void createTabs() {
        // Tabs are added after the base tabs in a fixed order: smiles, stickers (not on WebGL),
        // the diamond offer (only if loaded), and change offers (only when the model has both
        // offer lists). This order sets the indices that handleMessage and onItemSelected rely on.
        super.createTabs();
        this.addTab("smilesStr", this.createSmilePicker());
        if (!this.game.isWebGl())
            this.addTab("stikersStr", this.createStickerPicker());
        if (this.offers.size > 0) {
            this.addTab("diamondsStr", this.createDiamondOffersPanel());
        }
        if (this.model.getDiamondsOffers() != null &&
                this.model.getSelfDiamondsOffers() != null) {
            this.addTab("changeOffersStr", this.createChangeOffersPanel());
        }
    }

    @Override
    protected int getCoins() {
        return this.model.internetGold;
    }

    @Override
    protected void openTab(int i) {
        CardGame game = this.game;
        // A whole new screen is built instead of switching in place, so every panel is recreated
        // from the model's current data.
        game.setScreen(new ShopScreen(game, i, this.model));
    }

    @Override
    protected void layoutRewardButton() {
        super.layoutRewardButton();
        this.diamondsLabel.setScale(this.game.getScaleFactor());
        // Right-aligned 40 units in from the view's right edge, at the header padding height, and
        // scaled by the game factor.
        this.diamondsLabel.setPosition(this.game.getViewWidth() - 40.0f, this.getHeaderPadding(), Align.right);
    }

    @Override
    public void render(float f) {
        super.render(f);
        deliverMessage();
    }

    @Override
    public void initUi() {
        // createTabs and onItemSelected read offers.size, so the list is filled before the
        // superclass setup runs.
        this.loadOffers();
        super.initUi();
    }

}
