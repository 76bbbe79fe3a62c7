/*
 * Renders one row of a room list as a background rectangle with labels and icons overlaid in a
 * Stack. The whole row is built once in the constructor from the room message and its specialBits
 * mask. For card games whose flag bit 3 is clear, a 100-pixel agreement button sits in the next
 * table cell. Clicking that button either submits cached agreed rules or sends a request to the
 * server, at most once per second. The reply comes back through acceptAgreement, which shows
 * joinButton and passes it to the subclass through onJoin, so initJoinButton must run before any
 * agreement is submitted. Later, updateFromMessage rewrites the author and the player count.
 */
package app.room;

import app.cards.FadeImage;
import app.cards.ShadowLabel;
import app.game.LongBitmask;
import app.settings.AgreedRulesDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public abstract class RoomListItem extends Table {
    private final cSocketMessage.AddServerRoomMessageAddition roomInfo;
    private final CardGame game;
    private final cSettings.GAME_TYPE gameType;
    private final int gameCode;
    /**
     * Built from info.specialBits. The code reads bits 0 (blitz), 1 (rating), 3 (needsAgreement),
     * 4 (money prize) and 5 (trust).
     */
    private LongBitmask roomFlags;
    private ShadowLabel authorLabel;
    private FadeImage personIcon;
    private ShadowLabel playersLabel;
    private ShadowLabel goldLabel;
    private FadeImage prizeIcon;
    private FadeImage noHintIcon;
    private FadeImage x2Icon;
    private FadeImage trustIcon;
    private Image ratingIcon;
    private Image blitzIcon;
    private FadeImage randomIcon;
    private Image lockIcon;
    private ShadowLabel specialLabel;
    private ShadowLabel infoLabel;
    private AgreedRulesDialog joinButton;
    private Image background;
    private Stack contentStack;
    /**
     * Time of the last agreement request, used to throttle clicks to one request per 1000 ms.
     */
    private long lastAgreeTime;
    /**
     * Cached server reply; once it is set, clicks submit straight away without a network request.
     */
    private cSocketMessage.agreedMessageNew agreedMessage;
    private final float iconSize = 40;
    /**
     * Each feature icon slot is 40 + 14 = 54 pixels wide.
     */
    private final float iconSpacing = iconSize + 14;
    /**
     * Left edge of the first feature icon, set in populate from the background width.
     */
    private float iconX;
    private final Color authorColor = new Color(0.64f, 0.86f, 0.27f, 1);
    /**
     * Counts the feature icons already placed. Every add method uses it for its offset and then
     * increments it, so the call order in populate decides each icon's slot.
     */
    private int iconCount = 0;
    private float width;
    private long roomId;

    public RoomListItem(CardGame game, long roomId, cSocketMessage.AddServerRoomMessageAddition info, cSettings.GAME_TYPE gameType, float width) {
        align(Align.left);
        this.game = game;
        this.width = width;
        this.gameType = gameType;
        this.gameCode = info.gameCode;
        this.roomInfo = info;
        this.roomId = roomId;
        // Must be assigned before populate, because needsAgreement and the icon checks read it
        // during construction.
        roomFlags = new LongBitmask(info.specialBits);
        this.setFillParent(true);
        populate(info);
    }

    /**
     * Padded 135 from the right so the label sits left of the player count (padRight 70) and the
     * person icon (padRight 15).
     */
    private void addInfoLabel(String negativeLabel) {
        infoLabel = new ShadowLabel(game.boldFont, negativeLabel);
        infoLabel.setFontScale(0.8f);
        // Overlays are touch-disabled so input passes through them to the background, which
        // receives the row's listeners.
        infoLabel.setTouchable(Touchable.disabled);
        infoLabel.setAlignment(Align.right);

        Table table = new Table();
        table.setFillParent(true);
        table.add(infoLabel).padRight(135).padBottom(3).right().bottom().growX().expandY();
        table.setTouchable(Touchable.disabled);
        contentStack.add(table);
    }

    private void addLockIcon() {
        lockIcon = new FadeImage(game.skin.getRegion("lockWhite"));
        lockIcon.setSize(25.800001f, 30);
        lockIcon.setTouchable(Touchable.disabled);

        Table table = new Table();
        table.add(lockIcon).padLeft(15).padTop(5).left().top().growX()
                .width(lockIcon.getWidth()).height(lockIcon.getHeight()).expandY();
        contentStack.add(table);
        table.setTouchable(Touchable.disabled);
    }

    private void addSpecialLabel(String specialLabelStr) {
        specialLabel = new ShadowLabel(game.boldFont, specialLabelStr);
        specialLabel.setFontScale(0.6f);
        specialLabel.setTouchable(Touchable.disabled);
        specialLabel.setColor(Color.CYAN);
        specialLabel.setAlignment(Align.right);
        specialLabel.setTouchable(Touchable.disabled);

        Table table = new Table();
        table.add(specialLabel).padRight(10).right().top().growX().expandY();
        contentStack.add(table);
        table.setTouchable(Touchable.disabled);
    }

    /**
     * This also decides the background width in addBackground, so the button and the shrunk
     * background always appear together.
     */
    private boolean needsAgreement() {
        return GameRules.isCardGame(gameType) && !roomFlags.isBitSet(3);
    }

    private void addBlitzIcon() {
        blitzIcon = new Image(game.skin.getRegion("roomBlitz"));
        blitzIcon.setSize(iconSize, iconSize);
        blitzIcon.setTouchable(Touchable.disabled);

        Table table = new Table();
        // Offset is iconX + iconCount * 54. For example, with an 800-wide background, iconX = 400
        // - 145.8 = 254.2, and the third icon (iconCount 2) sits at 362.2.
        table.add(blitzIcon).padLeft(iconX + iconCount * iconSpacing).padBottom(10)
                .left().bottom().growX().size(iconSize).expandY();
        contentStack.add(table);
        table.setTouchable(Touchable.disabled);

        iconCount++;
    }

    private void addNoHintIcon() {
        noHintIcon = new FadeImage(game.skin.getRegion("roomNoHint"));
        noHintIcon.setSize(iconSize, iconSize);
        noHintIcon.setTouchable(Touchable.disabled);

        Table table = new Table();
        table.add(noHintIcon).padLeft(iconX + iconCount * iconSpacing).padBottom(10)
                .left().bottom().growX().size(iconSize).expandY();
        contentStack.add(table);
        table.setTouchable(Touchable.disabled);

        iconCount++;
    }

    private void addRandomIcon() {
        randomIcon = new FadeImage(game.skin.getRegion("roomRandom"));
        randomIcon.setSize(iconSize, iconSize);
        randomIcon.setTouchable(Touchable.disabled);

        Table table = new Table();
        table.add(randomIcon).padLeft(iconX + iconCount * iconSpacing).padBottom(10)
                .left().bottom().growX().size(iconSize).expandY();
        contentStack.add(table);
        table.setTouchable(Touchable.disabled);

        iconCount++;
    }

    private void addRatingIcon() {
        ratingIcon = new Image(game.skin.getRegion("roomRating"));
        ratingIcon.setSize(iconSize, iconSize);
        ratingIcon.setTouchable(Touchable.disabled);

        Table table = new Table();
        table.add(ratingIcon).padLeft(iconX + iconCount * iconSpacing).padBottom(10)
                .left().bottom().growX().size(iconSize).expandY();
        contentStack.add(table);
        table.setTouchable(Touchable.disabled);

        iconCount++;
    }

    private void addX2Icon() {
        x2Icon = new FadeImage(game.skin.getRegion("room\u04252"));
        x2Icon.setSize(iconSize, iconSize);
        x2Icon.setTouchable(Touchable.disabled);

        Table table = new Table();
        // Unlike the other feature icons, this one is 28 high rather than 40.
        table.add(x2Icon).padLeft(iconX + iconCount * iconSpacing).padBottom(10)
                .left().bottom().growX().width(iconSize).height(28).expandY();
        contentStack.add(table);
        table.setTouchable(Touchable.disabled);

        iconCount++;
    }

    private void addTrustIcon() {
        Texture tex = game.darkScheme ? game.getTexture3("elite/trustRoom.png") : game.getTexture3("elite/trustRoomLight.png");
        trustIcon = new FadeImage(tex);
        trustIcon.setSize(iconSize, iconSize);
        trustIcon.setTouchable(Touchable.disabled);

        Table table = new Table();
        table.add(trustIcon).padLeft(iconX + iconCount * iconSpacing).padBottom(10)
                .left().bottom().growX().size(iconSize).expandY();
        contentStack.add(table);
        table.setTouchable(Touchable.disabled);

        iconCount++;
    }

    /**
     * Builds the row. addBackground must run first because it creates contentStack and background,
     * which every later step uses.
     */
    private void populate(cSocketMessage.AddServerRoomMessageAddition info) {
        addBackground();

        // Feature icons start 145.8 pixels left of the background's centre.
        iconX = background.getWidth() * 0.5f - 145.8f;
        if (needsAgreement()) {
            // Added after the stack cell, so the button sits to the right of the background.
            addAgreementButton();
        }

        String specialLabelStr = GameLabels.getOptionLabel(game, gameType, roomInfo.specialCode);
        // Only a non-null, non-empty option label is shown. The negative label below is checked
        // only for null, so an empty string still adds a label.
        if (specialLabelStr != null && !specialLabelStr.isEmpty()) {
            addSpecialLabel(specialLabelStr);
        }
        if (info.prvt) {
            addLockIcon();
        }
        addAuthorLabel(info);
        setPlayers(info.numPlayers);
        String negativeLabel = GameLabels.getNegativeLabel(gameType, info.specialCode);
        if (negativeLabel != null) {
            addInfoLabel(negativeLabel);
        }
        addPrizeAndGold(info);
        // The order here fixes the slot order: rating, random, no-hint, x2, blitz, trust.
        if (roomFlags.isBitSet(1)) {
            addRatingIcon();
        }
        if (roomInfo.random) {
            addRandomIcon();
        }
        if (roomInfo.variant1) {
            addNoHintIcon();
        }
        if (roomInfo.warning) {
            addX2Icon();
        }
        if (roomFlags.isBitSet(0)) {
            addBlitzIcon();
        }
        if (roomFlags.isBitSet(5)) {
            addTrustIcon();
        }
    }

    private void addAgreementButton() {
        Stack agreementBtnStack = new Stack();

        Image agreementBtn = new Image(game.skin.getPatch("rectLightBlue9"));
        agreementBtn.setSize(100, 100);
        agreementBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A cached reply is reused on every later click, with no throttling.
                if (agreedMessage != null) {
                    submitAgreed();
                } else if (System.currentTimeMillis() - lastAgreeTime > 1000) {
                    cSocketMessage.GetRoomAgreedMessage m = new cSocketMessage.GetRoomAgreedMessage();
                    m.id = roomInfo.id;
                    if (game.networkClient != null) {
                        game.networkClient.sendMessage(m);
                    }
                    lastAgreeTime = System.currentTimeMillis();

                    game.getCurrentStage().addActor(game.rombAnimation);
                }
            }
        });
        agreementBtnStack.add(agreementBtn);

        Table wrap = new Table();
        Image image = new Image(game.skin.getRegion("agreementsIconWhite"));
        wrap.add(image).padLeft(15).padBottom(10).left().width(70).height(60).growX();
        agreementBtnStack.add(wrap);
        // The icon layer is touch-disabled so clicks on it reach agreementBtn underneath.
        wrap.setTouchable(Touchable.disabled);

        add(agreementBtnStack).growX().height(100).width(100);
    }

    /**
     * Picks the prize icon and offsets the gold label. Diamond (variant2) wins over money (bit 4),
     * which wins over cup or coin.
     */
    private void addPrizeAndGold(cSocketMessage.AddServerRoomMessageAddition info) {

        float s = 15;
        float m = 60;

        float adj1 = 0, adj2 = 0;

        if (info.variant2) {
            prizeIcon = createDiamondIcon();
            // The diamond moves left, giving icon padLeft 15 - 10 = 5.
            adj1 = s - 25;
        } else if (roomFlags.isBitSet(4)) {
            prizeIcon = createMoneyIcon();
            // The wider 57.8 money icon pushes the gold label from 60 to 80.
            adj2 = m - 40;
        } else {
            // A cup is shown only for blind-based games whose specialCode is above 9999; otherwise
            // a coin is shown. Both keep pads of 15 and 60.
            if (GameRules.usesBlinds(gameType) && info.specialCode > 9999) {
                prizeIcon = createCupIcon();
            } else {
                prizeIcon = createCoinIcon();
            }
        }

        prizeIcon.setTouchable(Touchable.disabled);
        Table prizeTab = new Table();
        prizeTab.add(prizeIcon).padLeft(s + adj1).padBottom(10)
                .left().bottom().growX().width(prizeIcon.getWidth()).height(prizeIcon.getHeight()).expandY();
        contentStack.add(prizeTab);
        prizeTab.setTouchable(Touchable.disabled);

        goldLabel = new ShadowLabel(game.boldFont, String.valueOf(info.gold));
        goldLabel.setFontScale(0.6f);
        goldLabel.setTouchable(Touchable.disabled);

        Table goldTab = new Table();
        goldTab.add(goldLabel).padLeft(m + adj2).padBottom(10)
                .left().bottom().growX().expandY();
        contentStack.add(goldTab);
        goldTab.setTouchable(Touchable.disabled);
    }

    private FadeImage createCupIcon() {
        FadeImage image = new FadeImage(game.globalSkin.getRegion("cupIcon"));
        image.setSize(43.75f, 35);
        return image;
    }

    private FadeImage createCoinIcon() {
        FadeImage image = new FadeImage(game.globalSkin.getRegion("coinIcon"));
        image.setSize(32.670002f, 33);
        return image;
    }

    private FadeImage createDiamondIcon() {
        FadeImage image = new FadeImage(game.globalSkin.getRegion("diamondIcon"));
        image.setSize(45.510002f, 41);
        return image;
    }

    private FadeImage createMoneyIcon() {
        FadeImage image = new FadeImage(game.globalSkin.getRegion("money"));
        image.setSize(57.819996f, 49);
        return image;
    }

    /**
     * Shows "numPlayers/maxPlayers" at the bottom right, with the person icon to its right.
     */
    private void setPlayers(byte numPlayers) {
        if (playersLabel != null) {
            playersLabel.remove();
        }
        playersLabel = new ShadowLabel(game.boldFont, numPlayers + "/" + roomInfo.maxPlayers);
        playersLabel.setFontScale(0.7f);
        playersLabel.setAlignment(Align.right);
        playersLabel.setTouchable(Touchable.disabled);
        Table table = new Table();
        table.add(playersLabel).padRight(70).padBottom(5)
                .right().bottom().growX().expandY();
        contentStack.add(table);
        table.setTouchable(Touchable.disabled);

        personIcon = new FadeImage(game.skin.getRegion("personIcon"));
        personIcon.setTouchable(Touchable.disabled);
        Table table2 = new Table();
        table2.add(personIcon).padRight(15).padBottom(10)
                .right().bottom().growX().size(40).expandY();
        contentStack.add(table2);
        table2.setTouchable(Touchable.disabled);
    }

    /**
     * Requires joinButton from initJoinButton and a non-null agreedMessage. gameCode is narrowed
     * to a byte for the dialog.
     */
    private void submitAgreed() {
        joinButton.show(agreedMessage.agreed, (byte) gameCode);
        onJoin(joinButton);
    }

    public abstract void onJoin(AgreedRulesDialog agreedDialog);

    private void refresh() {
    }

    private void addAuthorLabel(cSocketMessage.AddServerRoomMessageAddition info) {
        authorLabel = new ShadowLabel(game.boldFont, info.autor);
        authorLabel.setFontScale(0.6f);
        authorLabel.setColor(authorColor);
        authorLabel.setTouchable(Touchable.disabled);
        Table table = new Table();
        table.setFillParent(true);
        table.add(authorLabel).padLeft(60).padTop(5).left().top().growX().expandY();
        table.setTouchable(Touchable.disabled);
        contentStack.add(table);
    }

    private void addBackground() {
        background = new Image(game.skin.getPatch("rectLightBlue9"));
        // Shrinks the background by the 100-wide agreement button so the row stays within the
        // given width. Height is fixed at 100.
        float adj = needsAgreement() ? 100 : 0;
        background.setSize(width - adj, 100);

        contentStack = new Stack();
        contentStack.add(background);
        add(contentStack).height(background.getHeight()).width(background.getWidth()).growX().growY().expandY().padLeft(10);
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomNumber() {
        return roomInfo.id;
    }

    public boolean isRegOnly() {
        return roomInfo.regOnly;
    }

    /**
     * Stores the reply so later clicks can resubmit it without another request.
     */
    public void acceptAgreement(cSocketMessage.agreedMessageNew agreedMessageNew) {
        agreedMessage = agreedMessageNew;
        submitAgreed();
    }

    /**
     * The author changes only when the message carries one. The player count is always rewritten
     * against the maxPlayers from the original room info.
     */
    public void updateFromMessage(cSocketMessage.UpdateRoomMessage m) {
        if (m.autor != null) {
            authorLabel.setText(m.autor);
        }
        playersLabel.setText(m.numPlayers + "/" + roomInfo.maxPlayers);
        refresh();
    }

    /**
     * Listeners attach to the background rather than the row table, so the agreement button, which
     * lies outside the background, does not trigger them.
     */
    @Override
    public boolean addListener(EventListener listener) {
        return background.addListener(listener);
    }


    public void initJoinButton(Group button) {
        // Closing the dialog with back hides the banner.
        joinButton = new AgreedRulesDialog(game, button) {
            @Override
            public void onBack() {
                game.hideBanner();
            }
        };
    }
}
