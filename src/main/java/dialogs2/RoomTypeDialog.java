/*
 * Offers one row per way to pay for a new room, which depends on the game type: gold always, then
 * diamonds, real money and championship where GameRules allows them. Picking a row closes this
 * dialog and stores the chosen mode as three flags in settings. It then opens the game setup
 * dialog, whose play callback opens CreateRoomDialog, which reads those flags when it is built.
 */
package dialogs2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.List;

import app.cards.ShadowLabel;
import app.room.GameRules;
import app.setup.options.GameSettingsFactory;
import app.setup.options.GameSetupDialog;
import app.ui.button.IconTextButton;
import app.ui.dialog.ModalDialog;

public class RoomTypeDialog extends ModalDialog {

    private final cSettings.GAME_TYPE gameType;
    private CreateRoomDialog createDialog;
    /**
     * The index of the next free row slot; addRow uses it to place buttons and then increments it.
     */
    private int rowCount;

    public RoomTypeDialog(CardGame game, cSettings.GAME_TYPE gameType) {
        super(game, true, true);
        this.gameType = gameType;
        rowCount = 0;

        setSize(450, 470);
        layout();

        setTitleScaled(game.localize("createStr"), 0.8f);
        addCloseButton();
        addRows();
        addBackdropClickListener();
    }

    private void addRow(IconTextButton button) {
        // Row n has its top edge at height − 130 − n·100; at a height of 470 that gives 340, 240,
        // 140 and 40 for up to four rows.
        addActor(button);
        button.setPosition(getWidth() * 0.5f,
                getHeight() - 130 - rowCount * 100, Align.top);
        rowCount++;
    }

    private void addChampionshipRow() {
        IconTextButton button = createRowButton(
                "championshipStr", "cupIcon", 1.13f, 0.9f, this::startChampionship);
        addRow(button);
    }

    private void addDiamondRow() {
        IconTextButton button = createRowButton(
                "onDiamondStr", "diamondIcon", 0.89f, 0.9f, this::startDiamond);
        addRow(button);
    }

    private void addGoldRow() {
        IconTextButton button = createRowButton(
                "onGoldStr", "coinIcon", 0.79f, 0.8f, this::startGold);
        addRow(button);
    }

    private void addMoneyRow() {
        // The money row has no label of its own; each localized line is overlaid on the button, 30
        // units apart.
        IconTextButton button = createRowButton(null, "money", 1.12f, 0.94f, this::startMoney);
        addRow(button);
        int index = 0;
        for (String text : (List<String>) game.getStrings("pointDiffStr")) {
            ShadowLabel label = new ShadowLabel(game.boldFont, text);
            label.setFontScale(0.65f);
            label.setPosition(button.getWidth() * 0.5f + 35,
                    button.getHeight() * 0.5f + 20 - index * 30, Align.center);
            // Makes the labels ignore touches, so clicks pass through to the button beneath.
            label.setTouchable(Touchable.disabled);
            button.addActor(label);
            index++;
        }
    }

    private void addRows() {
        addGoldRow();
        if (GameRules.hasTypeFlag(gameType)) {
            addDiamondRow();
        }
        if (GameRules.isTrickGame(gameType)) {
            addMoneyRow();
        }
        if (GameRules.usesBlinds(gameType)) {
            addChampionshipRow();
        }
    }

    private void startChampionship() {
        startGame(false, false, true);
    }

    private void startDiamond() {
        startGame(true, false, false);
    }

    private void startGold() {
        startGame(false, false, false);
    }

    private void startMoney() {
        startGame(false, true, false);
    }

    /**
     * Sets exactly one of the three flags, or none for gold, so a mode left over from earlier does
     * not carry over.
     */
    private void startGame(boolean diamond, boolean money, boolean championat) {
        // The parent is captured before remove, because a scene2d actor no longer has a parent
        // once it is removed.
        final Group parent = getParent();
        remove();
        game.settings.activeDiamond = diamond;
        game.settings.internetMoneyPlay = money;
        game.settings.internetChampionat = championat;
        GameSetupDialog setupDialog = new GameSettingsFactory(game).createGame(
                gameType, new GameSetupDialog.Callback2() {
                    @Override
                    public void onPlay() {
                        createDialog = new CreateRoomDialog(game, gameType);
                        game.getCurrentStage().addActor(createDialog);
                    }
                });
        // The factory may return no setup dialog; in that case nothing further opens.
        if (setupDialog != null) {
            parent.addActor(setupDialog);
        }
    }

    private IconTextButton createRowButton(String text, String iconName,
                                           float iconScaleX, float iconScaleY, Runnable callback) {
        IconTextButton button = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        // Rows are 40 units narrower than the dialog on each side (370 at a width of 450).
        button.setSize(getWidth() - 80, 90);
        if (text != null) {
            button.setLabelText(game.localize(text), 0.65f);
        }
        button.setIcon(game.globalSkin.getRegion(iconName));
        button.getIconImage().setScale(iconScaleX, iconScaleY);
        button.setClickAction(callback);
        return button;
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }
}
