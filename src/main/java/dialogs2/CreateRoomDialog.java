/*
 * Builds the modal dialog in which a player sets up a new room for one game type: a player count,
 * option check boxes, a bet field, a password toggle and buttons. The widgets are laid out once in
 * the constructor, and several positions depend on earlier widgets, so the build order matters.
 * Pressing create reads the bet, then either prompts for a poker stack size or sends right away;
 * both paths end in sendCreateMessage. That method turns the check boxes and password into a
 * create message and, for server games, saves the choices as the next defaults.
 */
package dialogs2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import input.TextInputCallback;

import app.cards.FadeImage;
import app.cards.ShadowLabel;
import app.game.ui.GameMenu;
import app.game.ui.GameTitles;
import app.room.GameRules;
import app.room.RoomFilterPanel;
import app.settings.AgreedRulesDialog;
import app.shop.LabelWidget;
import app.ui.button.FlatBlueButton;
import app.ui.button.IconTextButton;
import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.TextInputPopup;
import app.ui.theme.ThemeManager;

public class CreateRoomDialog extends ModalDialog {

    /**
     * Every widget choice and the agreed rules loaded in the constructor are keyed by this type.
     */
    private final cSettings.GAME_TYPE gameType;
    private final BaseAgreed agreed;

    private RoomFilterPanel playersPanel;
    private TextInputPopup passwordDialog;
    private Image personIcon;
    /**
     * Null means the room is public; the password popup sets it and a second click on the password
     * button clears it.
     */
    String password;

    /**
     * randomBox, hintBox and blitzBox always exist; ratingBox and trustBox exist only for server
     * games, and minx2Box additionally needs two players and a discard game, so readers of these
     * fields must check them for null.
     */
    private CheckBox ratingBox, randomBox, hintBox, blitzBox, minx2Box, trustBox;
    /**
     * Created only by addBetRow, so it is null outside server games.
     */
    private LabelWidget betField;
    IconTextButton passwordButton;

    public CreateRoomDialog(CardGame game, final cSettings.GAME_TYPE gameType) {
        super(game, true, true);

        this.gameType = gameType;
        agreed = game.settings.getAgreed(gameType);

        // The size must be set before layout, since layout centres the dialog by its size, and
        // before the widgets are added, since they are placed from getWidth and getHeight.
        setSize(1000, 650);
        layout();

        setTitleScaled(new GameTitles(game).getTitle(gameType), 0.9f);
        addCloseButton();
        addRoomOptions();
        final CreateRoomDialog createDialog = this;
        PressFeedbackImageButton playersBtn = new PressFeedbackImageButton(game, game.skin.getRegion("question"));
        playersBtn.setSize(39.600002f, 60f);
        // Puts the help button near the top-right corner, 140 in from the right edge; clicking it
        // opens the players panel on the current stage.
        playersBtn.setPosition(getWidth() - 140, getHeight() - 30, Align.topRight);
        playersBtn.setOnClick(() -> {
            createDialog.openPlayersPanel();
        });
        addActor(playersBtn);
    }

    /**
     * Picks the bet cap and currency icon in priority order: diamonds first, then real money with
     * a fixed cap, then championship, then plain gold. The default bet is the remembered price for
     * this game type, capped by that limit. Example: 300 diamonds held and a saved price of 1000
     * give a default of 300.
     */
    private void addBetRow() {
        int maxBet;
        Actor betIcon;
        if (game.settings.activeDiamond) {
            maxBet = game.settings.internetDiamond;
            betIcon = createDiamondIcon();
        } else if (game.settings.internetMoneyPlay) {
            maxBet = 100000000;
            betIcon = createMoneyIcon();
        } else if (game.settings.internetChampionat) {
            maxBet = game.settings.internetGold;
            betIcon = createCupIcon();
        } else {
            maxBet = game.settings.internetGold;
            betIcon = createCoinIcon();
        }
        // Anchored 130 below the top of personIcon, so addPlayerInfo must have run first.
        betIcon.setPosition(personIcon.getX(Align.center), personIcon.getY(Align.top) - 130, Align.center);
        addActor(betIcon);

        int defaultBet = Math.min(maxBet, game.settings.gamesPrices[gameType.ordinal()]);
        betField = new LabelWidget(game, "" + defaultBet, 0.85f);
        betField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The prompt opens with the original default, not with whatever the field shows
                // now.
                game.showTextPromptWithTitle(game.localize("enterBetStr"), "" + defaultBet, 6, new TextInputCallback() {
                    @Override
                    public void onInput(String textInputed) {
                        // Text that does not parse leaves the value at 0, so "abc", "0" or "-5"
                        // leave the field unchanged, while "250" replaces it.
                        int value = 0;
                        try {
                            value = Integer.parseInt(textInputed);
                        } catch (Exception ignored) {}
                        if (value > 0) {
                            betField.setText(String.valueOf(value));
                        }
                    }

                    @Override
                    public void cancel() {}
                });
            }
        });
        betField.setSize(220, 70);
        betField.setPosition(betIcon.getX(Align.right) + 10, betIcon.getY(Align.center), Align.left);
        addActor(betField);

        String betHint = GameRules.getBetLabel(game, gameType);
        // The red note under the icon appears only for game types where GameRules returns a bet
        // label.
        if(  betHint != null ){
            ShadowLabel hintText = new ShadowLabel(game.boldFont, betHint);
            hintText.setFontScale(0.65f);
            hintText.setColor(Color.RED);
            hintText.setPosition(betIcon.getX(), betIcon.getY()-15f, Align.topLeft);
            addActor(hintText);
        }
    }

    /**
     * Lays the boxes out in a grid with columns at leftX, leftX+180 and leftX+360, and rows at
     * topY and 120 below it. Example: at 1000×650 the columns are 460, 640 and 820, and the rows
     * are 510 and 390. The third column is filled only in server games.
     */
    private void addOptionBoxes() {
        float leftX = getWidth() * 0.5f - 40;
        float topY = getHeight() - 140;
        if (game.settings.internetServerGame) {
            ratingBox = createNamedCheckBox(leftX, topY, "roomRating", game.settings.createRating);
            addActor(ratingBox);
        }
        float rightX = leftX + 180;
        randomBox = createNamedCheckBox(rightX, topY, "roomRandom", game.settings.createKubik);
        addActor(randomBox);
        float secondRowY = topY - 120;
        hintBox = createNamedCheckBox(leftX, secondRowY, "roomNoHint", game.settings.createHideVisualCardHint);
        addActor(hintBox);

        blitzBox = createNamedCheckBox(rightX, secondRowY, "roomBlitz", game.settings.createBlitz);
        addActor(blitzBox);

        if (game.settings.internetServerGame) {
            // The trust picture comes from a plain texture file chosen by colour scheme, not from
            // the skin atlas like the other boxes.
            Texture trustTex = game.getTexture3(game.darkScheme? "elite/trustRoom.png": "elite/trustRoomLight.png");
            float trustX = leftX + 360;
            TextureRegion trustRegion = new TextureRegion(trustTex);
            trustBox = createCheckBox(trustX, topY, trustRegion, game.settings.createTrustCheck);
            trustBox.setImageScale(1f, 1f);
            addActor(trustBox);
            // The extra box sits under the trust box and is shown only for two-player discard
            // games.
            if (agreed.players == 2 && GameRules.isDiscardGame(gameType)) {
                minx2Box = createNamedCheckBox(trustX, secondRowY, "room\u04252", game.settings.createMinx2);
                minx2Box.setImageScale(1f, 0.7f);
                addActor(minx2Box);
            }
        }
    }

    /**
     * addPlayerInfo must come first, because addBetRow positions its icon from personIcon.
     */
    private void addRoomOptions() {
        addPlayerInfo();
        addOptionBoxes();
        addCreateButton();
        if (game.settings.internetServerGame) {
            addBetRow();
        }
        addPasswordButton();
        if (GameRules.isCardGame(gameType)) {
            addAgreementsButton();
        }
    }

    private void addPlayerInfo() {
        float anchorY = getHeight() - 140;
        personIcon = new Image(game.skin.getRegion("personIcon"));
        personIcon.setSize(60, 60);
        personIcon.setPosition(60, anchorY, Align.topLeft);
        personIcon.setColor(ThemeManager.backgroundColor);
        addActor(personIcon);

        // Shows "2x2" when the agreed player count exceeds the game's listed count (for example 4
        // against 2); otherwise it shows the agreed count itself.
        String countText = (agreed.players > GameRules.getPlayerCount(gameType))
                ? "2x2"
                : String.valueOf(agreed.players);
        ShadowLabel countLabel = new ShadowLabel(game.boldFont, countText);
        countLabel.setFontScale(1.0f);
        countLabel.setColor(ThemeManager.backgroundColor);
        countLabel.setPosition(personIcon.getX(Align.right) + 20, personIcon.getY(Align.center), Align.left);
        addActor(countLabel);
    }

    private void addCreateButton() {
        FlatBlueButton button = new FlatBlueButton(game);
        button.setSize(250, 95);
        button.setPosition(getWidth() * 0.5f, 60, Align.bottom);
        button.setLabelText(game.localize("createStr"), 0.8f);
        button.setClickAction(this::onCreate);
        addActor(button);
    }

    private void addAgreementsButton() {
        IconTextButton button = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        button.setSize(350, 75);
        // The agreements and password buttons mirror each other about the centre, 20 units either
        // side, both 170 above the bottom.
        button.setPosition(getWidth() * 0.5f + 20, 170, Align.bottomLeft);
        button.setIconByName("agreementsIconWhite");
        button.getIconImage().setScale(0.9f, 0.8f);
        button.setLabelText(game.localize("agreementsStr"), 0.63f);
        button.getIconImage().moveBy(0, button.getHeight() * 0.05f);
        button.getLabelCell().padBottom(button.getHeight() * 0.12f);
        button.setClickAction(this::openAgreements);
        addActor(button);
    }

    private void addPasswordButton() {
        passwordButton = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        passwordButton.setSize(350, 75);
        passwordButton.setPosition(getWidth() * 0.5f - 20, 170, Align.bottomRight);
        passwordButton.setLabelText(game.localize("setPasswordStr"), 0.63f);
        passwordButton.getLabelCell().padBottom(passwordButton.getHeight() * 0.13f);
        // Acts as a toggle. With a password set, a click drops it and restores the "set" label.
        // Without one, a click opens the text popup, and only non-empty input sets the lock icon,
        // stores the password and switches the label to "remove".
        passwordButton.setClickAction(() -> {
            if (password != null) {
                passwordButton.clearIcon();
                password = null;
                passwordButton.setLabelText(game.localize("setPasswordStr"), 0.63f);
                passwordButton.getLabelCell().padBottom(passwordButton.getHeight() * 0.13f);
            } else {
                passwordDialog = new TextInputPopup(game, new TextInputCallback() {
                    @Override
                    public void onInput(String textInputed) {
                        if (!textInputed.isEmpty()) {
                            passwordButton.setIconByName("lock");
                            passwordButton.getIconImage().setScale(0.69f, 0.8f);
                            passwordButton.getIconImage().moveBy(0, passwordButton.getHeight() * 0.05f);
                            password = textInputed;
                            passwordButton.setLabelText(game.localize("removePasswordStr"), 0.63f);
                            passwordButton.getLabelCell().padBottom(passwordButton.getHeight() * 0.13f);
                        }
                    }

                    @Override
                    public void cancel() {}
                });
                // The popup goes onto the current stage rather than into this dialog.
                passwordDialog.show(game.localize("setPasswordStr"), null, 8, false);
                game.getCurrentStage().addActor(passwordDialog);
            }
        });
        addActor(passwordButton);
    }

    private FadeImage createCupIcon() {
        FadeImage icon = new FadeImage(game.globalSkin.getRegion("cupIcon"));
        icon.setSize(78.75f, 63f);
        return icon;
    }

    /**
     * Size is set before initImage, because layoutImage sizes the picture from the box height (75
     * gives 60).
     */
    private CheckBox createCheckBox(float x, float y, TextureRegion region, boolean active) {
        CheckBox checkBox = new CheckBox(game, active);
        checkBox.setSize(75, 75);
        checkBox.setPosition(x, y, Align.top);
        checkBox.initImage(region);
        return checkBox;
    }

    private CheckBox createNamedCheckBox(float x, float y, String regionName, boolean active) {
        return createCheckBox(x, y, new TextureRegion(game.skin.getRegion(regionName)), active);
    }

    private FadeImage createCoinIcon() {
        FadeImage icon = new FadeImage(game.globalSkin.getRegion("coinIcon"));
        icon.setSize(52.47f, 53f);
        return icon;
    }

    private FadeImage createDiamondIcon() {
        FadeImage icon = new FadeImage(game.globalSkin.getRegion("diamondIcon"));
        icon.setSize(74.37f, 67f);
        return icon;
    }

    private FadeImage createMoneyIcon() {
        FadeImage icon = new FadeImage(game.globalSkin.getRegion("money"));
        icon.setSize(93.21999f, 79f);
        return icon;
    }

    /**
     * Empty bet text aborts, and the dialog stays open. Otherwise betAmount comes from the field
     * in server games and is 0 elsewhere. Hold'em and Omaha outside a championship go through the
     * stack prompt; every other case sends at once. Either way the dialog is removed here, so the
     * stack prompt's callback still reads this dialog's check boxes after removal.
     */
    private void onCreate() {
        game.hideKeyboard();
        if (betField != null && betField.getText().isEmpty()) {
            return;
        }
        if (game.settings.internetServerGame && betField != null) {
            game.betAmount = Integer.parseInt(betField.getText());
        } else {
            game.betAmount = 0;
        }
        cSettings.GAME_TYPE type = gameType;
        if ((type == cSettings.GAME_TYPE.HOLDEM || type == cSettings.GAME_TYPE.OMAHA)
                && !game.settings.internetChampionat) {
            askStackSize();
        } else {
            // In a championship, poker rooms get no stack cap, and both poker rule sets are marked
            // as championship.
            if (type == cSettings.GAME_TYPE.HOLDEM || type == cSettings.GAME_TYPE.OMAHA) {
                game.settings.holdemAgreed.maxGold = 0;
                game.settings.holdemAgreed.championat = true;
                game.settings.omahaAgreed.maxGold = 0;
                game.settings.omahaAgreed.championat = true;
            }
            // Stores the bet as lastRoomInfoGold and passes that same value on.
            confirmAndSend(game.settings.lastRoomInfoGold = game.betAmount);
        }
        game.dialogOpen = false;
        remove();
    }

    /**
     * The bet goes into either the diamond or the gold field, never both. The option boxes map
     * onto generic parameters: specParam3 is trust (0/1), specParam1 is the minx2 box (left unset
     * when that box is absent), and specParam2 is blitz plus 10 when rating is on. Example: blitz
     * and rating both on give 11; rating alone gives 10.
     */
    private void sendCreateMessage(int betAmount) {
        cSocketMessage.CreateNewGameMessageAddition message = new cSocketMessage.CreateNewGameMessageAddition();
        message.agreed = agreed;
        if (game.settings.activeDiamond) {
            message.gold = 0;
            message.diamond = betAmount;
        } else {
            message.gold = betAmount;
            message.diamond = 0;
        }
        message.money = game.settings.internetMoneyPlay;
        message.unregisterConnect = !game.settings.internetServerGame;
        message.randomPlaces = randomBox.isChecked();
        // The box is labelled as hiding hints, so a checked box sends hint = false.
        message.hint = !hintBox.isChecked();

        int trustResult = 0;
        if (trustBox != null) {
            trustResult = trustBox.isChecked() ? 1 : 0;
        }
        message.specParam3 = trustResult;
        if (minx2Box != null) {
            message.specParam1 = minx2Box.isChecked() ? 1 : 0;
        }

        int blitzResult = blitzBox.isChecked() ? 1 : 0;
        message.specParam2 = blitzResult;
        game.settings.oneGameBlitz = blitzResult == 1;
        boolean ratingResult = false;
        if (ratingBox != null && ratingBox.isChecked()) {
            ratingResult = true;
            message.specParam2 += 10;
        }

        game.settings.oneGameHideVisualCardHint = !message.hint;

        if (password != null) {
            message.pass = password;
            message.privateGame = true;
        }

        // The message goes out only when a network client exists, but the choices are saved below
        // only for server games.
        if (game.networkClient != null) {
            game.networkClient.sendMessage(message);
        }
        if (game.settings.internetServerGame) {
            // Remembers the bet per game type as the next default for addBetRow.
            game.settings.gamesPrices[gameType.ordinal()] = game.betAmount;
            game.settings.createHideVisualCardHint = !message.hint;
            game.settings.createKubik = message.randomPlaces;
            if (minx2Box != null) game.settings.createMinx2 = message.specParam1 == 1;
            game.settings.createBlitz = blitzResult == 1;
            game.settings.createRating = ratingResult;
            game.settings.createTrustCheck = trustResult != 0;
            game.settings.save();
        }
    }

    private void openPlayersPanel() {
        playersPanel = new RoomFilterPanel(game);
        game.getCurrentStage().addActor(playersPanel);
    }

    private void openAgreements() {
        // The anonymous subclass also hides the banner when the user backs out of the rules; the
        // agreement id is looked up by the game type's ordinal.
        new AgreedRulesDialog(game, this) {
            @Override
            public void onBack() {
                super.onBack();
                CreateRoomDialog.this.game.hideBanner();
            }
        }.show(null, GameMenu.agreementIds[gameType.ordinal()]);
    }

    /**
     * Before sending in a championship, marks the agreed rules as championship through a cast. For
     * Hold'em and Omaha the agreed rules must therefore be a PokerAgreed, and for HRAP a
     * HrapAgreed.
     */
    void confirmAndSend(int betAmount) {
        if (game.settings.internetChampionat) {
            if (gameType == cSettings.GAME_TYPE.HOLDEM || gameType == cSettings.GAME_TYPE.OMAHA) {
                ((PokerAgreed) agreed).championat = true;
            } else if (gameType == cSettings.GAME_TYPE.HRAP) {
                ((HrapAgreed) agreed).championat = true;
            }
        }
        sendCreateMessage(betAmount);
    }

    void askStackSize() {
        // A negative stack size means none has been stored yet, so it starts at the current gold.
        if (game.settings.stackSize < 0) {
            game.settings.stackSize = game.settings.internetGold;
        }
        final int defaultVal = Math.min(game.settings.stackSize, game.settings.internetGold);
        // With no gold, no prompt is shown and no create message is sent from this path.
        if (defaultVal <= 0)
            return;
        game.showTextPromptWithTitle(game.localize("enterStackStr"), "" + defaultVal, 10, new TextInputCallback() {
            @Override
            public void onInput(String textInputed) {
                // Empty input does nothing; text that does not parse becomes a stack of 0. The
                // value is then capped by gold (5000 with 1000 gold becomes 1000) and copied into
                // both the Hold'em and Omaha rule sets before sending.
                if (textInputed.isEmpty()) {
                    return;
                }
                int value = 0;
                try {
                    value = Integer.parseInt(textInputed);
                } catch (Exception ignored) {}
                game.settings.stackSize = value;
                game.settings.stackSize = Math.min(game.settings.stackSize, game.settings.internetGold);
                game.settings.holdemAgreed.maxGold = game.settings.stackSize;
                game.settings.holdemAgreed.championat = game.settings.internetChampionat;
                game.settings.omahaAgreed.maxGold = game.settings.stackSize;
                game.settings.omahaAgreed.championat = game.settings.internetChampionat;
                confirmAndSend(game.betAmount);
            }

            @Override
            public void cancel() {}
        });
    }

    @Override
    protected void layout() {
        // Centres the dialog in the view; the constructor calls this right after setting the size.
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }
}
