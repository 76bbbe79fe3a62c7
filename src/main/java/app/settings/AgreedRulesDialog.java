package app.settings;

import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.ScrollList;
import app.ui.list.ListEntry;
import app.ui.list.ListPanel;
import app.cards.ShadowLabel;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.HashMap;
import java.util.Map;

// Builds the agreed-rules options panel with the toggle rows for each rule set.
public class AgreedRulesDialog {

    Group root;
    private ModalDialog dialog;
    private ScrollList content;
    private cSettings.GAME_TYPE gameType;
    Vector2 designSize;
    Vector2 anchor;
    PressFeedbackImageButton checkOn;
    PressFeedbackImageButton checkOff;
    BaseAgreed agreed;
    /**
     * Callbacks a row runs when switched on or off; the read-only rows pass null, so they have no
     * handler to call.
     */
    public static abstract class Toggle {
        public abstract void enable();

        public abstract void disable();
    }
    private Map cache = new HashMap();
    Array items = new Array();
    Image[] chipImages = new Image[3];
    ShadowLabel[] chipButtons = new ShadowLabel[3];
    Vector2[] leftPositions = new Vector2[50];
    Vector2[] endPoints = new Vector2[50];
    int selectedIndex = -1;
    int currentTab = -1;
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

    public AgreedRulesDialog(CardGame game, Group pRoot) {
        this(game, pRoot, null);
    }

    /**
     * Layout is designed for 1050 x 656.25, a 1.6 aspect ratio. The anchor is centred horizontally
     * and placed at 90% of the half view height, so a half height of 400 gives y = 360.
     */
    private void initSizes() {
        float anchorHeight = game.getHalfViewHeight() * 0.9f;
        designSize = new Vector2(1050.0f, 656.25f);
        anchor = new Vector2(game.getHalfViewWidth(), anchorHeight);
    }

    /**
     * The root is hidden before saving and removed afterwards; onBack() runs last, once the panel
     * is gone.
     */
    private void close() {
        game.soundPlayer(game.assets.clickSound);
        root.setVisible(false);
        // Only edits are saved, and never for the ALL type, which has no single rule set to write.
        if (editable && this.gameType != cSettings.GAME_TYPE.ALL) {
            this.game.settings.saveAgreeds(this.gameType);
        }
        root.remove();
        onBack();
    }

    void addParchisOptions() {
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
        // Indexes every three-entry text array, so the value must be 0, 1 or 2, or the lookup
        // throws ArrayIndexOutOfBoundsException.
        int language = this.game.settings.language;
        // Edit mode writes straight into the live settings. The read-only branch instead shows
        // this.agreed, which must then hold a ParchisAgreed, or the cast throws
        // ClassCastException.
        if (editable) {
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
                // Kept so the Autocontrol row can be attached under it as a dependent row.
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
                // The leading spaces in this label indent it under its parent row, Must kill.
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
                // Kept as the parent of the obligatory-move row added next.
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
            // Returns so the rows are not added a second time by the read-only branch.
            return;
        }
        // Read-only view: rows show the stored rules without toggles
        ParchisAgreed parchisAgreed = (ParchisAgreed) this.agreed;
        addButton(oneCheckerTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.oneCheckerInGame);
        // The same parent links are rebuilt here, so the read-only layout matches the editable
        // one.
        OptionRow mustKillRow = addButton(mustKillTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.mustKill);
        addButtonWithParent(autoControlTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.autoKill, mustKillRow);
        addButton(enemyDropTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.canDropUpEnemy);
        addButton(selfDropTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.canDropUpSelf);
        addButton(prisonTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.prison);
        OptionRow mirrorRow = addButton(mirrorTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.mirror);
        addButtonWithParent(mustZerkaloTexts[language], yesTexts[language], noTexts[language], null, parchisAgreed.mustZerkalo, mirrorRow);
    }

    void addPokerOptions() {
        final String[] yesTexts = {"Да", "Да", "Yes"};
        final String[] noTexts = {"Нет", "Нi", "No"};
        String[] blindTexts = {"Увеличение блайнда 20 сдач", "Збільшення блайнда 20 здач", "Increase the blind 20 deliveries"};
        int language = this.game.settings.language;
        if (editable) {
                // One toggle sets both the Hold'em and Omaha rules, so they stay equal when
                // changed here.
                addButton(blindTexts[language], yesTexts[language], noTexts[language], new Toggle() {
                @Override
                public void enable() {
                    cSettings settings = game.settings;
                    // 20 is the deal count named in the label; 0 means the blind never increases.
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
            return;
        }
        // In read-only mode, agreed must be a PokerAgreed, or this cast throws ClassCastException.
        PokerAgreed pokerAgreed = (PokerAgreed) this.agreed;
        // Any value other than exactly 20 is shown as "No".
        addButton(blindTexts[language], yesTexts[language], noTexts[language], null, pokerAgreed.doubleBlindPoker == 20);
    }

    static abstract class OptionButton {
    }
}
