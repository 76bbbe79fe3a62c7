/*
 * Main menu for picking a game: a header row of buttons (help, settings, statistics, XP reward,
 * shop, daily-reward hourglass), a list of four category tabs, and two panels for the selected
 * game type. Selecting a list item stores its index in game.activeGameTabSingle and selects the
 * first entry of that tab. A tab reports a chosen GAME_TYPE to selectGameType, which loads its
 * settings and refreshes the single panel and then the panel placed above it. initUi builds
 * everything in order and then calls resize to lay it out; resize does nothing until the tabs
 * exist.
 */
package app.screens;

import app.game.ui.BoardGamesMenu;
import app.game.ui.CardGamesMenu;import app.game.ui.CardGameTabs;
import app.game.ui.GameMenu;
import app.game.ui.GameModeButton;
import app.game.ui.GameTypeTabs;
import app.game.ui.SolitaireTabs;
import app.reward.DailyRewardDialog;
import app.bonus.ClaimButton;
import app.ui.button.IconTextButton;
import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.SettingsMenu;
import app.ui.dialog.WatchVideoPopup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;

import effects.ActorEffects;

public class GameMenuScreen extends NetworkScreen {
    private PressFeedbackImageButton helpButton;
    private PressFeedbackImageButton settingsButton;
    private PressFeedbackImageButton statisticsButton;
    private IconTextButton hourglassButton;
    private SettingsMenu newsPanel;
    private GameModeButton singleGamePanel;
    private GameMenu multiGamePanel;
    private ClaimButton rewardButton;
    private DailyRewardDialog spinner;
    private IconTextButton shopButton;
    /**
     * Header button height set by layoutButtons; layoutRewardButton reads it to place the reward
     * button.
     */
    private float buttonSize = 60;
    private Array tabs = new Array();
    /**
     * Set when settings are opened so that resume rebuilds the menu instead of just taking input
     * back.
     */
    private boolean returningFromSettings = false;

    public GameMenuScreen(CardGame game) {
        super(game,
              game.settings.onlineCreateGame ?
                      "creationGameStr" : "singleWordStr");
        game.settings.internetGame = false;
        game.settings.jokerIcon = !game.settings.jokerIcon;
        game.hideBanner();
    }

    private void updateMultiPanel(GAME_TYPE gameType) {
        // The multi panel takes its size and position from singleGamePanel, so selectGameType
        // updates the single panel first.
        if (multiGamePanel != null)
            multiGamePanel.rebuild(gameType);
        else {
            multiGamePanel = new GameMenu(game, gameType, this);
            // With the single panel at 350 by 115.5, this panel starts at 310 by 46.2 before
            // layoutMultiPanel scales it.
            multiGamePanel.setSize(singleGamePanel.getWidth() - 40, singleGamePanel.getHeight() *0.4f);
            multiGamePanel.setOrigin(Align.bottomLeft);
            stage.addActor(multiGamePanel);
            layoutMultiPanel();
        }
    }

    private void addTab(String title, GameTypeTabs tab) {
        // The index is read before adding, so it matches the tab's position in tabs and in the
        // list. The order of addTab calls therefore fixes the values of game.activeGameTabSingle.
        int tabIndex = tabs.size;
        // Each tab reports the game type the user picks to selectGameType.
        tab.setListener(this::selectGameType);
        layoutTab(tabIndex, tab);
        stage.addActor(tab);
        addListItem(title, tab);
        tabs.add(tab);
    }

    /**
     * game.activeGameTabs needs an entry for every tab index.
     */
    private void layoutTab(int tabIndex,GameTypeTabs tab){
        float y = game.getBottomInset();
        // Tabs sit 30 units right of the list and get the header width minus 30 on wide screens or
        // 50 otherwise; the last argument is this tab's stored state from game.activeGameTabs.
        tab.layoutInBounds(list.getItemWidth() + 30,
                getHeaderWidth() -(game.isWideScreen()? 30: 50),
                y, tabIndex, game.activeGameTabs[tabIndex]);
    }

    private void updateSinglePanel(GAME_TYPE gameType) {
        // Created once with a fixed size; later calls only switch its game type, and
        // layoutSinglePanel scales it.
        if (singleGamePanel != null)
            singleGamePanel.setGameType(gameType);
        else {
            singleGamePanel = new GameModeButton(game, gameType, this);
            singleGamePanel.setSize(350f, 115.50001f);
            stage.addActor(singleGamePanel);
            layoutSinglePanel();
        }
    }

    private void createButtons() {
        helpButton = new PressFeedbackImageButton(game,  game.skin.getRegion( "question"));
        helpButton.setOnClick(() -> createNewsPanel());
        stage.addActor(helpButton);

        settingsButton = new PressFeedbackImageButton(game,  game.skin.getRegion( "settingsButton"));
        settingsButton.setOnClick(() -> {
            // The flag makes resume replace this screen with a fresh menu when the user comes
            // back.
            returningFromSettings= true;
            game.pushScreen(new SettingsScreen(game, this));
        });
        stage.addActor(settingsButton);

        statisticsButton = new PressFeedbackImageButton(game,  game.skin.getRegion( "statisticButton"));
        statisticsButton.setOnClick(() -> {
            game.setScreen( new StatisticsScreen( game));
        });
        // Statistics, reward and shop buttons are always created, since layout code reads their
        // positions, but go on the stage only when not creating an online game; initUi adds the
        // hourglass later.
        if( !game.settings.onlineCreateGame)
            stage.addActor(statisticsButton);

        rewardButton = new ClaimButton(game, () -> {
            // The video popup's callback grants 100 XP, refreshes the shown total, uses up one
            // reward and hides the plus button once getRewardRemaining() reaches 0.
            WatchVideoPopup rv= new WatchVideoPopup(game, () -> {
                game.addXp( 100);
                rewardButton.setValue( game.getXp());
                game.useReward();
                game.logEvent( "cardgames", "show_reward_XP", "show_reward_XP");
                if( game.getRewardRemaining() == 0) {
                    rewardButton.removePlusButton();
                }
            });
            game.getCurrentStage().addActor( rv);
        });
        rewardButton.setSize( 260, 65);
        rewardButton.setOrigin( Align.right);
        rewardButton.setValue( game.getXp());

        hourglassButton = new IconTextButton(game,  game.skin.getRegion( "hourglassButton"));
        hourglassButton.setClickAction( () -> spinWheel( true));
        if( !game.settings.onlineCreateGame)
            stage.addActor(rewardButton);

        shopButton = new IconTextButton(game,  game.skin.getRegion( "serverShopButton"));
        shopButton.setClickAction(() -> {
            game.showInterstitialQuiet();
            game.pushScreen(new BackgroundShopScreen(game, -1));
        });
        if( !game.settings.onlineCreateGame)
            stage.addActor(shopButton);

        layoutButtons();
    }

    private void createNewsPanel(){
        newsPanel= new SettingsMenu( game);
        stage.addActor(newsPanel);
    }

    private void layoutButtons() {
        // Header buttons are right-aligned at getHeaderPadding(), stepping left from
        // getMaxHeight() by multiples of buttonSize; with buttonSize 80 and scale factor 1, help
        // is 25 from that edge, settings 130 and statistics 258.
        buttonSize = 80 * game.clampScale(1.3f);
        helpButton.setSize(buttonSize * 0.66f, buttonSize);
        helpButton.setPosition(getMaxHeight() - 25 * game.getScaleFactor(), getHeaderPadding(),
                Align.right);
        settingsButton.setSize(buttonSize * 0.94f, buttonSize);
        settingsButton.setPosition(getMaxHeight() - 10 * game.getScaleFactor() - 1.5f * buttonSize,
                getHeaderPadding(), Align.right);
        statisticsButton.setSize(buttonSize * 0.98f, buttonSize);
        statisticsButton.setPosition(getMaxHeight() - 10 * game.getScaleFactor() - 3.1f * buttonSize,
                getHeaderPadding(), Align.right);
        // This local shadows the field, so the field keeps the header size that layoutRewardButton
        // uses.
        float buttonSize = 90 * game.clampScale(1.9f);
        hourglassButton.setSize(buttonSize, buttonSize);
        hourglassButton.setOrigin(Align.center);
        shopButton.setSize(buttonSize, buttonSize);
        shopButton.setOrigin(Align.center);
        // On wide screens the hourglass goes in the header with the shop 20 scaled units to its
        // right; otherwise the shop hangs below the list and the hourglass sits to its right.
        if( game.isWideScreen()){
            hourglassButton.setPosition(getViewHeight() - buttonSize, getHeaderPadding(), Align.center);
            shopButton.setPosition(hourglassButton.getX(Align.right) + 20 * game.getScaleFactor(),
                    hourglassButton.getY(Align.center), Align.left);
        } else {
            shopButton.setPosition(buttonSize * 0.8f, list.getBottomY() - buttonSize * 0.5f,
                    Align.top);
            hourglassButton.setPosition(shopButton.getX(Align.right) + 20 * game.getScaleFactor(),
                    shopButton.getY(Align.center), Align.left);
        }
        // Runs last because it positions the reward button from statisticsButton's new x.
        layoutRewardButton();
    }

    private void spinWheel(boolean animation) {
        // Removing the earlier dialog keeps at most one spinner on the stage.
        if (spinner != null) {
            spinner.remove();
        }
        game.rewardDialogOpen = true;
        spinner = new DailyRewardDialog(game, animation, () -> {
            rewardButton.setValue( game.getXp());
            // When the dialog closes it reopens without animation while the last day's reward and
            // the current streak day's reward, at an index capped at 6, are both untaken;
            // numDaysSequence 9 checks index 6.
            if (!game.gameState2.dayRewardTaken[game.gameState2.dayRewardTaken.length-1]) {
                int index= Math.min( game.gameState2.numDaysSequence, 6);
                if (!game.gameState2.dayRewardTaken[index])
                    spinWheel(false);
            }
        });
        spinner.layoutCards();
        // Stops any running action on the hourglass, such as the pulse started in initUi, and puts
        // it back upright.
        hourglassButton.clearActions();
        hourglassButton.setRotation( 0);
        game.getCurrentStage().addActor(spinner);
    }

    private void layoutMultiPanel() {
        float w = list.getItemWidth();
        // Scaled to the list item width and placed 10 units above the single panel's scaled top,
        // so layoutSinglePanel must run first.
        multiGamePanel.setScale(w / multiGamePanel.getWidth());
        multiGamePanel.setPosition(singleGamePanel.getX(),
                singleGamePanel.getY() + singleGamePanel.getHeight() * singleGamePanel.getScaleY() + 10);

    }

    private void layoutSinglePanel() {
        float w = list.getItemWidth();
        float y = game.getBottomInset();
        // Scaled to the list item width and anchored at the bottom inset, flush right when
        // game.rightHand is set and at x = 0 otherwise.
        singleGamePanel.setScale(w / singleGamePanel.getWidth());
        if (game.rightHand)
            singleGamePanel.setPosition(game.getViewWidth() - singleGamePanel.getWidth() * singleGamePanel.getScaleX(),
                    y, Align.bottomLeft);
        else
            singleGamePanel.setPosition(0, y,
                    Align.bottomLeft);
    }

    private void layoutRewardButton(){
        if( rewardButton != null){
            // Placed left of statisticsButton by 0.57 of the header buttonSize.
            rewardButton.setScale( game.clampScale(1.4f));
            rewardButton.setPosition( statisticsButton.getX() - buttonSize * 0.57f, getHeaderPadding(),
                    Align.right);
        }
    }

    @Override
    void reload() {
        super.reload();
        // Re-lays out every tab with its current stored state and then reselects the saved tab.
        updateSinglePanel(game.gameSettings.gameType);
        int tabIndex = 0;
        for (Object item : tabs) {
            GameTypeTabs tab = (GameTypeTabs) item;
            layoutTab(tabIndex, tab);
            tabIndex++;
        }
        // game.activeGameTabSingle must be smaller than tabs.size.
        list.select(game.activeGameTabSingle);
        ((GameTypeTabs) tabs.get(game.activeGameTabSingle)).selectFirst();
    }

    @Override
    void onItemSelected(int index) {
        // The choice is kept in memory and in saved settings, so the next menu opens on the same
        // tab.
        game.activeGameTabSingle = index;
        game.saveSettingInt("activeGameTabSingle", index);
        ((GameTypeTabs) tabs.get(game.activeGameTabSingle)).selectFirst();
    }

    public void selectGameType(GAME_TYPE gameType) {
        game.gameSettings = game.settings.getGameSettings( gameType);
        // The single panel is updated before the multi panel, which sizes itself from it on first
        // use.
        updateSinglePanel(gameType);
        updateMultiPanel(gameType);
    }

    @Override
    public void resize(int w, int h) {
        // Before initUi adds the tabs, buttons and panels do not exist, so resize returns early;
        // initUi calls it again once they do.
        if (tabs.size == 0) return;
        super.resize(w, h);
        layoutButtons();
        layoutSinglePanel();
        float y = getHeaderWidth() - 30;
        float x = list.getItemWidth() + 30;
        float y2 = singleGamePanel.getY();
        for (Object item : tabs) {
            GameTypeTabs tab = (GameTypeTabs) item;
            tab.relayout(x, y, y2);
        }
        layoutMultiPanel();
        ((GameTypeTabs) tabs.get(game.activeGameTabSingle)).selectFirst();
    }

    @Override
    public void resume(){
        game.hideBanner();
        // After settings, a fresh GameMenuScreen replaces this one; otherwise the stage just takes
        // input back.
        if( returningFromSettings){
            game.setScreen( new GameMenuScreen( game));
        } else {
            Gdx.input.setInputProcessor(stage);
        }
        returningFromSettings= false;
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        // Queued here, the texture is loaded before initUi runs.
        loadTexture("backgrounds/games/backgroundsSamples.png");
    }

    @Override
    public void initUi() {
        super.initUi();
        game.bannerWanted = false;
        createButtons();
        // Tab order defines the indices stored in activeGameTab and used with activeGameTabs. Only the
        // label of the second tab differs on iOS.
        addTab("popularStr", new CardGameTabs(game));
        if( Gdx.app.getType() == Application.ApplicationType.iOS){
            addTab("strategyStr", new CardGamesMenu( game));
        } else {
            addTab("casinoStr", new CardGamesMenu( game));
        }
        addTab("solitaireStr", new SolitaireTabs(game));
        addTab("boardStr", new BoardGamesMenu(game));

        list.select(game.activeGameTabSingle);
        ((GameTypeTabs) tabs.get(game.activeGameTabSingle)).selectFirst();
        // Lays everything out with the viewport's current screen size, since earlier resize calls
        // returned before the tabs existed.
        resize(stage.getViewport().getScreenWidth(), stage.getViewport().getScreenHeight());
        // News takes precedence; the hourglass appears only while the last day's reward is untaken
        // and no online game is being created.
        if( game.newsPending) {
            createNewsPanel();
        } else if (!game.gameState2.dayRewardTaken[game.gameState2.dayRewardTaken.length - 1] && !game.settings.onlineCreateGame) {
            stage.addActor(hourglassButton);
            int index = Math.min(game.gameState2.numDaysSequence, 6);
            if (!game.gameState2.dayRewardTaken[index]) {
                // Once the reward dialog has been opened, returning here only pulses the hourglass
                // instead of opening the dialog again.
                if( game.rewardDialogOpen){
                    ActorEffects.startPulse(hourglassButton);
                } else {
                    spinWheel(true);
                }
            }
        }
    }
}
