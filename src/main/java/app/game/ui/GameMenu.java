/*
 * Builds a strip of scaled icon buttons for one game type and pops them into place with staggered
 * animations. buildIcons reads the static per-game tables below, all indexed by
 * GAME_TYPE.ordinal(), to decide which buttons to add: rules, agreement, settings, background
 * picker and board picker, in that order. Each button's click either opens a dialog on the owning
 * screen's stage or pushes a screen on the app. Icons are placed only once the group gets a size
 * or position: setSize and every setPosition overload call layoutIcons, which also restarts the
 * pop-in animation.
 */
package app.game.ui;

import app.screens.BaseScreen;
import app.settings.AgreedRulesDialog;
import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.BackgroundPicker;
import app.ui.dialog.BackgroundPicker.ContentFilter;
import app.ui.dialog.FreePlaceDialog;
import app.ui.dialog.MariageSettingsDialog;
import app.ui.dialog.PiramideSettingsDialog;
import app.ui.dialog.SettingsDialog;
import app.ui.dialog.SortCardsSettingsDialog;
import app.ui.dialog.SpiderColumnsDialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.Iterator;

public class GameMenu extends Group {
    /**
     * Most recent settings dialog opened from this menu; the settings click removes it from the
     * stage before creating the next one.
     */
    private SettingsDialog settingsWindow;
    /**
     * Most recent picker dialog, replaced the same way by either picker icon.
     */
    private BackgroundPicker gameWindow;
    /**
     * Unscaled icon height; buildIcons recomputes it, and layoutIcons divides the column width by
     * it to get each icon's scale.
     */
    private float iconSize = 60;
    /**
     * Buttons in the order they were added, which fixes each one's column and animation delay in
     * layoutIcons.
     */
    private Array icons = new Array();
    private final CardGame app;
    /**
     * Shared dialog used only to show agreements; the constructor creates it once, with no game.
     */
    private AgreedRulesDialog panel;
    private BaseScreen screen;
    private final cSettings.GAME_TYPE gameType;
    /**
     * Per-game tables, one entry per GAME_TYPE ordinal in the same order. An empty name means no
     * rules icon. The entry at ordinal 0 is empty, false or NONE in every table buildIcons reads,
     * so that type gets no icons.
     */
    private static String[] gameNames = {"", "Fool", "RusPoker", "1000", "Deberc", "BlackJack", "Klondike", "Spider", "FreeCell", "Stalactites", "Nine", "Holdem", "Omaha", "Minelor", "101", "Joker", "Talvotix", "Checkers", "Domino", "Chess", "Hearts", "King", "Kozel", "Terc", "Dots", "Piramid", "Scorpio", "Yukon", "Gomoku", "Reversi", "Sea", "UNO", "Parchis", "Hrap", "Preferanse", "Bura", "21", "Mushka", "Rams", "Furt", "Rummy"};
    /**
     * Decides whether the agreement icon is shown; the id it passes comes from agreementIds at the
     * same index.
     */
    private static boolean[] hasAgreements = {false, true, false, true, true, false, false, false, false, false, false, true, true, true, true, true, true, false, true, false, true, true, true, true, true, false, false, false, false, false, false, true, true, true, true, true, true, false, true, true, false};
    /**
     * Filters for the background picker and the board picker, set in the static block; NONE hides
     * the matching icon.
     */
    private static ContentFilter[] betTypes;
    private static ContentFilter[] altBetTypes;
    private static boolean[] hasSettings;
    public static byte[] agreementIds;
    public static int[] variantCounts;

    /**
     * Builds the icons at once but does not place them; they stay unpositioned until setSize or
     * setPosition runs layoutIcons.
     */
    public GameMenu(final CardGame app, cSettings.GAME_TYPE gameType, BaseScreen screen) {
        this.app = app;
        this.panel = new AgreedRulesDialog(app, null, screen);
        this.screen = screen;
        this.gameType = gameType;
        this.buildIcons(gameType);
    }

    /**
     * Adds the button as a child and to icons; the center origin lets the scale animations grow it
     * about its middle.
     */
    private void addIcon(PressFeedbackImageButton icon) {
        this.addActor(icon);
        this.icons.add(icon);
        icon.setOrigin(Align.center);
    }

    private PressFeedbackImageButton createGameButton(final cSettings.GAME_TYPE gameType) {
        return this.createGameIcon(gameType, betTypes[gameType.ordinal()], false);
    }

    /**
     * Shared by both picker icons: boardIcon picks the button region and is passed on to populate,
     * and filter decides what the picker lists.
     */
    private PressFeedbackImageButton createGameIcon(final cSettings.GAME_TYPE gameType, final ContentFilter filter, final boolean boardIcon) {
        PressFeedbackImageButton gameBtn = new PressFeedbackImageButton(this.app, boardIcon ? this.app.skin.getRegion("boardIcon") : this.app.skin.getRegion("backgroundIcon"));
        gameBtn.setOnClick(() -> {
            // Drops any picker this menu opened before, so repeated clicks never stack pickers on
            // the stage.
            if(this.gameWindow != null) {
                this.gameWindow.remove();
            }

            this.gameWindow = new BackgroundPicker(this.app, gameType);
            // populate runs before the picker joins the stage, and toFront keeps it above actors
            // added earlier.
            this.gameWindow.populate(filter, boardIcon);
            this.screen.stage.addActor(this.gameWindow);
            this.gameWindow.toFront();
        });
        // Width is 0.88 of the height, so with iconSize 60 the button is 52.8 by 60.
        gameBtn.setSize(0.88F * this.iconSize, this.iconSize);
        return gameBtn;
    }

    private PressFeedbackImageButton createAltGameIcon(final cSettings.GAME_TYPE gameType) {
        return this.createGameIcon(gameType, altBetTypes[gameType.ordinal()], true);
    }

    /**
     * Adds at most one button of each kind, always in the order rules, agreement, settings,
     * picker, board picker. For the game named Checkers (ordinal 17) the tables give rules,
     * settings, a picker with ONLY_ALL and a board picker with ONLY_THIS_GAME: four icons. Checked
     * game by game, no entry in the current tables yields more than four, the number of columns
     * layoutIcons lays out.
     */
    private void buildIcons(cSettings.GAME_TYPE gameType) {
        // Taller views get bigger icons: a view 1920 high and 1080 wide gives 1.778 * 0.75 =
        // 1.333, so iconSize is 80; any view whose height is under 4/3 of its width keeps 60.
        this.iconSize = 60F * Math.max(1.0F, this.app.getViewHeight() / this.app.getViewWidth() * 0.75F);
        String rulesFile = getGameName(gameType);
        if(!rulesFile.isEmpty()) {
            this.addIcon(this.createRulesIcon(rulesFile));
        }

        if(hasAgreements[gameType.ordinal()]) {
            this.addIcon(this.createAgreementIcon(agreementIds[gameType.ordinal()]));
        }

        if(hasSettings[gameType.ordinal()]) {
            this.addIcon(this.createSettingsIcon(gameType));
        }

        if(betTypes[gameType.ordinal()]!= ContentFilter.NONE) {
            this.addIcon(this.createGameButton(gameType));
        }

        if(altBetTypes[gameType.ordinal()]!= ContentFilter.NONE) {
            this.addIcon(this.createAltGameIcon(gameType));
        }
    }

    /**
     * A click shows agreementId through the shared panel; the button is 1.02 times as wide as it
     * is tall.
     */
    private PressFeedbackImageButton createAgreementIcon(final byte agreementId) {
        PressFeedbackImageButton agreementBtn1 = new PressFeedbackImageButton(this.app, this.app.skin.getRegion("agreementsIcon"));
        agreementBtn1.setOnClick(() -> this.panel.showAgreement(null, agreementId, false));
        agreementBtn1.setSize(1.02F * this.iconSize, this.iconSize);
        return agreementBtn1;
    }

    private PressFeedbackImageButton createRulesIcon(final String ruleFile) {
        // mainFlag switches to the question region and a narrower 0.66-wide button; otherwise the
        // rules icon is square.
        PressFeedbackImageButton rulesBtn1 = new PressFeedbackImageButton(this.app, this.app.skin.getRegion((this.app.mainFlag)?("question"): ("rulesIcon")));
        // The rules screen receives this menu and the name taken from gameNames.
        rulesBtn1.setOnClick(() -> this.app.pushScreen(new RulesDialog(this, this.app, ruleFile)));
        rulesBtn1.setSize((this.app.mainFlag?0.66F:1F) * this.iconSize, this.iconSize);
        return rulesBtn1;
    }

    /**
     * Nothing opens when the app holds no settings for this game. Otherwise the previous dialog is
     * removed and a game-specific one is chosen: G1000, DEBERC, PIRAMID, SCORPIO and SPIDER get
     * their own classes, and every other game gets the generic SettingsDialog.
     */
    private PressFeedbackImageButton createSettingsIcon(final cSettings.GAME_TYPE gameType) {
        PressFeedbackImageButton settingsBtn2 = new PressFeedbackImageButton(this.app, this.app.skin.getRegion("settingsIcon"));
        settingsBtn2.setOnClick(() -> {
            if(this.app.settings.getGameSettings(gameType) == null) {
                return;
            }

            if(this.settingsWindow != null) {
                this.settingsWindow.remove();
            }

            if(gameType == cSettings.GAME_TYPE.G1000) {
                this.settingsWindow = new MariageSettingsDialog(this.app, gameType, false);
            } else if(gameType == cSettings.GAME_TYPE.DEBERC) {
                this.settingsWindow = new SortCardsSettingsDialog(this.app, gameType, false);
            } else if(gameType == cSettings.GAME_TYPE.PIRAMID) {
                this.settingsWindow = new PiramideSettingsDialog(this.app, gameType, false);
            } else if (gameType == cSettings.GAME_TYPE.SCORPIO){
                this.settingsWindow = new FreePlaceDialog(this.app, gameType, false);
            } else if(gameType == cSettings.GAME_TYPE.SPIDER) {
                // Unlike the other dialogs, SpiderColumnsDialog takes no third flag.
                this.settingsWindow = new SpiderColumnsDialog(this.app, gameType);
            } else {
                this.settingsWindow = new SettingsDialog(this.app, gameType, false);
            }

            // The dialog goes on the screen's stage rather than into this group, so it does not
            // move or scale with the menu.
            this.screen.stage.addActor(this.settingsWindow);
        });
        settingsBtn2.setSize(0.92F * this.iconSize, this.iconSize);
        return settingsBtn2;
    }

    /**
     * Places icons in columns stageWidth / 4 apart, on one row at 60% of the group height, then
     * restarts each icon's pop-in. For a width of 1000, siz is 200 and the centers fall at x =
     * 105, 355, 605 and 855. With iconSize 60, each icon scales to 200 / 60 = 3.33, so it ends up
     * as tall as 0.2 of the group width.
     */
    private void layoutIcons() {
        float stageWidth = this.getWidth();
        float stageHeight = this.getHeight();
        float siz = stageWidth * 0.2F;
        float y = 0.6F * stageHeight;
        float[] x = new float[4];
        x[0] = siz * 0.5F + 5.0F;
        for(int i = 1; i < 4; i++) {
            x[i] = x[i - 1] + stageWidth / 4.0F;
        }

        int iconIdx = 0;
        float scale = siz / this.iconSize;
        for(Iterator iterator = this.icons.iterator(); iterator.hasNext(); ++iconIdx) {
            PressFeedbackImageButton icon = (PressFeedbackImageButton)iterator.next();
            // Transform has to be on for setScale to change how the button draws.
            icon.setTransform(true);
            icon.setOrigin(Align.center);
            icon.setPosition(x[iconIdx], y, Align.center);
            // Starting from scale 0 with old actions cleared means every layout call, including
            // each move or resize, replays the animation.
            icon.setScale(0.0F);
            icon.clearActions();
            ParallelAction sequence = new SequenceAction();
            // A delay of 0.1 s per index staggers the icons left to right. Each one then
            // overshoots to scale + 0.3 in 0.2 s and settles back to scale in 0.1 s.
            sequence.addAction(Actions.delay(iconIdx * 0.1F));
            sequence.addAction(Actions.scaleTo(0.3F + scale, 0.3F + scale, 0.2F));
            sequence.addAction(Actions.scaleTo(scale, scale, 0.1F));
            // Actions.after waits for actions already on the icon; those were just cleared, so the
            // sequence starts at once.
            icon.addAction(Actions.after(sequence));
        }
    }

    /**
     * Static lookups into the same tables, usable without a GameMenu instance.
     */
    public static ContentFilter getBetType(cSettings.GAME_TYPE gameType) {
        return betTypes[gameType.ordinal()];
    }

    public static ContentFilter getAltBetType(cSettings.GAME_TYPE gameType) {
        return altBetTypes[gameType.ordinal()];
    }

    public static String getGameName(cSettings.GAME_TYPE gameType) {
        return gameNames[gameType.ordinal()];
    }

    public static boolean hasAgreements(cSettings.GAME_TYPE gameType) {
        return hasAgreements[gameType.ordinal()];
    }

    public static boolean hasSettings(cSettings.GAME_TYPE gameType){return hasSettings[gameType.ordinal()];}

    /**
     * Every setPosition overload and setSize re-lays out the icons and replays their animation.
     */
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.layoutIcons();
    }

    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.layoutIcons();
    }

    /**
     * Replaces the icons for another game type. Each is removed from the group and the list is
     * cleared, so old buttons keep no column. The new icons are then built and laid out at once,
     * unlike in the constructor.
     */
    public void rebuild(cSettings.GAME_TYPE gameType) {
        Iterator iterator = this.icons.iterator();
        while(iterator.hasNext()) {
            PressFeedbackImageButton icon = (PressFeedbackImageButton)iterator.next();
            icon.remove();
        }

        this.icons.clear();
        this.buildIcons(gameType);
        this.layoutIcons();
    }

    public void setPosition(float x, float y, int align) {
        super.setPosition(x, y, align);
        this.layoutIcons();
    }

    static {
        // ALL for most games, NONE where no picker icon appears, and ONLY_ALL for the games that
        // also get a board picker in altBetTypes.
        betTypes = new ContentFilter[]{
                ContentFilter.NONE, ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL,
                ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL,
                ContentFilter.ALL, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.ALL, ContentFilter.ALL,
                ContentFilter.ALL, ContentFilter.ONLY_ALL, ContentFilter.ONLY_ALL, ContentFilter.ALL, ContentFilter.ONLY_ALL,
                ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL,
                ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL,
                ContentFilter.ALL, ContentFilter.ONLY_ALL, ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ONLY_ALL, ContentFilter.ALL,
                ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL, ContentFilter.ALL,  ContentFilter.ALL,
                ContentFilter.ALL, ContentFilter.ALL};
                // NONE everywhere except the five ONLY_THIS_GAME entries at ordinals 16, 17, 19,
                // 29 and 32, the same ones marked ONLY_ALL in betTypes.
                altBetTypes = new ContentFilter[]{ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE,
                ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE,
                ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE,
                ContentFilter.NONE, ContentFilter.NONE, ContentFilter.ONLY_THIS_GAME, ContentFilter.ONLY_THIS_GAME, ContentFilter.NONE,
                ContentFilter.ONLY_THIS_GAME, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE,
                ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE,
                ContentFilter.NONE, ContentFilter.NONE, ContentFilter.ONLY_THIS_GAME, ContentFilter.NONE, ContentFilter.NONE,
                ContentFilter.ONLY_THIS_GAME, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE,
                ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE, ContentFilter.NONE};


        // Only decides whether the icon is added; a click still does nothing when the app holds no
        // settings for the game.
        hasSettings =new boolean[]{false,
                true,
                false,
                true,
                true,
                false,
                false,
                true,
                false,
                false,
                false,
                false,
                false,
                true,
                true,
                true,
                false,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                false,
                true,
                true,
                true,
                true,
                false,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
        };
        // Ids passed to showAgreement for games with hasAgreements set; the last two come from
        // GAME_CODE ordinals rather than literals.
        agreementIds = new byte[]{
                (byte) -1,
                (byte) 0,
                (byte) 102,
                (byte) 1,
                (byte) 2,
                (byte) 100,
                (byte) 101,
                (byte) 101,
                (byte) 101,
                (byte) 101,
                (byte) 3,
                (byte) 4,
                (byte) 4,
                (byte) 5,
                (byte) 6,
                (byte) 7,
                (byte) 9,
                (byte) 8,
                (byte) 10,
                (byte) 11,
                (byte) 12,
                (byte) 13,
                (byte) 14,
                (byte) 15,
                (byte) 16,
                (byte) 101,
                (byte) 101,
                (byte) 101,
                (byte) 17,
                (byte) 18,
                (byte) 19,
                (byte) 20,
                (byte) 21,
                (byte) 22,
                (byte) 23,
                (byte) 24,
                (byte) 25,
                (byte) 26,
                (byte) 27,
                (byte) cSettings.GAME_CODE.FURT.ordinal(),
                (byte) cSettings.GAME_CODE.RUMMY.ordinal(),
        };
        GameMenu.variantCounts = new int[]{0, 7, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 5, 5, 0, 0, 0, 5, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }
}
