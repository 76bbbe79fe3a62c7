/*
 * Shows the agreed rules of one game as a scrolling list of two-choice rows inside a modal window,
 * either editable or read-only. showAgreement stores a rules snapshot and a game index and calls
 * rebuild. rebuild removes the previous list, tab labels and arrows, makes a new ModalDialog and
 * ScrollList, and picks one builder per game by the index. Every builder ends in createButton,
 * which makes an OptionRow, attaches the row's Toggle, links it to related rows and, when given a
 * key, registers it in cache for tab presets and cross-row lookups. A null snapshot selects edit
 * mode, where Toggles write game.settings directly and close saves them for the game type; a
 * non-null snapshot is only displayed and its rows ignore touch.
 */
package app.settings;

import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.ScrollList;
import app.ui.list.ListEntry;
import app.ui.list.ListPanel;
import app.cards.ShadowLabel;
import app.screens.InternetScreen;
import app.screens.BaseScreen;
import app.screens.ScreenWidget;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;
import com.raldavik.mkenin.agf.agreeds.DotsAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.agreeds.G21Agreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.agreeds.HeartsAgreed;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;

import ui.Layer;

import java.util.HashMap;
import java.util.Map;

// Builds the agreed-rules options panel with the toggle rows for each rule set.
/**
 * Builds the rows of the preferans agreed-rules dialog. When editable, each row writes into
 * game.settings.preferanseAgreed through a Toggle. Otherwise it shows the values held in agreed and
 * writes nothing.
 */
/**
 * Builds the agreed-rules rows for one card game. When editable, each row writes straight into the
 * live settings under game.settings. Otherwise rows only display values read from agreed.
 */
/**
 * Builds one option row per agreed rule for each card game. In editable mode each row gets a
 * Toggle that writes game.settings. Otherwise the rows only show the rules held in agreed.
 */
/**
 * Settings panel for the Odessa rule set. In editable mode each row writes its choice into
 * game.settings.odessaAgreed. Otherwise the rows only show the values held in agreed.
 */
public class AgreedRulesDialog {

    /**
     * Outer group the dialog is attached to, or null. When null, rebuild sends input to
     * closeButton's stage and showAgreement adds root2 there. When set, rebuild adds root2 to this
     * group instead, so the two paths never both attach root2.
     */
    Group root;
    private ModalDialog dialog;
    /**
     * List holding every OptionRow of the current build. rebuild removes the old list and makes a
     * new one before any builder runs, and createButton sizes each row to this list's width, so
     * rows of an earlier game never carry over.
     */
    private ScrollList content;
    /**
     * Set by rebuild from the selected index after the rows are built. close passes it to
     * saveAgreeds and skips saving when it is ALL.
     */
    private cSettings.GAME_TYPE gameType;
    /**
     * Design box of the window, fixed at 1050 by 656.25 by initSizes. The window size, the cell
     * grid, the precomputed row anchors and the scroll arrow offsets are all derived from it.
     */
    Vector2 designSize;
    /**
     * Center point of the dialog: half the view width, and 0.9 of the half view height. initSizes
     * recomputes it.
     */
    Vector2 anchor;
    /**
     * Scroll arrows that rebuild creates only when dialogIndex is 9 or more after the rows are
     * built. The next rebuild removes them from host before building again, and its null checks
     * cover builds that never made them.
     */
    PressFeedbackImageButton checkOn;
    PressFeedbackImageButton checkOff;
    /**
     * Rules snapshot being shown, or null. rebuild derives edit mode from agreed == null, and each
     * builder's read-only branch casts it to that game's own rules type.
     */
    BaseAgreed agreed;
    /**
     * Two callbacks for a two-state row: enable runs for the on choice and disable for the off
     * choice. Every implementation in this file only assigns one field of
     * game.settings.preferanseAgreed and has no other side effect. Code that runs a Toggle can rely
     * on that pattern.
     */
    /**
     * Callback pair for one on/off row. enable() runs for the "on" choice and disable() for the
     * "off" choice. Rows built with a null Toggle are display-only.
     */
    // Callback invoked when an option row is switched on or off.
    /**
     * Callback pair a row calls when switched on or off; read-only rows pass null instead.
     */
    // Called when an option is switched on or off.
    /**
     * Callback pair for a two-choice row. enable() applies the first label's value ("Yes", "100",
     * "3", "20") and disable() applies the second. Every caller passes an initial state that is
     * true exactly when the first value is in effect.
     */
    // Called when an option row is switched to its first or second value
    // enable() applies the option's first value, disable() its second one
    // Callbacks for picking the first (enable) or the second (disable) option of a rule row
    public static abstract class Toggle {
        /**
         * Each anonymous toggle reads game.settings.g1000Agreed when it is called, not when the row
         * is built, so a replaced options object receives the later writes.
         */
        public abstract void enable();

        public abstract void disable();
    }
    /**
     * Actors put straight onto host rather than into the list, such as tab labels from createTab.
     * rebuild removes each one and clears the array before building again, because removing the
     * list does not reach actors that sit on host.
     */
    Array items = new Array();
    /**
     * Tab images indexed 0 to 2, filled by buildTabs from createTab's return value. Each tab's
     * click listener swaps the drawables of all three, and resizeWindow re-aligns whichever ones
     * exist.
     */
    Image[] chipImages = new Image[3];
    /**
     * Tab labels indexed like chipImages. createTab stores each one here, and the click listeners
     * recolor them so only the active tab's label uses the theme background color.
     */
    ShadowLabel[] chipButtons = new ShadowLabel[3];
    /**
     * Fifty row anchors computed once by the constructor. rebuild writes only the y of entry 0, so
     * the constructor must fill the array before any rebuild can run; an empty slot would fail
     * there with a NullPointerException.
     */
    Vector2[] leftPositions = new Vector2[50];
    /**
     * Each entry lies 0.9 of a cell width to the right of the leftPositions entry with the same
     * index, at the same y. With a 131.25 cell that is 118.125 to the right.
     */
    Vector2[] endPoints = new Vector2[50];
    /**
     * Index of the game to show, -1 until showAgreement sets it. rebuild returns at once while it
     * is negative, and compares it with 23 to choose the preferans layout sizes.
     */
    int selectedIndex = -1;
    /**
     * Index of the last built game, set at the end of rebuild. resetTab puts it back to -1.
     */
    int currentTab = -1;
    /**
     * True while rows write into game.settings. createButton reads it for every row to decide
     * whether the row accepts touch, so rebuild assigns it before calling a builder. close reads
     * it to decide whether to save.
     */
    boolean editable;
    int rowCount;
    OptionButton[] optionButtons;
    boolean shown;
    CardGame game;
    Group panel;
    Vector2 panelPosition;
    Vector2 panelSize;
    ListEntry[] entries;
    Vector2 touchPoint;
    float scrollY;
    float scrollSpeed;
    float minScroll;
    float maxScroll;
    ListPanel listPanel;
    Group root2;
    /**
     * Window of the current build, replaced on every rebuild. createTab positions tabs from its
     * width and height and adds actors to it, so tabs can only be created after rebuild has made
     * it.
     */
    private ModalDialog host;
    boolean active;
    /**
     * offsetX is the vertical gap between precomputed row anchors. baseY is the upper reference
     * and bottomY the lower one. All four come from the constructor, and rebuild moves baseY for
     * every game except index 23.
     */
    float offsetX, buttonWidth, baseY, bottomY;
    ScreenWidget[] widgets;
    OptionButton[] buttons;
    /**
     * Rows that createButton registered under a non-empty key, used by the tab presets and by the
     * two 21 rows that switch each other. rebuild clears it first, so a key only ever finds a row
     * of the current list.
     */
    private Map<String, OptionRow> cache = new HashMap<>();
    private ModalDialog modalDialog;
    private ScrollList scrollList;
    private Map optionRows = new HashMap<>();
    float positionX;
    float positionY;
    private Layer layer;
    /**
     * Size of one grid cell: an eighth of the design width and an eleventh of the design height,
     * which is 131.25 by about 59.66.
     */
    Vector2 cellSize;
    /**
     * Reset to 0 by the constructor and by rebuild. After the rows are built, rebuild adds the
     * scroll arrows only when this is 9 or more.
     */
    int dialogIndex;
    RowButton[] buttons2;
    /**
     * Screen whose stage takes input and root2 when root is null. The three-argument constructor
     * assigns it only after delegating, so it is still null while the sizing constructor runs.
     */
    BaseScreen closeButton;
    Vector2 buttonSize;
    Vector2 bottomPos;
    /**
     * x of the left column: half the design screen width minus half the design width plus 35, so
     * 490 left of the screen's center.
     */
    float columnX;

    /**
     * Passes a null close screen. With this constructor root must be non-null, because rebuild and
     * showAgreement use closeButton only in the root == null case.
     */
    public AgreedRulesDialog(CardGame game, Group pRoot) {
        this(game, pRoot, null);
    }

    /**
     * Recomputes the two sizes that the other layout values are derived from. With a view height
     * of 720 the half height is 360 and anchor.y becomes 324; a 1280 wide view gives anchor.x 640.
     */
    private void initSizes() {
        // Stage y grows upward in libGDX, so the 0.9 factor places the dialog's center below the
        // vertical middle: 36 units below it in the example above.
        float anchorHeight = game.getHalfViewHeight() * 0.9f;
        // New vectors are made on each call, so anything still holding the previous anchor or
        // designSize keeps the old numbers. The row anchors the constructor derived from them are
        // not recomputed here.
        designSize = new Vector2(1050.0f, 656.25f);
        anchor = new Vector2(game.getHalfViewWidth(), anchorHeight);
    }

    /**
     * The dialog's own group (root2, never the outer root) is hidden before saving and removed
     * afterwards; onBack() runs last, once the panel is gone.
     */
    private void close() {
        game.playSound(game.assets2.clickSound);
        root2.setVisible(false);
        // Only edit mode saves, since the read-only view never writes to game.settings. gameType
        // comes from the last rebuild, and the ALL type is never passed to saveAgreeds.
        if (editable && this.gameType != cSettings.GAME_TYPE.ALL) {
            this.game.settings.saveAgreeds(this.gameType);
        }
        root2.remove();
        onBack();
    }

    /**
     * Parchis rows, built for index 21. Both branches add the same eight rows in the same order.
     * The autocontrol row is linked to the must-kill row and the obligatory-move row to the mirror
     * row, so these links must move with the rows if they are reordered.
     */
    void addParchisOptions() {
        // One entry per language value, so game.settings.language must be 0, 1 or 2. Value 2 gives
        // the English texts Yes and No.
        final String[] yesTexts = {"Да", "Да", "Yes"};
        final String[] noTexts = {"Нет", "Нi", "No"};
        String[] oneCheckerTexts = {"Одна фишка заряжена", "Одна фішка заряджена", "One chip on table"};
        String[] mustKillTexts = {"Рубить обязательно", "Рубати обов'язково", "Must kill"};
        String[] autoControlTexts = {"      Автоконтроль", "      Автоконтроль", "      Autocontrol"};
        String[] enemyDropTexts = {"Можно опережать чужие", "Можна випереджати чужi", "\u0421an get ahead of opponent"};
        String[] selfDropTexts = {"Можно опережать свои", "Можна випереджати свої", "\u0421an get ahead of your"};
        String[] prisonTexts = {"Выкуп сбитой", "Викуп збитої", "Redemption downed"};
        String[] mirrorTexts = {"Зеркало", "Дзеркало", "Mirror"};
        String[] mustZerkaloTexts = {"    обязательный ход", "     обов'язковий хід", "     obligatory move"};
        // Read once per build, so a language change shows only after the next rebuild.
        int language = this.game.settings.language;
        if (editable) {
                // The last argument only seeds the row's checked state from the current field. The
                // Toggle is what writes game.settings.parchisAgreed afterwards, once per click.
                addButton(oneCheckerTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.parchisAgreed.oneCheckerInGame = true;
                }
                @Override
                public void disable() {
                    game.settings.parchisAgreed.oneCheckerInGame = false;
                }
            }, this.game.settings.parchisAgreed.oneCheckerInGame);
                // Kept because the autocontrol row below takes it as its first related row.
                OptionRow mustKillRow = addButton(mustKillTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.parchisAgreed.mustKill = true;
                }
                @Override
                public void disable() {
                    game.settings.parchisAgreed.mustKill = false;
                }
            }, this.game.settings.parchisAgreed.mustKill);
                // The label's leading spaces indent it under the must-kill row, which fills its
                // first related slot.
                addButtonWithParent(autoControlTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.parchisAgreed.autoKill = true;
                }
                @Override
                public void disable() {
                    game.settings.parchisAgreed.autoKill = false;
                }
            }, this.game.settings.parchisAgreed.autoKill, mustKillRow);
                addButton(enemyDropTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.parchisAgreed.canDropUpEnemy = true;
                }
                @Override
                public void disable() {
                    game.settings.parchisAgreed.canDropUpEnemy = false;
                }
            }, this.game.settings.parchisAgreed.canDropUpEnemy);
                // Reaches game through AgreedRulesDialog.this explicitly. That is the same field
                // the other toggles reach implicitly.
                addButton(selfDropTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.parchisAgreed.canDropUpSelf = true;
                }
                @Override
                public void disable() {
                    game.settings.parchisAgreed.canDropUpSelf = false;
                }
            }, this.game.settings.parchisAgreed.canDropUpSelf);
                addButton(prisonTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.parchisAgreed.prison = true;
                }
                @Override
                public void disable() {
                    game.settings.parchisAgreed.prison = false;
                }
            }, this.game.settings.parchisAgreed.prison);
                // Kept as the first related row of the obligatory-move row added next.
                OptionRow mirrorRow = addButton(mirrorTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.parchisAgreed.mirror = true;
                }
                @Override
                public void disable() {
                    game.settings.parchisAgreed.mirror = false;
                }
            }, this.game.settings.parchisAgreed.mirror);
                addButtonWithParent(mustZerkaloTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.parchisAgreed.mustZerkalo = true;
                }
                @Override
                public void disable() {
                    game.settings.parchisAgreed.mustZerkalo = false;
                }
            }, this.game.settings.parchisAgreed.mustZerkalo, mirrorRow);
            // Ends the edit branch. Without it the read-only rows below would also be added, and
            // the cast would run on a null agreed.
            return;
        }
        // Read-only view: rows show the stored rules without toggles
        ParchisAgreed parchisAgreed = (ParchisAgreed) this.agreed;
        // The cast above throws ClassCastException unless agreed holds ParchisAgreed, and rebuild
        // calls this builder only for index 21. Rows here get a null Toggle, so no click can write
        // anything.
        addButton(oneCheckerTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.oneCheckerInGame);
        // mustKillRow again links the autocontrol row, matching the edit branch.
        OptionRow mustKillRow = addButton(mustKillTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.mustKill);
        addButtonWithParent(autoControlTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.autoKill, mustKillRow);
        addButton(enemyDropTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.canDropUpEnemy);
        addButton(selfDropTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.canDropUpSelf);
        addButton(prisonTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.prison);
        // mirrorRow links the obligatory-move row, as in the edit branch.
        OptionRow mirrorRow = addButton(mirrorTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.mirror);
        addButtonWithParent(mustZerkaloTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.mustZerkalo, mirrorRow);
    }

    /**
     * Poker rows, built for index 4. A single row drives the blind increase of both holdemAgreed
     * and omahaAgreed at once.
     */
    void addPokerOptions() {
        final String[] yesTexts = {"Да", "Да", "Yes"};
        final String[] noTexts = {"Нет", "Нi", "No"};
        String[] blindTexts = {"Увеличение блайнда 20 сдач", "Збільшення блайнда 20 здач", "Increase the blind 20 deliveries"};
        int language = this.game.settings.language;
        if (editable) {
                // Checked only when holdemAgreed holds exactly 20, so a stored 10 shows as No.
                // omahaAgreed is not read for the initial state, but every click below overwrites
                // both fields with the same value.
                addButton(blindTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    cSettings settings = game.settings;
                    // Both variants get 20 on enable and 0 on disable, which keeps them equal
                    // after any click.
                    settings.holdemAgreed.doubleBlindPoker = 20;
                    settings.omahaAgreed.doubleBlindPoker = 20;
                }
                @Override
                public void disable() {
                    cSettings settings = game.settings;
                    settings.holdemAgreed.doubleBlindPoker = 0;
                    settings.omahaAgreed.doubleBlindPoker = 0;
                }
            }, this.game.settings.holdemAgreed.doubleBlindPoker == 20);
            // Ends the edit branch, so the cast below only runs with a non-null agreed.
            return;
        }
        // A PokerAgreed snapshot has one doubleBlindPoker field, read with the same == 20 test as
        // the edit branch. The cast throws ClassCastException for any other rules type.
        PokerAgreed pokerAgreed = (PokerAgreed) this.agreed;
        addButton(blindTexts[language], yesTexts[language], noTexts[language], null, pokerAgreed.doubleBlindPoker == 20);
    }

    /**
     * Declares no members. It only serves as the element type of the buttons arrays, which the
     * constructor allocates with 25 slots and rebuild with 50.
     */
    static abstract class OptionButton {
    }

    /**
     * Preferans rows, built for index 23. In edit mode most rows go through createButton with a
     * key, so buildTabs and setButtonEnabled can find them in cache. Rows made through addButton
     * or addButtonWithChildren get the empty key, so no preset reaches canJumpFirstBet,
     * vistPassHalfVist, proverka10 or noGameShowCards.
     */
    void buildRules() {
        // Labels are spelled with Unicode escapes. Each array still holds three entries indexed by
        // game.settings.language, and index 2 is the English text.
        String[] yes = {"\u0414\u0430", "\u0414\u0430", "Yes"};
        String[] no = {"\u041d\u0435\u0442", "\u041di", "No"};
        String[] stalingrad = {"6 \u043f\u0438\u043a - \u0441\u0442\u0430\u043b\u0438\u043d\u0433\u0440\u0430\u0434",
                "6 \u043f\u0456\u043a - \u0421\u0442\u0430\u043b\u0456\u043d\u0433\u0440\u0430\u0434",
                "6 peak - stalingrad"};

        String[] canJumpFirstBet = {"\u041f\u0440\u044b\u0436\u043a\u0438 \u0432 \u0442\u043e\u0440\u0433\u0430\u0445",
                "\u0421\u0442\u0440\u0438\u0431\u043a\u0438 \u0432 \u0442\u043e\u0440\u0433\u0430\u0445",
                "Jumping Bidding"};
        String[] bez3 = {"\u0421\u0434\u0430\u0442\u044c\u0441\u044f \u0431\u0435\u0437 \u0442\u0440\u0435\u0445",
                "\u0417\u0434\u0430\u0442\u0438\u0441\u044f \u0431\u0435\u0437 \u0442\u0440\u044c\u043e\u0445",
                "Surrender without 3"};
        String[] vistResponsible = {"\u0412\u0438\u0441\u0442 \u043e\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u0439",
                "\u0412\u0456\u0441\u0442 \u0432\u0456\u0434\u043f\u043e\u0432\u0456\u0434\u0430\u043b\u044c\u043d\u0438\u0439",
                "Vist responsible"};
        String[] jlobskiyVist = {"\u0412\u0438\u0441\u0442 \u0436\u043b\u043e\u0431\u0441\u043a\u0438\u0439",
                "\u0412\u0456\u0441\u0442 \u0436\u043b\u043e\u0431\u0441\u044c\u043a\u0430", "Swindler vist"};
        String[] vistDouble = {"\u0412\u0438\u0441\u0442\u044b \u0432 \u0440\u043e\u0437\u044b\u0433\u0440\u044b\u0448\u0435 \u0432\u0434\u0432\u043e\u0439\u043d\u0435",
                "\u0412\u0456\u0441\u0442\u0438 \u0432 \u0440\u043e\u0437\u0456\u0433\u0440\u0430\u0448\u0456 \u043f\u043e\u0434\u0432\u0456\u0439\u043d\u043e",
                "Double vists in game round"};
        String[] hillDouble = {"\u041f\u043e\u0434\u0441\u0430\u0434 \u0438\u0433\u0440\u043e\u043a\u0430 \u0432\u0434\u0432\u043e\u0439\u043d\u0435",
                "\u041f\u043e\u0434\u0441\u0430\u0434 \u0433\u0440\u0430\u0432\u0446\u044f \u043f\u043e\u0434\u0432\u0456\u0439\u043d\u043e",
                "Player double penalty"};
        String[] passKonsolation = {"\u041a\u043e\u043d\u0441\u043e\u043b\u044f\u0446\u0438\u044f \u043f\u0430\u0441\u0443\u044e\u0449\u0435\u043c\u0443",
                "\u041a\u043e\u043d\u0441\u043e\u043b\u044f\u0446\u0456\u044f \u043f\u0430\u0441\u0443\u044e\u0449\u0435\u043c\u0443",
                "Consolation for pass player"};
        String[] konsolationConstSize = {"\u041f\u043e\u0441\u0442\u043e\u044f\u043d\u043d\u044b\u0439 \u0440\u0430\u0437\u043c\u0435\u0440 \u043a\u043e\u043d\u0441\u043e\u043b\u044f\u0446\u0438\u0438",
                "\u041f\u043e\u0441\u0442\u0456\u0439\u043d\u0438\u0439 \u0440\u043e\u0437\u043c\u0456\u0440 \u043a\u043e\u043d\u0441\u043e\u043b\u044f\u0446\u0456\u0457",
                "Consolation constant"};
        String[] vistPassHalfVist = {"\u0412\u0438\u0441\u0442-\u043f\u0430\u0441-\u043f\u043e\u043b\u0432\u0438\u0441\u0442\u0430",
                "\u0412\u0456\u0441\u0442-\u043f\u0430\u0441-\u043f\u043e\u043b\u0432\u0456\u0441\u0442\u0430",
                "Vist-pass-halfVist"};
        String[] raspasShowPrikup = {"\u0420\u0430\u0441\u043f\u0430\u0441\u044b, \u043f\u043e\u043a\u0430\u0437 \u043f\u0440\u0438\u043a\u0443\u043f\u0430",
                "\u0420\u0430\u0441\u043f\u0430\u0441\u0430\u0445, \u043f\u043e\u043a\u0430\u0437 \u043f\u0440\u0438\u043a\u0443\u043f\u043a\u0438",
                "Passes, showing the buyout"};
        String[] raspasToVists = {"\u0420\u0430\u0441\u043f\u0430\u0441\u044b \u0432 \u0432\u0438\u0441\u0442\u044b",
                "\u0420\u0430\u0441\u043f\u0430\u0441\u044b \u0432 \u0432i\u0441\u0442\u044b", "Passes to vists"};
        String[] raspasBaseHill = {"\u0420\u0430\u0441\u043f\u0430\u0441\u044b, \u0432 \u0433\u043e\u0440\u0443 \u0437\u0430 \u0432\u0437\u044f\u0442\u043a\u0443",
                "\u0420\u0430\u0441\u043f\u0430\u0441\u044b, \u0432 \u0433\u043e\u0440\u0443 \u0437\u0430 \u0432\u0437\u044f\u0442\u043a\u0443",
                "Passes, uphill for a trick"};
        String[] raspasProgress = {"\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441\u0438\u0440\u0443\u044e\u0449\u0438\u0435 \u0440\u0430\u0441\u043f\u0430\u0441\u044b",
                "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0443\u044e\u0447\u0456 \u0440\u0430\u0441\u043f\u0430\u0441\u0430\u0445",
                "Passes progress"};
        String[] raspasProgressGeometry = {"     \u0433\u0435\u043e\u043c\u0435\u0442\u0440\u0438\u0447\u0435\u0441\u043a\u0438\u0435",
                "     \u0433\u0435\u043e\u043c\u0435\u0442\u0440\u0438\u0447\u043d\u0456", "     geometry"};
        String[] raspasExitProgress = {"\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u0432\u044b\u0445\u043e\u0434\u0430 \u0438\u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432",
                "\u041f\u0440\u043e\u0433\u0440\u0435\u0441 \u0432\u0438\u0445\u043e\u0434\u0443 \u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432",
                "Passes quit progress"};
        String[] raspasExitProgressHard = {"     \u0436\u0435\u0441\u0442\u043a\u0438\u0439 (6,7,8)",
                "     \u0436\u043e\u0440\u0441\u0442\u043a\u0438\u0439 (6,7,8)", "     hard (6,7,8)"};
        String[] autoEndRaspas = {"\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u043f\u043e\u0441\u043b\u0435 3",
                "\u0412\u0438\u0445\u0456\u0434 \u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u043f\u0456\u0441\u043b\u044f 3",
                "Passes quit after 3 games"};
        String[] raspasQuitRemiz = {"\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u043f\u043e\u0434\u0441\u0430\u0434\u043e\u043c",
                "\u0412\u0438\u0445\u0456\u0434 \u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u043f\u0456\u0434\u0441\u0430\u0434\u043e\u043c",
                "Passes quit after lost"};
        String[] raspasExitNoVists = {"\u0412\u044b\u0445\u043e\u0434 \u0438\u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u0438\u0433\u0440\u0430 \u0431\u0435\u0437 \u0432\u0438\u0441\u0442\u043e\u0432",
                "\u0412\u0438\u0445\u0456\u0434 \u0437 \u0440\u0430\u0441\u043f\u0430\u0441\u043e\u0432 \u0433\u0440\u0430 \u0431\u0435\u0437 \u0432\u0456\u0441\u0442\u0456\u0432",
                "Passes quit after all passes"};
        String[] proverka10 = {"\u0414\u0435\u0441\u044f\u0442\u0435\u0440\u043d\u0430\u044f \u043f\u0440\u043e\u0432\u0435\u0440\u044f\u0435\u0442\u0441\u044f",
                "\u0414\u0435\u0441\u044f\u0442\u0435\u0440\u043d\u043e\u0439 \u043f\u0435\u0440\u0435\u0432\u0456\u0440\u044f\u0454\u0442\u044c\u0441\u044f",
                "The tenth is checked"};
        String[] noGameShowCards = {"\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u043a\u0430\u0440\u0442\u044b, \u0438\u0433\u0440\u0430 \u0431\u0435\u0437 \u0432\u0438\u0441\u0442\u043e\u0432",
                "\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u0438 \u043a\u0430\u0440\u0442\u0438, \u0433\u0440\u0430 \u0431\u0435\u0437 \u0432\u0456\u0441\u0442\u0456\u0432",
                "Show cards, after all passes"};

        // Read once per build; a language change shows only after the next rebuild.
        int language = game.settings.language;


        // In edit mode every Toggle writes one field of game.settings.preferanseAgreed, and the
        // same field seeds the row's checked state.
        if (editable) {
            // Key stalingrad: tab 0 checks this row, and tabs 1 and 2 uncheck it.
            createButton(
                    stalingrad[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            // Toggle bodies read game.settings.preferanseAgreed at the moment they
                            // fire, not when the row is built. If that object is replaced while
                            // the dialog is open, later toggles write into the new one.
                            game.settings.preferanseAgreed.Stalingrad = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.Stalingrad = false;
                        }
                    }, game.settings.preferanseAgreed.Stalingrad, null, null, "stalingrad");

            // addButtonWithChildren with two nulls adds no related rows and passes the empty key,
            // so this row is never cached and no tab preset touches it.
            addButtonWithChildren(canJumpFirstBet[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.canJumpFirstBet = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.canJumpFirstBet = false;
                        }
                    }, game.settings.preferanseAgreed.canJumpFirstBet, null, null);

            // Key bez3: checked by tabs 0 and 2, unchecked by tab 1.
            createButton(
                    bez3[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.canBez3 = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.canBez3 = false;
                        }
                    }, game.settings.preferanseAgreed.canBez3, null, null, "bez3");

            // Key otvetstvenniy: checked by tabs 0 and 2, unchecked by tab 1.
            createButton(
                    vistResponsible[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.vistOtvetstvenniy = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.vistOtvetstvenniy = false;
                        }
                    }, game.settings.preferanseAgreed.vistOtvetstvenniy, null, null, "otvetstvenniy");

            // Kept as the first related row of passKonsolation. Its key jlobskiy is checked by
            // tabs 0 and 1 and unchecked by tab 2.
            OptionRow jlobskiyRow = createButton(
                    jlobskiyVist[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.JlobskiyVist = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.JlobskiyVist = false;
                        }
                    }, game.settings.preferanseAgreed.JlobskiyVist, null, null, "jlobskiy");

            // jlobskiyRow fills this row's first related slot. Key passKonsolation is checked only
            // by tab 1.
            createButton(
                    passKonsolation[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.passPlayerKonsolation = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.passPlayerKonsolation = false;
                        }
                    }, game.settings.preferanseAgreed.passPlayerKonsolation, jlobskiyRow, null, "passKonsolation");

            // The first choice is labeled with the literal 10 and the second with the no text,
            // while the stored field stays a boolean. Key konsolationConstSize is checked only by
            // tab 1.
            createButton(
                    konsolationConstSize[language], "10", no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.konsolationConstSize = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.konsolationConstSize = false;
                        }
                    }, game.settings.preferanseAgreed.konsolationConstSize, null, null, "konsolationConstSize");

            // Key vistDouble, like hillDouble below, is checked only by tab 2 and unchecked by the
            // other two.
            createButton(
                    vistDouble[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne = false;
                        }
                    }, game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne, null, null, "vistDouble");

            createButton(
                    hillDouble[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.remizIgrokaVdvoine = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.remizIgrokaVdvoine = false;
                        }
                    }, game.settings.preferanseAgreed.remizIgrokaVdvoine, null, null, "hillDouble");

            // Built through addButton, so it has no key and keeps its state on every tab click.
            addButton(vistPassHalfVist[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.vistPassPolvista = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.vistPassPolvista = false;
                        }
                    }, game.settings.preferanseAgreed.vistPassPolvista);

            // Key raspasShowPrikup: checked by tabs 0 and 2, unchecked by tab 1.
            createButton(
                    raspasShowPrikup[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.raspasShowPrikup = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.raspasShowPrikup = false;
                        }
                    }, game.settings.preferanseAgreed.raspasShowPrikup, null, null, "raspasShowPrikup");


            // Kept as the second related row of raspasBaseHill, raspasProgress and
            // raspasProgressGeometry. Key raspasToVists is checked only by tab 1.
            OptionRow raspasToVistsRow = createButton(
                    raspasToVists[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.raspasToVists = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.raspasToVists = false;
                        }
                    }, game.settings.preferanseAgreed.raspasToVists, null, null, "raspasToVists");

            // Choices 2 and 1 write startRaspasHill 2 and 1. The row is checked only for exactly
            // 2, so any other stored number shows as the 1 choice until a click overwrites it.
            // Related slots are null and raspasToVistsRow, and key raspasBaseHill is checked only
            // by tab 2.
            createButton(
                    raspasBaseHill[language], "2", "1",
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.startRaspasHill = 2;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.startRaspasHill = 1;
                        }
                    }, game.settings.preferanseAgreed.startRaspasHill == 2, null, raspasToVistsRow, "raspasBaseHill");

            // Kept as the first related row of raspasProgressGeometry; raspasToVistsRow fills its
            // own second slot. Key raspasProgress is checked only by tab 2.
            OptionRow raspasProgressRow = createButton(
                    raspasProgress[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.raspasProgress = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.raspasProgress = false;
                        }
                    }, game.settings.preferanseAgreed.raspasProgress, null, raspasToVistsRow, "raspasProgress");

            // Linked to two rows: raspasProgressRow first and raspasToVistsRow second. Every tab
            // unchecks key raspasProgressGeometry.
            createButton(
                    raspasProgressGeometry[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.raspasGeometryProgress = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.raspasGeometryProgress = false;
                        }
                    }, game.settings.preferanseAgreed.raspasGeometryProgress, raspasProgressRow, raspasToVistsRow, "raspasProgressGeometry");

            // Kept as the first related row of raspasExitProgressHard. Key raspasExitProgress is
            // checked only by tab 2.
            OptionRow raspasExitRow = createButton(
                    raspasExitProgress[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.raspasExitProgress = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.raspasExitProgress = false;
                        }
                    }, game.settings.preferanseAgreed.raspasExitProgress, null, null, "raspasExitProgress");

            // raspasExitRow fills the first related slot and the second stays empty. Every tab
            // unchecks this key.
            createButton(
                    raspasExitProgressHard[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.raspasHardExitProgress = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.raspasHardExitProgress = false;
                        }
                    }, game.settings.preferanseAgreed.raspasHardExitProgress, raspasExitRow, null, "raspasExitProgressHard");

            // Key autoEndRaspas: checked by tabs 0 and 2, unchecked by tab 1.
            createButton(
                    autoEndRaspas[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.autoEndRaspas = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.autoEndRaspas = false;
                        }
                    }, game.settings.preferanseAgreed.autoEndRaspas, null, null, "autoEndRaspas");

            // Keys raspasQuitRemiz and raspasExitNoVists are unchecked by tab 2 only; tabs 0 and 1
            // leave them as they are.
            createButton(
                    raspasQuitRemiz[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.raspasQuitRemiz = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.raspasQuitRemiz = false;
                        }
                    }, game.settings.preferanseAgreed.raspasQuitRemiz, null, null, "raspasQuitRemiz");

            createButton(
                    raspasExitNoVists[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.raspasExitNoVists = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.raspasExitNoVists = false;
                        }
                    }, game.settings.preferanseAgreed.raspasExitNoVists, null, null, "raspasExitNoVists");

            // proverka10 and noGameShowCards are added through addButton and have no key, so tab
            // clicks never change them.
            addButton(
                    proverka10[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.proverka10 = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.proverka10 = false;
                        }
                    }, game.settings.preferanseAgreed.proverka10);

            addButton(
                    noGameShowCards[language], yes[language], no[language],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.preferanseAgreed.noGameShowCards = true;
                        }

                        @Override
                        public void disable() {
                            game.settings.preferanseAgreed.noGameShowCards = false;
                        }
                    }, game.settings.preferanseAgreed.noGameShowCards);

            // Hidden after all rows exist, and only in edit mode. The read-only branch leaves the
            // banner in whatever state show left it.
            game.hideBanner();
        } else {
            // read-only view of the rules agreed for this game
            PreferanseAgreed prefAgreed = (PreferanseAgreed)agreed;

            // Read-only rows are built with the addButton family, which passes the empty key.
            // cache therefore stays empty and tab clicks find no rows to change. The related rows
            // match the edit branch.
            addButton(
                    stalingrad[language], yes[language], no[language], null, prefAgreed.Stalingrad);

            addButton(
                    canJumpFirstBet[language], yes[language], no[language], null, prefAgreed.canJumpFirstBet);
            addButton(
                    bez3[language], yes[language], no[language], null, prefAgreed.canBez3);

            addButton(
                    vistResponsible[language], yes[language], no[language], null, prefAgreed.vistOtvetstvenniy);

            // Kept so passKonsolation is linked under it, as in the edit branch.
            OptionRow jlobskiyRow = addButton(
                    jlobskiyVist[language], yes[language], no[language], null, prefAgreed.JlobskiyVist);
            addButtonWithParent(
                    passKonsolation[language], yes[language], no[language], null, prefAgreed.passPlayerKonsolation, jlobskiyRow);
            addButton(
                    konsolationConstSize[language], "10", no[language], null, prefAgreed.konsolationConstSize);

            addButton(
                    vistDouble[language], yes[language], no[language], null, prefAgreed.vsatkaNaVisteVdvoyne);

            addButton(
                    hillDouble[language], yes[language], no[language], null, prefAgreed.remizIgrokaVdvoine);

            addButton(
                    vistPassHalfVist[language], yes[language], no[language], null, prefAgreed.vistPassPolvista);

            addButton(
                    raspasShowPrikup[language], yes[language], no[language], null, prefAgreed.raspasShowPrikup);

            // Kept for the same three rows it links in the edit branch.
            OptionRow raspasToVistsRow = addButton(
                    raspasToVists[language], yes[language], no[language], null, prefAgreed.raspasToVists);

            // The null first slot and raspasToVistsRow in the second reproduce the edit branch's
            // links for raspasBaseHill.
            addButtonWithChildren(
                    raspasBaseHill[language], "2", "1", null, prefAgreed.startRaspasHill == 2, null, raspasToVistsRow);

            OptionRow raspasProgressRow = addButtonWithChildren(
                    raspasProgress[language], yes[language], no[language], null, prefAgreed.raspasProgress, null, raspasToVistsRow);

            // Same two links as in the edit branch: raspasProgressRow first, raspasToVistsRow
            // second.
            addButtonWithChildren(
                    raspasProgressGeometry[language], yes[language], no[language], null, prefAgreed.raspasGeometryProgress, raspasProgressRow, raspasToVistsRow);

            // Kept for the hard exit row added under it two calls later.
            OptionRow raspasExitRow = addButton(
                    raspasExitProgress[language], yes[language], no[language], null, prefAgreed.raspasExitProgress);

            addButtonWithParent(
                    raspasExitProgressHard[language], yes[language], no[language], null, prefAgreed.raspasHardExitProgress, raspasExitRow);

            addButton(
                    autoEndRaspas[language], yes[language], no[language], null, prefAgreed.autoEndRaspas);

            addButton(
                    raspasQuitRemiz[language], yes[language], no[language], null, prefAgreed.raspasQuitRemiz);

            addButton(
                    raspasExitNoVists[language], yes[language], no[language], null, prefAgreed.raspasExitNoVists);

            addButton(
                    proverka10[language], yes[language], no[language], null, prefAgreed.proverka10);

            addButton(
                    noGameShowCards[language], yes[language], no[language], null, prefAgreed.noGameShowCards);
        }
    }

    // Editable mode writes choices into the game settings; otherwise the agreed rules are only shown.
    void buildRamsOptions() {
        // Rams rows, built for index 27. Every label array is indexed by L, the language value
        // read below.
        final String[] YES_WORDS = {"Да", "Да", "Yes"};
        final String[] NO_WORDS = {"Нет", "Нi", "No"};

        String[] dealerTrump = {"Открытый козырь для раздающего", "Відкритий козир для роздає", "Open trump card for the dealer"};
        String[] aces = {"Очки за тузы", "Очки за тузи", "Points for aces"};
        String[] acesInTakes = {"Тузы во взятках", "Тузи в взятках", "On tricks only"};
        String[] acesDrop = {"Сброшеные тузы в зачет", "Скинутих тузи в залік", "Dropped aces to points"};
        String[] cardShopping = {"Игра с прикупом", "Гра з прикупом", "Game with change card pack"};
        String[] passLimit = {"Ограничение на сброс карт", "Обмеження на скидання карт", "Drop cards limit"};
        String[] dealerCantPass = {"Раздающий не может сдать игру", "Роздають не може здати гру", "The dealer cannot last pass"};
        String[] battleMode = {"Строгий режим", "Суворий режим", "Hard game"};

        // Read once per build; every row below indexes its label arrays with it.
        int L = game.settings.language;

        if (editable) {
            // Each Toggle writes one field of game.settings.ramsAgreed, and the same field seeds
            // the row's checked state.
            addButton(dealerTrump[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.dealerChangeTrump = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.dealerChangeTrump = false;
                }
            }, game.settings.ramsAgreed.dealerChangeTrump);
            // Kept as the first related row of the two aces rows that follow, in both branches.
            OptionRow acesOption = addButton(aces[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.useAces = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.useAces = false;
                }
            }, game.settings.ramsAgreed.useAces);
            // acesDrop is added before acesInTakes, though the label arrays are declared the other
            // way round. Both branches keep this order.
            addButtonWithParent(acesDrop[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.dropAcesPoints = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.dropAcesPoints = false;
                }
            }, game.settings.ramsAgreed.dropAcesPoints, acesOption);
            addButtonWithParent(acesInTakes[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.acesInTakes = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.acesInTakes = false;
                }
            }, game.settings.ramsAgreed.acesInTakes, acesOption);
            addButton(cardShopping[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.prikup = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.prikup = false;
                }
            }, game.settings.ramsAgreed.prikup);
            // The first choice is labeled with the digit 1 and the second with the no text;
            // passLimit itself stays a boolean.
            addButton(passLimit[L], "1", NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.passLimit = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.passLimit = false;
                }
            }, game.settings.ramsAgreed.passLimit);
            addButton(dealerCantPass[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.dealerCantPass = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.dealerCantPass = false;
                }
            }, game.settings.ramsAgreed.dealerCantPass);
            addButton(battleMode[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.hardGame = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.hardGame = false;
                }
            }, game.settings.ramsAgreed.hardGame);
        } else {
            // Cast to RamsAgreed, which throws ClassCastException for any other rules type. Rows
            // get null toggles and follow the edit branch's order and links.
            RamsAgreed agreed2 = (RamsAgreed) agreed;
            addButton(dealerTrump[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.dealerChangeTrump);
            OptionRow acesOption = addButton(aces[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.useAces);
            addButtonWithParent(acesDrop[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.dropAcesPoints, acesOption);
            addButtonWithParent(acesInTakes[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.acesInTakes, acesOption);
            addButton(cardShopping[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.prikup);
            addButton(passLimit[L], "1", NO_WORDS[L], null, agreed2.passLimit);
            addButton(dealerCantPass[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.dealerCantPass);
            addButton(battleMode[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.hardGame);
        }
    }

    /**
     * Terc rows, built for index 15. The three penalty rows store numbers. The say and move
     * penalties switch between 100 and 20, and the deal penalty between 100 and 250. Each of these
     * rows is checked only when its field is exactly 100.
     */
    void buildTercOptions() {
        final String[] YES_WORDS = {"Да", "Да", "Yes"};
        final String[] NO_WORDS = {"Нет", "Нi", "No"};

        String[] mandatoryChange = {"Обязательная замена 7", "Обов'язкова заміна 7", "Mandatory replacement 7"};
        String[] doezd = {"Автоматический доезд", "Aвтоматичний доїзд", "Automatic finish"};
        String[] manualDraw = {"Доезд со взяткой", "Доїзд з взяткой", "Arrival with a take"};
        String[] reblend = {"Перебитую комбинацию повторно", "Перебиту комбінацію повторно", "Re-combination is repeated"};
        String[] relaxRank = {"Ослабление в ранге и масти", "Ослаблення в ранзі і масті", "Weakening in rank and suit"};
        String[] checkTrumps = {"Перебивать только козыри", "Перебивати тільки козирі", "Interrupt trumps only"};
        String[] penaltySay = {"Штраф за ложное объявление", "Штраф за помилкове оголошення", "Fine for a false advertisement"};
        String[] battleMode = {"Строгий режим", "Суворий режим", "Hard regime"};
        String[] manualDraw2 = {"Ручной добор", "Ручний добір", "Manual deal"};
        String[] penaltyMove = {"Штраф за ошибку хода", "Штраф за помилку ходу", "Penalty for move error"};
        String[] penaltyDraw = {"Штраф за ошибку добора", "Штраф за помилку добіра", "Penalty for deal error"};

        // Read once per build for all label arrays below.
        int L = game.settings.language;

        if (editable) {
            // Each Toggle writes one field of game.settings.tercAgreed, and that same field seeds
            // the row.
            addButton(mandatoryChange[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercChange7 = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercChange7 = false;
                }
            }, game.settings.tercAgreed.tercChange7);
            // Kept as the first related row of the manualDraw row, which writes tercDoezd.
            OptionRow doezdOption = addButton(doezd[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.autoDoezd = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.autoDoezd = false;
                }
            }, game.settings.tercAgreed.autoDoezd);
            addButtonWithParent(manualDraw[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercDoezd = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercDoezd = false;
                }
            }, game.settings.tercAgreed.tercDoezd, doezdOption);
            addButton(reblend[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercKilled = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercKilled = false;
                }
            }, game.settings.tercAgreed.tercKilled);
            addButton(relaxRank[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercOneSuitPowersCheck = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercOneSuitPowersCheck = false;
                }
            }, game.settings.tercAgreed.tercOneSuitPowersCheck);
            addButton(checkTrumps[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercMustKillTrumpsOnly = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercMustKillTrumpsOnly = false;
                }
            }, game.settings.tercAgreed.tercMustKillTrumpsOnly);
            // Kept as the first related row of the manual deal row and of the three penalty rows.
            OptionRow hardModeOption = addButton(battleMode[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercHardMode = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercHardMode = false;
                }
            }, game.settings.tercAgreed.tercHardMode);
            addButtonWithParent(manualDraw2[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercManualDeal = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercManualDeal = false;
                }
            }, game.settings.tercAgreed.tercManualDeal, hardModeOption);
            // With tercSayPenalty at 20 the row starts unchecked, showing 20, and choosing 100
            // writes 100. A stored 50 would also start as the 20 choice; either click then
            // replaces it with 100 or 20.
            addButtonWithParent(penaltySay[L], "100", "20", new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercSayPenalty = 100;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercSayPenalty = 20;
                }
            }, game.settings.tercAgreed.tercSayPenalty == 100, hardModeOption);
            addButtonWithParent(penaltyMove[L], "100", "20", new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercMovePenalty = 100;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercMovePenalty = 20;
                }
            }, game.settings.tercAgreed.tercMovePenalty == 100, hardModeOption);
            // Unlike the two rows above, the second choice here is 250, so disable writes 250.
            addButtonWithParent(penaltyDraw[L], "100", "250", new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercDealPenalty = 100;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercDealPenalty = 250;
                }
            }, game.settings.tercAgreed.tercDealPenalty == 100, hardModeOption);
        } else {
            // Cast to TercAgreed, which throws ClassCastException for any other type. Same rows,
            // values and links as the edit branch, without toggles.
            TercAgreed agreed2 = (TercAgreed) agreed;
            addButton(mandatoryChange[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercChange7);
            OptionRow doezdOption = addButton(doezd[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.autoDoezd);
            addButtonWithParent(manualDraw[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercDoezd, doezdOption);
            addButton(reblend[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercKilled);
            addButton(relaxRank[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercOneSuitPowersCheck);
            addButton(checkTrumps[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercMustKillTrumpsOnly);
            OptionRow hardModeOption = addButton(battleMode[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercHardMode);
            addButtonWithParent(manualDraw2[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercManualDeal, hardModeOption);
            addButtonWithParent(penaltySay[L], "100", "20", null, agreed2.tercSayPenalty == 100, hardModeOption);
            addButtonWithParent(penaltyMove[L], "100", "20", null, agreed2.tercMovePenalty == 100, hardModeOption);
            addButtonWithParent(penaltyDraw[L], "100", "250", null, agreed2.tercDealPenalty == 100, hardModeOption);
        }
    }

    /**
     * UNO rows, built for index 20: six independent rows with no related rows and no keys.
     */
    void buildUnoOptions() {
        final String[] YES_WORDS = {"Да", "Да", "Yes"};
        final String[] NO_WORDS = {"Нет", "Нi", "No"};

        String[] unoBomb = {"UNO \"семь-ноль\"", "UNO \"сім-нуль\"", "UNO \"seven-zero\""};
        String[] unoAccum = {"UNO с накоплением", "UNO з накопиченням", "UNO with accum"};
        String[] unoColorInCircle = {"UNO \"цвета по кругу\"", "UNO \"Кольору по колу\"", "UNO \"colors in a circle\""};
        String[] unoReverse = {"UNO реверс", "UNO реверс", "UNO revers"};
        String[] unoToLast = {"UNO до последнего", "UNO до останнього", "UNO to the last"};
        String[] unoLongGame = {"UNO в 7 раундов", "UNO в 7 раундів", "UNO in 7 rounds"};

        // Read once per build.
        int L = game.settings.language;

        if (editable) {
            // Each Toggle writes one boolean of game.settings.unoAgreed, and the checked state
            // comes from that same boolean.
            addButton(unoBomb[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.sevenZero = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.sevenZero = false;
                }
            }, game.settings.unoAgreed.sevenZero);

            addButton(unoAccum[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.withAccum = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.withAccum = false;
                }
            }, game.settings.unoAgreed.withAccum);

            addButton(unoColorInCircle[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.colorRound = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.colorRound = false;
                }
            }, game.settings.unoAgreed.colorRound);

            addButton(unoReverse[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.reverse = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.reverse = false;
                }
            }, game.settings.unoAgreed.reverse);

            addButton(unoToLast[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.oneWinner = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.oneWinner = false;
                }
            }, game.settings.unoAgreed.oneWinner);

            addButton(unoLongGame[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.sevenRounds = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.sevenRounds = false;
                }
            }, game.settings.unoAgreed.sevenRounds);
        } else {
            // Cast to UNOAgreed, which throws ClassCastException for another type. Same six rows
            // in the same order.
            UNOAgreed agreed2 = (UNOAgreed) agreed;
            addButton(unoBomb[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.sevenZero);
            addButton(unoAccum[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.withAccum);
            addButton(unoColorInCircle[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.colorRound);
            addButton(unoReverse[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.reverse);
            addButton(unoToLast[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.oneWinner);
            addButton(unoLongGame[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.sevenRounds);
        }
    }

    /**
     * Creates three preset tabs on the current host; createTab needs host, so this can only run
     * after rebuild. Each click shows its own tab as active, then checks or unchecks preferans
     * rows by key through cache. Missing keys are ignored, so in read-only mode, where nothing is
     * cached, a click only changes the tab look. Whether these calls also run the rows' Toggles,
     * and so change game.settings, depends on OptionRow.setChecked.
     */
    void buildTabs()
    {
        // The tab text is picked by language from an inline array. The returned image is stored so
        // the other tabs' listeners can swap its drawable.
        chipImages[0]=createTab(0, new String[]{"Сочи", "Сочи", "Sochi"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Only the clicked tab gets activeTabV. The other two go back to inactiveTabV,
                // which clears any previous choice.
                chipImages[0].setDrawable(game.skin.getDrawable("activeTabV"));
                chipImages[1].setDrawable(game.skin.getDrawable("inactiveTabV"));
                chipImages[2].setDrawable(game.skin.getDrawable("inactiveTabV"));

                // The active label takes the theme background color, and the other two turn white.
                chipButtons[0].setColor(ThemeManager.backgroundColor);
                chipButtons[1].setColor(Color.WHITE);
                chipButtons[2].setColor(Color.WHITE);

                // Tab 0 turns on stalingrad, jlobskiy, otvetstvenniy, raspasShowPrikup,
                // autoEndRaspas and bez3. It turns off raspasToVists, raspasProgress,
                // raspasExitProgress, vistDouble, hillDouble, raspasBaseHill,
                // raspasProgressGeometry, raspasExitProgressHard, passKonsolation and
                // konsolationConstSize. raspasQuitRemiz and raspasExitNoVists keep their state.
                enableButton("stalingrad");
                enableButton("jlobskiy");

                disableButton("raspasToVists");
                disableButton("raspasProgress");
                disableButton("raspasExitProgress");

                enableButton("otvetstvenniy");
                enableButton("raspasShowPrikup");
                enableButton("autoEndRaspas");
                enableButton("bez3");

                disableButton("vistDouble");
                disableButton("hillDouble");
                disableButton("raspasBaseHill");
                disableButton("raspasProgressGeometry");
                disableButton("raspasExitProgressHard");
                disableButton("passKonsolation");
                disableButton("konsolationConstSize");
            }
        });

        chipImages[1]=createTab(1, new String[]{"Ростов", "Ростов", "Rostov"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                chipImages[1].setDrawable(game.skin.getDrawable("activeTabV"));
                chipImages[0].setDrawable(game.skin.getDrawable("inactiveTabV"));
                chipImages[2].setDrawable(game.skin.getDrawable("inactiveTabV"));

                chipButtons[1].setColor(ThemeManager.backgroundColor);
                chipButtons[2].setColor(Color.WHITE);
                chipButtons[0].setColor(Color.WHITE);

                // Tab 1 turns on jlobskiy, raspasToVists and both konsolation rows. It turns off
                // stalingrad, otvetstvenniy, raspasShowPrikup, bez3, autoEndRaspas and every
                // progress and doubling row. raspasQuitRemiz and raspasExitNoVists keep their
                // state.
                disableButton("stalingrad");
                enableButton("jlobskiy");

                enableButton("raspasToVists");
                disableButton("raspasProgress");
                disableButton("raspasExitProgress");

                enableButton("passKonsolation");
                enableButton("konsolationConstSize");

                disableButton("otvetstvenniy");
                disableButton("raspasShowPrikup");
                disableButton("bez3");

                disableButton("vistDouble");
                disableButton("hillDouble");
                disableButton("raspasBaseHill");
                disableButton("raspasProgressGeometry");
                disableButton("raspasExitProgressHard");
                disableButton("autoEndRaspas");
            }
        });

        chipImages[2]=createTab(2, new String[]{"Питер", "Питер", "Piter"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                chipImages[2].setDrawable(game.skin.getDrawable("activeTabV"));
                chipImages[1].setDrawable(game.skin.getDrawable("inactiveTabV"));
                chipImages[0].setDrawable(game.skin.getDrawable("inactiveTabV"));

                chipButtons[2].setColor(ThemeManager.backgroundColor);
                chipButtons[1].setColor(Color.WHITE);
                chipButtons[0].setColor(Color.WHITE);

                // Tab 2 turns off stalingrad, raspasToVists and jlobskiy. It turns on
                // raspasProgress, raspasExitProgress, otvetstvenniy, raspasShowPrikup,
                // autoEndRaspas, bez3, vistDouble, hillDouble and raspasBaseHill. It is the only
                // tab that also unchecks raspasQuitRemiz and raspasExitNoVists.
                disableButton("stalingrad");
                disableButton("raspasToVists");
                enableButton("raspasProgress");
                enableButton("raspasExitProgress");
                disableButton("jlobskiy");

                enableButton("otvetstvenniy");
                enableButton("raspasShowPrikup");
                enableButton("autoEndRaspas");
                enableButton("bez3");

                enableButton("vistDouble");
                enableButton("hillDouble");
                enableButton("raspasBaseHill");
                disableButton("raspasProgressGeometry");
                disableButton("raspasExitProgressHard");

                disableButton("passKonsolation");
                disableButton("konsolationConstSize");
                disableButton("raspasQuitRemiz");
                disableButton("raspasExitNoVists");
            }
        });
    }

    /**
     * Marks that no game is built; rebuild sets currentTab again at its end.
     */
    public void resetTab()
    {
        currentTab=-1;
    }

    public void show(BaseAgreed agreed, int index)
    {
        // Showing through this entry always shows the bottom banner first.
        boolean nextScreen=true;
        // Passing true makes showAgreement call game.showBanner(false) before it rebuilds.
        showAgreement(agreed, index, nextScreen);
    }

    /**
     * Stores the snapshot and the index, then lets rebuild do all construction. A null agreed
     * opens the editable view of game.settings; any other value is shown read-only.
     */
    public void showAgreement(BaseAgreed agreed, int index, boolean calcHeight)
    {
        // The flag only decides whether the banner call runs; nothing here measures a height.
        if(calcHeight)
        {
            game.showBanner(false);
        }

        active=false;
        this.agreed=agreed;
        // rebuild reads selectedIndex and agreed, so both must be stored before it runs.
        selectedIndex=index;
        rebuild();
        // When root is set, rebuild has already added root2 to it. This branch covers the other
        // case, so the two paths never both attach root2. closeButton must be non-null here.
        if(root==null)
        {
            closeButton.stage.addActor(root2);
            root2.toFront();
        }
    }

    /**
     * Hook that close runs last, after root2 is removed. This class leaves it empty, so an
     * override can react once the dialog is gone.
     */
    public void onBack()
    {
    }

    /**
     * Run by the resize listener that rebuild registers. It recomputes anchor and designSize only;
     * the window picks up the new designSize through resizeWindow on its next beforeLayout.
     */
    public void reload()
    {
        initSizes();
    }

    /**
     * Makes a row with no related rows and no cache key. The parameters are used as follows: key
     * is the row text, label the first choice, icon the second choice, disable the Toggle or null,
     * and enable the initial checked state.
     */
    OptionRow addButton(String key, String label, String icon, Toggle disable, boolean enable)
    {
        return createButton(key, label, icon, disable, enable, null, null, "");
    }

    /**
     * item fills the first related slot, the second stays null, and no key is cached.
     */
    OptionRow addButtonWithParent(String key, String label, String icon, Toggle disable, boolean enable, OptionRow item)
    {
        return createButton(key, label, icon, disable, enable, item, null, "");
    }

    /**
     * item fills the first related slot and child the second. Callers pass null first when only
     * the second link is wanted. No key is cached.
     */
    OptionRow addButtonWithChildren(String key, String label, String icon, Toggle disable, boolean enable, OptionRow item, OptionRow child)
    {
        return createButton(key, label, icon, disable, enable, item, child, "");
    }

    /**
     * Builds one OptionRow, wires its Toggle, links related rows, adds the row to content and,
     * with a non-empty key2, registers it in cache. Every add method goes through here, so content
     * must already exist; rebuild creates it before calling any builder.
     */
    OptionRow createButton(String key, String label, String icon,
                           Toggle toggle, boolean active, OptionRow item, OptionRow child, String key2)
    {
        // Rows take content's width at the moment they are built.
        OptionRow aRow = new OptionRow(game, content.getWidth());
        aRow.setTexts(key, label, icon);
        // true shows the first choice as selected and false the second. Callers pass the current
        // field or a comparison such as == 100.
        aRow.setChecked(active);
        // With a null toggle no callbacks are attached, so the row has nothing to write even if
        // touched. Read-only rows are also made untouchable below.
        if(toggle!=null)
        {
            // The lambdas call the Toggle, which looks up its settings object only when a click
            // fires.
            aRow.setOnEnable(() -> toggle.enable());
            aRow.setOnDisable(() -> toggle.disable());
        }
        // Either related row may be null; they are passed on as given, first slot then second.
        aRow.setRelated(item, child);
        // editable is read per row, so rebuild must set it before any builder runs. In read-only
        // mode the row ignores touch.
        if(!editable)
        {
            aRow.setTouchable(Touchable.disabled);
        }
        content.addItem(aRow, 10);
        // Null and empty keys skip caching. A repeated key would replace the earlier row, so
        // lookups would only reach the last row built with it.
        if(key2!=null && !key2.isEmpty())
        {
            cache.put(key2, aRow);
        }

        return aRow;
    }

    /**
     * Adds one tab image and its label to host at index 0, 1 or 2 and returns the image.
     * chipButtons is filled here, but chipImages only by the caller, whose listeners need the
     * returned image.
     */
    Image createTab(int index, String label, ClickListener listener)
    {
        // Tab centers sit 1.1 tab widths apart. 228 times 1.1 is 250.8, so with a host width of
        // 1050 indices 0, 1 and 2 center at 274.2, 525 and 775.8.
        float tabSpacing = 1.1f;
        float tabY = 30;
        Image tab=new Image(game.skin.getRegion("inactiveTabV"));
        tab.setSize(228, 57);
        // With Align.top, x is the tab's horizontal center and y its top edge. The top sits at
        // host height minus 100, the same y that resizeWindow re-applies later.
        tab.setPosition(host.getWidth() * 0.5f-tab.getWidth()*tabSpacing+index*(tab.getWidth()*tabSpacing),
                host.getHeight()-tabY-70,Align.top);
        // A null listener gives a tab with no click action.
        if(listener!=null)
        {
            tab.addListener(listener);
        }
        host.addActor(tab);

        // The label is scaled to 0.8 and centered on the tab image.
        ShadowLabel tabText=new ShadowLabel(game.smallFont, label);
        tabText.setFontScale(0.8f);
        tabText.setPosition(tab.getX(Align.center), tab.getY(Align.center), Align.center);
        // The label ignores touch, so a press on the text reaches the tab image and its listener.
        tabText.setTouchable(Touchable.disabled);
        host.addActor(tabText);
        // Kept in items so the next rebuild removes the label from host; the tab images are not
        // added there.
        items.add(tabText);
        chipButtons[index]=tabText;

        return tab;
    }

    /**
     * Unchecks the row registered under key, if there is one.
     */
    void disableButton(String key)
    {
        setButtonEnabled(key, false);
    }

    /**
     * Looks the row up in cache and sets its checked state. A key with no row, as with every key
     * in read-only mode, is ignored without error.
     */
    void setButtonEnabled(String key, boolean active)
    {
        OptionRow aRow = cache.get(key);
        if(aRow != null)
        {
            aRow.setChecked(active);
        }
    }

    /**
     * Checks the row registered under key, if there is one.
     */
    void enableButton(String key)
    {
        setButtonEnabled(key, true);
    }

    /**
     * Builds the dialog for selectedIndex from scratch. It drops the previous list and actors,
     * makes a new window and list, runs the game's builder, adds scroll arrows when needed and
     * attaches root2. showAgreement must set agreed and selectedIndex first.
     */
    void rebuild()
    {
        // Nothing can be built before a game is chosen.
        if(selectedIndex<0)
        {
            return;
        }
        // Registered on every call. Each listener runs reload, which recomputes anchor and
        // designSize.
        game.addResizeListener(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
        // Cleared before the builders register new keys, so tab presets and cross-row lookups
        // never reach rows of an earlier list.
        cache.clear();

        // With no outer group, input goes to closeButton's stage, where showAgreement also places
        // root2.
        if(root==null)
        {
            Gdx.input.setInputProcessor(closeButton.stage);
        }
        boolean isEditable = (agreed==null);

        // For every game except index 23 the first row anchor and baseY are reset. With
        // designSize.y 656.25 the half height is 328.125, so leftPositions[0].y becomes anchor.y +
        // 183.125 and baseY becomes anchor.y + 218.125.
        if(selectedIndex!=23)
        {
            baseY = (leftPositions[0].y = anchor.y + designSize.y * 0.5f - 145) + 35;
        } else
        {
            // Index 23 takes its anchor from the current baseY. Right after the constructor baseY
            // is anchor.y + 158.125, which gives anchor.y + 123.125. After an earlier build of
            // another game it is anchor.y + 218.125, which gives anchor.y + 183.125.
            leftPositions[0].y = baseY - 35;
        }
        // Assigned before the builder runs, because createButton reads editable for every row it
        // makes.
        this.editable=isEditable;

        // Tears down the previous build: root2 leaves its parent, host-level items and both arrows
        // are removed, root2 is emptied and the old list leaves its window.
        if(root2!=null)
        {
            root2.remove();
            // items is an untyped Array, so each entry is cast to Actor before it is removed.
            for(int i = 0; i< items.size; i++)
            {
                ((Actor)(items.get(i))).remove();
            }
            items.clear();

            if(checkOn!=null)
            {
                checkOn.remove();
            }
            if(checkOff!=null)
            {
                checkOff.remove();
            }

            root2.clear();
            content.remove();
        } else
        {
            // First build only; later builds reuse this group.
            root2=new Group();
        }

        // A fresh list for every build, so no row of a previous game survives.
        content=new ScrollList(0);
        // The anonymous subclass's instance initializer runs right after the ModalDialog
        // constructor, so the window is sized and placed once at creation. content is already
        // assigned at that point, which resizeWindow needs.
        host=new ModalDialog(game, true, true)
        {
            {
                resizeWindow();
                layout();
            }

            @Override
            protected void beforeLayout()
            {
                // Re-sizes the window before each layout, so a switch between wide and tall
                // screens takes effect on the next layout.
                super.beforeLayout();
                resizeWindow();
            }

            @Override
            protected void layout()
            {
                // Centers the window on the same point initSizes uses for anchor, read fresh from
                // the game each time.
                setPosition(game.getHalfViewWidth(), AgreedRulesDialog.this.game.getHalfViewHeight() * 0.9f, Align.center);
            }

            void resizeWindow()
            {
                // taller window when not in landscape
                if(game.isWideScreen())
                {
                    // Wide screens use the design box as is: 1050 by 656.25.
                    setSize(designSize.x, designSize.y);
                } else
                {
                    // Otherwise the height grows 2.5 times to 1640.625, while the width stays
                    // 1050.
                    setSize(designSize.x, designSize.y*2.5f);
                }
                setOrigin(Align.center);
                // The list is 100 narrower than the window and 150 shorter, or 220 shorter for
                // index 23. A wide window gives 950 by 506.25, or 950 by 436.25 for index 23. A
                // tall one gives 950 by 1490.625, or 1420.625.
                if(selectedIndex!=23)
                {
                    content.setSize(getWidth()-(100), getHeight()-30-(60*2));
                } else
                {
                    content.setSize(getWidth()-(100), getHeight()-30-(95*2));
                }

                // Tabs that exist follow the top edge: their top goes to height minus 100, the y
                // createTab used, and each label is re-centered on its tab.
                if(chipImages!=null)
                {
                    for(int i = 0; i<chipImages.length; i++)
                    {
                        Image image=chipImages[i];
                        if(image!=null)
                        {
                            image.setY(getHeight() - 30 - 70, Align.top);
                            chipButtons[i].setY(chipImages[i].getY(Align.center), Align.center);
                        }
                    }
                }
            }
        };

        // The list sits 25 in from the left and 30 up from the bottom. With its size from
        // resizeWindow that leaves 75 free on the right and 120 at the top, or 190 for index 23.
        content.setPosition(25, 30);
        host.setTitleAt(game.localize("agreementsStr"), 30, 0);
        host.setIcon("agreementsIconSmall", 50.85f, 45);
        // Closing the window goes through close, which saves in edit mode and removes root2.
        host.setCloseListener(new ModalDialog.CloseListener(){
            @Override
            public void onClose()
            {
                close();
            }
        });
        // The window goes onto the game's current stage, and the list goes into the window.
        game.getCurrentStage().addActor(host);
        host.addActor(content);

        // A fresh array and counter for this build; dialogIndex is compared with 9 once the rows
        // are built.
        buttons = new OptionButton[50];
        dialogIndex=0;

        // fill the list with the options of the selected game
        if(selectedIndex==0)
        {
            // Dispatch on the game index. An index that matches no branch builds no rows and
            // leaves the list empty. Index 0 builds the fool rows.
            buildFoolOptions();
        } else
        if(selectedIndex==1)
        {
            // Index 1 builds the g1000Agreed rows, and index 2 the debercAgreed rows.
            buildOptions();
        } else
        if(selectedIndex==2)
        {
            buildOptions2();
        } else
        if(selectedIndex==4)
        {
            // Index 4 builds the shared poker row, index 5 the Minelor rows, index 6 the
            // g101Agreed rows and index 7 the odessaAgreed rows.
            addPokerOptions();
        } else
        if(selectedIndex==5)
        {
            buildMinelorRules();
        } else
        if(selectedIndex==6)
        {
            buildRuleItems();
        } else
        if(selectedIndex==7)
        {
            addRuleOptions();
        } else
        if(selectedIndex==9)
        {
            addTalvotixRules();
        } else
        if(selectedIndex==10)
        {
            addDominoRules();
        } else
        if(selectedIndex==12)
        {
            buildJackOptions();
        } else
        if(selectedIndex==13)
        {
            addKingRules();
        } else
        if(selectedIndex==14)
        {
            addKozelRules();
        } else
        if(selectedIndex==15)
        {
            buildTercOptions();
        } else
        if(selectedIndex==16)
        {
            addDotsRules();
        } else
        if(selectedIndex==20)
        {
            buildUnoOptions();
        } else
        if(selectedIndex==21)
        {
            addParchisOptions();
        } else
        if(selectedIndex==22)
        {
            buildHrapOptions();
        } else
        if(selectedIndex==23)
        {
            buildRules();
        } else
        if(selectedIndex==24)
        {
            buildBuraRules();
        } else
        if(selectedIndex==25)
        {
            buildTwentyOneRules();
        } else
        if(selectedIndex==27)
        {
            buildRamsOptions();
        } else
        if(selectedIndex==cSettings.GAME_CODE.FURT.ordinal())
        {
            buildFurtOptions();
        }

        // Derived after the rows are built, from the same index; close saves the agreed rules of
        // this game type.
        gameType=InternetScreen.getGameType(selectedIndex);
        // Scroll arrows for long lists. Both use the doubleArrow region and are turned -90 and 90
        // degrees around their centers, so they point opposite ways.
        if(dialogIndex>=9)
        {
            checkOn=new PressFeedbackImageButton(game, game.skin.getRegion("doubleArrow"));
            checkOn.setTransform(true);
            checkOn.setSize(150, 150);
            // checkOn is placed in host coordinates at host width plus 565 and a quarter of host
            // height. With a 1050 by 656.25 window that is 1615 by 164.0625.
            checkOn.setPosition(host.getWidth()+designSize.x/2+40, host.getHeight() * 0.25f, Align.center);
            checkOn.setOrigin(Align.center);
            checkOn.setRotation(-90);
            checkOn.setTouchable(Touchable.enabled);
            host.addActor(checkOn);

            checkOff=new PressFeedbackImageButton(game, game.skin.getRegion("doubleArrow"));
            checkOff.setTransform(true);
            checkOff.setSize(150, 150);
            // checkOff is placed from anchor and the design box instead: anchor.x plus 575 and
            // anchor.y plus 164.0625.
            checkOff.setPosition(anchor.x+designSize.x/2+50, anchor.y + designSize.y * 0.25f, Align.center);
            checkOff.setOrigin(Align.center);
            checkOff.setRotation(90);
            checkOff.setTouchable(Touchable.enabled);
            host.addActor(checkOff);

            // Hands both arrows to the list together with 5, checkOff first.
            content.bindButtons(checkOff, checkOn,5);
        }
        // Set again after the build. No builder changes it, so it still equals agreed == null.
        editable=isEditable;
        currentTab=selectedIndex;

        // close hides root2, so every build makes it visible again.
        root2.setVisible(true);
        if(root!=null)
        {
            // With an outer group, root2 is attached and brought to the front here; otherwise
            // showAgreement attaches it after this returns.
            root.addActor(root2);
            root2.toFront();
        }
    }

    /**
     * Rows for g1000Agreed, built for index 1. Number fields map the two choices to fixed values,
     * and the row is checked only when the field equals the first one. The golden round, dark game
     * and bid limit rows each have sub-rows linked to them in both branches.
     */
    void buildOptions() {
        String[] yes = {"Да", "Да", "Yes"};
        String[] no = {"Нет", "Нi", "No"};
        // Read once per build for every label array below.
        int language = this.game.settings.language;
        String[] bigGame = {"Более 1000", "Бiльше 1000", "Over 1000"};
        String[] aceMarriage = {"Тузовый марьяж", "Тузовий мар'яж", "Aces marriage"};
        String[] onePlayerBarrel = {"Один на бочке", "Один на бочцi", "One on the barrel"};
        String[] refuseBarrel = {"Роспись на бочке", "Розпис на бочцi", "Refuse on the barrel"};
        String[] samosval = {"Самосвал 555", "Самоскид 555", "Reset 555"};
        String[] refuse60 = {"Роспись по 60", "Розпис по 60", "Refuse on 60"};
        String[] showPrikup100 = {"Показывать прикуп на 100", "Показувати прикуп на 100", "Show add cards on 100"};
        String[] boltPenalty = {"Штраф за 3 болта", "Штраф за 3 болта", "3-bolt penalty"};
        String[] boltsOnBarrel = {"Болты у игрока на бочке", "Болти у гравця на бочці", "Player Bolts on Barrel"};
        String[] goldenRound = {"Золотой кон", "Золотий кiн", "Golden round"};
        String[] goldenReset = {"  Сброс очков без игры", "  Скидання очок без гри", "  No play - reset points"};
        // doubleMarriage and doubleBolts are each used twice, once under the golden round and once
        // under the dark game.
        String[] doubleMarriage = {"  Удвоение марьяжей", "  Подвоення мар'яж", "  Doubling mariage"};
        String[] doubleBolts = {"  Удвоение болтов", "  Подвоення болтов", "  Doubling bolts"};
        String[] darkGame = {"Возможность игры в темную", "Можливiсть гри в темну", "Ability to play in dark"};
        String[] prikupLast1x1 = {"1x1 прикуп к последней взятке", "1x1 прикуп до останньоi хабарі", "1x1 to the last take"};
        String[] refuseLimit = {"Ограничение росписей", "Обмеження розписів", "Restriction of refuses"};
        String[] enemyTrumpMove = {"Запрет хода с чужого козыря", "Заборона ходу з чужого козиря", "Cant move enemy trump"};
        String[] allRefuseFree = {"Все росписи не штрафуются", "Усе розписи не штрафуються", "All refuse not penalized"};
        String[] oneRefuseFree = {"ОДНА роспись не штрафуется", "ОДНА розпись не штрафуеться", "ONE refuse not penalized"};
        String[] thirdRefusePenalty = {"ТРЕТЬЯ роспись штрафуется", "ТРЕТЯ розпис штрафується", "Three step refuse cards penalized"};
        String[] minForHidden = {"  Минимум очков для темной", "Мінімум очок для темної", "Min pts for hidden game"};
        String[] bidLimit = {"Ограничение на ставку", "Обмеження на ставку", "Restriction on bid"};
        String[] minForBid = {"Минимум очков для ставки", "Мінімум очок для ставки", "Min pts for bet"};
        String[] hiddenDoubleOnlyPlayer = {"  Удвоение только у играющего", "Подвоєння тільки у що грає", "Doubling bet win player only"};
        String[] marriageFirstMove = {"Марьяж первым ходом", "Мар'яж першим ходом", "Mariage with the first turn"};
        String[] allHiddenDrop = {"Сброс всегда в темную", "Скидання завжди в темну", "Drop cards is always in hidden"};
        if (this.editable) {
            // Each Toggle writes one field of game.settings.g1000Agreed, and the same field seeds
            // the row's checked state.
            addButton(bigGame[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.settings.g1000Agreed.g1000bigGame = true; } public void disable() { game.settings.g1000Agreed.g1000bigGame = false; } },
                game.settings.g1000Agreed.g1000bigGame);
            addButton(aceMarriage[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.settings.g1000Agreed.g1000AceMariage = true; } public void disable() { game.settings.g1000Agreed.g1000AceMariage = false; } },
                game.settings.g1000Agreed.g1000AceMariage);
            addButton(onePlayerBarrel[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.settings.g1000Agreed.g1000bochkaOnePlayer = true; } public void disable() { game.settings.g1000Agreed.g1000bochkaOnePlayer = false; } },
                game.settings.g1000Agreed.g1000bochkaOnePlayer);
            addButton(samosval[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.settings.g1000Agreed.g1000Samosval = true; } public void disable() { game.settings.g1000Agreed.g1000Samosval = false; } },
                game.settings.g1000Agreed.g1000Samosval);
            addButton(refuse60[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.settings.g1000Agreed.g1000rospis60 = true; } public void disable() { game.settings.g1000Agreed.g1000rospis60 = false; } },
                game.settings.g1000Agreed.g1000rospis60);
            // Choices 3 and no write g1000rospisNum 3 and 10000. The row is checked only for
            // exactly 3.
            addButton(refuseLimit[language],"3",no[language],
                new Toggle(){ public void enable() { game.settings.g1000Agreed.g1000rospisNum = 3; } public void disable() { game.settings.g1000Agreed.g1000rospisNum = 10000; } },
                game.settings.g1000Agreed.g1000rospisNum == 3);
            addButton(refuseBarrel[language], yes[language], no[language],
                new Toggle(){ public void enable() { game.settings.g1000Agreed.g1000rospisBarrel = true; } public void disable() { game.settings.g1000Agreed.g1000rospisBarrel = false; } },
                game.settings.g1000Agreed.g1000rospisBarrel);
            // Kept as the second related row of the two refuse rows that follow; their first slot
            // stays empty.
            OptionRow allWriteRefuseRow = addButton(allRefuseFree[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000AllwriteNotShtraf = true; } public void disable(){ game.settings.g1000Agreed.g1000AllwriteNotShtraf = false; } },
                game.settings.g1000Agreed.g1000AllwriteNotShtraf);
            addButtonWithChildren(oneRefuseFree[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000OneWriteNotShtraf = true; } public void disable(){ game.settings.g1000Agreed.g1000OneWriteNotShtraf = false; } },
                game.settings.g1000Agreed.g1000OneWriteNotShtraf, null, allWriteRefuseRow);
            // Choices yes and no write g1000writeShtrafNum 3 and 1. The row is checked only for 3.
            addButtonWithChildren(thirdRefusePenalty[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000writeShtrafNum = 3; } public void disable(){ game.settings.g1000Agreed.g1000writeShtrafNum = 1; } },
                game.settings.g1000Agreed.g1000writeShtrafNum == 3, null, allWriteRefuseRow);
            // Choices 100 and 120 write those numbers into g1000boltShraf. The row is checked only
            // for 100.
            addButton(boltPenalty[language],"100","120",
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000boltShraf = 100; } public void disable(){ game.settings.g1000Agreed.g1000boltShraf = 120; } },
                game.settings.g1000Agreed.g1000boltShraf == 100);
            addButton(showPrikup100[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000ShowPrikup100 = true; } public void disable(){ game.settings.g1000Agreed.g1000ShowPrikup100 = false; } },
                game.settings.g1000Agreed.g1000ShowPrikup100);
            // Kept as the first related row of the three golden sub-rows.
            OptionRow goldenRoundRow = addButton(goldenRound[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000GoldenRound = true; } public void disable(){ game.settings.g1000Agreed.g1000GoldenRound = false; } },
                game.settings.g1000Agreed.g1000GoldenRound);
            addButtonWithParent(goldenReset[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000GoldenReset = true; } public void disable(){ game.settings.g1000Agreed.g1000GoldenReset = false; } },
                game.settings.g1000Agreed.g1000GoldenReset, goldenRoundRow);
            // Shares its label with a dark sub-row below, but this one writes
            // g1000GoldenDblMarriage.
            addButtonWithParent(doubleMarriage[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000GoldenDblMarriage = true; } public void disable(){ game.settings.g1000Agreed.g1000GoldenDblMarriage = false; } },
                game.settings.g1000Agreed.g1000GoldenDblMarriage, goldenRoundRow);
            addButtonWithParent(doubleBolts[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000GoldenDblBolts = true; } public void disable(){ game.settings.g1000Agreed.g1000GoldenDblBolts = false; } },
                game.settings.g1000Agreed.g1000GoldenDblBolts, goldenRoundRow);
            // Kept as the first related row of the four dark sub-rows.
            OptionRow darkRow = addButton(darkGame[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000Dark = true; } public void disable(){ game.settings.g1000Agreed.g1000Dark = false; } },
                game.settings.g1000Agreed.g1000Dark);
            // Choices 240 and 1 write g1000minForHidden. The row is checked only for 240.
            addButtonWithParent(minForHidden[language],"240","1",
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000minForHidden = 240; } public void disable(){ game.settings.g1000Agreed.g1000minForHidden = 1; } },
                game.settings.g1000Agreed.g1000minForHidden == 240, darkRow);
            addButtonWithParent(hiddenDoubleOnlyPlayer[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = true; } public void disable(){ game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = false; } },
                game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer, darkRow);
            // Same label as the golden sub-row above, but this one writes g1000DarkDblMarriage.
            addButtonWithParent(doubleMarriage[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000DarkDblMarriage = true; } public void disable(){ game.settings.g1000Agreed.g1000DarkDblMarriage = false; } },
                game.settings.g1000Agreed.g1000DarkDblMarriage, darkRow);
            addButtonWithParent(doubleBolts[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000DarkDblBolts = true; } public void disable(){ game.settings.g1000Agreed.g1000DarkDblBolts = false; } },
                game.settings.g1000Agreed.g1000DarkDblBolts, darkRow);
            addButton(prikupLast1x1[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000prikupPosled1x1 = true; } public void disable(){ game.settings.g1000Agreed.g1000prikupPosled1x1 = false; } },
                game.settings.g1000Agreed.g1000prikupPosled1x1);
            addButton(enemyTrumpMove[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000trumpMoveCreator = true; } public void disable(){ game.settings.g1000Agreed.g1000trumpMoveCreator = false; } },
                game.settings.g1000Agreed.g1000trumpMoveCreator);
            // The bid limit is switched off by scaling the minimum by 100 and back on by undoing it.
            OptionRow bidLimitRow = addButton(bidLimit[language],yes[language],no[language],
                new Toggle(){ public void enable(){ if (game.settings.g1000Agreed.g1000CantSayMin < -240) game.settings.g1000Agreed.g1000CantSayMin /= 100; } public void disable(){ if (game.settings.g1000Agreed.g1000CantSayMin >= -240) game.settings.g1000Agreed.g1000CantSayMin *= 100; } },
                game.settings.g1000Agreed.g1000CantSayMin >= -240);
            // Worked example: with g1000CantSayMin at -240 the limit row above starts checked.
            // Switching it off gives -24000 and switching it on gives -240 again; -120 goes to
            // -12000 and back. This row counts -24000 as the -240 choice, so it keeps its state
            // while the limit is off. Either choice here writes the unscaled number, which the
            // limit row then reads as on.
            addButtonWithParent(minForBid[language],"-240","-120",
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000CantSayMin = -240; } public void disable(){ game.settings.g1000Agreed.g1000CantSayMin = -120; } },
                game.settings.g1000Agreed.g1000CantSayMin == -240 || game.settings.g1000Agreed.g1000CantSayMin == -24000, bidLimitRow);
            addButton(allHiddenDrop[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000AllHiddenDrop = true; } public void disable(){ game.settings.g1000Agreed.g1000AllHiddenDrop = false; } },
                game.settings.g1000Agreed.g1000AllHiddenDrop);
            addButton(marriageFirstMove[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000MariageFirstMove = true; } public void disable(){ game.settings.g1000Agreed.g1000MariageFirstMove = false; } },
                game.settings.g1000Agreed.g1000MariageFirstMove);
            addButton(boltsOnBarrel[language],yes[language],no[language],
                new Toggle(){ public void enable(){ game.settings.g1000Agreed.g1000BoltOnBochka = true; } public void disable(){ game.settings.g1000Agreed.g1000BoltOnBochka = false; } },
                game.settings.g1000Agreed.g1000BoltOnBochka);
        } else {
            // Cast to Game1000Agreed, which throws ClassCastException for any other type. Same
            // rows, comparisons and links as the edit branch, without toggles.
            Game1000Agreed agreed1000 = (Game1000Agreed)agreed;
            addButton(bigGame[language],yes[language],no[language],null,agreed1000.g1000bigGame);
            addButton(aceMarriage[language],yes[language],no[language],null,agreed1000.g1000AceMariage);
            addButton(onePlayerBarrel[language],yes[language],no[language],null,agreed1000.g1000bochkaOnePlayer);
            addButton(samosval[language],yes[language],no[language],null,agreed1000.g1000Samosval);
            addButton(refuse60[language],yes[language],no[language],null,agreed1000.g1000rospis60);
            // Same == 3 test as the edit branch, so a snapshot holding 10000 shows the no choice.
            addButton(refuseLimit[language],"3",no[language],null,agreed1000.g1000rospisNum == 3);
            addButton(refuseBarrel[language],yes[language],no[language],null,agreed1000.g1000rospisBarrel);
            OptionRow allWriteRefuseRow = addButton(allRefuseFree[language],yes[language],no[language],null,agreed1000.g1000AllwriteNotShtraf);
            addButtonWithChildren(oneRefuseFree[language],yes[language],no[language],null,agreed1000.g1000OneWriteNotShtraf,null,allWriteRefuseRow);
            addButtonWithChildren(thirdRefusePenalty[language],yes[language],no[language],null,agreed1000.g1000writeShtrafNum == 3,null,allWriteRefuseRow);
            addButton(boltPenalty[language],"100","120",null,agreed1000.g1000boltShraf == 100);
            addButton(showPrikup100[language],yes[language],no[language],null,agreed1000.g1000ShowPrikup100);
            // The golden round and dark game sub-options hang under their rows, as in the edit
            // branch.
            OptionRow goldenRoundRow = addButton(goldenRound[language],yes[language],no[language],null,agreed1000.g1000GoldenRound);
            addButtonWithParent(goldenReset[language],yes[language],no[language],null,agreed1000.g1000GoldenReset,goldenRoundRow);
            addButtonWithParent(doubleMarriage[language],yes[language],no[language],null,agreed1000.g1000GoldenDblMarriage,goldenRoundRow);
            addButtonWithParent(doubleBolts[language],yes[language],no[language],null,agreed1000.g1000GoldenDblBolts,goldenRoundRow);
            OptionRow darkRow = addButton(darkGame[language],yes[language],no[language],null,agreed1000.g1000Dark);
            addButtonWithParent(minForHidden[language],"240","1",null,agreed1000.g1000minForHidden == 240,darkRow);
            addButtonWithParent(hiddenDoubleOnlyPlayer[language],yes[language],no[language],null,agreed1000.g1000HiddenDoubleOnlyPlayer,darkRow);
            addButtonWithParent(doubleMarriage[language],yes[language],no[language],null,agreed1000.g1000DarkDblMarriage,darkRow);
            addButtonWithParent(doubleBolts[language],yes[language],no[language],null,agreed1000.g1000DarkDblBolts,darkRow);
            addButton(prikupLast1x1[language],yes[language],no[language],null,agreed1000.g1000prikupPosled1x1);
            addButton(enemyTrumpMove[language],yes[language],no[language],null,agreed1000.g1000trumpMoveCreator);
            // Same threshold as the edit branch: any value of -240 or above reads as a limit that
            // is on.
            OptionRow bidLimitRow = addButton(bidLimit[language],yes[language],no[language],null,agreed1000.g1000CantSayMin >= -240);
            // A snapshot holding either -240 or -24000 shows the -240 choice.
            addButtonWithParent(minForBid[language],"-240","-120",null,agreed1000.g1000CantSayMin == -240 || agreed1000.g1000CantSayMin == -24000,bidLimitRow);
            addButton(allHiddenDrop[language],yes[language],no[language],null,agreed1000.g1000AllHiddenDrop);
            addButton(marriageFirstMove[language],yes[language],no[language],null,agreed1000.g1000MariageFirstMove);
            addButton(boltsOnBarrel[language],yes[language],no[language],null,agreed1000.g1000BoltOnBochka);
        }
    }

    //Собрать основные правила
    void buildRuleItems() {
        // Each label array holds one string per language in the same order and is indexed by
        // game.settings.language, so that value must be 0, 1 or 2 and every array must keep exactly
        // three entries.
        String[] yes = new String[]{"Да", "Да", "Yes"};
        String[] no = new String[]{"Нет", "\u041di", "No"};
        // Single-letter card labels, used as choice texts by the skip and suit rows below.
        String[] aceLabel = new String[]{"Т", "Т", "A"};
        String[] jackLabel = new String[]{"В", "В", "J"};
        String[] queenLabel = new String[]{"Д", "Д", "Q"};

        // Row texts; only the entry at lang is used from each.
        String[] takeOne = new String[]{"Брать одну карту", "Брати одну карту", "Take one card"};
        String[] sixRule = new String[]{"6 на 6 с прибавлением взяток", "6 на 6 з додатком хабарів", "6 by 6 with the addition of tricks"};
        String[] takeTwo = new String[]{"Брать две карты", "Брати дві карти", "Take two cards"};
        String[] sevenRule = new String[]{"7 на 7 с прибавлением взяток", "7 на 7 з додатком хабарів", "7 by 7 with the addition of tricks"};
        String[] sixSevenSpades = new String[]{"6 и 7 пик - удваивается", "6 і 7 пік - \u043f\u043e\u0434\u0432\u043e\u044ee\u0442\u044c\u0441\u044f", "6 and 7 spade - doubles"};
        String[] mustBeatOwn = new String[]{"Обязательно бить свою карту", "Обов'язково бити свою карту", "Be sure to beat your card"};
        String[] kingSpadesFine = new String[]{"Король пик штрафуется", "Король пік штрафується", "King of spades fined"};
        String[] kingSpadesTricks = new String[]{"Король пик - взяток", "Король пік - хабарів", "King of spades - tricks"};
        String[] skipStroke = new String[]{"Пропуск хода", "Пропуск ходу", "Skipping stroke"};
        String[] ninePoints = new String[]{"Очки за девятку", "Очки за дев'ятку", "Points for a nine"};
        String[] chooseSuit = new String[]{"Выбор масти", "Вибір масті", "Choosing a suit"};
        String[] prohibitSuitOrder = new String[]{"Запрет заказ масти подряд", "Заборона замовлення масті підряд", "Prohibit order of suits in row"};
        String[] oneOnOne = new String[]{"1x1 закончить со взяткой", "1 на 1 закінчити з хабарем", "1 on 1 finish with a trick"};
        String[] twoByTwo = new String[]{"2\u04452 до первого сброса карт", "2\u04452 до першого скидання карт", "2x2 round over first pl"};
        String[] resetAt101 = new String[]{"Сброс на ноль при 101", "Скидання на нуль при 101", "Reset to zero at 1011"};
        String[] suitOrderPenalty = new String[]{"Штраф за каждую карту заказа масти", "Штраф за кожну карту замовлення масті", "Penalty for each suit order card"};


        // Read once per build for all label arrays here.
        int lang = game.settings.language;
        // Editable rows write straight into game.settings.g101Agreed, while read-only rows only
        // read this.agreed.
        if (editable) {
            // The addButton call in the last argument runs before this row is made, because Java
            // evaluates arguments first. The takeOne row is therefore added above sixRule and
            // becomes its first related row.
            addButtonWithParent(sixRule[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() { game.settings.g101Agreed.g101SixMultiply = true; }
                @Override public void disable() { game.settings.g101Agreed.g101SixMultiply = false; }
            }, game.settings.g101Agreed.g101SixMultiply, addButton(takeOne[lang], "6", no[lang], new Toggle() {
                // The takeOne choices read 6 and no, and they write g101MustTakeOne 8 and -1. The
                // row is checked only when the field holds 8.
                @Override public void enable() { game.settings.g101Agreed.g101MustTakeOne = 8; }
                @Override public void disable() { game.settings.g101Agreed.g101MustTakeOne = -1; }
            }, game.settings.g101Agreed.g101MustTakeOne == 8));

            // Built like the pair above: takeTwo is added first and becomes sevenRule's first
            // related row.
            addButtonWithParent(sevenRule[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() { game.settings.g101Agreed.g101SevenMultiply = true; }
                @Override public void disable() { game.settings.g101Agreed.g101SevenMultiply = false; }
            }, game.settings.g101Agreed.g101SevenMultiply, addButton(takeTwo[lang], "7", no[lang], new Toggle() {
                // Choices 7 and no write g101MustTakeTwo 7 and -1. The row is checked only for 7.
                @Override public void enable() { game.settings.g101Agreed.g101MustTakeTwo = 7; }
                @Override public void disable() { game.settings.g101Agreed.g101MustTakeTwo = -1; }
            }, game.settings.g101Agreed.g101MustTakeTwo == 7));

            addButton(sixSevenSpades[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() { game.settings.g101Agreed.g101PikMultiply = true; }
                @Override public void disable() { game.settings.g101Agreed.g101PikMultiply = false; }
            }, game.settings.g101Agreed.g101PikMultiply);

            // Choices 8 and no write g101MustKillSelf 6 and -1. The row is checked only for 6.
            addButton(mustBeatOwn[lang], "8", no[lang], new Toggle() {
                @Override public void enable() { game.settings.g101Agreed.g101MustKillSelf = 6; }
                @Override public void disable() { game.settings.g101Agreed.g101MustKillSelf = -1; }
            }, game.settings.g101Agreed.g101MustKillSelf == 6);

            // g101KingPikCards holds two rules: its size is the count, 5 or 4, and its sign is the
            // fine, which is on when positive. With -4 the fine row starts off and this row shows
            // 4. Choosing 5 writes +5, which the fine row also reads as on. The fine row is added
            // first, inside the last argument.
            addButtonWithParent(kingSpadesTricks[lang], "5", "4", new Toggle() {
                @Override public void enable() { game.settings.g101Agreed.g101KingPikCards = 5; }
                @Override public void disable() { game.settings.g101Agreed.g101KingPikCards = 4; }
            }, Math.abs(game.settings.g101Agreed.g101KingPikCards) == 5, addButton(kingSpadesFine[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    Game101Agreed agreed = game.settings.g101Agreed;
                    // Flips only a negative value, so enabling leaves a positive count unchanged,
                    // and 0 stays 0.
                    if (agreed.g101KingPikCards < 0) {
                        agreed.g101KingPikCards = agreed.g101KingPikCards * -1;
                    }
                }
                @Override public void disable() {
                    Game101Agreed agreed = game.settings.g101Agreed;
                    // Flips only a positive value, so 5 becomes -5 while -5 and 0 stay as they
                    // are.
                    if (agreed.g101KingPikCards > 0) {
                        agreed.g101KingPikCards = agreed.g101KingPikCards * -1;
                    }
                }
            }, game.settings.g101Agreed.g101KingPikCards > 0));


            // The ace label and no write g101SkipMove 0 and -1. The row is checked only for 0.
            addButton(skipStroke[lang], aceLabel[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.settings.g101Agreed.g101SkipMove = 0;
                }
                @Override public void disable() {
                    game.settings.g101Agreed.g101SkipMove = -1;
                }
            }, game.settings.g101Agreed.g101SkipMove == 0);


            // Choices 9 and 0 are written as those numbers. The row is checked only for 9.
            addButton(ninePoints[lang], "9", "0", new Toggle() {
                @Override public void enable() {
                    game.settings.g101Agreed.g101NinePoints = 9;
                }
                @Override public void disable() {
                    game.settings.g101Agreed.g101NinePoints = 0;
                }
            }, game.settings.g101Agreed.g101NinePoints == 9);

            // The queen label writes g101TrumpCard 2 and the jack label writes 3. The row is
            // checked only for 2.
            addButton(chooseSuit[lang], queenLabel[lang], jackLabel[lang], new Toggle() {
                @Override public void enable() {
                    game.settings.g101Agreed.g101TrumpCard = 2;
                }
                @Override public void disable() {
                    game.settings.g101Agreed.g101TrumpCard = 3;
                }
            }, game.settings.g101Agreed.g101TrumpCard == 2);

            addButton(prohibitSuitOrder[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.settings.g101Agreed.g101CantqueenOnqueen = true;
                }
                @Override public void disable() {
                    game.settings.g101Agreed.g101CantqueenOnqueen = false;
                }
            }, game.settings.g101Agreed.g101CantqueenOnqueen);

            addButton(oneOnOne[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.settings.g101Agreed.g101EndTakeCards = true;
                }
                @Override public void disable() {
                    game.settings.g101Agreed.g101EndTakeCards = false;
                }
            }, game.settings.g101Agreed.g101EndTakeCards);

            // Inverted: the first choice clears g1012x2TeamEnd and the second sets it, so the row
            // is checked while the field is false.
            addButton(twoByTwo[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.settings.g101Agreed.g1012x2TeamEnd = false;
                }
                @Override public void disable() {
                    game.settings.g101Agreed.g1012x2TeamEnd = true;
                }
            }, !game.settings.g101Agreed.g1012x2TeamEnd);

            addButton(resetAt101[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.settings.g101Agreed.g101Reset101 = true;
                }
                @Override public void disable() {
                    game.settings.g101Agreed.g101Reset101 = false;
                }
            }, game.settings.g101Agreed.g101Reset101);

            addButton(suitOrderPenalty[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.settings.g101Agreed.g101AllQueensPenalty = true;
                }
                @Override public void disable() {
                    game.settings.g101Agreed.g101AllQueensPenalty = false;
                }
            }, game.settings.g101Agreed.g101AllQueensPenalty);

        } else {
            // Cast to Game101Agreed, which throws ClassCastException for another type. Parent rows
            // are built first and stored, which gives the same order and links as the nested calls
            // of the edit branch.
            Game101Agreed agreed = (Game101Agreed)this.agreed;
            OptionRow takeOneRow = addButton(takeOne[lang], "6", no[lang], null, agreed.g101MustTakeOne == 8);
            addButtonWithParent(sixRule[lang], yes[lang], no[lang], null, agreed.g101SixMultiply, takeOneRow);

            OptionRow sevenRow = addButton(takeTwo[lang], "7", no[lang], null, agreed.g101MustTakeTwo == 7);
            addButtonWithParent(sevenRule[lang], yes[lang], no[lang], null, agreed.g101SevenMultiply, sevenRow);

            addButton(sixSevenSpades[lang], yes[lang], no[lang], null, agreed.g101PikMultiply);

            addButton(mustBeatOwn[lang], "8", no[lang], null, agreed.g101MustKillSelf == 6);

            // The fine row comes before the tricks row, as in the edit branch. Both read the sign
            // and size of the same field.
            OptionRow kingCards = addButton(kingSpadesFine[lang], yes[lang], no[lang], null, agreed.g101KingPikCards > 0);

            addButtonWithParent(kingSpadesTricks[lang], "5", "4", null, Math.abs(agreed.g101KingPikCards) == 5, kingCards);

            addButton(skipStroke[lang], aceLabel[lang], no[lang], null, agreed.g101SkipMove == 0);

            addButton(ninePoints[lang], "9", "0", null, agreed.g101NinePoints == 9);

            addButton(chooseSuit[lang], queenLabel[lang], jackLabel[lang], null, agreed.g101TrumpCard == 2);

            addButton(prohibitSuitOrder[lang], yes[lang], no[lang], null, agreed.g101CantqueenOnqueen);

            addButton(oneOnOne[lang], yes[lang], no[lang], null, agreed.g101EndTakeCards);

            // Negated like the edit branch, so a snapshot with g1012x2TeamEnd false shows yes.
            addButton(twoByTwo[lang], yes[lang], no[lang], null, !agreed.g1012x2TeamEnd);

            addButton(resetAt101[lang], yes[lang], no[lang], null, agreed.g101Reset101);

            addButton( suitOrderPenalty[lang], yes[lang], no[lang], null, agreed.g101AllQueensPenalty);
        }
    }

    /**
     * Rows for g21Agreed, built for index 25. Two rows are registered under keys so that each can
     * check the other when it is switched off.
     */
    void buildTwentyOneRules() {

        String[] tYes = new String[]{"Да", "Да", "Yes"};
        String[] tNo = new String[]{"Нет", "Нi", "No"};
        String[] tBurDva = new String[]{"Два Туза - 21", "Два Туза - 21", "Two Aces - 21"};
        String[] tBurPyat = new String[]{"Пять картинок - 21", "П'ять картинок - 21", "Five faces - 21"};
        String[] tAce01 = new String[]{"Туз при переборе", "Туз при переборі", "Ace on bust"};
        String[] tStart19 = new String[]{"Горячий банк", "Горячий банк", "Hot bank"};
        String[] t1Stop15 = new String[]{"Стоп банкира только от 17", "Стоп банкіра тільки от 17", "Banker stop after 17 only"};
        String[] t15stop17 = new String[]{"Банкир: 15 и 17 обяз", "Банкір: 15 і 17 зобов", "Banker: 15 and 17 required"};
        String[] tMaxCard = new String[]{"Максимум 5 карт в руки", "Максимум 5 карт в руки", "Maximum 5 cards per hand"};
        String[] bkstcard = new String[]{"Постоянная карта банкира на круге", "Постійна карта банкіра на колі", "Banker's standing card on a circle"};
        String[] tHardGame = new String[]{"Строгий режим", "Суворий режим", "Hard game"};
        // Read once per build.
        int L = game.settings.language;


        // Editable rows get a Toggle that mutates game.settings.g21Agreed and start from its current
        // value. The return at the end keeps the read-only branch from also running.
        if (editable) {
            addButton(tBurDva[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.g21Agreed.goldWin = true;
                }

                @Override
                public void disable() {
                    game.settings.g21Agreed.goldWin = false;
                }
            }, game.settings.g21Agreed.goldWin);

            addButton(tBurPyat[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.g21Agreed.win5Faces = true;
                }

                @Override
                public void disable() {
                    game.settings.g21Agreed.win5Faces = false;
                }
            }, game.settings.g21Agreed.win5Faces);

            // Choices 1 and 11 map to canAce1point true and false.
            addButton(tAce01[L], "1", "11", new Toggle() {
                @Override
                public void enable() {
                    game.settings.g21Agreed.canAce1point = true;
                }

                @Override
                public void disable() {
                    game.settings.g21Agreed.canAce1point = false;
                }
            }, game.settings.g21Agreed.canAce1point);

            addButton(tStart19[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.g21Agreed.hotBet = true;
                }

                @Override
                public void disable() {
                    game.settings.g21Agreed.hotBet = false;
                }
            }, game.settings.g21Agreed.hotBet);

            // Registered as stayAfter17 and kept as the take15stay17 row's second related row.
            OptionRow op = createButton(t1Stop15[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.g21Agreed.stayAfter17 = true;
                }

                @Override
                public void disable() {
                    // Turning this rule off checks the take15stay17 row by key. The lookup happens
                    // at click time, when both rows are already in cache, so the reference to a
                    // row built later works.
                    game.settings.g21Agreed.stayAfter17 = false;
                    enableButton("take15stay17");
                }
            }, game.settings.g21Agreed.stayAfter17, null, null, "stayAfter17");

            createButton(t15stop17[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.g21Agreed.take15stay17 = true;
                }

                @Override
                public void disable() {
                    game.settings.g21Agreed.take15stay17 = false;
                    // The counterpart of stayAfter17's disable: turning this off checks the
                    // stayAfter17 row.
                    enableButton("stayAfter17");
                }
            }, game.settings.g21Agreed.take15stay17, null, op, "take15stay17");

            addButton(tMaxCard[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.g21Agreed.max5cards = true;
                }

                @Override
                public void disable() {
                    game.settings.g21Agreed.max5cards = false;
                }
            }, game.settings.g21Agreed.max5cards);


            addButton(bkstcard[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.g21Agreed.oneCardsBanker = true;
                }

                @Override
                public void disable() {
                    game.settings.g21Agreed.oneCardsBanker = false;
                }
            }, game.settings.g21Agreed.oneCardsBanker);
            addButton(tHardGame[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.g21Agreed.hardGame = true;
                }

                @Override
                public void disable() {
                    game.settings.g21Agreed.hardGame = false;
                }
            }, game.settings.g21Agreed.hardGame);


            return;
        }

        // Cast to G21Agreed, which throws ClassCastException for another type. No keys are cached
        // here, so no row can check another.
        G21Agreed g21rules = (G21Agreed) agreed;

        // A null Toggle marks a display-only row; its value comes from the agreed snapshot, not
        // from game.settings.
        addButton(tBurDva[L], tYes[L], tNo[L], null, g21rules.goldWin);
        addButton(tBurPyat[L], tYes[L], tNo[L], null, g21rules.win5Faces);
        addButton(tAce01[L], "1", "11", null, g21rules.canAce1point);
        addButton(tStart19[L], tYes[L], tNo[L], null, g21rules.hotBet);

        OptionRow op = addButton(t1Stop15[L], tYes[L], tNo[L], null, g21rules.stayAfter17);
        // Same link as the edit branch: op fills the second related slot.
        addButtonWithChildren(t15stop17[L], tYes[L], tNo[L], null, g21rules.take15stay17, null, op);
        addButton(tMaxCard[L], tYes[L], tNo[L], null, g21rules.max5cards);
        addButton(bkstcard[L], tYes[L], tNo[L], null, g21rules.oneCardsBanker);
        addButton(tHardGame[L], tYes[L], tNo[L], null, g21rules.hardGame);
    }


    /**
     * Bura rows, built for index 24. In both branches the with-trump-ace row is linked to the
     * Moscow combination row, and the penalty row to the open-before-add row.
     */
    void buildBuraRules() {

        String[] tYes = new String[]{"Да", "Да", "Yes"};
        String[] tNo = new String[]{"Нет", "Нi", "No"};
        String[] tBurMoskva = new String[]{"Комбинация Москва", "Комбінація Москва", "Combination Moscow"};
        String[] tTuz = new String[]{"    с козырным тузом", "    з козирним тузом", "    with a trump ace"};
        String[] tMolodka = new String[]{"Комбинация Молодка", "Комбінація Молодка", "Combination Molodka"};
        String[] tHidePlik = new String[]{"Вскрывать до добора", "Розкривати до добору", "Open until you get cards"};
        String[] tShtraf = new String[]{"Штраф за чужой добор", "Штраф за чужий добір", "Penalty for opponent addition"};
        int L = game.settings.language;

        if (editable) {
            // Kept as the first related row of the indented with-trump-ace row.
            OptionRow op = addButton(tBurMoskva[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.buraAgreed.buraCombMoscow = true;
                }

                @Override
                public void disable() {
                    game.settings.buraAgreed.buraCombMoscow = false;
                }
            }, game.settings.buraAgreed.buraCombMoscow);

            addButtonWithParent(tTuz[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.buraAgreed.buraMoscowWithTrump = true;
                }

                @Override
                public void disable() {
                    game.settings.buraAgreed.buraMoscowWithTrump = false;
                }
            }, game.settings.buraAgreed.buraMoscowWithTrump, op);


            addButton(tMolodka[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.buraAgreed.buraCombMolodka = true;
                }

                @Override
                public void disable() {
                    game.settings.buraAgreed.buraCombMolodka = false;
                }
            }, game.settings.buraAgreed.buraCombMolodka);

            // Kept as the first related row of the penalty row.
            OptionRow op2 = addButton(tHidePlik[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.buraAgreed.buraOpenBeforeAdd = true;
                }

                @Override
                public void disable() {
                    game.settings.buraAgreed.buraOpenBeforeAdd = false;
                }
            }, game.settings.buraAgreed.buraOpenBeforeAdd);
            addButtonWithParent(tShtraf[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.buraAgreed.buraAddPenalty = true;
                }

                @Override
                public void disable() {
                    game.settings.buraAgreed.buraAddPenalty = false;
                }
            }, game.settings.buraAgreed.buraAddPenalty, op2);
            // Ends the edit branch, so the cast below only runs for a non-null agreed.
            return;
        }


        // Cast to BuraAgreed, which throws ClassCastException for another type.
        BuraAgreed brules = (BuraAgreed) agreed;
        OptionRow op = addButton(tBurMoskva[L], tYes[L], tNo[L], null, brules.buraCombMoscow);
        addButtonWithParent(tTuz[L], tYes[L], tNo[L], null, brules.buraMoscowWithTrump, op);
        addButton(tMolodka[L], tYes[L], tNo[L], null, brules.buraCombMolodka);
        OptionRow op2 = addButton(tHidePlik[L], tYes[L], tNo[L], null, brules.buraOpenBeforeAdd);
        addButtonWithParent(tShtraf[L], tYes[L], tNo[L], null, brules.buraAddPenalty, op2);
    }


    /**
     * Rows for Minelor. "Big only" depends on hide-trump, and the redeal and combination rows
     * depend on the combinations switch.
     */
    void buildMinelorRules() {

        String[] tYes = new String[]{"Да", "Да", "Yes"};
        String[] tNo = new String[]{"Нет", "Нi", "No"};
        String[] tHideTrump = new String[]{"Прятать козырь", "Ховати козир", "Hide trump"};
        String[] tBigOnly = new String[]{"    Только крупный", "     Тільки великий", "    Big only"};
        String[] tComb = new String[]{"Играть с комбинациями", "Грати з комбінаціями", "Play with combinations"};

        String[] tRedeal = new String[]{"Пересдача", "Перездача", "Redeal"};
        String[] tBuraWin = new String[]{"Бура = победа в раунде", "Бура = перемога в раунді", "Bura = win round"};
        String[] tCombGoldMoskva = new String[]{"Комбинация Золотая Москва", "Комбінація Золота Москва", "Combination Gold Moscow"};
        String[] tCombMoskva = new String[]{"Комбинация Москва", "Комбінація Москва", "Combination Moscow"};
        String[] tComb4ends = new String[]{"Комбинация 4 конца", "Комбінація 4 кінця", "Combination 4 ends"};
        String[] tCombMolodka = new String[]{"Комбинация Молодка", "Комбінація Молодка", "Combination Molodka"};

        // Read once per build.
        int L = game.settings.language;


        if (editable) {
            // Kept as the first related row of the big-only row.
            OptionRow opHt = addButton(tHideTrump[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.minelorAgreed.minelorHideTrump = true;
                }

                @Override
                public void disable() {
                    game.settings.minelorAgreed.minelorHideTrump = false;
                }
            }, game.settings.minelorAgreed.minelorHideTrump);

            addButtonWithParent(tBigOnly[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.minelorAgreed.minelorHideHighTrump = true;
                }

                @Override
                public void disable() {
                    game.settings.minelorAgreed.minelorHideHighTrump = false;
                }
            }, game.settings.minelorAgreed.minelorHideHighTrump, opHt);

            // In edit mode op1 is the first related row of six rows: redeal, bura win and the four
            // combination rows.
            OptionRow op1 = addButton(tComb[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.minelorAgreed.minelorCombinations = true;
                }

                @Override
                public void disable() {
                    game.settings.minelorAgreed.minelorCombinations = false;
                }
            }, game.settings.minelorAgreed.minelorCombinations);


            addButtonWithParent(tRedeal[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.minelorAgreed.minelorRestartMode = true;
                }

                @Override
                public void disable() {
                    game.settings.minelorAgreed.minelorRestartMode = false;
                }
            }, game.settings.minelorAgreed.minelorRestartMode, op1);
            addButtonWithParent(tBuraWin[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.minelorAgreed.minelorBuraWin = true;
                }

                @Override
                public void disable() {
                    game.settings.minelorAgreed.minelorBuraWin = false;
                }
            }, game.settings.minelorAgreed.minelorBuraWin, op1);
            addButtonWithParent(tCombGoldMoskva[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.minelorAgreed.minelorCombGoldMoscow = true;
                }

                @Override
                public void disable() {
                    game.settings.minelorAgreed.minelorCombGoldMoscow = false;
                }
            }, game.settings.minelorAgreed.minelorCombGoldMoscow, op1);
            addButtonWithParent(tCombMoskva[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.minelorAgreed.minelorCombMoscow = true;
                }

                @Override
                public void disable() {
                    game.settings.minelorAgreed.minelorCombMoscow = false;
                }
            }, game.settings.minelorAgreed.minelorCombMoscow, op1);
            addButtonWithParent(tComb4ends[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.minelorAgreed.minelorComb4ends = true;
                }

                @Override
                public void disable() {
                    game.settings.minelorAgreed.minelorComb4ends = false;
                }
            }, game.settings.minelorAgreed.minelorComb4ends, op1);
            addButtonWithParent(tCombMolodka[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.minelorAgreed.minelorCombMolodka = true;
                }

                @Override
                public void disable() {
                    game.settings.minelorAgreed.minelorCombMolodka = false;
                }
            }, game.settings.minelorAgreed.minelorCombMolodka, op1);


            // Ends the edit branch; the read-only rows below only run with a non-null agreed.
            return;
        }


        // Reached only when not editable. The cast throws ClassCastException unless agreed holds a
        // MinelorAgreed. In this view only the redeal row is attached to op1; the rows after it
        // are added at top level.
        MinelorAgreed brules = (MinelorAgreed) agreed;


        OptionRow opHt = addButton(tHideTrump[L], tYes[L], tNo[L], null, brules.minelorHideTrump);

        addButtonWithParent(tBigOnly[L], tYes[L], tNo[L], null, brules.minelorHideHighTrump, opHt);

        OptionRow op1 = addButton(tComb[L], tYes[L], tNo[L], null, brules.minelorCombinations);
        addButtonWithParent(tRedeal[L], tYes[L], tNo[L], null, brules.minelorRestartMode, op1);
        addButton(tBuraWin[L], tYes[L], tNo[L], null, brules.minelorBuraWin);


        addButton(tCombGoldMoskva[L], tYes[L], tNo[L], null, brules.minelorCombGoldMoscow);
        addButton(tCombMoskva[L], tYes[L], tNo[L], null, brules.minelorCombMoscow);
        addButton(tComb4ends[L], tYes[L], tNo[L], null, brules.minelorComb4ends);
        addButton(tCombMolodka[L], tYes[L], tNo[L], null, brules.minelorCombMolodka);
    }

    /**
     * Rows for debercAgreed, built for index 2. Several rows store numbers, and byteButton,
     * obyazButton, lizhaButton and the two redeal rows each have a linked sub-row.
     */
    void buildOptions2() {
        OptionButton header = buttons[2];
        String[] yes = new String[]{"Да","Да", "Yes"};
        String[] no = new String[]{"Нет","Нi", "No"};
        // Labels are numbered b01 to b29, but rows use them in another order, so a label's name
        // does not give its row's position. b27 serves both before-add-cards sub-rows.
        String[] b01 = new String[]{"Ход играющего","Хiд виграв торги", "Win bet move"};
        String[] b02 = new String[]{"Размер штрафа за байт","Розмір штрафу за байт", "Penalty size for byte"};
        String[] b03 = new String[]{"Байтов до штрафа","Байтів до штрафу", "Bytes to penalty"};
        String[] b04 = new String[]{"Штраф все байты после 3","Штраф все байти після 3", "Penalty all bytes after 3"};
        String[] b05 = new String[]{"\"Обяз\"","\"Обяз\"z", "Dealer must play"};
        String[] b06 = new String[]{"Вынужденный обяз","Вимушений обяз", "Compelled dealer must play"};
        String[] b07 = new String[]{"Сдает выигравший","Здае виграв", "Deal winner"};
        String[] b08 = new String[]{"Замена 7 при 2 игроках","Замiна 7 при 2 гравцях", "Replace 7 with 2 players"};
        String[] b09 = new String[]{"Замена 7 при 4 игроках","Замiна 7 при 4 гравцях", "Replace 7 with 4 players"};
        String[] b10 = new String[]{"Бэлла. Зачет со взяткой","Белла. Залiк iз взяткою", "Bella. Score with a trick"};
        String[] b11 = new String[]{"Штраф за ноль со взяткой","Штраф за нуль iз взяткою", "Penalty for zero with a trick"};
        String[] b12 = new String[]{"Штраф за игру без взяток","Штраф за гру без взяток", "Penalty, game without tricks"};
        String[] b13 = new String[]{"Размер штрафа","Розмір штрафу", "Penalty size"};
        String[] b14 = new String[]{"Играющий может штрафоваться","Граючий може штрафувати", "Bet winner may be penalized"};
        String[] b15 = new String[]{"Комбинация \"Сотня\"","Комбинація \"Сотня\"", "Combination \"Hundred\""};
        String[] b16 = new String[]{"Комбинация \"Деберц\"","Комбінація \"Деберц\"", "Combination \"Deber\u0441\""};
        String[] b17 = new String[]{"Показывать фрезу","Показувати фрезу", "Show cutter"};
        String[] b18 = new String[]{"Игра в 10 карт","Гра в 10 карт", "10 cards in game"};
        String[] b19 = new String[]{"Замена 7 только ДО прикупа","Заміна 7 тільки ДО прикупа", "Replac 7 only BEFORE add cards"};
        String[] b20 = new String[]{"Перебивать козырь","Перебивати козир", "Interrupt a trump card"};
        String[] b21 = new String[]{"Бэллу второй картой","Беллу другий картою", "Bella second card"};
        String[] b22 = new String[]{"Прикуп раздает играющий","Прикуп роздае грае", "Bet winner deal add cards"};
        String[] b23 = new String[]{"Пересдача при менее 13 очков","Перездача при менше 13 очок", "Redeal at under 13 points"};
        String[] b24 = new String[]{"Равные комбинации по последу","Рівні комбінації по останнiй взятцi", "Equal combinations by last take"};
        String[] b25 = new String[]{"Козырная комбинация старше","Козирна комбінація старше", "The trump combination winner"};
        String[] b26 = new String[]{"Четыре 7 пересдача","Четыре 7 перездача", "Four seven - redeal"};
        String[] b27 = new String[]{"     До прикупа","     До прикупки", "     Before add cards"};
        String[] b28 = new String[]{"Возможность доезда","Можливість доїзду", "Availability stop game"};
        String[] b29 = new String[]{"Подсчет очков в раунде","Підрахунок очок в раунді", "Round scoring"};

        // Read once per build.
        int lang = game.settings.language;
        if (editable) {
            // Editable mode: each toggle writes straight into the current game's rules.

            addButton(b01[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercFirstMoveWin = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercFirstMoveWin = false;
                }
            }, game.settings.debercAgreed.gameDebercFirstMoveWin);

            // Choices 100 and 50 write gameDebercByteShtraf. The row is checked only for 100.
            addButton(b02[lang], "100", "50", new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercByteShtraf = 100;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercByteShtraf = 50;
                }
            }, game.settings.debercAgreed.gameDebercByteShtraf == 100);

            // Choices 3 and 1 write gameDebercByteNumGames, and the row is checked only for 3.
            // Kept as the first related row of the b04 row.
            OptionRow byteButton = addButton(b03[lang], "3", "1", new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercByteNumGames = 3;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercByteNumGames = 1;
                }
            }, game.settings.debercAgreed.gameDebercByteNumGames == 3);

            addButtonWithParent(b04[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercShtrafByteAfter3 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercShtrafByteAfter3 = false;
                }
            }, game.settings.debercAgreed.gameDebercShtrafByteAfter3, byteButton);

            // Kept as the second related row of the compelled row below, whose first slot stays
            // empty.
            OptionRow obyazButton = addButton(b05[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercObyaz = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercObyaz = false;
                }
            }, game.settings.debercAgreed.gameDebercObyaz);

            addButtonWithChildren(b06[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercCompelledObyas = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercCompelledObyas = false;
                }
            }, game.settings.debercAgreed.gameDebercCompelledObyas, null, obyazButton);

            addButton(b07[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercDealWinner = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercDealWinner = false;
                }
            }, game.settings.debercAgreed.gameDebercDealWinner);

            addButton(b10[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercBellaScore = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercBellaScore = false;
                }
            }, game.settings.debercAgreed.gameDebercBellaScore );

            addButton(b21[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercSayBella2 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercSayBella2 = false;
                }
            }, game.settings.debercAgreed.gameDebercSayBella2);

            addButton(b08[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercChangeSever2p = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercChangeSever2p = false;
                }
            }, game.settings.debercAgreed.gameDebercChangeSever2p);

            addButton(b09[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercChangeSever4p = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercChangeSever4p = false;
                }
            }, game.settings.debercAgreed.gameDebercChangeSever4p);
            addButton(b19[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercZamena7Befor = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercZamena7Befor = false;
                }
            }, game.settings.debercAgreed.gameDebercZamena7Befor);

            // gameDeberclizha is both the on flag and the amount. enable copies
            // gameDeberclizhaMaxSize into it, disable writes 0, and the row is checked whenever it
            // is above 0. With a max size of 50, enabling gives 50.
            OptionRow lizhaButton = addButton(b12[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberclizha = game.settings.debercAgreed.gameDeberclizhaMaxSize;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberclizha = 0;
                }
            }, game.settings.debercAgreed.gameDeberclizha > 0);

            // Worked example: with lizha at 50 and the max at 50, choosing 100 sets both to 100.
            // With lizha at 0 only the max changes, and the penalty stays off until lizhaButton
            // copies the new max.
            addButtonWithParent(b13[lang], "100", "50", new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberclizhaMaxSize = 100;
                    if (game.settings.debercAgreed.gameDeberclizha > 0)
                        game.settings.debercAgreed.gameDeberclizha = 100;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberclizhaMaxSize = 50;
                    if (game.settings.debercAgreed.gameDeberclizha > 0)
                        game.settings.debercAgreed.gameDeberclizha = 50;
                }
            }, game.settings.debercAgreed.gameDeberclizhaMaxSize == 100, lizhaButton);
            addButtonWithParent(b14[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercLizhaByte = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercLizhaByte = false;
                }
            }, game.settings.debercAgreed.gameDebercLizhaByte, lizhaButton);
            // Choices 20 and no write gameDeberclizhaVzatka 20 and 0. The row is checked only for
            // 20.
            addButton(b11[lang], "20", no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberclizhaVzatka = 20;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberclizhaVzatka = 0;
                }
            }, game.settings.debercAgreed.gameDeberclizhaVzatka == 20);

            addButton(b20[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercKillTrump = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercKillTrump = false;
                }
            }, game.settings.debercAgreed.gameDebercKillTrump);

            addButton(b22[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercLastCardsForPlayer = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercLastCardsForPlayer = false;
                }
            }, game.settings.debercAgreed.gameDebercLastCardsForPlayer);

            addButton(b15[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercComb100 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercComb100 = false;
                }
            }, game.settings.debercAgreed.gameDebercComb100);

            addButton(b16[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercCombDeberc = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercCombDeberc = false;
                }
            }, game.settings.debercAgreed.gameDebercCombDeberc);

            addButton(b17[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercFreza = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercFreza = false;
                }
            }, game.settings.debercAgreed.gameDebercFreza);

            addButton(b18[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercOneOnOne10 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercOneOnOne10 = false;
                }
            }, game.settings.debercAgreed.gameDebercOneOnOne10);

            addButton(b24[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercEquallCombsPosled = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercEquallCombsPosled = false;
                }
            }, game.settings.debercAgreed.gameDebercEquallCombsPosled);

            addButton(b25[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercTrumpCombWinner = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercTrumpCombWinner = false;
                }
            }, game.settings.debercAgreed.gameDebercTrumpCombWinner);

            // Kept as the first related row of the next b27 row; the variable is then reused for
            // the second redeal row.
            OptionRow redealButton = addButton(b23[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercredeal13 = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercredeal13 = false;
                }
            }, game.settings.debercAgreed.gameDebercredeal13);

            addButtonWithParent(b27[lang],  yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberc13redealBefore = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberc13redealBefore = false;
                }
            }, game.settings.debercAgreed.gameDeberc13redealBefore, redealButton);

            // Reassigned so the second b27 row links to this row, not to the first redeal row.
            redealButton = addButton(b26[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberc7redeal = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberc7redeal = false;
                }
            }, game.settings.debercAgreed.gameDeberc7redeal);

            addButtonWithParent(b27[lang],  yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDeberc7redealBefore = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDeberc7redealBefore = false;
                }
            }, game.settings.debercAgreed.gameDeberc7redealBefore, redealButton);

            addButton(b28[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercDoezd = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercDoezd = false;
                }
            }, game.settings.debercAgreed.gameDebercDoezd);

            addButton(b29[lang], yes[lang], no[lang], new Toggle() {
                @Override
                public void enable() {
                    game.settings.debercAgreed.gameDebercShowPoints = true;
                }

                @Override
                public void disable() {
                    game.settings.debercAgreed.gameDebercShowPoints = false;
                }
            }, game.settings.debercAgreed.gameDebercShowPoints);
        } else if (agreed != null) {
            // Read-only mode: shows the given rules without toggles.
            DebercAgreed debercAgreed = (DebercAgreed) agreed;
            // The cast above throws ClassCastException for another type. Same rows, order,
            // comparisons and links as the edit branch, without toggles.
            addButton(b01[lang], yes[lang], no[lang], null, debercAgreed.gameDebercFirstMoveWin);
            addButton(b02[lang], "100", "50", null, debercAgreed.gameDebercByteShtraf == 100);
            OptionRow byteButton = addButton(b03[lang], "3", "1", null, debercAgreed.gameDebercByteNumGames == 3);
            addButtonWithParent(b04[lang], yes[lang], no[lang], null, debercAgreed.gameDebercShtrafByteAfter3, byteButton);

            OptionRow obyazButton = addButton(b05[lang], yes[lang], no[lang], null, debercAgreed.gameDebercObyaz);
            addButtonWithChildren(b06[lang], yes[lang], no[lang], null, debercAgreed.gameDebercCompelledObyas, null, obyazButton);

            addButton(b07[lang], yes[lang], no[lang], null, debercAgreed.gameDebercDealWinner);
            addButton(b10[lang], yes[lang], no[lang], null, debercAgreed.gameDebercBellaScore);
            addButton(b21[lang], yes[lang], no[lang], null, debercAgreed.gameDebercSayBella2);
            addButton(b08[lang], yes[lang], no[lang], null, debercAgreed.gameDebercChangeSever2p);
            addButton(b09[lang], yes[lang], no[lang], null, debercAgreed.gameDebercChangeSever4p);
            addButton(b19[lang], yes[lang], no[lang], null, debercAgreed.gameDebercZamena7Befor);

            OptionRow lizhaButton = addButton(b12[lang], yes[lang], no[lang], null, debercAgreed.gameDeberclizha > 0);
            addButtonWithParent(b13[lang], "100", "50", null, debercAgreed.gameDeberclizhaMaxSize == 100, lizhaButton);
            addButtonWithParent(b14[lang], yes[lang], no[lang], null, debercAgreed.gameDebercLizhaByte, lizhaButton);
            addButton(b11[lang], "20", no[lang], null, debercAgreed.gameDeberclizhaVzatka == 20);

            addButton(b20[lang], yes[lang], no[lang], null, debercAgreed.gameDebercKillTrump);
            addButton(b22[lang], yes[lang], no[lang], null, debercAgreed.gameDebercLastCardsForPlayer);
            addButton(b15[lang], yes[lang], no[lang], null, debercAgreed.gameDebercComb100);
            addButton(b16[lang], yes[lang], no[lang], null, debercAgreed.gameDebercCombDeberc);
            addButton(b17[lang], yes[lang], no[lang], null, debercAgreed.gameDebercFreza);
            addButton(b18[lang], yes[lang], no[lang], null, debercAgreed.gameDebercOneOnOne10);
            addButton(b24[lang], yes[lang], no[lang], null, debercAgreed.gameDebercEquallCombsPosled);
            addButton(b25[lang], yes[lang], no[lang], null, debercAgreed.gameDebercTrumpCombWinner);
            OptionRow redealButton = addButton(b23[lang], yes[lang], no[lang], null, debercAgreed.gameDebercredeal13);
            addButtonWithParent(b27[lang],  yes[lang], no[lang], null, debercAgreed.gameDeberc13redealBefore, redealButton);
            redealButton = addButton(b26[lang], yes[lang], no[lang], null, debercAgreed.gameDeberc7redeal);
            addButtonWithParent(b27[lang],  yes[lang], no[lang], null, debercAgreed.gameDeberc7redealBefore,redealButton);
            addButton(b28[lang], yes[lang], no[lang], null, debercAgreed.gameDebercDoezd);
            addButton(b29[lang], yes[lang], no[lang], null, debercAgreed.gameDebercShowPoints);
        }
    }

    /**
     * Domino rows, built for index 10. Four stored rows link sub-rows, and number rows are checked
     * only when the field equals the first choice.
     */
    void addDominoRules() {
        String[] on = { "Да", "Да", "Yes" };
        String[] off = { "Нет", "Нi", "No" };
        String[] FirstMoveSmall = { "Первая рука с меньшей", "Перша рука з меншою", "First hand smaller" };
        String[] FirstMoveDouble = { "Первый ход с дубля", "Перший хід з дубля", "First move double num" };
        String[] FirstMoveDoubleKrest = { "Игра с крестом", "Гра з хрестом", "Playing with the Cross" };
        String[] PointsFor5 = { "Очки за кратное 5", "Очки за кратне 5", "Points for a multiple of 5" };
        String[] FirstMoveEmptyEmpty = { "Разрешен заход с пусто/пусто", "Дозволено перший хiд з 0/0", "First move can 0/0" };
        String[] PointsOneEmptyLeft = { "Очки за одну оставленную 0/0", "Очки за одну залишену 0/0", "Points for one 0/0 left" };
        String[] PointsOne66Left = { "Очки за одну оставленную 6/6", "Очки за одну залишену 6/6", "Points for one 6/6 left" };
        String[] PointsWinEmpty = { "Очки за выход 0/0", "Очки за вихід 0/0", "Points for finish 0/0" };
        String[] PointsWin66 = { "Очки за выход 6/6", "Очки за вихід 6/6", "Points for finish 6/6" };
        String[] OneLooser = { "Один проигравший", "Один програв", "One looser" };
        String[] NeedTakes = { "Разрешен добор", "Дозволено добір", "Allowed takes" };
        String[] JustTakeOne = { "   Одну за круг", "   Одну за коло", "   One on round" };
        String[] DontTakeLast = { "   В базаре 1 остается", "   В базарі 1 залишається", "   In the bazaar 1 remains" };
        String[] DealSeven = { "Всегда сдавать по 7", "Завжди здавати по 7", "Always deal seven" };
        String[] FullFish = { "2x2 полная рыба", "2x2 повна риба", "2x2 full fish" };
        String[] DoubleTwo = { "Два дубля", "Два дубля", "Two double" };
        String[] PointsQuit = { "Бонус за выход", "Бонус за выхiд", "Bonus for win" };
        // Read once per build.
        int language = game.settings.language;

        if (editable) {
            // Kept as the first related row of the first-hand-smaller row.
            OptionRow prev1 = addButton(FirstMoveDouble[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveDouble);
            addButtonWithParent(FirstMoveSmall[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveSmall, prev1);
            addButton(FirstMoveEmptyEmpty[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty);
            // Kept as the second related row of the two-double row.
            OptionRow prev2 = addButton(FirstMoveDoubleKrest[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = false;
                }
            }, game.settings.dominoAgreed.dominoFirstDoubleKrest);
            addButtonWithChildren(DoubleTwo[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoTwoDouble = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoTwoDouble = false;
                }
            }, game.settings.dominoAgreed.dominoTwoDouble, null, prev2);
            // Kept as the second related row of the one-loser row and of the four points rows.
            OptionRow prev3 = addButton(PointsFor5[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoPointsFor5 = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoPointsFor5 = false;
                }
            }, game.settings.dominoAgreed.dominoPointsFor5);
            addButtonWithChildren(OneLooser[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoShtrafPoints = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoShtrafPoints = false;
                }
            }, game.settings.dominoAgreed.dominoShtrafPoints, null, prev3);
            // Choices 25 and 10 write dominoOneEmptyEmpty. The row is checked only for 25.
            addButtonWithChildren(PointsOneEmptyLeft[language], "25", "10", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 25;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 10;
                }
            }, game.settings.dominoAgreed.dominoOneEmptyEmpty == 25, null, prev3);
            // Choices 50 and 12 write dominoOne66. The row is checked only for 50.
            addButtonWithChildren(PointsOne66Left[language], "50", "12", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoOne66 = 50;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoOne66 = 12;
                }
            }, game.settings.dominoAgreed.dominoOne66 == 50, null, prev3);
            // Choices 50 and 0 write dominoWin00; the next row does the same for dominoWin66 with
            // 100 and 0.
            addButtonWithChildren(PointsWinEmpty[language], "50", "0", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoWin00 = 50;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoWin00 = 0;
                }
            }, game.settings.dominoAgreed.dominoWin00 == 50, null, prev3);
            addButtonWithChildren(PointsWin66[language], "100", "0", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoWin66 = 100;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoWin66 = 0;
                }
            }, game.settings.dominoAgreed.dominoWin66 == 100, null, prev3);
            // Kept as the first related row of the two take sub-rows.
            OptionRow prev4 = addButton(NeedTakes[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoNeedTakes = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoNeedTakes = false;
                }
            }, game.settings.dominoAgreed.dominoNeedTakes);
            addButtonWithParent(JustTakeOne[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoJustTakeOne = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoJustTakeOne = false;
                }
            }, game.settings.dominoAgreed.dominoJustTakeOne, prev4);
            addButtonWithParent(DontTakeLast[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoDontTakeLast = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoDontTakeLast = false;
                }
            }, game.settings.dominoAgreed.dominoDontTakeLast, prev4);
            addButton(DealSeven[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoDealSeven = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoDealSeven = false;
                }
            }, game.settings.dominoAgreed.dominoDealSeven);
            addButton(FullFish[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.domino2x2FullFish = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.domino2x2FullFish = false;
                }
            }, game.settings.dominoAgreed.domino2x2FullFish);
            // Choices 10 and 0 write dominoPointsQuit. The row is checked only for 10.
            addButton(PointsQuit[language], "10", "0", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoPointsQuit = 10;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoPointsQuit = 0;
                }
            }, game.settings.dominoAgreed.dominoPointsQuit == 10);

        } else {
            // Read-only view of the rules agreed for this game
            DominoAgreed domino = (DominoAgreed)agreed;
            // Same rows, order and links as the edit branch, read from the DominoAgreed snapshot
            // cast above.
            OptionRow prev1 = addButton(FirstMoveDouble[language], on[language], off[language], null, domino.dominoFirstMoveDouble);
            addButtonWithParent(FirstMoveSmall[language], on[language], off[language], null, domino.dominoFirstMoveSmall, prev1);
            addButton(FirstMoveEmptyEmpty[language], on[language], off[language], null, domino.dominoFirstMoveEmptyEmpty);
            OptionRow prev2 = addButton(FirstMoveDoubleKrest[language], on[language], off[language], null, domino.dominoFirstDoubleKrest);
            addButtonWithChildren(DoubleTwo[language], on[language], off[language], null, domino.dominoTwoDouble, null, prev2);
            OptionRow prev3 = addButton(PointsFor5[language], on[language], off[language], null, domino.dominoPointsFor5);
            addButtonWithChildren(OneLooser[language], on[language], off[language], null, domino.dominoShtrafPoints, null, prev3);
            addButtonWithChildren(PointsOneEmptyLeft[language], "25", "10", null, domino.dominoOneEmptyEmpty == 25, null, prev3);
            addButtonWithChildren(PointsOne66Left[language], "50", "12", null, domino.dominoOne66 == 50, null, prev3);
            addButtonWithChildren(PointsWinEmpty[language], "50", "0", null, domino.dominoWin00 == 50, null, prev3);
            addButtonWithChildren(PointsWin66[language], "100", "0", null, domino.dominoWin66 == 100, null, prev3);
            OptionRow prev4 = addButton(NeedTakes[language], on[language], off[language], null, domino.dominoNeedTakes);
            addButtonWithParent(JustTakeOne[language], on[language], off[language], null, domino.dominoJustTakeOne, prev4);
            addButtonWithParent(DontTakeLast[language], on[language], off[language], null, domino.dominoDontTakeLast, prev4);
            addButton(DealSeven[language], on[language], off[language], null, domino.dominoDealSeven);
            addButton(FullFish[language], on[language], off[language], null, domino.domino2x2FullFish);
            addButton(PointsQuit[language], "10", "0", null, domino.dominoPointsQuit == 10);
        }
    }

    /**
     * Dots rows, built for index 16: a single boolean row.
     */
    void addDotsRules() {
        String[] on = { "Да", "Да", "Yes" };
        String[] off = { "Нет", "Нi", "No" };
        String[] MoveAfterKill = { "Продолжение после захвата", "Продовження після захоплення", "Continued after capture" };
        int language = game.settings.language;
        if (editable) {
            addButton(MoveAfterKill[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dotsAgreed.dotsMoveAfterKill = true;
                }

                @Override
                public void disable() {
                    game.settings.dotsAgreed.dotsMoveAfterKill = false;
                }
            }, game.settings.dotsAgreed.dotsMoveAfterKill);
        } else {
            // Cast to DotsAgreed, which throws ClassCastException for another type.
            DotsAgreed dots = (DotsAgreed)agreed;
            addButton(MoveAfterKill[language], on[language], off[language], null, dots.dotsMoveAfterKill);
        }
    }
    
    /**
     * Fool rows, built for index 0. The edit branch adds every row through addButtonWithChildren,
     * which with two null links is the same as addButton. Only the first-move row is linked, to
     * the shifting row.
     */
    void buildFoolOptions() {
        String text[] = {"Да", "Да", "Yes"};
        String text1[] = {"Нет", "Нi", "No"};
        String text2[] = {"Карт в колоде", "Карт в колоде", "Cards in pack"};
        String text3[] = {"Переводной", "Перекладної", "Shifting"};
        String text4[] = {"Пики только пиками", "Піки тільки піками", "Peaks only peaks"};
        String text5[] = {"Первый отбой 5 карт", "Перший вiдбiй 5 карт", "The first retreat 5 cards"};
        String text6[] = {"Первый ход не переводится","Перший хiд не перекладаеться","First move can't turn"};
        String text7[] = {"Сброс, 5 карт одной масти","Скидання, 5 карт однiеi мастi","Reset,5 cards of the same suit"};
        String text8[] = {"Последние карты поровну", "Останні карти порівну", "Last cards equally divided"};
        String text9[] = {"Подкидывают только соседи","Підкидають тільки сусіди","Only neighbors add cards"};
        String text10[] = {"Ход из-под дурака","Хід з-під дурня","After fool first move"};
        String text11[] = {"До завала", "До завалу", "Add more than 6 cards"};
        String text12[] = {"Потайной козырь", "Потайний козир","A hidden trump card"};
        String text13[] = {"Подкидывать один круг", "Підкидати один круг", "Add cards one round"};
        String text14[] = {"Туз колоду не держит", "Туз колоду не тримає", "Ace trump redeal"};
        String text15[] = {"Возможность ничьей", "Можливість нічиєї", "Possibility of a draw"};
        // Read once per build.
        int language = game.settings.language;
        // The editable branch writes straight into game.settings.foolAgreed through the toggles. The
        // read-only branch only displays the values of agreed and passes null toggles. Both
        // branches must list the same rows in the same order with the same labels.
        if (editable) {
            // Choices 36 and 52 write foolCards 9 and 13. The row is checked only for 9, so any
            // other number shows 52.
            addButtonWithChildren(text2[language], "36", "52", new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolCards = 9;
                }
                @Override
                public void disable() {    
                    game.settings.foolAgreed.foolCards = 13;                
                }
            },
                    game.settings.foolAgreed.foolCards == 9, null, null);
            // Declared final before it is assigned; it is only read as an argument below.
            final OptionRow row2;
            row2 = addButtonWithChildren(text3[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolCanTurn = true;
                }
                @Override
                public void disable() {
                    game.settings.foolAgreed.foolCanTurn = false;
                }
            }, game.settings.foolAgreed.foolCanTurn,null,null);
            // row2 fills the first related slot.
            addButtonWithChildren(text6[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolCantFirstTurn = true;
                }
                
                @Override
                public void disable() {
                    game.settings.foolAgreed.foolCantFirstTurn = false;
                }
                
            }, game.settings.foolAgreed.foolCantFirstTurn, row2, null);
            addButtonWithChildren(text4[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolJapan = true;
                }
                
                @Override
                public void disable()  {
                    game.settings.foolAgreed.foolJapan = false;
                }
                
            }, game.settings.foolAgreed.foolJapan, null, null);
             addButtonWithChildren(text5[language], text[language], text1[language], new Toggle() {
                 @Override
                 public void enable() {
                     game.settings.foolAgreed.foolFirst5 = true;
                 }
                 
                 @Override
                 public void disable()   {
                       game.settings.foolAgreed.foolFirst5 = false;
                 }
                 
             }, game.settings.foolAgreed.foolFirst5, null, null);
            addButtonWithChildren(text7[language], text[language], text1[language], new Toggle() {
                 @Override
                 public void enable() {
                     game.settings.foolAgreed.foolRedeal5Suits = true;
                }
                 @Override
                 public void disable() {
                       game.settings.foolAgreed.foolRedeal5Suits = false;                   
                }
                
            }, game.settings.foolAgreed.foolRedeal5Suits, null, null);
            addButtonWithChildren(text8[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolLastCardsForAll = true;
                }
                
                @Override
                public void disable() {
                    game.settings.foolAgreed.foolLastCardsForAll = false;
                }
                
            }, game.settings.foolAgreed.foolLastCardsForAll, null, null);
            addButtonWithChildren(text9[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolSosedMove = true;
                }
                
                @Override
                public void disable() {
                    game.settings.foolAgreed.foolSosedMove = false;
                }
                
            }, game.settings.foolAgreed.foolSosedMove, null, null);
            addButtonWithChildren(text10[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolAfterFoolFirstMove = true;
                }
                
                @Override
                public void disable() {
                    game.settings.foolAgreed.foolAfterFoolFirstMove = false;
                }
                
            }, game.settings.foolAgreed.foolAfterFoolFirstMove, null, null);
            addButtonWithChildren(text11[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolMoreThan6 = true;
                }
                
                @Override
                public void disable() {
                    game.settings.foolAgreed.foolMoreThan6 = false;
                }
                
            }, game.settings.foolAgreed.foolMoreThan6, null, null);
            addButtonWithChildren(text12[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolHiddenTrump = true;
                }
                
                @Override
                public void disable() {
                    game.settings.foolAgreed.foolHiddenTrump = false;
                }
                
            }, game.settings.foolAgreed.foolHiddenTrump, null, null);
            addButtonWithChildren(text13[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolOneRoundAdd = true;
                }
                
                @Override
                public void disable() {
                    game.settings.foolAgreed.foolOneRoundAdd = false;
                }
                
            }, game.settings.foolAgreed.foolOneRoundAdd, null, null);
            addButtonWithChildren(text14[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.foolRedealAceTrump = true;
                }
                
                @Override
                public void disable() {
                    game.settings.foolAgreed.foolRedealAceTrump = false;
                }
                
            }, game.settings.foolAgreed.foolRedealAceTrump, null, null);
            addButtonWithChildren(text15[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.foolAgreed.canDraw = true;
                }
                
                @Override
                public void disable() {
                    game.settings.foolAgreed.canDraw = false;
                }
                
            }, game.settings.foolAgreed.canDraw, null,null);
        }
        else {
            FoolAgreed foolRules = (FoolAgreed)agreed;
            // Same == 9 test as the edit branch.
            addButton(text2[language], "36", "52", null, foolRules.foolCards == 9);
            final OptionRow row1;
            // Stored so the first-move row can be linked under it, as in the edit branch.
            row1 = addButton(text3[language], text[language], text1[language], null, foolRules.foolCanTurn);
            addButtonWithChildren(text6[language], text[language], text1[language], null, foolRules.foolCantFirstTurn, row1, null);
            addButton(text4[language], text[language], text1[language], null, foolRules.foolJapan);
            addButton(text5[language], text[language], text1[language], null, foolRules.foolFirst5);
            addButton(text7[language], text[language], text1[language], null, foolRules.foolRedeal5Suits);
            addButton(text8[language], text[language], text1[language], null, foolRules.foolLastCardsForAll);
            addButton(text9[language], text[language], text1[language], null, foolRules.foolSosedMove);
            addButton(text10[language], text[language], text1[language], null, foolRules.foolAfterFoolFirstMove);
            addButton(text11[language], text[language], text1[language], null, foolRules.foolMoreThan6);
            addButton(text12[language], text[language], text1[language], null, foolRules.foolHiddenTrump);
            addButton(text13[language], text[language], text1[language], null, foolRules.foolOneRoundAdd);
            addButton(text14[language], text[language], text1[language], null, foolRules.foolRedealAceTrump);

            addButton(text15[language], text[language], text1[language], null, foolRules.canDraw);
        }
    }
    
    /**
     * Furt rows, built at the FURT ordinal. In both branches the auto-pick row is the second
     * related row of the attempts row and the jack row.
     */
    void buildFurtOptions() {
        String text[] = {"Да", "Так", "Yes"};
        String text1[] = {"Нет", "Нi", "No"};
        String text2[] = {"Очков до победы", "Очки для перемоги", "Points to win"};
        String text3[] = {"Автоподбор карт со стола", "Автопідбір карт зі столу", "Auto-pick cards from the table"};
        String text4[] = {"Открытый подсчет очков", "Відкритий підрахунок очок", "Open scoring"};
        String text5[] = {"Валет, возможность недобора", "Валет, можливість недобору", "Jack, the possibility of a shortfall"};
        String text6[] = {"Попыток набора карт", "Спроб набору карток", "Number of attempts to draw cards"};
        int language = game.settings.language;
        if (editable) {
            // Choices 11 and 21 write needPoints. The row is checked only for 11.
            addButton(text2[language], "11", "21", new Toggle() {
                @Override
                public void enable() {
                    game.settings.furtAgreed.needPoints = 11;              
                }
                @Override
                public void disable() {
                    game.settings.furtAgreed.needPoints = 21;
                }
            },
                    game.settings.furtAgreed.needPoints == 11);
            // Kept as the second related row of the next two rows.
            final OptionRow row  = addButton(text3[language], text[language], text1[language], new Toggle() {
                 @Override
                 public void enable() {
                    game.settings.furtAgreed.autoTake = true;
                }
                 @Override
                 public void disable() {
                    game.settings.furtAgreed.autoTake = false;
                }
                },
                    game.settings.furtAgreed.autoTake);
            // Choices 1 and 2 write numTry. The row is checked only for 1.
            addButtonWithChildren(text6[language], "1", "2", new Toggle() {
                @Override
                public void enable() {
                    game.settings.furtAgreed.numTry = 1;              
                }
                @Override
                public void disable() {
                    game.settings.furtAgreed.numTry = 2;
                }
            },
                    game.settings.furtAgreed.numTry == 1, null, row);
            // Inverted: the first choice clears valetFull, so the row is checked while valetFull
            // is false.
            addButtonWithChildren(text5[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.furtAgreed.valetFull = false;              
                }
                @Override
                public void disable() {
                    game.settings.furtAgreed.valetFull = true;
                }
            },
                    !game.settings.furtAgreed.valetFull, null, row);
            addButton(text4[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.furtAgreed.showNumCards = true;              
                }
                @Override
                public void disable() {
                    game.settings.furtAgreed.showNumCards = false;
                }
            },
                game.settings.furtAgreed.showNumCards);  
        }
        else {
            // Cast to FurtAgreed, which throws ClassCastException for another type.
            FurtAgreed furtRules = (FurtAgreed)agreed;
            addButton(text2[language], "11", "21", null, furtRules.needPoints == 11);
            OptionRow row = addButton(text3[language], text[language], text1[language], null, 
                     furtRules.autoTake);
            addButtonWithChildren(text6[language], "1", "2", null, furtRules.numTry == 1, null, row);
            // Negated like the edit branch.
            addButtonWithChildren(text5[language], text[language], text1[language], null, !furtRules.valetFull, null, row);
            addButton(text4[language], text[language], text1[language], null, furtRules.showNumCards);

        }
    }
    
    /**
     * A single row, backed by game.settings.heartsAgreed when editable.
     */
    void buildJackOptions() {
        String text[] = {"Очки за валета бубей", "Очки за валета бубей", "Points for Jack of Diamonds"};
        int language = game.settings.language;
        if (editable) {
            // Choices -10 and 0 write jackBubPoints. The row is checked only for -10.
            addButton(text[language], "-10", "0", new Toggle() {
                @Override
                public void enable() {
                    game.settings.heartsAgreed.jackBubPoints = -10;              
                }
                @Override
                public void disable() {
                    game.settings.heartsAgreed.jackBubPoints = 0;
                }
            },
                    game.settings.heartsAgreed.jackBubPoints == -10);    
        }
        else {
            // Only the Jack of Diamonds points are shown here. They are read from agreed, not from
            // game.settings.
            HeartsAgreed heartsRules = (HeartsAgreed)agreed;
            addButton(text[language], "-10", "0", null, heartsRules.jackBubPoints == -10);      
        }
    }
    
    /**
     * Hrap rows, built for index 22: three independent boolean rows.
     */
    void buildHrapOptions() {
        String text[] = {"Да", "Да", "Yes"};
        String text1[] = {"Нет", "Нi", "No"};
        String text2[] = {"Обяз (5 карт)", "Обяз (5 карт)", "Must play (5 cards)"};
        String text3[] = {"Вертолет - только Туз и 6", "Вертоліт - тільки Туз і 6", "Helicopter - only Ace and 6"};
        String text4[] = {"Заворачивать - играть в темную", "Загортати - грати в темну", "Hidden game"};
        int language = game.settings.language;
        if (editable) {
            addButton(text2[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.hrapAgreed.objaz5Cards = true;               
                }
                @Override
                public void disable() {   
                    game.settings.hrapAgreed.objaz5Cards = false;                 
                }
            }, game.settings.hrapAgreed.objaz5Cards);    
            addButton(text3[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.hrapAgreed.vertAce6 = true;               
                }
                @Override
                public void disable() {   
                    game.settings.hrapAgreed.vertAce6 = false;                 
                }
            }, game.settings.hrapAgreed.vertAce6); 
            addButton(text4[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.hrapAgreed.hiddenGame = true;               
                }
                @Override
                public void disable() {   
                    game.settings.hrapAgreed.hiddenGame = false;                 
                }
            }, game.settings.hrapAgreed.hiddenGame);     
        }
        else {
            // Cast to HrapAgreed, which throws ClassCastException for another type.
            HrapAgreed hrapRules = (HrapAgreed)agreed;
            addButton(text2[language], text[language], text1[language], null, hrapRules.objaz5Cards);
            addButton(text3[language], text[language], text1[language], null, hrapRules.vertAce6);
            addButton(text4[language], text[language], text1[language], null, hrapRules.hiddenGame);
        }
    }

    /**
     * King rows, built for index 13. Two of the three rows are inverted against their fields.
     */
    void addKingRules() {
        String[] opt1  = { "Да", "Да", "Yes" };
        String[] opt2 = { "Нет", "Нi", "No" };

        String[] vbt1  = { "Мальчики только валеты", "Хлопчики тільки валети", "Boys are only jacks" };
        String[] vbt2 = { "Ералаш", "Ералаш", "Full take rounds" };
        String[] vbt3 = { "Запрет хода с чужого козыря", "Заборона ходу з чужого козиря", "Cant move enemy trump" };

        int lang = game.settings.language;

        if (editable) {
            // Inverted: yes clears kingAllBoys and no sets it, so the row is checked while the
            // field is false.
            addButton(vbt1[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kingAgreed.kingAllBoys = false; } @Override public void disable() { game.settings.kingAgreed.kingAllBoys = true; } },
                    !game.settings.kingAgreed.kingAllBoys);
            addButton(vbt2[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kingAgreed.kingEralash = true; } @Override public void disable() { game.settings.kingAgreed.kingEralash = false; } },
                    game.settings.kingAgreed.kingEralash);
            // Inverted like the first row: checked while kingMoveEnemyTrump is false.
            addButton(vbt3[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kingAgreed.kingMoveEnemyTrump = false; } @Override public void disable() { game.settings.kingAgreed.kingMoveEnemyTrump = true; } },
                    !game.settings.kingAgreed.kingMoveEnemyTrump);
        } else {
            // Read-only view of the agreed rules, no callbacks
            KingAgreed la = (KingAgreed) agreed;
            // The negations match the edit branch.
            addButton(vbt1[lang], opt1[lang], opt2[lang], null, !la.kingAllBoys);
            addButton(vbt2[lang], opt1[lang], opt2[lang], null, la.kingEralash);
            addButton(vbt3[lang], opt1[lang], opt2[lang], null, !la.kingMoveEnemyTrump);
        }
    }

    /**
     * Kozel rows, built for index 14. In both branches the first-hand trump move row is linked
     * under the standing trump row.
     */
    void addKozelRules() {

        String[] opt1  = { "Да", "Да", "Yes" };
        String[] opt2 = { "Нет", "Нi", "No" };

        String[] vbt1  = { "Очки за битую даму треф", "Очки за битую даму треф", "Points for kill queen of clubs" };
        String[] vbt2 = { "Прогрессия очков за яйца", "Прогресія очок за яйця", "Progression points for eggs" };
        String[] vbt3 = { "Постоянный козырь трефы", "Постійний козир трефи", "Standing trump card - clubs" };
        String[] vbt3_1 = { "  Ход с козыря первой руки", "  Хід з козиря першої руки", "  Trump card move First Hand" };
        String[] vbt4 = { "Замена последнего козыря", "Заміна останнього козиря", "Can change last trump card" };
        String[] vbt5 = { "4 туза - победа", "4 туза - перемога", "4 Aces - Win" };
        String[] vbt6 = { "Первый ход где туз бубей", "Перший хід де туз бубей", "First move where ace of diamonds" };
        String[] vbt7 = { "Пересдача при менее 13 очков", "Перездача при менше 13 очок", "Redeal at under 13 points" };
        String[] vbt8 = { "Люся 2x2 (нет взяток)", "Люся 2x2 (Нi взяток)", "2x2 Zero tricks points" };

        int lang = game.settings.language;

        if (editable) {
            // Choices 6 and 4 write kozelQueenPoints. The row is checked only for 6.
            addButton(vbt1[lang], "6", "4",
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelQueenPoints = 6; } @Override public void disable() { game.settings.kozelAgreed.kozelQueenPoints = 4; } },
                    game.settings.kozelAgreed.kozelQueenPoints == 6);
            addButton(vbt2[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelEggMult = true; } @Override public void disable() { game.settings.kozelAgreed.kozelEggMult = false; } },
                    game.settings.kozelAgreed.kozelEggMult);
            // yes and no write kozelOneTrump 1 and -1, and the row is checked only for 1. Kept as
            // the first related row of the next row.
            OptionRow si = addButton(vbt3[lang], opt1[lang], opt2[lang],
                    new Toggle() {
                        @Override
                        public void enable() {
                            game.settings.kozelAgreed.kozelOneTrump = 1;
                        }
                        @Override
                        public void disable() { game.settings.kozelAgreed.kozelOneTrump = -1; }
                    },
                    game.settings.kozelAgreed.kozelOneTrump == 1);
            // Sub-option shown under the standing trump row
            addButtonWithParent(vbt3_1[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelTrumpMoveFirstHand = true; } @Override public void disable() { game.settings.kozelAgreed.kozelTrumpMoveFirstHand = false; } },
                    game.settings.kozelAgreed.kozelTrumpMoveFirstHand, si);
            // yes and no write kozelChangeTrump 1 and 0. The row is checked only for 1.
            addButton(vbt4[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelChangeTrump = 1; } @Override public void disable() { game.settings.kozelAgreed.kozelChangeTrump = 0; } },
                    game.settings.kozelAgreed.kozelChangeTrump == 1);
            addButton(vbt5[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozel4AcesWin = true; } @Override public void disable() { game.settings.kozelAgreed.kozel4AcesWin = false; } },
                    game.settings.kozelAgreed.kozel4AcesWin);
            addButton(vbt6[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelFirstAceMove = true; } @Override public void disable() { game.settings.kozelAgreed.kozelFirstAceMove = false; } },
                    game.settings.kozelAgreed.kozelFirstAceMove);
            addButton(vbt7[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelRedeal13 = true; } @Override public void disable() { game.settings.kozelAgreed.kozelRedeal13 = false; } },
                    game.settings.kozelAgreed.kozelRedeal13);
            addButton(vbt8[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelZeroTricks = true; } @Override public void disable() { game.settings.kozelAgreed.kozelZeroTricks = false; } },
                    game.settings.kozelAgreed.kozelZeroTricks);
        } else {
            // Read-only view of the agreed rules, no callbacks
            KozelAgreed kl = (KozelAgreed) agreed;
            // Same comparisons as the edit branch, read from the KozelAgreed snapshot cast above.
            addButton(vbt1[lang], "6", "4", null, kl.kozelQueenPoints == 6);
            addButton(vbt2[lang], opt1[lang], opt2[lang], null, kl.kozelEggMult);
            OptionRow si = addButton(vbt3[lang], opt1[lang], opt2[lang], null, kl.kozelOneTrump == 1);
            addButtonWithParent(vbt3_1[lang], opt1[lang], opt2[lang], null, kl.kozelTrumpMoveFirstHand, si);
            addButton(vbt4[lang], opt1[lang], opt2[lang], null, kl.kozelChangeTrump == 1);
            addButton(vbt5[lang], opt1[lang], opt2[lang], null, kl.kozel4AcesWin);
            addButton(vbt6[lang], opt1[lang], opt2[lang], null, kl.kozelFirstAceMove);
            addButton(vbt7[lang], opt1[lang], opt2[lang], null, kl.kozelRedeal13);
            addButton(vbt8[lang], opt1[lang], opt2[lang], null, kl.kozelZeroTricks);
        }
    }

    /**
     * Talvotix rows, built for index 9: three independent boolean rows.
     */
    void addTalvotixRules() {
        String[] opt1  = { "Да", "Да", "Yes" };
        String[] opt2 = { "Нет", "Нi", "No" };

        String[] vbt1 = { "Выбить и спрятаться (короткие)", "Вибити и сховатися (коротки)", "Kill and move (short)" };
        String[] vbt2 = { "Блокировка только после дома", "Блокування тільки після будинок", "Lock only after home" };
        String[] vbt3 = { "Только доигрывание (бешеные)", "Тільки догравання (скажені)", "Post-move only (wild)" };

        int lang = game.settings.language;

        if (editable) {
            addButton(vbt1[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.talvotixAgreed.talvotixKillAndMove = true; } @Override public void disable() { game.settings.talvotixAgreed.talvotixKillAndMove = false; } },
                    game.settings.talvotixAgreed.talvotixKillAndMove);
            addButton(vbt2[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.talvotixAgreed.talvotixBlockAfterHome = true; } @Override public void disable() { game.settings.talvotixAgreed.talvotixBlockAfterHome = false; } },
                    game.settings.talvotixAgreed.talvotixBlockAfterHome);
            addButton(vbt3[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.talvotixAgreed.talvotixContinueMoveOnly = true; } @Override public void disable() { game.settings.talvotixAgreed.talvotixContinueMoveOnly = false; } },
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly);
        } else {
            // Read-only view of the agreed rules, no callbacks
            TalvotixAgreed ll = (TalvotixAgreed) agreed;
            // Values come from the TalvotixAgreed snapshot cast above.
            addButton(vbt1[lang], opt1[lang], opt2[lang], null, ll.talvotixKillAndMove);
            addButton(vbt2[lang], opt1[lang], opt2[lang], null, ll.talvotixBlockAfterHome);
            addButton(vbt3[lang], opt1[lang], opt2[lang], null, ll.talvotixContinueMoveOnly);
        }
    }

    /**
     * Declares no members; the constructor allocates buttons2 with 50 slots of it.
     */
    abstract static class RowButton {
    }

    /**
     * Odessa rows, built for index 7. Price rows switch between 20 and 10, the mizer bonus between
     * 50 and 0 and the hidden minimum between 2 and 0. The alternative table row is linked to the
     * six rows after it.
     */
    void addRuleOptions() {
        OptionButton seventhButton = buttons[7];
        String[] yesLabels = new String[]{"Да", "Да", "Yes"};
        String[] noLabels = new String[]{"Нет", "\u041di", "No"};
        String[] jokerInsteadTrumpLabels = new String[]{"Джокер вместо козыря", "Джокер замість козиря", "Joker instead of a trump card"};
        String[] hiddenTakesPriceLabels = new String[]{"Темная, стоимость взятки", "Темна, вартість взятки", "Hidden, price of takes"};
        String[] untrumpTakesPriceLabels = new String[]{"Бескозырка, стоимость взятки", "Бескозирка, вартість взятки", "Untrump, price of takes"};
        String[] mizerTakesPriceLabels = new String[]{"Мизер, стоимость взятки", "Мизер, вартість взятки", "Mizer, price of takes"};
        String[] goldenTakesPriceLabels = new String[]{"Золотая, стоимость взятки", "Золотая, вартість взятки", "Golden, price of takes"};
        String[] mizerBonusLabels = new String[]{"Бонус за мизер", "Бонус за мизер", "Mizer bonus"};
        String[] penaltyWholeOrderLabels = new String[]{"Штраф за весь заказ", "Штраф за все замовлення", "Penalty for the whole order"};
        String[] hiddenMinimumBetLabels = new String[]{"Темная, минимальный заказ", "Темна, мінімальне замовлення", "Hidden, minimum bet"};
        String[] morePassesInRowLabels = new String[]{"Более 2 пасов подряд", "Більше 2 пасів поспіль", "More than 2 passes in a row"};
        String[] twoJokersLabels = new String[]{"Два джокера 6 пик и 6 треф", "Два джокера 6 пік і 6 треф", "Two Jokers 6 spades and 6 clubs"};
        String[] trumpChoiceFullDealLabels = new String[]{"Выбор козыря при полной сдаче", "Выбор козыря при полной сдаче", "Choice of a trump at full use"};
        String[] specialGamesLabels = new String[]{"Специальные игры", "Спеціальні ігри", "Special games"};
        String[] alternativePointsLabels = new String[]{"Альтернативный подсчет очков", "Альтернативний підрахунок очок", "Alternative counting points"};
        String[] penaltyThreeBarsLabels = new String[]{"Штраф за три штанги", "Штраф за три штанги", "Penalty for three bars"};
        String[] penaltyGoldNoTakesLabels = new String[]{"Штраф за \"золотой\" без взяток", "Штраф за \"золотий\" без взяток", "Penalty for \"gold\" not takes"};
        String[] bonusFullGameLabels = new String[]{"Бонус за заказ в \"полных\"", "Бонус за заказ в \"повних\"", "Bonus for order in \"full\" game"};
        String[] bonusDarkGameLabels = new String[]{"Бонус за заказ в \"темных\"", "Бонус за заказ в \"темних\"", "Bonus for order in \"dark\" game"};
        String[] bonusUntrumpGameLabels = new String[]{"Бонус за заказ в \"бескозырках\"", "Бонус за заказ в \"бескозырках\"", "Bonus for order in \"untrump\" game"};
        String[] jokerNotKillLabels = new String[]{"Джокер \"по старшим\" не бьется", "Джокер \"по старшим\" не б'ється", "Joker \"hight suit\" cant kill"};
        String[] goldenRoundLastLabels = new String[]{"\"Золотой раунд\" последний", "\"Золотий раунд\" останній", "\"Golden Round\" last"};

        // Read once per build.
        int language = game.settings.language;
        if (editable) {
            // Each Toggle resolves game.settings.odessaAgreed when it is clicked, not when the
            // row is built. If that preferences object is replaced later, clicks write into the
            // new one.
            addButton(jokerInsteadTrumpLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaJokerTrump = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaJokerTrump = false;
                }
            }, game.settings.odessaAgreed.gameOdessaJokerTrump);

            // Choices 20 and 10, and the row is checked only for 20. The next three rows work the
            // same way for the untrump, mizer and golden prices.
            addButton(hiddenTakesPriceLabels[language], "20", "10", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecHidden = 20;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecHidden = 10;
                }
            }, game.settings.odessaAgreed.gameOdessaSpecHidden == 20);

            addButton(untrumpTakesPriceLabels[language], "20", "10", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecUntramp = 20;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecUntramp = 10;
                }
            }, game.settings.odessaAgreed.gameOdessaSpecUntramp == 20);

            addButton(mizerTakesPriceLabels[language], "20", "10", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecMizer = 20;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecMizer = 10;
                }
            }, game.settings.odessaAgreed.gameOdessaSpecMizer == 20);

            addButton(goldenTakesPriceLabels[language], "20", "10", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecGold = 20;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecGold = 10;
                }
            }, game.settings.odessaAgreed.gameOdessaSpecGold == 20);

            // Choices 50 and 0 write gameOdessaMizerBonus. The row is checked only for 50.
            addButton(mizerBonusLabels[language], "50", "0", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaMizerBonus = 50;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaMizerBonus = 0;
                }
            }, game.settings.odessaAgreed.gameOdessaMizerBonus == 50);

            addButton(penaltyWholeOrderLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaShtrafAll = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaShtrafAll = false;
                }
            }, game.settings.odessaAgreed.gameOdessaShtrafAll);

            // Choices 2 and 0 write gameOdessaHiddenMinimum. The row is checked only for 2.
            addButton(hiddenMinimumBetLabels[language], "2", "0", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaHiddenMinimum = 2;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaHiddenMinimum = 0;
                }
            }, game.settings.odessaAgreed.gameOdessaHiddenMinimum == 2);

            addButton(morePassesInRowLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaMore3passes = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaMore3passes = false;
                }
            }, game.settings.odessaAgreed.gameOdessaMore3passes);

            addButton(twoJokersLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaTwoJokers = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaTwoJokers = false;
                }
            }, game.settings.odessaAgreed.gameOdessaTwoJokers);

            addButton(trumpChoiceFullDealLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSelectTrump = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSelectTrump = false;
                }
            }, game.settings.odessaAgreed.gameOdessaSelectTrump);

            // Kept as the first related row of the three-bars row and as the second related row of
            // the five rows after that.
            OptionRow alternativeRow = addButton(alternativePointsLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaAlternateTable = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaAlternateTable = false;
                }
            }, game.settings.odessaAgreed.gameOdessaAlternateTable);

            addButtonWithParent(penaltyThreeBarsLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = false;
                }
            }, game.settings.odessaAgreed.gameOdessa3ShtangaShtraf, alternativeRow);

            // Kept as the first related row of the gold penalty, dark bonus and untrump bonus
            // rows; the full game bonus row leaves that slot empty.
            OptionRow specialRow = addButtonWithChildren(specialGamesLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecialGames = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaSpecialGames = false;
                }
            }, game.settings.odessaAgreed.gameOdessaSpecialGames, null, alternativeRow);

            addButtonWithChildren(penaltyGoldNoTakesLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaGoldShtraf = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaGoldShtraf = false;
                }
            }, game.settings.odessaAgreed.gameOdessaGoldShtraf, specialRow, alternativeRow);

            addButtonWithChildren(bonusFullGameLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaFullGameBonus = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaFullGameBonus = false;
                }
            }, game.settings.odessaAgreed.gameOdessaFullGameBonus, null, alternativeRow);

            addButtonWithChildren(bonusDarkGameLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaDarkGameBonus = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaDarkGameBonus = false;
                }
            }, game.settings.odessaAgreed.gameOdessaDarkGameBonus, specialRow, alternativeRow);

            addButtonWithChildren(bonusUntrumpGameLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaUntrampGameBonus = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaUntrampGameBonus = false;
                }
            }, game.settings.odessaAgreed.gameOdessaUntrampGameBonus, specialRow, alternativeRow);

            addButton(jokerNotKillLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaBigJokerNotKill = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaBigJokerNotKill = false;
                }
            }, game.settings.odessaAgreed.gameOdessaBigJokerNotKill);

            addButton(goldenRoundLastLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaGoldenLast = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.settings.odessaAgreed.gameOdessaGoldenLast = false;
                }
            }, game.settings.odessaAgreed.gameOdessaGoldenLast);
        } else {
            // Cast to OdessaAgreed, which throws ClassCastException for another type.
            OdessaAgreed odessa = (OdessaAgreed) agreed;

            addButton(jokerInsteadTrumpLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaJokerTrump);
            addButton(hiddenTakesPriceLabels[language], "20", "10", null, odessa.gameOdessaSpecHidden == 20);
            addButton(untrumpTakesPriceLabels[language], "20", "10", null, odessa.gameOdessaSpecUntramp == 20);
            addButton(mizerTakesPriceLabels[language], "20", "10", null, odessa.gameOdessaSpecMizer == 20);
            addButton(goldenTakesPriceLabels[language], "20", "10", null, odessa.gameOdessaSpecGold == 20);
            addButton(mizerBonusLabels[language], "50", "0", null, odessa.gameOdessaMizerBonus == 50);
            addButton(penaltyWholeOrderLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaShtrafAll);
            addButton(hiddenMinimumBetLabels[language], "2", "0", null, odessa.gameOdessaHiddenMinimum == 2);
            addButton(morePassesInRowLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaMore3passes);
            addButton(twoJokersLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaTwoJokers);
            addButton(trumpChoiceFullDealLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaSelectTrump);

            // Same links as the edit branch, for both alternativeRow and specialRow.
            OptionRow alternativeRow = addButton(alternativePointsLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaAlternateTable);
            addButtonWithParent(penaltyThreeBarsLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessa3ShtangaShtraf, alternativeRow);

            OptionRow specialRow = addButtonWithChildren(specialGamesLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaSpecialGames, null, alternativeRow);
            addButtonWithChildren(penaltyGoldNoTakesLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaGoldShtraf, specialRow, alternativeRow);
            addButtonWithChildren(bonusFullGameLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaFullGameBonus, null, alternativeRow);
            addButtonWithChildren(bonusDarkGameLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaDarkGameBonus, specialRow, alternativeRow);
            addButtonWithChildren(bonusUntrumpGameLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaUntrampGameBonus, specialRow, alternativeRow);
            addButton(jokerNotKillLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaBigJokerNotKill);
            addButton(goldenRoundLastLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaGoldenLast);
        }
    }

    /**
     * Delegates to the sizing constructor with the design screen size and 1.3, then stores
     * closeButton. closeButton is therefore still null while the sizing constructor runs.
     */
    public AgreedRulesDialog(CardGame game, Group root, BaseScreen closeButton) {
        this(game, CardGame.screenDesignWidth, CardGame.screenDesignHeight, 1.3F, root);
        this.closeButton = closeButton;
    }

    /**
     * Sets up the fixed layout values from the design box. game must be stored before initSizes,
     * which reads the view size from it, and leftPositions must be filled before any rebuild,
     * which writes entry 0.
     */
    AgreedRulesDialog(CardGame game, float width, float height, float scale, Group root) {
        this.editable = false;
        this.dialogIndex = 0;
        this.buttons2 = new RowButton[50];
        this.active = false;
        this.game = game;
        this.root = root;
        // initSizes needs game, which is assigned two lines above.
        this.initSizes();
        this.buttonSize = new Vector2(102.0F, 72.0F);
        this.bottomPos = new Vector2(82.0F, 72.0F);
        this.buttons = new OptionButton[25];
        // An eighth of 1050 and an eleventh of 656.25, which is 131.25 by about 59.66.
        this.cellSize = new Vector2(this.designSize.x / 8.0F, this.designSize.y / 11.0F);
        // With the 131.25 cell, startX is half the design screen width plus 525 minus 210, so 315
        // right of center. startY is 164.0625.
        float startX = CardGame.screenDesignWidth / 2.0F + this.designSize.x / 2.0F - this.cellSize.x * 1.6F;
        float startY = this.designSize.y / 4.0F;
        // About 70.56, the vertical step between row anchors.
        this.offsetX = this.designSize.y / 9.3F;
        // 490 left of the screen's center.
        this.columnX = CardGame.screenDesignWidth / 2.0F - this.designSize.x / 2.0F + 35.0F;

        // Row i sits i steps below anchor.y + 164.0625. Row 0 is at that y, row 1 about 70.56
        // lower and row 49 about 3457.7 lower.
        for (int index = 0; index < 50; ++index) {
            this.leftPositions[index] = new Vector2(startX, this.anchor.y + startY - (float) index * this.offsetX);
            this.endPoints[index] = new Vector2(this.leftPositions[index].x + this.cellSize.x * 0.9F, this.leftPositions[index].y);
        }

        // baseY starts at anchor.y + 158.125, which is 328.125 minus 170; index 23 uses this value
        // on a first build.
        this.baseY = this.anchor.y + this.designSize.y / 2.0F - 170.0F;
        // bottomY is anchor.y - 258.125, which is 328.125 below the center plus 70.
        this.bottomY = this.anchor.y - this.designSize.y / 2.0F + 70.0F;
    }
}
