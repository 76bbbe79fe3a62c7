/*
 * Builds a modal panel that describes one server room and lets the player join, watch or leave it.
 * The constructor fixes the size and the right-column anchors; populate must then be called once,
 * and it adds widgets in a fixed order because later ones are positioned from earlier ones
 * (joinButton, then iconImage). Status icons share rowCount and stack down the right edge. A join
 * click sends a close-room message when the room is the last joined one; otherwise it runs
 * joinRoom, then the password prompt, then connectWithPassword, then an optional stack prompt, and
 * finally a connect message.
 */
package app.room;

import app.cards.ShadowLabel;
import app.game.LongBitmask;
import app.game.ui.GameTitles;
import app.screens.InternetScreen;
import app.ui.button.FlatBlueButton;
import app.ui.button.IconTextButton;
import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.MenuButton;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.TextInputPopup;
import input.TextInputCallback;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class RoomDialog extends ModalDialog {

    /**
     * Called after the close-room message when the join button is pressed for the room that
     * settings record as last joined; it may stay null, and that case is checked.
     */
    private MenuButton.ClickHandler roomLeaveListener;
    private RoomFilterPanel auxDialog;
    private TextInputPopup passwordDialog;
    /**
     * Created by addConnectButton; addLinkButton, setupRoomInfo and checkRatingLimit all read it,
     * so it must exist before they run.
     */
    private FlatBlueButton joinButton;
    private int roomId;
    /**
     * Copied from the room in populate; it indexes accountData.stats and selects the stack prompt
     * for code 4.
     */
    private int gameCode;
    private Image iconImage;
    /**
     * The n-th right-column icon (rowCount n) has its top edge at topY - n * rowSpacing, so the
     * third icon added sits at topY - 156; each add*Icon method increments rowCount.
     */
    private final float iconSize = 60.0f;
    private final float rowSpacing = 78.0f;
    private int rowCount = 0;
    /**
     * May be null; checkRatingLimit then skips the rating comparison.
     */
    private final cSocketMessage.cPlayerAccountDataAdditionNew accountData;
    private final float topY;
    private final float rightX;

    public RoomDialog(CardGame gameArg, final cSocketMessage.cPlayerAccountDataAdditionNew accountDataArg) {
        super(gameArg, true, true);
        accountData = accountDataArg;
        addCloseButton();
        // Size is set before layout because aligned setPosition in layout uses the width and
        // height to centre the dialog.
        setSize(750.0f, 780.0f);
        layout();
        // With height 780 and width 750 this gives topY 660 and rightX 680, the top-right corner
        // of the icon column.
        topY = getHeight() - 120.0f;
        rightX = getWidth() - 70.0f;
        addBackdropClickListener();
    }

    /**
     * Picks the currency icon by priority: variant2 gives diamond, else special bit 4 gives money,
     * else specialCode above 9999 gives cup, else coin; for example, specialCode 10500 without
     * variant2 or bit 4 gets the cup. Sets iconImage, which setupRoomInfo and addHint position
     * from.
     */
    private void addRoomIcon(final cSocketMessage.AddServerRoomMessageAddition roomArg) {
        if (roomArg.variant2) {
            iconImage = createDiamondIcon();
        } else if (new LongBitmask(roomArg.specialBits).isBitSet(4)) {
            iconImage = createMoneyIcon();
        } else if (roomArg.specialCode > 9999) {
            iconImage = createCupIcon();
        } else {
            iconImage = createCoinIcon();
        }
        addActor(iconImage);
    }

    /**
     * Must run after addConnectButton, since the icon-and-gold row sits 40 units above the join
     * button's top edge.
     */
    private void setupRoomInfo(final cSocketMessage.AddServerRoomMessageAddition roomArg) {
        addRoomIcon(roomArg);
        final ShadowLabel goldLabel = new ShadowLabel(game.boldFont, String.valueOf(roomArg.gold));
        goldLabel.setFontScale(0.8f);
        goldLabel.setColor(ThemeManager.backgroundColor);
        addActor(goldLabel);
        // rowWidth is icon width + 15 gap + label width, and the row is centred: with a 39.6-wide
        // coin and a 60-wide label, rowWidth is 114.6 and the icon's left edge lands 57.3 left of
        // centre while the label's right edge lands 57.3 right of it.
        final float rowWidth = (iconImage.getWidth() + 15.0f + goldLabel.getPrefWidth());
        final float rowY = joinButton.getY(Align.top) + 40.0f;
        iconImage.setPosition(getWidth() * 0.5f - rowWidth * 0.5f, rowY, Align.bottomLeft);
        goldLabel.setPosition(getWidth() * 0.5f + (rowWidth * 0.5f), iconImage.getY(Align.center), Align.right);
        // A warning room gets a red hint just above the join button and a warning icon in the
        // right column, which takes that column's next slot.
        if (roomArg.warning) {
            final ShadowLabel warningLabel = new ShadowLabel(game.boldFont, game.localize("x2HintStr"));
            warningLabel.setFontScale(0.6f);
            warningLabel.setColor(Color.RED);
            warningLabel.setPosition(getWidth() * 0.5f, joinButton.getY(Align.top) + 25.0f, Align.center);
            addActor(warningLabel);
            addWarningIcon();
        }
        // A bet label from GameRules takes precedence; the money-game hint is used only when that
        // label is null and bit 4 is set.
        final String betsDescr = GameRules.getBetLabel(game, InternetScreen.getGameType(roomArg.gameCode));
        if (betsDescr != null) {
            addHint(betsDescr);
        } else if (new LongBitmask(roomArg.specialBits).isBitSet(4)) {
            final String str = game.localize("moneyGameBetHintStr");
            addHint(str);
        }
    }

    private void addConnectButton(final cSocketMessage.AddServerRoomMessageAddition room, final cSocketMessage.cRoomInfoAddition roomInfo) {
        final int gold = roomInfo.gold;
        // Watch mode applies when bit 3 is set on either the live room info or the listed room.
        final boolean watch =
                new LongBitmask(roomInfo.specialBits).isBitSet(3
        ) || new LongBitmask(room.specialBits).isBitSet(3);
        joinButton = new FlatBlueButton(game);
        joinButton.setSize(350.0f, 100.0f);
        joinButton.setPosition(getWidth() * 0.5f, 60.0f, Align.bottom);
        final RoomDialog dialog = this;
        // Pressing the button on the room already recorded as last joined acts as leave: it sends
        // the close message when a network client exists, notifies the listener, and returns
        // without joining.
        joinButton.setClickAction(() -> {
            if (game.settings.lastRoomID == room.id) {
                final cSocketMessage.PlayerCloseRoomMessage msg = new cSocketMessage.PlayerCloseRoomMessage();
                if (game.networkClient != null) {
                    game.networkClient.sendMessage(msg);
                }
                if (dialog.roomLeaveListener != null) {
                    dialog.roomLeaveListener.handle();
                }
                return;
            }
            game.watchMode = watch;
            // Gold is taken from roomInfo when the button is built, not when it is clicked.
            game.settings.lastRoomInfoGold = gold;
            joinRoom(room);
        });
        addActor(joinButton);
        String connectKey = "connectStr";
        // For watch rooms, card games relabel the button as watch; any other game hides it.
        if (watch) {
            if (GameRules.isCardGame(InternetScreen.getGameType(room.gameCode))) {
                connectKey = "watchStr";
            } else {
                joinButton.setVisible(false);
            }
        } else {
            // The label reads disconnect when this room is the last joined one. The button is
            // hidden when the balance is below room.gold: internetGold for ordinary rooms and
            // internetDiamond for variant2 rooms. For example, 500 gold against a 1000-gold room
            // hides it.
            connectKey = game.settings.lastRoomID != room.id ? "connectStr" : "disconnectStr";
            final int internetGold = game.settings.internetGold;
            if ((internetGold < room.gold && !room.variant2 || game.settings.internetDiamond < room.gold && room.variant2)
            && !new LongBitmask(room.specialBits).isBitSet(3)) {
                joinButton.setVisible(false);
            }
        }
        // Private rooms not currently joined show a lock icon, nudged up by 8% of the button
        // height (8 units at height 100); it is tinted only in the light scheme.
        if (room.prvt && (game.settings.lastRoomID != room.id)) {
            joinButton.setIconByName("lock");
            joinButton.getIconImage().setScale(0.6f, 0.7f);
            if (!game.darkScheme) {
                joinButton.getIconImage().setColor(ThemeManager.backgroundColor);
            }
            joinButton.getIconImage().moveBy(0.0f, joinButton.getHeight() * 0.08f);
        }
        joinButton.setLabelText(game.localize(connectKey), 0.75f);
    }

    /**
     * Each right-column icon follows the same pattern: it is iconSize square, placed in the next
     * slot under topY and right-aligned to rightX, tinted brown-grey on the light scheme, and
     * advances rowCount.
     */
    private void addBlitzIcon() {
        final Image blitzImage = new Image(game.skin.getRegion("roomBlitz"));
        blitzImage.setSize(iconSize, iconSize);
        blitzImage.setPosition(rightX, topY - (rowCount * rowSpacing), Align.topRight);
        if (!game.darkScheme) {
            blitzImage.setColor(new Color(0.4f, 0.3f, 0.3f, 1.0f));
        }
        addActor(blitzImage);
        rowCount++;
    }

    private void addRoomIdLabel() {
        final ShadowLabel roomIdLabel = new ShadowLabel(game.boldFont, String.valueOf(roomId));
        roomIdLabel.setFontScale(0.45f);
        roomIdLabel.setColor(ThemeManager.strokeColor);
        // Uses roomId, so populate must assign roomId before calling this.
        roomIdLabel.setPosition(getWidth() * 0.5f, getHeight() - 85.0f, Align.top);
        addActor(roomIdLabel);
    }

    private void addNoHintIcon() {
        final Image noHintImage = new Image(game.skin.getRegion("roomNoHint"));
        noHintImage.setSize(this.iconSize, this.iconSize);
        noHintImage.setPosition(rightX, topY - (rowCount * rowSpacing), Align.topRight);
        if (!game.darkScheme) {
            noHintImage.setColor(new Color(0.4f, 0.3f, 0.3f, 1.0f));
        }
        addActor(noHintImage);
        rowCount++;
    }

    private void addRandomIcon() {
        final Image randomImage = new Image(game.skin.getRegion("roomRandom"));
        randomImage.setSize(this.iconSize, this.iconSize);
        randomImage.setPosition(rightX, topY - (rowCount * rowSpacing), Align.topRight);
        if (!game.darkScheme) {
            randomImage.setColor(new Color(0.4f, 0.3f, 0.3f, 1.0f));
        }
        addActor(randomImage);
        rowCount++;
    }

    private void addRatingIcon() {
        final Image ratingImage = new Image(game.skin.getRegion("roomRating"));
        ratingImage.setSize(this.iconSize, this.iconSize);
        ratingImage.setPosition(rightX, topY - (rowCount * rowSpacing), Align.topRight);
        if (!game.darkScheme) {
            ratingImage.setColor(new Color(0.4f, 0.3f, 0.3f, 1.0f));
        }
        addActor(ratingImage);
        rowCount++;
    }

    /**
     * The trust icon loads a separate texture per colour scheme instead of a skin region, yet
     * still receives the light-scheme tint.
     */
    private void addTrustIcon() {
        final Texture ratingTexture = game.darkScheme
                ? game.getTexture3("elite/trustRoom.png")
                : game.getTexture3("elite/trustRoomLight.png");
        final Image ratingImage = new Image(ratingTexture);
        ratingImage.setSize(this.iconSize, this.iconSize);
        ratingImage.setPosition(rightX, topY - (rowCount * rowSpacing), Align.topRight);
        if (!game.darkScheme) {
            ratingImage.setColor(new Color(0.4f, 0.3f, 0.3f, 1.0f));
        }
        addActor(ratingImage);
        rowCount++;
    }

    private void addWarningIcon() {
        final Image warningImage = new Image(game.skin.getRegion("room\u04252"));
        // The warning icon is only 42 units tall, but it still advances the column by a full
        // rowSpacing.
        warningImage.setSize(this.iconSize, 42.0f);
        warningImage.setPosition(rightX, topY - (rowCount * rowSpacing), Align.topRight);
        if (!game.darkScheme) {
            warningImage.setColor(new Color(0.4f, 0.3f, 0.3f, 1.0f));
        }
        addActor(warningImage);
        rowCount++;
    }

    /**
     * Adds a square button sized at 80% of the join button height (80 units), 30 units to its
     * right and top-aligned with it. The current gameCode is stored in settings when the dialog is
     * built, not when the button is clicked.
     */
    private void addLinkButton() {
        final float s = joinButton.getHeight() * 0.8f;
        final IconTextButton linkButton = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        linkButton.setSize(s, s);
        linkButton.setPosition(joinButton.getX(Align.right) + 30.0f, joinButton.getY(Align.top), Align.topLeft);
        game.settings.saveRoomGameCode = gameCode;
        final RoomDialog roomDialog = this;
        linkButton.setClickAction(() -> {
            // Opens RoomIdDialog on this dialog's stage with the room id, so the dialog must
            // already be on a stage when the button is clicked.
            roomDialog.getStage().addActor(new RoomIdDialog(roomDialog.game, roomDialog.roomId));
        });
        addActor(linkButton);
        final Image linkImage = new Image(game.skin.getRegion("linkIcon"));
        final float s2 = s * 0.5f;
        linkImage.setSize(s2, s2);
        linkImage.setPosition(linkButton.getWidth() * 0.5f, linkButton.getHeight() * 0.5f, Align.center);
        // The icon ignores touches so that taps fall through to the link button.
        linkImage.setTouchable(Touchable.disabled);
        linkButton.addActor(linkImage);
    }

    /**
     * Draws one row per maxPlayers slot, 50 units apart, starting 140 below the top edge. names
     * and ids may be shorter than maxPlayers or contain gaps, and those slots show only "n: ".
     */
    private void addPlayerList(final cSocketMessage.AddServerRoomMessageAddition room, final cSocketMessage.cRoomInfoAddition roomInfo) {
        final float yBase = getHeight() - 140.0f;
        for (int i = 0; i < room.maxPlayers; i++) {
            String playerName = (i + 1) + ": ";
            if (roomInfo.names.length > i && roomInfo.names[i] != null) {
                playerName += roomInfo.names[i];
            }
            final ShadowLabel playerLabel = new ShadowLabel(game.boldFont, playerName);
            playerLabel.setFontScale(0.7f);
            playerLabel.setColor(ThemeManager.backgroundColor);
            playerLabel.setPosition(50.0f, yBase - i * 50.0f, Align.left);
            addActor(playerLabel);
            // Only slots with a positive id are clickable; a click requests that account's data
            // and shows the wait animation.
            if (roomInfo.ids.length > i && roomInfo.ids[i] > 0) {
                final int id = roomInfo.ids[i];
                playerLabel.setTouchable(Touchable.enabled);
                playerLabel.addListener(new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        super.clicked(event, x, y);
                        game.networkClient.sendMessage(new cSocketMessage.cGetAccountData(id));
                        game.getCurrentStage().addActor(game.rombAnimation);
                    }
                });
            }
        }
    }

    /**
     * Positioned 25 units above iconImage's top edge, so it must run after addRoomIcon.
     */
    private void addHint(final String hint) {
        final ShadowLabel warningLabel = new ShadowLabel(game.boldFont, hint);
        warningLabel.setFontScale(0.6f);
        warningLabel.setColor(ThemeManager.backgroundColor);
        warningLabel.setPosition(getWidth() * 0.5f, iconImage.getY(Align.top) + 25.0f, Align.center);
        addActor(warningLabel);
    }

    /**
     * Card-game watch rooms skip the check. Otherwise, when room bit 1 is set, slot 0 is occupied
     * and accountData exists, the player's rating for this game (0 if missing) is compared with
     * the rating parsed from slot 0's name. A gap of 120 (1500 against 1380) hides the join button
     * under the 100 limit, but not under the 300 limit.
     */
    private void checkRatingLimit(final cSocketMessage.AddServerRoomMessageAddition room, final cSocketMessage.cRoomInfoAddition roomInfo) {
        if (new LongBitmask(roomInfo.specialBits).isBitSet(3
        ) || new LongBitmask(room.specialBits).isBitSet(3)) {
            if (GameRules.isCardGame(InternetScreen.getGameType(room.gameCode))) {
                return;
            }
        }
        final LongBitmask bitmask = new LongBitmask(room.specialBits);
        if (bitmask.isBitSet(1) && roomInfo.names[0] != null && accountData != null) {
            // allowed rating gap is wider for rooms with bit 2 set or premium players
            final int limit = bitmask.isBitSet(2) || accountData.premiumTime > System.currentTimeMillis()
             ? 300 : 100;
            final int playerRating = parseRating(roomInfo.names[0]);
            int myRating = 0;
            if (accountData.stats != null) {
                final cSocketMessage.cGameStat gameStat = accountData.stats[gameCode];
                if (gameStat != null) {
                    myRating = gameStat.rating;
                }
            }
            if (Math.abs(myRating - playerRating) >= limit) {
                joinButton.setVisible(false);
                // The rating icon goes into the right column after any warning icon and before the
                // blitz, random, no-hint and trust icons that populate adds next.
                addRatingIcon();
            }
        }
    }

    /**
     * Each currency icon is sized near its region's aspect ratio so that the gold row width stays
     * consistent.
     */
    private Image createCupIcon() {
        final Image icon = new Image(game.globalSkin.getRegion("cupIcon"));
        icon.setSize(53.0f * 1.25f, 53.0f);
        return icon;
    }

    private Image createCoinIcon() {
        final Image icon = new Image(game.globalSkin.getRegion("coinIcon"));
        icon.setSize(39.6f, 40.0f);
        return icon;
    }

    private Image createDiamondIcon() {
        final Image icon = new Image(game.globalSkin.getRegion("diamondIcon"));
        icon.setSize(50.0f * 1.11f, 50.0f);
        return icon;
    }

    private Image createMoneyIcon() {
        final Image icon = new Image(game.globalSkin.getRegion("money"));
        icon.setSize(60.0f * 1.18f, 60.0f);
        return icon;
    }

    /**
     * Returns the integer between "(rating - " and the next ")"; for "Player (rating - 1450)" the
     * tail "(rating - 1450)" has ")" at 14, so substring(10, 14) gives "1450". A missing marker or
     * bracket yields 0, and non-numeric text is logged and also yields 0.
     */
    private int parseRating(final String name) {
        int result = 0;
        final String ratingMarker = "(rating - ";
        int index = name.indexOf(ratingMarker);
        if (index < 0) {
            return result;
        }
        String ratingStrong = name.substring(index);
        index = ratingStrong.indexOf(")");
        if (index < 0) {
            return result;
        }
        ratingStrong = ratingStrong.substring(ratingMarker.length(), index);
        try {
            result = Integer.parseInt(ratingStrong);
        } catch (Exception exc) {
            game.logError(exc);
        }
        return result;
    }

    private void showPasswordDialog(final cSocketMessage.AddServerRoomMessageAddition roomArg) {
        final TextInputCallback callback = new TextInputCallback() {
            @Override
            public void onInput(final String text) {
                // The entered text goes straight to connectWithPassword; cancel leaves the dialog
                // unchanged.
                connectWithPassword(roomArg, text);
            }

            @Override
            public void cancel() {
            }
        };
        passwordDialog = new TextInputPopup(game, callback);
        final String task = game.localize("enterPasswordStr");
        passwordDialog.show(task, null, 10, false);
        getStage().addActor(passwordDialog);
    }

    private void connectWithPassword(final cSocketMessage.AddServerRoomMessageAddition roomArg, final String password) {
        // Game code 4 with specialCode below 10000 asks for a stack first and then always sends
        // the private-room message.
        if (gameCode == 4 && roomArg.specialCode < 10000) {
            showStackDialog(roomArg, password);
            return;
        }
        final int maxGold = game.settings.internetGold;
        // Only a bit-3 room with an empty password uses the plain connect; a public room without
        // bit 3 still sends the private-room message with an empty password.
        if (new LongBitmask(roomArg.specialBits).isBitSet(3) && password.isEmpty()) {
            sendConnect(maxGold);
            return;
        }
        sendPrivateConnect(password, maxGold);
    }

    private void sendPrivateConnect(final String password, final int gold) {
        final cSocketMessage.ConnectToPrivateRoomMessageMaxGold msg = new cSocketMessage.ConnectToPrivateRoomMessageMaxGold();
        msg.id = roomId;
        msg.pass = password;
        msg.maxGold = gold;
        game.networkClient.sendMessage(msg);
    }

    private void sendConnect(final int gold) {
        final cSocketMessage.ConnectToRoomMessageMaxGold msg = new cSocketMessage.ConnectToRoomMessageMaxGold();
        msg.id = roomId;
        msg.maxGold = gold;
        game.networkClient.sendMessage(msg);
    }

    /**
     * The filter panel is added to the game's current stage, not to this dialog.
     */
    private void showAuxDialog() {
        auxDialog = new RoomFilterPanel(game);
        game.getCurrentStage().addActor(auxDialog);
    }

    private void showStackDialog(final cSocketMessage.AddServerRoomMessageAddition roomArg, final String password) {
        // A non-positive saved stack is reset to the full internetGold; the prompt is prefilled
        // with the smaller of the two, and it is not shown at all when that amount is 0 or less.
        if (game.settings.stackSize <= 0) {
            game.settings.stackSize = game.settings.internetGold;
        }
        final int bet = Math.min(game.settings.stackSize, game.settings.internetGold);
        if (bet <= 0) {
            return;
        }
        game.showTextPromptWithTitle(game.localize("enterStackStr"), bet + "", 10, new TextInputCallback() {
            @Override
            public void onInput(final String text) {
                // Empty input sends nothing.
                if (text.isEmpty()) {
                    return;
                }
                int stack = 0;
                try {
                    stack = Integer.parseInt(text);
                } catch (Exception exc) {
                    // non-numeric input leaves the stack at zero
                }
                game.settings.stackSize = stack;
                // The stack is capped at internetGold before it is saved and sent; entering 5000
                // with 3000 gold sends 3000.
                game.settings.stackSize = Math.min(game.settings.stackSize, game.settings.internetGold);
                sendPrivateConnect(password, game.settings.stackSize);
            }

            @Override
            public void cancel() {

            }
        });
    }

    void joinRoom(final cSocketMessage.AddServerRoomMessageAddition room) {
        // A null room is ignored. Private rooms prompt for a password, and public ones go straight
        // on with an empty one.
        if (room == null) {
            return;
        }
        if (room.prvt) {
            showPasswordDialog(room);
        } else {
            connectWithPassword(room, "");
        }
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }

    /**
     * The call order matters: roomId is set before the id label, the join button before the link
     * button, info row and rating check, and the warning and rating icons claim right-column slots
     * before the blitz, random, no-hint and trust icons.
     */
    public void populate(final cSocketMessage.AddServerRoomMessageAddition aroom, final cSocketMessage.cRoomInfoAddition roomInfo) {
        this.roomId = aroom.id;
        this.gameCode = aroom.gameCode;
        setTitleScaled(new GameTitles(game).getTitle(resolveGameType(aroom)), 0.8f);
        addRoomIdLabel();
        addConnectButton(aroom, roomInfo);
        addLinkButton();
        addPlayerList(aroom, roomInfo);
        setupRoomInfo(aroom);
        checkRatingLimit(aroom, roomInfo);
        if (new LongBitmask(aroom.specialBits).isBitSet(0)) {
            addBlitzIcon();
        }
        if (aroom.random) {
            addRandomIcon();
        }
        if (aroom.variant1) {
            addNoHintIcon();
        }
        if (new LongBitmask(aroom.specialBits).isBitSet(5)) {
            addTrustIcon();
        }
        final PressFeedbackImageButton infoButton = new PressFeedbackImageButton(game, game.skin.getRegion("question"));
        infoButton.setSize(39.600002f, 60.0f);
        // The question button sits 140 units in from the right edge and opens the filter panel.
        infoButton.setPosition(getWidth() - 140.0f, getHeight() - 30.0f, Align.topRight);
        final RoomDialog _this = this;
        infoButton.setOnClick(() -> _this.showAuxDialog());
        addActor(infoButton);
    }

    /**
     * Returns null for an unknown game code. Holdem rooms become Omaha when specialCode, after
     * dropping 10000 if it is above 9999, exceeds 999: 11200 becomes 1200 and gives OMAHA, while
     * 10500 becomes 500 and stays HOLDEM.
     */
    cSettings.GAME_TYPE resolveGameType(final cSocketMessage.AddServerRoomMessageAddition roomArg) {
        final cSettings.GAME_TYPE gameType = InternetScreen.getGameType(roomArg.gameCode);
        if (gameType == null) {
            return null;
        }
        if (gameType == cSettings.GAME_TYPE.HOLDEM) {
            int specialCode = roomArg.specialCode;
            if (specialCode > 9999) {
                specialCode -= 10000;
            }
            if (specialCode > 999) {
                return cSettings.GAME_TYPE.OMAHA;
            }
        }
        return gameType;
    }

    /**
     * Returns 0 until populate has run.
     */
    public int getRoomId() {
        return roomId;
    }

    /**
     * Replaces any previous listener; null disables the leave notification.
     */
    public void setRoomLeaveListener(final MenuButton.ClickHandler listenerArg) {
        this.roomLeaveListener = listenerArg;
    }

}
