/*
 * Adds two XP-purchase tabs, backgrounds and boards, to the base shop screen. Each tab is a grid
 * whose selection callback looks up the chosen index in game.settings.backgrounds. It ignores the
 * tap in an internet server game, shows a toast when XP is short, and otherwise opens a
 * BuyContentDialog. The dialog's callback spends the XP, marks every background with the same name
 * active, saves settings, logs two events and calls openTab. createTabs adds the base tabs first,
 * so these two land at tab positions 2 and 3.
 */
package app.screens;

import app.shop.BackgroundGrid;
import app.shop.BoardGrid;
import app.shop.ItemGrid;
import app.shop.LayoutGroup;
import app.ui.dialog.BuyContentDialog;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class BackgroundShopScreen extends ShopScreen2 {

    public BackgroundShopScreen(CardGame game, int selectedTab) {
        super(game, selectedTab);
    }

    private LayoutGroup buildBackgroundsChooser() {
        // Held so the nested dialog callback can call openTab on this screen.
        final BackgroundShopScreen screen = this;
        ItemGrid list = new BackgroundGrid(game, new ItemGrid.SelectionListener() {
            @Override
            public void onSelect(final int index) {
                final cSettings.GameContent bg = game.settings.backgrounds.get(index);

                // In an internet server game the selection is ignored: no toast and no dialog.
                if (!game.settings.internetServerGame) {
                    // Equal XP is enough: with price 500, XP 500 opens the dialog and XP 499 shows
                    // the toast.
                    if (game.getXp() < bg.price) {
                        game.showToast(game.localize("notAvailable"));
                    } else {
                        BuyContentDialog pk = new BuyContentDialog(game, bg.price, new Runnable() {
                            @Override
                            public void run() {
                                game.addXp(-bg.price);
                                activateBackground(bg);
                                game.settings.save();
                                game.logEvent("cardgames", "buy_background_XP", "buy_background_XP");
                                // The second event carries the index, e.g. index 4 logs
                                // buy_background_XP_4.
                                game.logEvent("cardgames", "buy_background_XP_" + index, "buy_background_XP_" + index);
                                screen.openTab(2);
                            }
                        });
                        game.getCurrentStage().addActor(pk);
                    }
                }
            }
        });
        list.setEnabled(false);
        // this.list is the screen's tab list, not the local grid, so the grid starts 30 units to
        // the right of the tab list.
        float x = this.list.getWidth() + 30;
        list.layout2(x, tabY);
        return list;
    }

    private LayoutGroup buildBoardChooser() {
        final BackgroundShopScreen screen = this;
        ItemGrid list = new BoardGrid(game, new ItemGrid.SelectionListener() {
            @Override
            public void onSelect(final int index) {
                // The board grid's index is also read from game.settings.backgrounds, so both tabs
                // buy and activate entries of that one list.
                final cSettings.GameContent bg = game.settings.backgrounds.get(index);

                if (!game.settings.internetServerGame) {
                    if (game.getXp() < bg.price) {
                        game.showToast(game.localize("notAvailable"));
                    } else {
                        BuyContentDialog pk = new BuyContentDialog(game, bg.price, new Runnable() {
                            @Override
                            public void run() {
                                game.addXp(-bg.price);
                                activateBackground(bg);
                                game.settings.save();
                                game.logEvent("cardgames", "buy_background_XP", "buy_background_XP");
                                game.logEvent("cardgames", "buy_background_XP_" + index, "buy_background_XP_" + index);
                                screen.openTab(3);
                            }
                        });
                        game.getCurrentStage().addActor(pk);
                    }
                }
            }
        });
        list.setEnabled(false);
        float x = this.list.getWidth() + 30;
        list.layout2(x, tabY);
        return list;
    }

    /**
     * Matches by name rather than by identity, so every entry sharing bg's name becomes active,
     * and entries that are already active stay active.
     */
    private void activateBackground(cSettings.GameContent bg) {
        for (cSettings.GameContent p : game.settings.backgrounds) {
            if (p.name.equals(bg.name))
                p.active = true;
        }
    }

    @Override
    protected void createTabs() {
        super.createTabs();

        // Appended after the deck and card-back tabs, giving list positions 2 and 3.
        addTab("backgroundsStr", buildBackgroundsChooser());
        addTab("boardOneStr", buildBoardChooser());
    }

}
