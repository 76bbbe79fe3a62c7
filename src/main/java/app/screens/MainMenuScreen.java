/*
 * Runs the main menu: it draws a themed background, a title picture and two side decorations, then
 * places buttons for a single game, a network game, settings and either a shop or a login button.
 * loadExtraAssets builds the actors first, so buildLayout must run before buildMenuButtons,
 * because layoutButtons sizes everything from the title picture. resize and the login and purchase
 * callbacks lay the actors out again from the current stage size. Android purchase callbacks
 * unlock content through applyPurchase. resume replaces the screen with a fresh instance unless a
 * network panel, purchase dialog or login flow is still open.
 */
package app.screens;

import app.cards.RatingDialog;
import app.lobby.online.InternetLobbyDialog;
import app.lobby.online.NetworkGameDialog;
import app.shop.PurchaseScreen;
import app.ui.button.IconTextButton;
import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.MenuButton;
import app.ui.dialog.QuitDialog;
import app.ui.theme.ThemeDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.PlatformBridge;
import effects.ActorEffects;

public class MainMenuScreen extends BaseScreen
{
    /**
     * Dialogs kept as fields so a second click can remove the old one before adding a new one, and
     * so resume can check whether one is still on the stage.
     */
    private InternetLobbyDialog lobbyPanel;
    private NetworkGameDialog networkPanel;
    private PurchaseScreen purchaseDialog;

    /**
     * Set while the login dialog is open, so that a resume during login does not rebuild the
     * screen.
     */
    private boolean skipResume;

    private Image background;
    private Image leftDecor;
    private Image rightDecor;
    private Image titlePicture;

    /**
     * Built by createClickCatcher and added to the stage only when initUi decides to ask for a
     * rating; initUi relies on it having been created already.
     */
    private RatingDialog clickCatcher;
    private IconTextButton singleButton;
    private IconTextButton networkButton;
    private PressFeedbackImageButton loginButton;
    private PressFeedbackImageButton shopButton;
    private MenuButton settingsButton;

    /**
     * Localized price of the no-ads product; null makes buildMenuButtons and the login callback
     * skip the shop button.
     */
    private String productInfo;

    private ThemeDialog schemeDialog;

    /**
     * Resets the server id and banner request and cancels pending requests before any UI exists,
     * then reads the no-ads price once for the screen's lifetime.
     */
    public MainMenuScreen(CardGame game)
    {
        super(game);
        this.game.settings.internetServerID = 0;
        this.game.bannerWanted = false;
        game.cancelRequests();
        this.productInfo = this.game.getLocalPrice(CardGame.noAdsProductId);
    }

    /**
     * Creates the background, title and decoration actors and adds them in back-to-front order,
     * then calls layoutTitleAndDecor to apply the overlap rules.
     */
    private void buildLayout()
    {
        background = new Image(new TextureRegion(game.themeManager.getBackgroundTexture()));
        background.setScaling(Scaling.fill);
        background.setSize(stage.getWidth(), stage.getHeight());
        stage.addActor(background);

        // The title texture holds two 768x197 rows; language 0 takes the row at y 0, any other
        // language the row at y 198.
        if (getLanguage() == 0)
        {
            titlePicture = new Image(new TextureRegion(game.getTexture3("elite/titlePic2.png"), 0, 0, 768, 197));
        }
        else
        {
            titlePicture = new Image(new TextureRegion(game.getTexture3("elite/titlePic2.png"), 0, 198, 768, 197));
        }

        // The 3.9 ratio keeps the 768x197 aspect. On a 1000x600 stage the height is 132 and the
        // width 514.8, under the 700 limit. On 600x800 the width of 686.4 exceeds 420, so it is
        // clamped to 420 and the height becomes about 107.7.
        float picHeight = stage.getHeight() * 0.22f;
        float picWidth = picHeight * 3.9f;
        if (picWidth > stage.getWidth() * 0.7f)
        {
            picWidth = stage.getWidth() * 0.7f;
            picHeight = picWidth / 3.9f;
        }
        titlePicture.setSize(picWidth, picHeight);
        titlePicture.setPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.85f, Align.top);
        if (!game.darkScheme)
        {
            // In the light scheme the title is tinted slightly warm and made 80% opaque.
            titlePicture.setColor(new Color(1f, 1f, 0.9f, 0.8f));
        }
        stage.addActor(titlePicture);

        leftDecor = new Image(game.getRegion("mainMenuBackElementsLeft"));
        // Decorations start at full stage height with a 0.47 width ratio; layoutTitleAndDecor may
        // shrink them.
        leftDecor.setSize(stage.getHeight() * 0.47f, stage.getHeight());
        stage.addActor(leftDecor);

        rightDecor = new Image(game.getRegion("mainMenuBackElementsRight"));
        rightDecor.setSize(stage.getHeight() * 0.47f, stage.getHeight());
        rightDecor.setPosition(stage.getWidth(), 0, Align.bottomRight);
        stage.addActor(rightDecor);

        layoutTitleAndDecor();
    }

    @Override
    public void buildUi()
    {
    }

    /**
     * Unlocks content for a purchased or restored product id; unknown ids are ignored. No-ads acts
     * only while ads are still enabled, so a repeated restore does nothing. Pack and background
     * purchases mark every entry active, set the all-bought flag and save the settings.
     */
    private void applyPurchase(String product)
    {
        if (product.equals(CardGame.noAdsProductId))
        {
            if (game.adsEnabled)
            {
                game.adsEnabled = false;
                game.hideBanner();
                game.disableAds();
            }
        }
        else if (product.equals(CardGame.packsProductId))
        {
            for (int i = 0; i < game.settings.cardBack.size; i++)
            {
                game.settings.cardBack.get(i).active = true;
            }

            for (int i = 0; i < game.settings.deckOfCards.size; i++)
            {
                game.settings.deckOfCards.get(i).active = true;
            }

            game.settings.allPacksBuy = true;
            game.settings.save();
            game.cancelRequests();
        }
        else if (product.equals(CardGame.backgroundsProductId))
        {
            for (int i = 0; i < game.settings.backgrounds.size; i++)
            {
                game.settings.backgrounds.get(i).active = true;
            }
            game.settings.allBackgroundsBuy = true;
            game.settings.save();
            game.cancelRequests();
        }
    }

    /**
     * Registers a handler with restorePurchases. Each reported transaction is applied, and an open
     * purchase dialog is replaced by a new one so that it shows the updated ownership.
     */
    private void registerPurchaseListener()
    {
        game.restorePurchases(new CardGame.PurchaseHandler()
        {
            @Override
            public void onPurchase(Transaction transaction)
            {
                applyPurchase(transaction.getIdentifier());

                if (purchaseDialog != null)
                {
                    purchaseDialog.remove();
                    showPurchaseDialog();
                }
            }
        });
    }

    /**
     * Removes any earlier single and network buttons first, so calling this again does not leave
     * duplicates on the stage.
     */
    void buildMenuButtons()
    {
        if (singleButton != null)
        {
            singleButton.remove();
        }

        if (networkButton != null)
        {
            networkButton.remove();
        }

        singleButton = new IconTextButton(game, game.localize("singleWordStr"), game.skin.getRegion("singleGameButton"));
        singleButton.setClickAction(new Runnable()
        {
            @Override
            public void run()
            {
                // Clears every online-mode flag so that the game menu starts a local game. On
                // WebGL the state is saved before leaving the screen.
                game.settings.onlineCreateGame = false;
                game.settings.internetGame = false;
                game.settings.internetServerGame = false;
                game.settings.onlineWifi = false;
                if (game.isWebGl())
                {
                    game.saveGameState();
                }
                game.cancelRequests();
                game.setScreen(new GameMenuScreen(game));
            }
        });
        singleButton.getLabel().setColor(ThemeManager.backgroundColor);
        singleButton.setTransform(true);
        stage.addActor(singleButton);

        networkButton = new IconTextButton(game, game.localize("networkWordStr"), game.skin.getRegion("networkGameButton"));
        networkButton.setClickAction(new Runnable()
        {
            @Override
            public void run()
            {
                // WebGL opens the internet lobby; other platforms open the network game dialog.
                // Either way an existing panel is removed before a new one is added.
                if (game.isWebGl())
                {
                    game.saveGameState();

                    if (lobbyPanel != null)
                    {
                        lobbyPanel.remove();
                    }

                    lobbyPanel = new InternetLobbyDialog(game);
                    stage.addActor(lobbyPanel);
                }
                else
                {
                    if (networkPanel != null) networkPanel.remove();
                    networkPanel = new NetworkGameDialog(game);
                    stage.addActor(networkPanel);
                }
            }
        });
        networkButton.getLabel().setColor(ThemeManager.backgroundColor);
        networkButton.setTransform(true);
        stage.addActor(networkButton);

        settingsButton = new MenuButton(game, game.skin.getRegion("settingsButton"));
        settingsButton.setClickHandler(new MenuButton.ClickHandler()
        {
            @Override
            public void handle()
            {
                // Passes this screen as the screen to return to from settings.
                openScreen(MainMenuScreen.this);
            }
        });
        stage.addActor(settingsButton);

        // The shop button is shown while something is left to buy, otherwise a login button may be offered
        if (productInfo == null || (!game.adsEnabled && game.settings.allPacksBuy && game.settings.allBackgroundsBuy))
        {
            // A login button appears only on WebGL, with a purchase manager that reports not
            // installed, and when the game is not locked. Otherwise neither button is added, and
            // layoutButtons skips it because the field stays null.
            PurchaseManager purchaseManager = game.purchaseManager;
            if (purchaseManager != null
                    && !purchaseManager.installed()
                    && game.isWebGl()
                    && !game.isLocked())
            {
                loginButton = new PressFeedbackImageButton(game, game.getRegion(game.darkScheme ? "loginIcon" : "loginIconLight"));
                loginButton.setOnClick(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showLoginButton();
                    }
                });
                stage.addActor(loginButton);
            }
        }
        else
        {
            showShopButton();
        }

        layoutButtons();

        ActorEffects.addEffect(singleButton);
        ActorEffects.addEffect(networkButton);
        ActorEffects.addEffect(settingsButton);
    }

    /**
     * Saves the game state on WebGL, then pushes SettingsScreen with returnScreen as the screen to
     * return to.
     */
    private void openScreen(BaseScreen returnScreen)
    {
        if (game.isWebGl())
        {
            game.saveGameState();
        }

        game.pushScreen(new SettingsScreen(game, returnScreen));
    }

    /**
     * The rating dialog gets a click listener that does nothing.
     */
    void createClickCatcher()
    {
        clickCatcher = new RatingDialog(game, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
            }
        });
    }

    /**
     * Recomputes sizes and positions from the current stage size; it is used both at build time
     * and on resize. The title sizing repeats buildLayout's, so both must change together.
     */
    private void layoutTitleAndDecor()
    {
        background.setSize(stage.getWidth(), stage.getHeight());

        float picHeight = stage.getHeight() * 0.22f;
        float picWidth = picHeight * 3.9f;
        if (picWidth > stage.getWidth() * 0.7f)
        {
            picWidth = stage.getWidth() * 0.7f;
            picHeight = picWidth / 3.9f;
        }
        titlePicture.setSize(picWidth, picHeight);
        titlePicture.setPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.85f, Align.top);

        // The offset is 10% of stage height. It lifts shrunk decorations off the bottom edge, and
        // 1.5 times it is the gap kept below the title.
        float offset = stage.getHeight() * 0.1f;

        // Shrink the side decorations when they would overlap the title picture
        leftDecor.setSize(stage.getHeight() * 0.47f, stage.getHeight());
        leftDecor.setPosition(0, 0);
        // A decoration is shrunk when its inner edge comes within 100 units of the title's edge.
        // The new height runs from the offset up to 1.5 offsets below the title, and the new x is
        // capped at 200 units inside the title's edge.
        if (leftDecor.getX(Align.right) > titlePicture.getX() + 100)
        {
            float h = (titlePicture.getY() - offset * 1.5f);
            leftDecor.setSize(h * 0.47f, h);
            leftDecor.setPosition(Math.min(leftDecor.getWidth(), titlePicture.getX() + 200), offset, Align.bottomRight);
        }

        rightDecor.setSize(stage.getHeight() * 0.47f, stage.getHeight());
        rightDecor.setPosition(stage.getWidth(), 0, Align.bottomRight);
        if (rightDecor.getX(Align.left) < titlePicture.getX(Align.right) + -100)
        {
            float h = (titlePicture.getY() - offset * 1.5f);
            rightDecor.setSize(h * 0.47f, h);
            rightDecor.setPosition(Math.max(stage.getWidth() - leftDecor.getWidth(), titlePicture.getX(Align.right) + -200), offset, Align.bottomLeft);
        }
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    @Override
    public void resize(int width, int height)
    {
        // A null background means buildLayout has not run yet; the layout methods would fail on
        // null actors, so the resize is skipped entirely.
        if (background == null)
        {
            return;
        }

        super.resize(width, height);

        layoutTitleAndDecor();

        layoutButtons();
    }

    /**
     * Both large buttons are squares 0.3 times the title width, placed 0.7 of that either side of
     * the centre. Their height is half the stage or hOffset below the title's bottom, whichever is
     * lower. With a 514.8 title width the buttons are 154.4 wide and offset by about 108.1. The
     * font scale compares 23% of getMaxWidth with the button width.
     */
    private void layoutButtons()
    {
        float singleButtonWidth = titlePicture.getWidth() * 0.3f;

        float hOffset = singleButtonWidth * 0.7f;

        float singleSize = getMaxWidth() * 0.23f / singleButtonWidth;

        singleButton.setSize(singleButtonWidth, singleButtonWidth);
        singleButton.setOrigin(Align.center);
        singleButton.setPosition(stage.getWidth() * 0.5f - hOffset, Math.min(stage.getHeight() * 0.5f, titlePicture.getY(Align.bottom) - hOffset), Align.center);

        singleButton.getLabel().setFontScale(singleSize * 0.75f);
        // The negative bottom padding pushes the label below the icon, by 1.2 times the button
        // height.
        singleButton.padBottom(-singleButton.getHeight() * 1.2f);

        networkButton.setSize(singleButtonWidth, singleButtonWidth);
        networkButton.setOrigin(Align.center);
        networkButton.setPosition(stage.getWidth() * 0.5f + hOffset, Math.min(stage.getHeight() * 0.5f, titlePicture.getY(Align.bottom) - hOffset), Align.center);

        networkButton.getLabel().setFontScale(singleSize * 0.75f);
        networkButton.padBottom(-singleButton.getHeight() * 1.2f);

        // The small buttons are 11% of the title width, sit 40 units above the bottom, and line up
        // with the outer edges of the large buttons.
        float size = titlePicture.getWidth() * 0.11f;

        settingsButton.setSize(size * 0.94f, size);
        settingsButton.setOrigin(Align.center);
        settingsButton.setPosition(singleButton.getX(Align.left), 40, Align.bottom);

        // scene2d's addActor takes the actor from its current parent first, so this re-adds the
        // settings button on top of the other actors.
        stage.addActor(settingsButton);

        if (shopButton != null)
        {
            shopButton.setSize(size * 0.89f, size);
            shopButton.setPosition(networkButton.getX(Align.right), 40, Align.bottom);
        }

        if (loginButton != null)
        {
            loginButton.setSize(size * 0.89f, size);
            loginButton.setPosition(getViewHeight(), 40, Align.bottom);
        }
    }

    @Override
    public void resume()
    {
        // A fresh MainMenuScreen replaces this one unless the network panel or purchase dialog is
        // still on this stage or a login is in progress. Any purchase dialog is removed, and the
        // skip flag is cleared for the next resume.
        super.resume();

        if ((networkPanel == null || networkPanel.getStage() != stage)
                && (purchaseDialog == null || purchaseDialog.getStage() != stage)
                && !skipResume)
        {
            game.setScreen(new MainMenuScreen(game));
        }

        if (purchaseDialog != null)
        {
            purchaseDialog.remove();
        }
        skipResume = false;
    }

    @Override
    public void show()
    {
        super.show();
        game.cancelRequests();
    }

    /**
     * Builds the whole screen after assets load, resets the online flags and stores firstRun as
     * false so later starts can show the rating prompt.
     */
    @Override
    public void loadExtraAssets()
    {
        super.loadExtraAssets();

        game.cancelRequests();

        buildLayout();

        buildMenuButtons();

        game.settings.onlineWifi = false;
        game.settings.internetGame = false;
        game.settings.internetServerGame = false;

        createClickCatcher();

        game.cancelRequests();

        game.firstRun = false;
        game.saveSettingBool("firstRun", game.firstRun);

        // This stage-level listener handles an unhandled Back key-down by showing the quit dialog.
        // It stops the event so nothing else reacts to it.
        stage.addListener(new InputListener()
        {
            @Override
            public boolean handle(Event e)
            {
                if (e instanceof InputEvent && !e.isHandled())
                {
                    InputEvent ie = (InputEvent) e;
                    if (ie.getType() == InputEvent.Type.keyDown)
                    {
                        if (ie.getKeyCode() == Keys.BACK)
                        {
                            removeDialog();
                            e.stop();
                            return true;
                        }
                    }
                }

                return false;
            }
        });

        // The theme picker is shown until it is closed once; the flag defaults to true. Changing
        // the scheme reinitializes the theme and replaces the screen so that every actor is
        // rebuilt with the new textures.
        if (game.loadBoolean("needSchemeSelect", true))
        {
            schemeDialog = new ThemeDialog(game, new ThemeDialog.ThemeDialogListener()
            {
                @Override
                public void onSchemeChanged()
                {
                    game.themeManager.initialize();
                    game.setScreen(new MainMenuScreen(game));
                }

                @Override
                public void onClose()
                {
                    game.saveSettingBool("needSchemeSelect", false);
                }
            });
            stage.addActor(schemeDialog);
        }

        if (Gdx.app.getType() == Application.ApplicationType.Android)
        {
            registerPurchaseListener();

            // When the no-ads product is priced in rubles, rubleStore and rubleDiscount are set.
            if (!game.isRustoreStore)
            {
                Information information = game.getInformation(CardGame.noAdsProductId);
                if (information != null && information.getPriceCurrencyCode() != null && information.getPriceCurrencyCode().equals("RUB"))
                {
                    game.rubleStore = true;
                    if (!game.isRustoreStore)
                    {
                        game.rubleDiscount = true;
                    }
                }
            }
        }
    }

    /**
     * Back on the main menu always asks to quit; confirming exits the application.
     */
    @Override
    public boolean removeDialog()
    {
        QuitDialog quitDialog = new QuitDialog(game, new Runnable()
        {
            @Override
            public void run()
            {
                Gdx.app.exit();
            }
        });
        stage.addActor(quitDialog);
        return true;
    }

    private void showShopButton()
    {
        shopButton = new PressFeedbackImageButton(game, game.skin.getRegion("shop"));
        shopButton.setOnClick(new Runnable()
        {
            @Override
            public void run()
            {
                showPurchaseDialog();
            }
        });
        stage.addActor(shopButton);
    }

    /**
     * Opens the login dialog with skipResume set. When login finishes, the login button is removed
     * and the shop button is shown if a price is known and ads, packs or backgrounds are still
     * unbought. Then the buttons are laid out again.
     */
    private void showLoginButton()
    {
        skipResume = true;
        stage.addActor(game.createLoginDialog(new PlatformBridge.DoneCallback()
        {
            @Override
            public void onDone()
            {
                skipResume = false;
                if (loginButton != null)
                {
                    loginButton.remove();
                }

                if (productInfo != null)
                {
                    if (!game.adsEnabled)
                    {
                        if (!game.settings.allPacksBuy || !game.settings.allBackgroundsBuy)
                        {
                            showShopButton();
                        }
                    }
                    else
                    {
                        showShopButton();
                    }
                }

                layoutButtons();
            }
        }));
    }

    /**
     * The anonymous subclass clears the field on exit, so resume and the purchase handler no
     * longer treat the dialog as open.
     */
    private void showPurchaseDialog()
    {
        purchaseDialog = new PurchaseScreen(game)
        {
            @Override
            public void onExit()
            {
                purchaseDialog = null;
            }
        };
        stage.addActor(purchaseDialog);
    }

    @Override
    public void initUi()
    {
        super.initUi();

        // After the first run, the rating request appears once when more than five starts have
        // passed and the last game was won. rateShown is saved before showing it. WebGL and the
        // isRustoreStore case open the store screen instead of the dialog. Later, with more than
        // ten starts, a promo runs while ratingPrompted stays unset.
        if (!game.firstRun)
        {
            if (game.startCount > 5
                    && !game.settings.rateShown
                    && game.settings.lastWin)
            {
                game.settings.rateShown = true;
                game.settings.save();
                game.logEvent("cardgames", "showRate", "showRate");
                if (game.isRustoreStore || game.isWebGl())
                {
                    game.openStoreScreen();
                }
                else
                {
                    stage.addActor(clickCatcher);
                }
            }
            else if (game.settings.rateShown
                    && !game.ratingPrompted
                    && game.startCount > 10)
            {
                game.ratingPrompted = true;
                game.showPromoIfAllowed();
            }
        }
    }
}
