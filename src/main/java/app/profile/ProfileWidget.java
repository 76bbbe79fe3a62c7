/*
 * Builds a scene2d group that shows one player's profile inside a ProfileDialog: name and ID
 * labels, info fields, social and gift buttons, a grid of presents and the avatar. Every size is a
 * fraction of the dialog's width or height, computed once in the constructor; buildLayout then
 * adds all children in a fixed order. When the shown player is the logged-in user (playerData.id
 * equals settings.internetServerID), the fields become editable and own-account buttons replace
 * those aimed at another player. Field edits change playerData.accountData in memory until
 * saveAccountData sends them. Friend and black-list toggles update the game's pipe-delimited id
 * strings at once and message the server when a network client exists.
 */
package app.profile;

import app.bonus.ShopPanel;
import app.cards.ShadowLabel;
import app.game.LongBitmask;
import app.screens.InternetScreen;
import app.screens.MainMenuScreen;
import app.shop.LabelWidget;
import app.ui.button.IconTextButton;
import app.ui.dialog.ConfirmPopup;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.MessagePopup;
import app.ui.dialog.TextInputPopup;
import input.TextInputCallback;
import app.ui.profile.ProfileDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileWidget extends Group implements Disposable {
    final CardGame game;
    /**
     * Read from the dialog once. The field callbacks write edits straight into its accountData,
     * and the gold and diamond listeners read its id through this package-private field.
     */
    final cSocketMessage.cPlayerAccountDataAdditionNew playerData;

    private final ProfileDialog parentScreen;
    private final Runnable closeAction;

    /**
     * Top edge of the first info row and of the avatar. The sizes below follow the same rule of
     * being proportional to the dialog.
     */
    private final float topY;
    private final float buttonHeight;
    private final float columnWidth;
    private final float rowHeight;
    private final float presentWidth;
    private final float buttonSize;
    private float centerX;
    private final float leftX;
    private final float rowSpacing;
    private AvatarView avatarView;
    private float avatarSize;
    private float avatarX;
    private LabelWidget nameField;
    private LabelWidget ageField;
    private LabelWidget countryField;
    private LabelWidget cityField;
    private LabelWidget aboutField;
    private IconTextButton presentsButton;
    private PresentsListWindow presentsWindow;

    public ProfileWidget(
            CardGame game,
            ProfileDialog parentScreen,
            Runnable closeAction
    ) {
        this.game = game;
        this.parentScreen = parentScreen;
        this.closeAction = closeAction;
        this.playerData = parentScreen.getAccountData();

        // With a 1000 x 600 dialog: columnWidth ≈ 322.6, rowHeight ≈ 51.8, rowSpacing ≈ 57.0,
        // presentWidth ≈ 166.7, centerX = 500 + 50 = 550 and leftX ≈ 388.7. The info column then
        // spans about 388.7 to 711.3, a little right of center.
        this.topY = parentScreen.getTabBarTop() - parentScreen.getHeight() * 0.11f;
        this.buttonHeight = parentScreen.getHeight() * 0.10f;
        this.columnWidth = parentScreen.getWidth() / 3.1f;
        this.rowHeight = parentScreen.getHeight() / 11.58f;
        this.presentWidth = parentScreen.getWidth() / 6f;
        this.buttonSize = buttonHeight;
        this.centerX = parentScreen.getWidth() * 0.5f + parentScreen.getWidth() * 0.05f;
        this.leftX = centerX - columnWidth * 0.5f;
        this.rowSpacing = rowHeight * 1.10f;

        // Taking the dialog's full size lets the builders place children with getWidth and
        // getHeight. childrenOnly makes the group itself ignore touches while its buttons still
        // receive them.
        setSize(parentScreen.getWidth(), parentScreen.getHeight());
        setTouchable(Touchable.childrenOnly);

        // Must come after the size fields above, because every builder reads them.
        buildLayout();
    }

    /**
     * Places at most six present icons in two columns, filling left then right before stepping one
     * row down. Example with presentWidth 166.7: cellSize ≈ 66.7 and spacingX = 80, so the columns
     * center at centerX - 40 and centerX + 40, and six presents fill three rows about 73.3 apart.
     */
    private void layoutPresents(float centerX, ArrayList presents) {
        int count = Math.min(6, presents.size());

        float cellSize = presentWidth * 0.40f;
        float spacingX = cellSize * 1.20f;
        float spacingY = cellSize * 1.10f;

        float iconsWidth = spacingX;
        float startX = centerX - iconsWidth * 0.5f;

        // Reads presentsButton's height, so addPresentsButton has to run first; addStatusRow calls
        // them in that order.
        float baseY = getHeight() * 0.5f - presentsButton.getHeight() - spacingY * 2f;

        float x = startX;
        float y = baseY;
        int col = 0;

        for (int i = 0; i < count; i++) {
            String key = (String) presents.get(i);

            ArrayList finalPresents = presents;
            // The slot advances even when addPresentIcon skips an unknown present id, which leaves
            // a gap in the grid.
            addPresentIcon(key, x, y, cellSize, finalPresents);

            col++;
            if (col >= 2) {
                col = 0;
                x = startX;
                y -= spacingY;
            } else {
                x += spacingX;
            }
        }
    }

    private void addPremiumButton(float centerX) {
        // Shown only while premium is not active, meaning premiumTime is not in the future.
        if (playerData.premiumTime > System.currentTimeMillis()) return;
        IconTextButton premium = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        premium.setSize(columnWidth * 0.5f, buttonHeight);
        // Sits one button height plus 65 above the bottom, directly over the ads button that
        // addAdsButton places at 60.
        premium.setPosition(centerX, buttonHeight + 60 + 5, Align.bottom);
        String ps = game.localize("premiumStr");
        premium.setLabelText(ps, 0.7f);
        if (!game.mainFlag) premium.getLabelCell().padBottom(premium.getHeight() * 0.1f);
        premium.setClickAction(() -> {
            PremiumInfoWindow window = new PremiumInfoWindow(game);
            game.getCurrentStage().addActor(window);
        });
        addActor(premium);
    }

    /**
     * Ids that PresentUtils cannot resolve produce no icon. A click on any icon opens the whole
     * list, not only the clicked present.
     */
    private void addPresentIcon(String presentId, float x, float y, float cellSize, ArrayList presents) {
        PresentUtils.PresentInfo pres = PresentUtils.findPresent(presentId);
        if (pres == null) return;

        PresentIcon icon = new PresentIcon(game, pres.iconName, cellSize, cellSize);
        icon.setSize(cellSize, cellSize);
        icon.setPosition(x, y, Align.top);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float ix, float iy) {
                game.playSound(game.assets2.clickSound);
                showPresents(presents);
            }
        });
        addActor(icon);
    }

    /**
     * Fills the column right of the info fields. posX is the midpoint between that column's right
     * edge and 20 pixels before the widget's right edge, plus 5. With the example sizes, left ≈
     * 711.3 and right = 980, which gives posX ≈ 850.7.
     */
    private void addStatusRow() {
        float right = getWidth() - 20;
        float left = centerX + columnWidth * 0.5f;
        float posX = left + (right - left) * 0.5f + 5;

        // Id lists are strings in which each id is wrapped in pipes, so "|42|" matches id 42 but
        // not 142.
        if (playerData.friends.contains("|" + game.settings.internetServerID + "|")) {
            Image friendIcon = new Image(game.skin.getRegion("friendIcon"));
            friendIcon.setSize(42.6f, 60f);
            friendIcon.setPosition(posX, parentScreen.getTabBarTop() - 10f, Align.top);
            friendIcon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.showToast(game.localize("youInFriendListStr"));
                }
            });
            addActor(friendIcon);
        }

        ArrayList presents = PresentUtils.expandPresents(playerData.accountData.presents);
        // The button count, the icon grid and PresentsListWindow all receive this same reversed
        // list.
        Collections.reverse(presents);
        addPresentsButton(posX, presents);
        layoutPresents(posX, presents);

        // Gift icons appear for other players; one's own profile gets the premium and ads buttons
        // instead. Both cases need player attributes and an internet server game.
        if (parentScreen.getAttributes() != null && game.settings.internetServerGame) {
            if (game.settings.internetServerID != playerData.id) {
                addActionIcons(posX);
            } else {
                addPremiumButton(posX);
                addAdsButton(posX);
            }
        }
    }

    /**
     * Builds name, age, country and city rows at row indexes 0 to 3, and a two-row about box at
     * index 4. The trims write back into accountData before display, so these strings must be
     * non-null. On one's own profile, each field opens a TextInputPopup whose result is stored in
     * accountData and shown at once; nothing is sent until saveAccountData.
     */
    private void addInfoFields() {
        playerData.accountData.name = playerData.accountData.name.trim();
        String s0 = game.localize("nameStr");
        nameField = createLabeledField(s0, playerData.accountData.name, 0);
        if (game.settings.internetServerID == playerData.id) {
            nameField.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    TextInputPopup text = new TextInputPopup(game, 500, new TextInputCallback() {
                        @Override
                        public void onInput(String finalText) {
                            // Names lose every space, tab and newline, so "John Smith" becomes
                            // "JohnSmith". Country, city and about keep their spaces and lose only
                            // tabs and newlines.
                            String fixed = finalText.replaceAll(" ", "").replaceAll("\t", "").replaceAll("\n", "");
                            playerData.accountData.name = fixed;
                            nameField.setText(fixed);
                        }

                        public void cancel() {
                        }
                    });
                    String s = game.localize("nameStr");
                    text.show(s, null, 10, false);
                    text.resetText(nameField.getText());
                    game.getCurrentStage().addActor(text);
                }
            });
        }
        addActor(nameField);

        String s1 = game.localize("ageStr");
        String s2 = "";
        // An age of 0 or below is shown as an empty field.
        if (playerData.accountData.age > 0) s2 = String.valueOf(playerData.accountData.age);
        ageField = createLabeledField(s1, s2, 1);
        if (game.settings.internetServerID == playerData.id) {
            ageField.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    TextInputPopup text = new TextInputPopup(game, 500, new TextInputCallback() {
                        @Override
                        public void onInput(String finalText) {
                            String fixed = finalText.replaceAll(" ", "").replaceAll("\t", "").replaceAll("\n", "");
                            // An empty entry resets age to 0 and blanks the field; any other text
                            // is parsed as an int.
                            if (!fixed.isEmpty()) playerData.accountData.age = Integer.valueOf(fixed); else playerData.accountData.age = 0;
                            ageField.setText(fixed);
                        }

                        public void cancel() {
                        }
                    });
                    String s = game.localize("ageStr");
                    text.show(s, null, 3, true);
                    text.resetText(ageField.getText());
                    game.getCurrentStage().addActor(text);
                }
            });
        }
        addActor(ageField);

        playerData.accountData.country = playerData.accountData.country.trim();
        String s3 = game.localize("countryStr");
        countryField = createLabeledField(s3, playerData.accountData.country, 2);
        if (game.settings.internetServerID == playerData.id) {
            countryField.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    TextInputPopup text = new TextInputPopup(game, new TextInputCallback() {
                        @Override
                        public void onInput(String finalText) {
                            String fixed = finalText.replaceAll("\t", "").replaceAll("\n", "");
                            playerData.accountData.country = fixed;
                            countryField.setText(fixed);
                        }

                        public void cancel() {
                        }
                    });
                    String s = game.localize("countryStr");
                    text.show(s, null, 30, false);
                    text.resetText(countryField.getText());
                    game.getCurrentStage().addActor(text);
                }
            });
        }
        addActor(countryField);

        playerData.accountData.town = playerData.accountData.town.trim();
        String s4 = game.localize("cityStr");
        cityField = createLabeledField(s4, playerData.accountData.town, 3);
        if (game.settings.internetServerID == playerData.id) {
            cityField.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    TextInputPopup text = new TextInputPopup(game, new TextInputCallback() {
                        @Override
                        public void onInput(String finalText) {
                            String fixed = finalText.replaceAll("\t", "").replaceAll("\n", "");
                            playerData.accountData.town = fixed;
                            cityField.setText(fixed);
                        }

                        public void cancel() {
                        }
                    });
                    String s = game.localize("cityStr");
                    text.show(s, null, 30, false);
                    text.resetText(cityField.getText());
                    game.getCurrentStage().addActor(text);
                }
            });
        }
        addActor(cityField);

        playerData.accountData.about = playerData.accountData.about.trim();
        String s5 = "";
        // Built without text, twice a row high, with its top at row 4. The caption and the about
        // text go through setLabel and setLabelText rather than setText.
        aboutField = createTextField(s5, leftX, topY - rowSpacing * 4f, columnWidth, rowHeight * 2.0f);
        String s6 = game.localize("aboutStr");
        aboutField.setLabel(s6, true, rowHeight * 0.5f);
        aboutField.setLabelText(playerData.accountData.about, true);
        aboutField.setLabelScale(0.60f);
        if (game.settings.internetServerID == playerData.id) {
            aboutField.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    TextInputPopup text = new TextInputPopup(game, 1200, new TextInputCallback() {
                        @Override
                        public void onInput(String finalText) {
                            String fixed = finalText.replaceAll("\t", "").replaceAll("\n", "");
                            playerData.accountData.about = fixed;
                            aboutField.setLabelText(fixed, true);
                        }

                        public void cancel() {
                        }
                    });
                    String s = game.localize("aboutStr");
                    text.show(s, null, 45, false);
                    text.resetText(aboutField.getText());
                    game.getCurrentStage().addActor(text);
                }
            });
        }
        addActor(aboutField);
    }

    /**
     * Opens a confirmation. On yes, runWithLoading sets the login token to 0 and switches to a new
     * main menu screen.
     */
    private void addQuitButton() {
        IconTextButton quit = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        quit.setSize(buttonSize, buttonSize);
        quit.setPosition(centerX - columnWidth * 0.5f, 60f, Align.bottomRight);
        quit.setClickAction(() -> {
            ConfirmPopup popup = new ConfirmPopup(game);
            popup.showConfirm(
                    game.localize("quitAccountStr"),
                    0.85f,
                    () -> game.runWithLoading(() -> {
                        game.setLoginToken(0);
                        game.setScreen(new MainMenuScreen(game));
                    })
            );
            game.getCurrentStage().addActor(popup);
        });
        quit.placeIcon(game.skin.getRegion("quitIcon"), true);
        addActor(quit);
    }

    private void addAdsButton(float centerX) {
        // Only when ads are enabled. Placed on the common bottom line at y = 60, below the premium
        // button.
        if (!game.adsEnabled) return;
        IconTextButton ads = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        ads.setSize(columnWidth * 0.5f, buttonHeight);
        ads.setPosition(centerX, 60f, Align.bottom);
        String s = game.localize("adsStr");
        ads.setLabelText(s, 0.7f);
        if (!game.mainFlag) ads.getLabelCell().padBottom(ads.getHeight() * 0.1f);
        ads.setClickAction(() -> {
            AdsWindow windowAds = new AdsWindow(game);
            game.getCurrentStage().addActor(windowAds);
        });
        addActor(ads);
    }

    /**
     * Square button with an icon from globalSkin. The icon is scaled by factor*yFactor
     * horizontally and by yFactor vertically; the diamond's 1.188 and 0.78, for example, give
     * about 0.927 by 0.78.
     */
    private void addIconButton(String iconName, float factor, float yFactor, float posX, float posY, Runnable action) {
        IconTextButton write = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        write.setSize(buttonSize, buttonSize);
        write.setPosition(posX, posY, Align.bottom);
        write.setClickAction(action);
        write.placeIcon(game.globalSkin.getRegion(iconName), true);
        write.getIconImage().setScale(factor * yFactor, yFactor);
        addActor(write);
    }

    /**
     * Three gift buttons (coin, present, diamond), spaced rowHeight*1.15 apart around centerX on
     * the bottom line, with a caption above them at 60 + 1.35 rowHeight.
     */
    private void addActionIcons(float centerX) {
        float iconSpacing = rowHeight * 1.15f;

        addIconButton("coinIcon", 1.0f, 0.76f, centerX - iconSpacing, 60f, () -> {
            ShopPanel shopPanel = new ShopPanel(game);
            // sendGoldStr must yield at least two strings; the second is used as the dialog title.
            List<String> s = game.getStrings("sendGoldStr");
            game.showDialog(s.get(1), null, "", 7, new GoldInputListener(ProfileWidget.this, shopPanel));
            // The ShopPanel goes on stage after the dialog is shown. GoldInputListener removes it
            // on input or cancel, and DiamondInputListener does the same below.
            game.getCurrentStage().addActor(shopPanel);
        });

        addIconButton("presentIcon", 1.032f, 0.72f, centerX, 60f, () -> {
            PresentPickerWindow presentPicker = new PresentPickerWindow(game, playerData.id);
            game.getCurrentStage().addActor(presentPicker);
        });

        addIconButton("diamondIcon", 1.188f, 0.78f, centerX + iconSpacing, 60f, () -> {
            ShopPanel shopPanel = new ShopPanel(game);
            game.showDialog(game.localize("sendDiamondsStr"), null, "", 7, new DiamondInputListener(ProfileWidget.this, shopPanel));
            game.getCurrentStage().addActor(shopPanel);
        });

        ShadowLabel sendLbl = new ShadowLabel(game.boldFont, game.localize("sendStr"));
        sendLbl.setFontScale(0.60f);
        sendLbl.setColor(ThemeManager.backgroundColor);
        sendLbl.setPosition(centerX, 60f + rowHeight * 1.35f, Align.bottom);
        addActor(sendLbl);
    }

    /**
     * Button right of the info column; in every case except the black-list one below, its click
     * runs closeAction.
     */
    private void addWriteButton() {
        IconTextButton writeBtn = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        writeBtn.setSize(columnWidth * 0.46f, buttonHeight);
        writeBtn.setPosition(centerX + columnWidth * 0.5f + buttonHeight * 0.48f, 60f, Align.bottomRight);
        String s = game.localize("writeStr");
        writeBtn.setLabelText(s, 0.7f);
        if (!game.mainFlag) writeBtn.getLabelCell().padBottom(writeBtn.getHeight() * 0.1f);
        addActor(writeBtn);
        // Checks whether the shown player's enemies string holds the current user's id. If so, the
        // label turns red and, unless the user is a moderator, a click only shows the black-list
        // message.
        if (playerData.enemies.contains("|" + game.settings.internetServerID + "|")) {
            if (!InternetScreen.isModerator(game.settings.internetServerID))
                writeBtn.setClickAction(() -> {
                    MessagePopup message = new MessagePopup(game);
                    message.showMessage(game.localize("youInBlackListStr"), 0.8f);
                    game.getCurrentStage().addActor(message);
                });
            else writeBtn.setClickAction(closeAction);
            writeBtn.getLabel().setColor(Color.RED);
        } else writeBtn.setClickAction(closeAction);
    }

    /**
     * Text is set only when non-empty. The field is positioned by its top-left corner, so y is the
     * top of the field.
     */
    private LabelWidget createTextField(String text, float x, float y, float w, float h) {
        LabelWidget field = new LabelWidget(game, "", 0.65f);
        if (!text.isEmpty()) field.setText3(text, true);
        field.setLabelScale(0.6f);
        field.setSize(w, h);
        field.setPosition(x, y, Align.topLeft);
        return field;
    }

    /**
     * Rows step down from topY by rowSpacing, so with the example sizes row 2 starts at topY -
     * 114. The caption goes in as the initial text, and the value is then applied through setText.
     */
    private LabelWidget createLabeledField(String label, String value, int row) {
        LabelWidget t = createTextField(label, leftX, topY - rowSpacing * row, columnWidth, rowHeight);
        t.setText(value);
        return t;
    }

    /**
     * The order matters: addStatusRow creates presentsButton before layoutPresents reads it, and
     * layoutTop creates avatarView, which dispose, hasAvatar and setAvatarTexture use.
     */
    private void buildLayout() {
        addNameLabel();
        addIdLabel();
        addInfoFields();
        // Action buttons need both an internet server game and player attributes.
        if (game.settings.internetServerGame && parentScreen.getAttributes() != null) addActionButtons();
        addStatusRow();
        layoutTop();
    }

    private void addIdLabel() {
        ShadowLabel playerIdLabel = new ShadowLabel(game.boldFont, String.valueOf(playerData.id));
        playerIdLabel.setFontScale(0.45f);
        playerIdLabel.setColor(ThemeManager.strokeColor);
        float posX = centerX;
        playerIdLabel.setPosition(posX, parentScreen.getTabBarTop() - parentScreen.getHeight() * 0.065f, Align.top);
        addActor(playerIdLabel);
    }

    private void addNameLabel() {
        Color playerColor = ThemeManager.backgroundColor;
        // The name is drawn in FOREST when there are no attributes or the player id is a key in
        // them, and in the theme background color otherwise.
        if (parentScreen.getAttributes() == null || parentScreen.getAttributes().containsKey(playerData.id)) playerColor = Color.FOREST;
        ShadowLabel playerLabel = new ShadowLabel(game.boldFont, playerData.name);
        playerLabel.setFontScale(0.8f);
        playerLabel.setColor(playerColor);
        playerLabel.setPosition(centerX, parentScreen.getTabBarTop() - 10f, Align.top);
        // Only one's own name label opens the nickname prompt. Spaces and newlines are stripped,
        // and an empty result never reaches changeNickname.
        if (playerData.id == game.settings.internetServerID)
            playerLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    TextInputPopup input = new TextInputPopup(game, new TextInputCallback() {
                        @Override
                        public void onInput(String text) {
                            String newText = text.replaceAll("\n", "").replaceAll(" ", "");
                            if (!newText.isEmpty()) changeNickname(newText);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    String text = game.localize("enterNickStr");
                    input.show(text, null, 14, false);
                    game.getCurrentStage().addActor(input);
                }
            });
        addActor(playerLabel);

        if (playerData.premiumTime > System.currentTimeMillis()) {
            Actor starIcon = game.createImageFromRegion(game.skin.getRegion("premiumStar"));
            starIcon.setSize(40f, 40f);
            // The star sits 15 pixels right of the label's right edge, bottom-aligned with the
            // label.
            starIcon.setPosition(playerLabel.getX(Align.right) + 15f, playerLabel.getY(), Align.bottomLeft);
            starIcon.setVisible(true);
            addActor(starIcon);
        }

        // Moderators get this extra button on any profile, including their own; it opens
        // PremiumBadgeDialog for the shown player.
        if (InternetScreen.isModerator(game.settings.internetServerID)) {
            IconTextButton adminBtn = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
            adminBtn.setSize(150f, 60f);
            adminBtn.setPosition(getWidth() * 0.25f, parentScreen.getTabBarTop() - 10f, Align.top);
            adminBtn.setLabelText("БАН", 0.7f);
            adminBtn.setClickAction(() -> {
                PremiumBadgeDialog adminDialog = new PremiumBadgeDialog(game, playerData.id);
                game.getCurrentStage().addActor(adminDialog);
            });
            addActor(adminBtn);
        }
    }

    void sendDiamonds(int playerId, int numDiamonds) {
        cSocketMessage.SendDiamondMessage msg = new cSocketMessage.SendDiamondMessage();
        msg.id = playerId;
        msg.num = numDiamonds;
        if (game.networkClient != null) game.networkClient.sendMessage(msg);

        cSocketMessage.PlayerSendPrivateMessage msgp = new cSocketMessage.PlayerSendPrivateMessage();
        msgp.time = System.currentTimeMillis();
        msgp.receiveID = playerId;
        msgp.autorName = game.settings.internetServerName;
        msgp.message = "@$$@" + (numDiamonds + 1000000000);
        if (game.networkClient != null) game.networkClient.sendMessage(msgp);
    }

    /**
     * Sends only the transfer message; unlike sendDiamonds, no private message follows.
     */
    void sendGold(int playerId, int numGold) {
        cSocketMessage.SendGoldToIDMessage msg = new cSocketMessage.SendGoldToIDMessage();
        msg.id = playerId;
        msg.num = numGold;
        if (game.networkClient != null) game.networkClient.sendMessage(msg);
    }

    /**
     * Requests the black list and adds the game's shared rombAnimation actor to the stage. Nothing
     * in this class handles the reply.
     */
    private void openBlackList() {
        if (game.networkClient != null) game.networkClient.sendMessage(new cSocketMessage.cGetBlackList());
        game.getCurrentStage().addActor(game.rombAnimation);
    }

    /**
     * Shows a confirmation dialog in the language at index settings.language, which must be 0, 1
     * or 2. The yes button appears only when the change is free or the user has enough gold.
     */
    private void changeNickname(String newTextNoSpaces) {
        String title = new String[]{"Поменять ник?", "Поміняти нік?", "Change nickname?"}[game.settings.language];
        String text = new String[]{"Стоимость - ", "вартість - ", "Cost - "}[game.settings.language] + game.changeNamePrice;
        // A server name of "p" followed only by digits, such as "p12345", together with the stored
        // firstNameChange flag (default true), turns the text into a single space. That passes the
        // length check under 5, while any "Cost - " text is longer and therefore needs
        // internetGold >= changeNamePrice.
        if (game.settings.internetServerName.startsWith("p") && isDigits(game.settings.internetServerName.substring(1)) && game.loadBoolean("firstNameChange", true))
            text = " ";

        MessageDialog d = new MessageDialog(game);
        d.setSize(d.getWidth(), d.getHeight() * 0.77f);
        d.setTitleScaled(title, 0.8f);
        d.addScaledLine(text, 0.7f);
        d.addCloseButton();
        d.addLeftButton(game.localize("noStr"), 0.7f, null);

        if (text.length() < 5 || game.settings.internetGold >= game.changeNamePrice)
            d.addRightButton(game.localize("yesStr"), 0.7f, () -> {
                cSocketMessage.cChangeNameMessage msg = new cSocketMessage.cChangeNameMessage();
                // Every "|" in the new name is sent as "@".
                msg.name = newTextNoSpaces.replace("|", "@");
                if (game.networkClient != null) game.networkClient.sendMessage(msg);
            });

        game.getCurrentStage().addActor(d);
    }

    private void openFriendList() {
        if (game.networkClient != null) game.networkClient.sendMessage(new cSocketMessage.cGetFriendList());
        game.getCurrentStage().addActor(game.rombAnimation);
    }

    /**
     * The label shows the full count even though at most six icons are drawn. With no presents,
     * the button gets no click action.
     */
    void addPresentsButton(float centerX, ArrayList presents) {
        presentsButton = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        presentsButton.setSize(presentWidth, rowHeight);
        presentsButton.setPosition(centerX, topY, Align.top);
        String s5 = game.localize("presentsStr");
        presentsButton.setLabelText(s5 + ": " + presents.size(), 0.55f);
        if (!game.mainFlag) presentsButton.getLabelCell().padBottom(presentsButton.getHeight() * 0.1f);

        if (!presents.isEmpty())
            presentsButton.setClickAction(() -> showPresents(presents));

        addActor(presentsButton);
    }

    private void showPresents(ArrayList presents) {
        // Removes any earlier window first, so this widget keeps at most one presents window on
        // stage.
        if (presentsWindow != null) presentsWindow.remove();
        presentsWindow = new PresentsListWindow(game, playerData.id, presents);
        game.getCurrentStage().addActor(presentsWindow);
    }

    /**
     * Returns false for null and empty strings. Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean isDigits(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++)
            if (!Character.isDigit(s.charAt(i))) return false;
        return true;
    }

    /**
     * Centers the avatar between the left edge and 95 pixels left of the info column; with leftX ≈
     * 388.7 this gives x ≈ 146.9. The online-status frame uses the same center.
     */
    private void layoutTop() {
        float avatarLeftBound = 0;
        float avatarRightBound = centerX - columnWidth * 0.5f - 95f;
        float totalAvailable = avatarRightBound - avatarLeftBound;
        float avatarCenterX = avatarLeftBound + totalAvailable * 0.5f;
        addAvatar(avatarCenterX);
        if (parentScreen.getAttributes() != null) addOnlineStatus(avatarCenterX);
    }

    /**
     * On one's own profile: a wide two-line button at the info column's right edge that requests
     * the black list. For another player: a narrow toggle whose label is red while game.enemies
     * holds the player's id.
     */
    private void addBlackListButton() {
        IconTextButton blackBtn = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));

        if (game.settings.internetServerID == playerData.id) {
            blackBtn.setSize(columnWidth * 0.5f, buttonHeight);
            blackBtn.setPosition(centerX + columnWidth * 0.5f, 60f, Align.bottomRight);
            String s = game.localize("blackStr");
            String s3 = game.localize("listStr");
            blackBtn.setTwoLineText(s, s3, 0.7f);
            blackBtn.setClickAction(this::openBlackList);
        } else {
            blackBtn.setSize(columnWidth * 0.25f, buttonHeight);
            // Uses getWidth after setSize, so the button's right edge lands at centerX + 0.25
            // columnWidth - 0.5 buttonHeight.
            blackBtn.setPosition(centerX + blackBtn.getWidth() - buttonHeight * 0.5f, 60f, Align.bottomRight);
            String text = game.localize("blackSimpleStr");
            blackBtn.setLabelText(text, 0.7f);
            if (!game.mainFlag) blackBtn.getLabelCell().padBottom(blackBtn.getHeight() * 0.1f);

            if (game.enemies.contains("|" + playerData.id + "|"))
                blackBtn.getLabel().setColor(Color.RED);
            else blackBtn.getLabel().setColor(Color.WHITE);

            blackBtn.setClickAction(() -> {
                // Adding asks for confirmation; removal in the else branch happens immediately.
                // Both update game.enemies locally at once. With a client, both send the change
                // and re-request the list with blackListRefresh set.
                if (!game.enemies.contains("|" + playerData.id + "|")) {
                    ConfirmPopup popup = new ConfirmPopup(game);
                    popup.showConfirm(
                            game.localize("addToBlackStr"),
                            0.85f,
                            () -> {
                                cSocketMessage.cAddToBlackList msg = new cSocketMessage.cAddToBlackList(playerData.id);
                                if (game.networkClient != null) game.networkClient.sendMessage(msg);

                                if (game.networkClient != null) {
                                    game.blackListRefresh = true;
                                    game.networkClient.sendMessage(new cSocketMessage.cGetBlackList());
                                }

                                game.enemies += "|" + playerData.id + "|";
                                blackBtn.getLabel().setColor(Color.RED);
                            }
                    );
                    game.getCurrentStage().addActor(popup);
                } else {
                    game.enemies = game.enemies.replace("|" + playerData.id + "|", "");

                    cSocketMessage.cRemoveFromBlackList msg =
                            new cSocketMessage.cRemoveFromBlackList(playerData.id);
                    if (game.networkClient != null) game.networkClient.sendMessage(msg);

                    if (game.networkClient != null) {
                        game.blackListRefresh = true;
                        game.networkClient.sendMessage(new cSocketMessage.cGetBlackList());
                    }

                    blackBtn.getLabel().setColor(Color.WHITE);
                }
            });
        }

        addActor(blackBtn);
    }

    /**
     * A square 20% of the dialog width, top-aligned at topY. avatarSize and avatarX are kept so
     * setAvatarTexture can reuse them.
     */
    private void addAvatar(float avatarCenterX) {
        float avatarWidth = parentScreen.getWidth() * 0.2f;
        this.avatarSize = avatarWidth;
        this.avatarX = avatarCenterX;
        avatarView = new AvatarView(game, playerData.id);
        avatarView.setSize(avatarSize, avatarSize);
        avatarView.setPosition(avatarX, topY, Align.top);
        addActor(avatarView);
    }

    /**
     * The write and link buttons appear only for other players. Quit appears only on one's own
     * profile and only when loginToken is not 0.
     */
    private void addActionButtons() {
        // Friend and black-list buttons appear on every profile; each one adapts to whether the
        // profile is one's own.
        addFriendButton();
        addBlackListButton();
        if (game.settings.internetServerID != playerData.id) {
            addWriteButton();
            addLinkButton();
        } else if (game.loginToken != 0) addQuitButton();
    }

    /**
     * On one's own profile: a button that requests the friend list. For another player: a toggle
     * without confirmation, labelled with the two fromFriendsStr lines while the id is in
     * game.friends and with inFriendsStr otherwise.
     */
    private void addFriendButton() {
        IconTextButton friendBtn = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        friendBtn.setSize(columnWidth * 0.5f, buttonHeight);

        if (game.settings.internetServerID == playerData.id) {
            friendBtn.setPosition(centerX - columnWidth * 0.5f, 60f, Align.bottomLeft);
            String s = game.localize("friendsStr");
            friendBtn.setLabelText(s, 0.7f);
            if (!game.mainFlag) friendBtn.getLabelCell().padBottom(friendBtn.getHeight() * 0.1f);
            friendBtn.setClickAction(this::openFriendList);
        } else {
            friendBtn.setPosition(centerX - columnWidth * 0.5f - buttonHeight * 0.5f, 60f, Align.bottomLeft);

            if (game.friends.contains("|" + playerData.id + "|")) {
                List<String> str = game.getStrings("fromFriendsStr");
                friendBtn.setTwoLineText(str.get(0), str.get(1), 0.7f);
            } else {
                String text = game.localize("inFriendsStr");
                friendBtn.setLabelText(text, 0.7f);
                if (!game.mainFlag) friendBtn.getLabelCell().padBottom(friendBtn.getHeight() * 0.1f);
            }

            friendBtn.setClickAction(() -> {
                if (!game.friends.contains("|" + playerData.id + "|")) {

                    cSocketMessage.cAddToFriendList msg = new cSocketMessage.cAddToFriendList(playerData.id);
                    if (game.networkClient != null) game.networkClient.sendMessage(msg);

                    if (game.networkClient != null) {
                        game.friendListRefresh = true;
                        game.networkClient.sendMessage(new cSocketMessage.cGetFriendList());
                    }

                    // Updated locally right away, so the next click takes the remove branch even
                    // before the server replies.
                    game.friends += "|" + playerData.id + "|";
                    List<String> str = game.getStrings("fromFriendsStr");
                    friendBtn.setTwoLineText(str.get(0), str.get(1), 0.7f);
                } else {
                    game.friends = game.friends.replace("|" + playerData.id + "|", "");

                    cSocketMessage.cRemoveFromFriendList msg = new cSocketMessage.cRemoveFromFriendList(playerData.id);
                    if (game.networkClient != null) game.networkClient.sendMessage(msg);

                    if (game.networkClient != null) {
                        game.friendListRefresh = true;
                        game.networkClient.sendMessage(new cSocketMessage.cGetFriendList());
                    }

                    String text = game.localize("inFriendsStr");
                    friendBtn.setLabelText(text, 0.7f);
                    if (!game.mainFlag) friendBtn.getLabelCell().padBottom(friendBtn.getHeight() * 0.1f);
                }
            });
        }

        addActor(friendBtn);
    }

    /**
     * Looks up this player's entry in the attributes map. A missing entry, or a status with
     * neither bit set, leaves no icon.
     */
    private void addOnlineStatus(float posXToAlignTo) {
        cSocketMessage.PlayerOnlineStatusElite status =
                (cSocketMessage.PlayerOnlineStatusElite) parentScreen.getAttributes().get(playerData.id);
        if (status == null) return;

        LongBitmask bitMask = new LongBitmask(status.status);
        boolean online;
        // bit 1 marks the player as online, bit 2 as offline
        if (bitMask.isBitSet(1)) {
            online = true;
        } else if (bitMask.isBitSet(2)) {
            online = false;
        } else {
            return;
        }
        // status.gameType is used as an ordinal of GAME_TYPE and must be within the range of its
        // values.
        cSettings.GAME_TYPE gameType = cSettings.GAME_TYPE.values()[status.gameType];

        OnlineStatusIcon onlineFrame = new OnlineStatusIcon(game, gameType, playerData.id);
        onlineFrame.setStatus(gameType, online);
        onlineFrame.setSize(150f, 150f);
        onlineFrame.setPosition(posXToAlignTo, 60f, Align.bottom);
        addActor(onlineFrame);
    }

    private void addLinkButton() {
        IconTextButton linkBtn = new IconTextButton(game, game.skin.getPatch("rectLightBlue9"));
        linkBtn.setSize(buttonSize, buttonSize);
        linkBtn.setPosition(centerX - columnWidth * 0.5f - buttonSize * 0.5f, 60f, Align.bottomRight);
        linkBtn.setClickAction(() -> game.getCurrentStage().addActor(new LinkWindow(game, playerData.id)));
        linkBtn.placeIcon(game.skin.getRegion("linkIcon"), true);
        linkBtn.getIconImage().setScale(0.65f);
        addActor(linkBtn);
    }

    /**
     * Sends the whole accountData, including unsaved field edits. It does so only for one's own
     * profile, and only when accountData and a network client exist.
     */
    public void saveAccountData() {
        if (game.settings.internetServerID == playerData.id) {
            cSocketMessage.cSetAccountDataNew set = new cSocketMessage.cSetAccountDataNew();
            set.accountData = playerData.accountData;
            if (set.accountData != null && game.networkClient != null) game.networkClient.sendMessage(set);
        }
    }

    @Override
    public void dispose() {
        // Frees only the avatar view. avatarView is set during construction, because buildLayout
        // always reaches addAvatar.
        avatarView.dispose();
    }

    public boolean hasAvatar() {
        return avatarView.hasTexture();
    }

    /**
     * Resets the square size before passing the texture along with the stored top edge and center
     * x.
     */
    public void setAvatarTexture(Texture texture) {
        avatarView.setSize(avatarSize, avatarSize);
        avatarView.setTexture(texture, topY, avatarX);
    }
}
