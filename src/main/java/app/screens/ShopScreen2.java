/*
 * Shop screen with one tab per grid of purchasable content. The base screen offers card decks and
 * card backs, and subclasses append more tabs in createTabs. A purchase costs XP locally or online
 * gold through a server message. While a server request is outstanding, purchasePending blocks
 * further ones until applyCardBacks or applyDecks merge the returned bitmask, save settings, clear
 * the flag and open a tab. openTab, which both apply methods use, replaces the whole screen with a
 * new ShopScreen2. initUi builds the reward button and the tabs, and resize places every tab
 * beside or below the tab list.
 */
package app.screens;

import app.bonus.AbstractBadge;
import app.bonus.ClaimButton;
import app.game.LongBitmask;
import app.shop.CardBackGrid;
import app.shop.LayoutGroup;
import app.shop.PackGrid;
import app.ui.dialog.WatchVideoPopup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.List;

public class ShopScreen2 extends NetworkScreen {

    /**
     * Kept in the same order as the list items, so selectedTab indexes both.
     */
    private final List tabs = new ArrayList();

    private CardBackGrid backPicker;
    private PackGrid deckPicker;

    protected AbstractBadge rewardButton;

    private float panelWidth;
    /**
     * Top y used to place the tab grids; set in initUi before createTabs and recomputed on each
     * resize.
     */
    protected float tabY;
    protected int selectedTab;
    /**
     * Set when a server purchase is requested; only applyCardBacks or applyDecks clear it.
     */
    protected boolean purchasePending;

    public ShopScreen2(CardGame game, int selectedTab) {
        super(game, "shopStr");
        this.selectedTab = selectedTab;
    }

    private CardBackGrid createBackPicker() {
        backPicker = new CardBackGrid(game, new CardBackGrid.SelectListener() {
            @Override
            public void onSelect(final int index) {
                cSettings.GameContent back = game.settings.cardBack.get(index);

                // XP wins whenever it covers the price, and gold is tried only if XP falls short.
                // For example, price 300 with XP 200 and gold 500 goes to the server.
                if (game.getXp() >= back.price) {
                    game.addXp(-back.price);
                    back.active = true;
                    game.settings.save();
                    game.logEvent("cardgames", "buy_back_XP", "buy_back_XP");
                    game.logEvent("cardgames", "buy_back_XP_" + index, "buy_back_XP_" + index);
                    openTab(1);
                } else if (game.settings.internetGold >= back.price) {
                    // buy with online gold through the server
                    if (purchasePending != true) {
                        cSocketMessage.cBuyBack msg = new cSocketMessage.cBuyBack();
                        // The index is narrowed to a byte, so indices above 127 wrap negative; for
                        // example, 130 becomes -126.
                        msg.nBack = (byte) index;
                        if (game.networkClient != null) {
                            game.networkClient.sendMessage(msg);
                        }
                        // Set whether or not a client exists, so further taps wait for a server
                        // reply.
                        purchasePending = true;
                    }
                }

            }
        });
        float x = list.getWidth() + 30;
        backPicker.layout3(x, tabY + 40);
        return backPicker;
    }

    private PackGrid createDeckPicker() {
        deckPicker = new PackGrid(game, new PackGrid.SelectionListener() {
            @Override
            public void onSelect(final int index) {
                cSettings.GameContent deck = game.settings.deckOfCards.get(index);

                // In a server game XP is never spent; otherwise the server route is used only when
                // XP is short. With XP 300 and price 500, gold 600 sends cBuyPack and gold 400
                // does nothing.
                if (game.settings.internetServerGame
                        || game.getXp() < deck.price) {
                    // buy with online gold through the server
                    if (game.settings.internetGold >= deck.price) {
                        if (purchasePending != true) {
                            cSocketMessage.cBuyPack msg = new cSocketMessage.cBuyPack();
                            msg.nPack = (byte) index;
                            if (game.networkClient != null) {
                                game.networkClient.sendMessage(msg);
                            }
                            purchasePending = true;
                        }
                    }
                } else {
                    game.addXp(-deck.price);
                    deck.active = true;
                    game.settings.save();
                    game.logEvent("cardgames", "buy_cardPack_XP", "buy_cardPack_XP");
                    game.logEvent("cardgames", "buy_cardPack_XP_" + index, "buy_cardPack_XP_" + index);
                    openTab(0);
                }
            }
        });
        float x = list.getWidth() + 30;
        deckPicker.updateLayout(x, tabY);
        return deckPicker;
    }

    @Override
    void onBack() {
        // When the picker's selection differs from tryFaceCards, it becomes faceCards and
        // tryFaceCards is reset to -1; backs below follow the same rule.
        if (deckPicker.getSelected() != game.settings.tryFaceCards) {
            game.settings.tryFaceCards = -1;
            game.settings.faceCards = deckPicker.getSelected();
        }
        if (backPicker.getSelected() != game.settings.tryBackCards) {
            game.settings.tryBackCards = -1;
            game.settings.backCards = backPicker.getSelected();
        }

        // Saved before the screen is popped so the choices persist.
        game.settings.save();
        game.popScreen(true);
        game.hideBanner();
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    void onItemSelected(int index) {
        selectedTab = index;
    }

    protected void addRewardButton() {
        rewardButton = createRewardButton();
        rewardButton.setSize(250f, 65f);
        rewardButton.setOrigin(Align.right);
        // Starts from getCoins(), which subclasses may override.
        rewardButton.setValue(getCoins());
        stage.addActor(rewardButton);
    }

    /**
     * Bits only switch inactive entries on. Bit i maps to cardBack i, and an entry already active
     * stays active even if its bit is clear.
     */
    protected void applyCardBacks(LongBitmask bm) {
        for (int i = 0; i < game.settings.cardBack.size; i++) {
            if (!game.settings.cardBack.get(i).active) {
                game.settings.cardBack.get(i).active = bm.isBitSet(i);
            }
        }
        game.settings.save();
        // Clearing the flag here lets the next server purchase go out.
        purchasePending = false;
        openTab(0);
    }

    protected void applyDecks(LongBitmask bm) {
        for (int i = 0; i < game.settings.deckOfCards.size; i++) {
            if (!game.settings.deckOfCards.get(i).active) {
                game.settings.deckOfCards.get(i).active = bm.isBitSet(i);
            }
        }
        game.settings.save();
        purchasePending = false;
        openTab(1);
    }

    protected void hideRewardButton() {
        rewardButton.setVisible(false);
    }

    protected void showRewardButton() {
        rewardButton.setVisible(true);
    }

    /**
     * Tabs with zero width get panelWidth, which initUi computes before createTabs runs.
     * addListItem and tabs.add run in the same order, so list index and tab index stay aligned.
     */
    protected void addTab(String item, final LayoutGroup list) {
        list.setTouchable(Touchable.childrenOnly);

        if (list.getWidth() == 0)
            list.setWidth(panelWidth);

        list.setOrigin(Align.center);
        list.setPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.5f, Align.center);
        list.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });
        stage.addActor(list);
        addListItem(item, list);
        tabs.add(list);
    }

    protected AbstractBadge createRewardButton() {
        // The video callback adds 100 XP and shows getXp() on the button; once no rewards remain,
        // the plus button is removed.
        return new ClaimButton(game, () -> {
            WatchVideoPopup pop = new WatchVideoPopup(ShopScreen2.this.game, () -> {
                game.addXp(100);
                rewardButton.setValue(game.getXp());
                game.useReward();
                game.logEvent("cardgames", "show_reward_XP", "show_reward_XP");

                if (game.getRewardRemaining() == 0) {
                    rewardButton.removePlusButton();
                }
            });
            game.getCurrentStage().addActor(pop);
        });
    }

    protected void createTabs() {
        addTab("decksStr", createDeckPicker());
        addTab("backsStr", createBackPicker());
    }

    protected int getCoins() {
        return game.getXp();
    }

    protected void openTab(int tab) {
        // Builds a fresh ShopScreen2 on the given tab rather than reusing this instance.
        game.setScreen(new ShopScreen2(game, tab));
    }

    protected void layoutRewardButton() {
        rewardButton.setScale(game.getScaleFactor());
        // Anchored by its right edge, 40 units inside the view width.
        rewardButton.setPosition(game.getViewWidth() - 40f, getHeaderPadding(), Align.right);
    }

    @Override
    public void resize(int width, int height) {
        // header is null until initUi has run, so early resize calls are ignored.
        if (header == null)
            return;
        super.resize(width, height);

        tabY = getHeaderWidth() - 30f;
        for (Object o : tabs) {
            LayoutGroup tab = (LayoutGroup) o;
            // Wide screens centre each tab in the space beside the list, on the other side for
            // left-handed play. Narrow screens hang it below the list, 20 units times the scale
            // factor under the list's height.
            if (game.isWideScreen()) {
                tab.layout(list.getWidth(), tabY);
                tab.setOrigin(Align.top);
                float x = (stage.getWidth() - list.getWidth()) * 0.5f;
                if (!game.rightHand) {
                    x += list.getWidth();
                }
                tab.setPosition(x, tabY, Align.top);
            } else {
                float y = list.getHeight() - game.getScaleFactor() * 20f;
                tab.layout(0, y);
                tab.setOrigin(Align.top);
                tab.setPosition(stage.getWidth() * 0.5f, y, Align.top);
            }
        }
        layoutRewardButton();
    }

    @Override
    public void initUi() {
        super.initUi();

        // Initial tabY and panelWidth must exist before createTabs, which lays out grids and sizes
        // empty tabs with them.
        tabY = getMaxWidth() - getHeaderHeight() - 90f;
        panelWidth = stage.getWidth() - list.getWidth();
        addRewardButton();
        layoutRewardButton();
        createTabs();
        showRewardButton();

        // Out-of-range values are ignored: selectedTab 3 on a screen with two tabs makes no
        // selection here.
        if (selectedTab >= 0 && selectedTab < tabs.size())
            list.select(selectedTab);

        // The final resize lays out all tabs and the reward button at the current screen size.
        resize(stage.getViewport().getScreenWidth(), stage.getViewport().getScreenHeight());
    }
}
