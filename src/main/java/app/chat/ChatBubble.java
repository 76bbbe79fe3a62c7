/*
 * Renders one chat message as a scene2d group: a nine-patch bubble around a MessageElement, with
 * optional avatar, author label, quoted answer preview, time and edited labels, status icon and a
 * row of reaction chips. buildViews recreates every child from the message state, and setPosition
 * then places them relative to the bubble, so the bubble must exist before any layout call.
 * onMessage and onUpdate edit reactions2 and re-run layoutReactions. drawContent caches the
 * viewport and fade shader for chips made later. save and load keep the message, its reactions and
 * its answer link under keys prefixed by filename.
 */
package app.chat;

import app.cards.FadeImage;
import app.cards.ShadowLabel;

import chat.AnswerLink;
import chat.AnswerPreview;
import chat.ReactionCount;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import app.game.TimeFormat;

import app.ui.theme.ThemeManager;

import java.util.List;

public class ChatBubble extends ChatMessage {

    private String answerName;
    private AnswerLink answer;
    private AnswerPreview answerText;

    /**
     * Callback for handleTap when the quoted answer preview is touched; it receives the quoted
     * message's author id and timestamp.
     */
    public interface LinkTapListener {
        void onLinkTap(int accountId, long messageTime);
    }

    /**
     * Glyph images for reaction smiles, handed to reactionFactory and to every chip when
     * buildViews re-adds it.
     */
    private TextureRegion[] glyphRegions;
    
    /**
     * Assigned only in setGlyphRegions; onMessage uses it when a smile has no chip yet, so
     * setGlyphRegions must run before the first such reaction arrives.
     */
    private ReactionBubbleFactory reactionFactory;
    /**
     * Tint of the fallback round avatar used when no picture is loaded; setHighlight replaces it.
     */
    private Color color = Color.GRAY;

    private FadeImage avatar2;
    private ShadowLabel initialLabel;
    private FadeImage privateIcon;
    private FadeImage oval;
    private FadeImage bubble;
    private ShadowLabel timeLabel;
    private ShadowLabel editedLabel;

    /**
     * Avatar picture read from <authorId>.png; stays null when loading is skipped on WebGL or
     * returns nothing.
     */
    Texture texture;
    private ShadowLabel translationLabel;

    private MessageElement content;

    /**
     * Space reserved below the bubble for the reaction row: 45 scaled units while any chip exists,
     * reset to 0 when the last chip is removed; getHeight adds it.
     */
    private float reactionsHeight;
    private Array reactions2;

    /**
     * Avatar side in screen units, avatarSize times the scale factor, recomputed on each avatar
     * build; drawContent uses half of it as the clip radius.
     */
    private float avatarDrawSize = 85;

    /**
     * Vertical padding that buildBubble adds to the content height; setPosition also uses it to
     * drop the content below the bubble top.
     */
    private float bubbleExtraHeight;
    private float avatarSize = 85;
    private boolean outgoing;
    /**
     * Set once a picture avatar has been laid out; layoutAvatar then reuses avatar2 instead of
     * creating a new image, and isPending becomes false.
     */
    private boolean hasTexture = false;
    /**
     * Unscaled height of the quoted-answer strip, multiplied by the scale factor wherever it is
     * used.
     */
    private float answerHeight = 100;
    /**
     * Unscaled shift of incoming bubbles to the right of the anchor x, leaving room for the
     * avatar; getX and getX(int) subtract it again.
     */
    private float bubbleInset = 45;
    /**
     * Viewport and fade shader from the last drawContent call, reused for chips and icons created
     * between draws.
     */
    float viewX;
    float viewY;
    float viewScale;
    ShaderProgram shader;

    public ChatBubble(CardGame app,
                      long time,
                      int authorId,
                      String author,
                      Color color,
                      boolean outgoing,
                      MessageElement content) {
        super(app, time, authorId, author);
        reactions2 = new Array();
        this.reactionsHeight = 0;
        this.content = content;
        this.outgoing = outgoing;
        this.color = color;
    }

    public ChatBubble(CardGame app,
                      Preferences state,
                      String filename,
                      int myId) {
        super(app, state, filename, myId);
    }

    /**
     * Rebuilds the background bubble: rounded patch without an author, right-pointing patch for
     * outgoing, incoming patch otherwise. Width is content width plus the scaled preferred height,
     * capped at 82% of the view width; height is content height plus padding (95 scaled units for
     * a visible incoming message, else 60) plus the answer strip. Example at scale 1, content
     * 300x120, preferred height 40, no answer: 340 x 215.
     */
    private void buildBubble() {
        if (bubble != null) {
            bubble.remove();
        }

        if (author == null) {
            bubble = new FadeImage(app.skin.getPatch("chatMessageRound9"));
        } else if (outgoing) {
            bubble = new FadeImage(app.skin.getPatch("chatMessageRight"));
        } else {
            bubble = new FadeImage(app.skin.getPatch("chatMessage9"));
        }

        bubble.setColor(ThemeManager.panelColor);

        bubbleExtraHeight = app.getScaleFactor() * 95;
        if (author == null || outgoing || !visible) {
            bubbleExtraHeight = app.getScaleFactor() * 60;
        }

        final float msgSize = content.getWidth() + content.getPreferredHeight() * app.getScaleFactor();

        bubble.setSize(Math.min(msgSize, app.getViewWidth() * 0.82f),
                content.getHeight()
                        + bubbleExtraHeight
                        + (answer != null ? answerHeight * app.getScaleFactor() : 0)
        );
        bubble.setTouchable(Touchable.disabled);
        addActor(bubble);
        // Sent behind the other children so content and labels draw over it.
        bubble.toBack();
    }

    private void addReactionListener(final ReactionBubble reaction,
                                     final int playerId) {
        reaction.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String msg;
                if (reaction.isSelected()) {
                    msg = "@remreact(" + authorId + ")" + reaction.getSmile() + "," + time;
                } else {
                    msg = "@addreact(" + authorId + ")" + reaction.getSmile() + "," + time;
                }
                avatar.createMessage(msg).send();
            }
        });
    }

    private void disposeTexture() {
        if (texture != null) {
            texture.dispose();
        }
    }

    /**
     * Sizes avatar2 so its shorter side equals avatarDrawSize and the aspect ratio is kept; a
     * 100x200 texture at scale 1 becomes 85x170. Needs a non-null texture. When hasTexture is
     * already set, the existing image is reused: its listeners are cleared and its drawable
     * swapped.
     */
    private void layoutAvatar() {
        avatarDrawSize = avatarSize * app.getScaleFactor();

        if (!hasTexture) {
            if (avatar2 != null) {
                avatar2.remove();
            }
            avatar2 = new FadeImage(texture);
        } else {
            avatar2.clearListeners();
            avatar2.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
        }

        if (texture.getWidth() < texture.getHeight()) {
            float ratio = texture.getHeight() / (float) texture.getWidth();
            avatar2.setSize(avatarDrawSize, avatarDrawSize * ratio);
        } else if (texture.getWidth() > texture.getHeight()) {
            float ratio = texture.getWidth() / (float) texture.getHeight();
            avatar2.setSize(avatarDrawSize * ratio, avatarDrawSize);
            avatar2.setScale(1f);
        } else {
            avatar2.setSize(avatarDrawSize, avatarDrawSize);
            avatar2.setScale(1f);
        }
    }

    /**
     * Frees the previous texture before loading <authorId>.png through app.loadTexture2, so a
     * rebuild does not leave the old one allocated.
     */
    private void loadTexture() {
        disposeTexture();
        texture = app.loadTexture2(authorId + ".png");
    }

    /**
     * Removes playerId from every chip that lists it. After an update the same index is checked
     * again, because updateReaction may drop the chip from reactions2 and shift the next one into
     * index i; a chip that stays no longer lists the player and is passed over.
     */
    private void updateReactionsFor(int playerId,
                                    int myId) {
        for (int i = 0; i < reactions2.size; i++) {
            final ReactionBubble reaction = (ReactionBubble) reactions2.get(i);
            if (reaction.findPlayer(playerId) != null) {
                updateReaction(reaction, playerId, myId);
                i--;
            }
        }
    }

    /**
     * Puts the quoted preview 10 scaled units inside the bubble's left edge, directly under the
     * author label when there is one, else 10 scaled units below the bubble top.
     */
    private void positionAnswerText() {
        if (answerText != null) {
            if (translationLabel != null) {
                answerText.setPosition(bubble.getX() + app.getScaleFactor() * 10,
                        translationLabel.getY(Align.bottom),
                        Align.topLeft
                );
            } else {
                answerText.setPosition(bubble.getX() + app.getScaleFactor() * 10,
                        bubble.getY(Align.top) - app.getScaleFactor() * 10,
                        Align.topLeft
                );
            }
        }
    }

    /**
     * The author label sits in the bubble's top corner on the message's own side, inset 35 times
     * clampScale(1.3) sideways and 18 times clampScale(1.5) down.
     */
    private void positionTranslation() {
        if (translationLabel == null) return;
        if (outgoing) {
            translationLabel.setPosition(
                    bubble.getX(Align.right) - app.clampScale(1.3f) * 35,
                    bubble.getY(Align.top) - app.clampScale(1.5f) * 18,
                    Align.topRight
            );
        } else {
            translationLabel.setPosition(
                    bubble.getX(Align.left) + app.clampScale(1.3f) * 35,
                    bubble.getY(Align.top) - app.clampScale(1.5f) * 18,
                    Align.topLeft
            );
        }
    }

    /**
     * Lays chips left to right from 60 scaled units inside the bubble's left edge, hanging below
     * the bubble bottom. A chip with more than one player gets 17.5 extra units before it and a
     * gap of 96 instead of 80 after it. At scale 1 with a single chip then a shared one: first at
     * left+60, second at 60+80+17.5 = left+157.5.
     */
    private void layoutReactions() {
        float reactionX = bubble.getX(Align.left) + app.getScaleFactor() * 60;
        for (ReactionBubble reaction : (Array<ReactionBubble>) reactions2) {
            int players = reaction.getPlayerCount();
            if (players > 1) {
                reactionX += app.getScaleFactor() * 17.5f;
            }

            reaction.setPosition(reactionX,
                    bubble.getY(Align.bottom) + app.getScaleFactor() * 35,
                    Align.top);

            float gap = (app.getScaleFactor() * 80);
            if (players > 1) {
                gap *= 1.2f;
            }
            reactionX += gap;
        }
    }

    /**
     * Anchors the status icon 20 unscaled units in from the bubble's bottom-right corner.
     */
    private void positionPrivateIcon() {
        if (privateIcon != null) {
            float rightPadding = 20;
            privateIcon.setPosition(bubble.getX(Align.right) - rightPadding,
                    bubble.getY(Align.bottom) + rightPadding,
                    Align.bottomRight
            );
        }
    }

    /**
     * The time label goes 5 units left of the status icon when there is one, else 25 in from the
     * bubble's bottom-right; the edited label sits 10 units left of the time label. Offsets here
     * are unscaled.
     */
    private void layoutLabels() {
        final float rightPadding = 25;

        if (privateIcon != null) {
            timeLabel.setPosition(privateIcon.getX(Align.left) - 5,
                    privateIcon.getY(Align.center),
                    Align.right
            );
        } else {
            timeLabel.setPosition(bubble.getX(Align.right) - rightPadding,
                    bubble.getY(Align.bottom) + rightPadding - 5,
                    Align.bottomRight
            );
        }

        if (editedLabel != null) {
            editedLabel.setPosition(timeLabel.getX(Align.left) - 10,
                    timeLabel.getY(Align.bottom),
                    Align.bottomRight
            );
        }

        // The oval is placed 8 units left of the time label and behind it: the icon and time label
        // are brought to front first, otherwise the oval added later in showPrivateIcon would
        // cover them.
        if (oval != null) {
            if (privateIcon != null) privateIcon.toFront();
            if (timeLabel != null) {
                timeLabel.toFront();

                float ovalRightPadding = 8;
                oval.setPosition(timeLabel.getX(Align.left) - ovalRightPadding + 0,
                        timeLabel.getY(Align.center),
                        Align.left
                );
            }
        }
    }

    /**
     * Takes one player off a chip and clears its selected state when that player is the local one.
     * An emptied chip leaves reactions2 and the group, and the row height resets once no chip
     * remains; the rest are then re-laid out.
     */
    private void updateReaction(ReactionBubble reaction,
                                int playerId,
                                int myId) {
        reaction.removePlayer(playerId);
        if (playerId == myId) {
            reaction.setSelected(false);
        }
        if (reaction.getPlayerCount() <= 0) {
            reactions2.removeValue(reaction, true);
            reaction.remove();
            if (reactions2.size == 0) {
                reactionsHeight = 0;
            }
        }

        // Refreshes the fade with unit scale and the default shader rather than the cached
        // viewScale and shader.
        reaction.setFade(viewX, viewY, 1f, app.shaderDefault);
        layoutReactions();
    }

    /**
     * Builds the avatar: a picture from the author's texture when one loads (never on WebGL), else
     * the tinted round region with the author's initial on top.
     */
    private void buildAvatar() {
        avatarDrawSize = avatarSize * app.getScaleFactor();
        if (!app.isWebGl()) {
            loadTexture();
        }

        if (texture != null) {
            layoutAvatar();
            hasTexture = true;
        } else {
            avatar2 = new FadeImage(app.skin.getRegion("avatarRound"));
            avatar2.setSize(avatarDrawSize, avatarDrawSize);
            avatar2.setColor(color);
        }

        // Only positive author ids get a click handler, which asks the server for that account's
        // data.
        if (authorId > 0) {
            avatar2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent inputEvent, float xLoc, float yLoc) {
                    // only react while the bubble lies inside the visible band
                    if (getY(Align.top) > viewX || getY() < viewY) return;
                    if (app.networkClient != null) {
                        app.networkClient.sendMessage(new cSocketMessage.cGetAccountData(authorId));
                    }
                }
            });
        }
        addActor(avatar2);

        if (!hasTexture) {
            buildInitialLabel();
        }
    }

    /**
     * Uses the first character of the author name after spaces and newlines are removed,
     * upper-cased; a name made only of those characters would make substring throw. The label is
     * centred on the avatar.
     */
    private void buildInitialLabel() {
        final String cleaned = author.replaceAll(" ", "").replaceAll("\n", "");
        final String initial = cleaned.substring(0, 1).toUpperCase();

        initialLabel = new ShadowLabel(app.boldFont, initial, Color.WHITE);
        initialLabel.setFontScale(0.7f * app.getScaleFactor());
        initialLabel.setPosition(avatar2.getX(Align.center),
                avatar2.getY(Align.center),
                Align.center
        );
        initialLabel.setTouchable(Touchable.disabled);
        addActor(initialLabel);
    }

    /**
     * Quotes another bubble only when its content is text, storing its author id, time and text; a
     * null account name becomes a single space so the preview still has a title.
     */
    public void setAnswerFrom(ChatBubble ChatBubble, String accountName) {
        MessageElement content = ChatBubble.getContent();
        if (content.getType() == MessageElement.TYPE_TEXT) {
            if (accountName == null) {
                answerName = " ";
            } else {
                answerName = accountName;
            }
            answer = new AnswerLink(ChatBubble.authorId, ChatBubble.time,
                    ((TextElement) content).getText());
        }
    }

    /**
     * Briefly scales the bubble to 103% around its centre and back, tinting toward the background
     * colour and returning to the panel colour, with a click sound between the two halves.
     */
    public void pulse() {
        bubble.setOrigin(Align.center);

        // SequenceAction is a ParallelAction subtype; held as one here, it still runs its steps in
        // order.
        ParallelAction action = new SequenceAction();
        Color endColor = ThemeManager.panelColor;
        action.addAction(Actions.parallel(
                Actions.scaleTo(1.03f, 1.03f, 0.2f),
                Actions.color(ThemeManager.backgroundColor, 0.2f))
        );
        action.addAction(Actions.run(() -> app.playSound(app.assets2.clickSound)));
        action.addAction(Actions.parallel(
                Actions.scaleTo(1f, 1f, 0.2f),
                Actions.color(endColor, 0.2f))
        );
        // Actions.after holds the pulse until the bubble's current actions finish, so repeated
        // pulses queue instead of overlapping.
        bubble.addAction(Actions.after(action));
    }

    /**
     * Pulses each chip whose smile matches a ReactionCount value: up to 130% while tinting toward
     * the background, click sound, then back to normal size in the pressed colour, or the hover
     * colour when the chip is selected.
     */
    public void highlightReactions(List matchedSmiles) {
        for (ReactionBubble reaction : (Array<ReactionBubble>) reactions2) {
            for (final ReactionCount match : (List<ReactionCount>) matchedSmiles) {
                if (match.getValue() == reaction.getSmile()) {
                    reaction.setOrigin(Align.center);
                    ParallelAction action = new SequenceAction();
                    Color endColor = app.themeManager.scheme.getPressedColor();
                    if (reaction.isSelected()) {
                        endColor = app.themeManager.scheme.getHoverColor();
                    }

                    action.addAction(Actions.parallel(
                            Actions.scaleTo(1.3f, 1.3f, 0.2f),
                            Actions.color(ThemeManager.backgroundColor, 0.2f))
                    );
                    action.addAction(Actions.run(() -> app.playSound(app.assets2.clickSound)));

                    action.addAction(Actions.parallel(
                            Actions.scaleTo(1f, 1f, 0.2f),
                            Actions.color(endColor, 0.2f))
                    );
                    reaction.addAction(Actions.after(action));
                    // Only the first matching entry animates a chip, so duplicate values do not
                    // stack pulses.
                    break;
                }
            }
        }
    }

    public MessageElement getContent() {
        return content;
    }

    public Array getReactions() {
        return reactions2;
    }

    /**
     * Compact form: the bubble is hidden and a small oval is drawn behind the time label, sized to
     * its width plus 16, plus the icon's width when a status icon exists, and 30 scaled units
     * tall. Needs timeLabel, so buildViews must have run.
     */
    public void showPrivateIcon() {
        bubble.setVisible(false);
        oval = new FadeImage(app.skin.getPatch("smallOval9"));
        if (privateIcon != null) {
            float iconWidth = privateIcon.getWidth();
            float padding = 16;

            iconWidth += padding;
            iconWidth += timeLabel.getWidth();
            oval.setSize(iconWidth, app.getScaleFactor() * 30);
        } else {
            float labelWidth = timeLabel.getWidth() + 16;
            oval.setSize(labelWidth, app.getScaleFactor() * 30);
        }

        oval.setColor(ThemeManager.panelColor);
        // Status 2 gives the icon the selected tint.
        if (privateIcon != null && status == 2) {
            privateIcon.setColor(ChatMessage.selectedColor);
        }

        addActor(oval);
        layoutLabels();
    }

    public boolean hasClickableContent() {
        return content != null && content.isClickable();
    }

    public void setHighlightColor() {
        bubble.setColor(app.themeManager.scheme.getHighlightColor());
    }

    /**
     * A tap inside the quoted preview reports the quoted message's author and time; any other tap
     * activates the content. answerText is only built by buildViews, so it must have run when an
     * answer is set.
     */
    public void handleTap(float x, float y, LinkTapListener linkTapListener) {
        if (answer != null && answerText.containsPoint(x, y)) {
            linkTapListener.onLinkTap(answer.playerId, answer.time);
            return;
        }
        content.activate();
    }

    public void setGlyphRegions(TextureRegion[] glyphRegions) {
        this.glyphRegions = glyphRegions;
        reactionFactory = new ReactionBubbleFactory(app, glyphRegions);
    }

    /**
     * Swaps in new text content and rebuilds the bubble for its size. The edited label is created
     * only on the first edit; later edits keep the existing one because edited is already true.
     */
    public void setContent(TextElement content) {
        if (this.content != null) {
            this.content.remove();
        }
        this.content = content;
        addActor(content);

        if (!edited) {
            if (editedLabel != null) editedLabel.remove();

            editedLabel = new ShadowLabel(app.localize("editedStr"),
                    new Label.LabelStyle(app.boldFont, ThemeManager.textColor)
            );
            editedLabel.setFontScale(0.4f);
            editedLabel.setTouchable(Touchable.disabled);
            addActor(editedLabel);
        }
        edited = true;

        buildBubble();
    }

    @Override
    public void buildViews(CardGame app) {
        // Starts from an empty group; each child below is recreated and re-added, the bubble first
        // because the others are placed relative to it.
        clearChildren();
        buildBubble();

        if (author != null && !outgoing && visible) {
            buildAvatar();
        }

        final String time2 = TimeFormat.formatClock(time);

        if (timeLabel != null) timeLabel.remove();

        timeLabel = new ShadowLabel(time2, new Label.LabelStyle(app.boldFont, ThemeManager.textColor));
        timeLabel.setFontScale(0.45f * this.app.getScaleFactor());
        timeLabel.setTouchable(Touchable.disabled);

        if (edited) {
            if (editedLabel != null) editedLabel.remove();
            editedLabel = new ShadowLabel(app.localize("editedStr"), new Label.LabelStyle(app.boldFont, ThemeManager.textColor));
            editedLabel.setFontScale(0.4f * this.app.getScaleFactor());
            editedLabel.setTouchable(Touchable.disabled);
            addActor(editedLabel);
        }

        // Runs before the status icon is rebuilt below, so the time label is placed against
        // whichever icon existed before this call.
        layoutLabels();

        addActor(timeLabel);

        // isRead returns outgoing, so the status icon is built only for outgoing messages whose
        // visible flag is off. Status 0 picks the first icon, any other status the second; status
        // 2 also takes the selected tint.
        if (!visible && isRead()) {
            if (privateIcon != null) {
                privateIcon.remove();
            }

            if (status == 0) {
                privateIcon = new FadeImage(app.skin.getRegion("privateReceiveIcon1"));
            } else {
                privateIcon = new FadeImage(app.skin.getRegion("privateReceiveIcon2"));
            }

            privateIcon.setFade(viewX, viewY, 1f, app.shaderDefault);

            privateIcon.setSize(this.app.getScaleFactor() * 34, this.app.getScaleFactor() * 18);
            privateIcon.setPosition(bubble.getX(Align.right) - 25,
                    bubble.getY(Align.bottom) + 23,
                    Align.bottomRight
            );

            privateIcon.setTouchable(Touchable.disabled);

            if (status == 2) {
                privateIcon.setColor(ChatMessage.selectedColor);
            } else {
                privateIcon.setColor(ThemeManager.textColor);
            }

            addActor(privateIcon);
        }

        // Visible incoming messages with an author get a name label: newlines removed, emojis
        // replaced with atlas glyphs, coloured by the scheme's status colour for the author id.
        if (author != null) {
            if (!outgoing && visible) {
                if (translationLabel != null) translationLabel.remove();
                String msg = this.app.emojiAtlas.replaceEmojis(
                        author.replaceAll("\n", ""));
                translationLabel = new ShadowLabel(msg, new Label.LabelStyle(app.boldFont, this.app.themeManager.scheme.getStatusColor(authorId)));
                translationLabel.setFontScale(0.65f * this.app.getScaleFactor());
                translationLabel.setTouchable(Touchable.disabled);
                positionTranslation();
                addActor(translationLabel);
            }
        }

        // The preview fills the bubble width less 20 scaled units, at the answer strip height.
        if (answer != null) {
            answerText = new AnswerPreview(this.app, answerName);
            answerText.setSize(bubble.getWidth() - (20 * this.app.getScaleFactor()),
                    answerHeight * this.app.getScaleFactor());
            answerText.setText(answer.msg);
            addActor(answerText);
        }

        addActor(content);
        setTouchable(Touchable.enabled);

        // clearChildren dropped the chips; they are re-added with their glyphs and the fade
        // settings cached by the last drawContent.
        for (final ReactionBubble reaction : (Array<ReactionBubble>) reactions2) {
            reaction.initSmileImage(glyphRegions);
            reaction.setFade(viewX, viewY, viewScale, shader);
            addActor(reaction);
        }

        // Content that cannot be saved is shown in the compact oval form.
        if (!content.isSaveable()) {
            showPrivateIcon();
        }
    }

    /**
     * Applies one player's reaction. Any earlier reaction by that player on this message is
     * withdrawn first, so each player holds at most one smile here. The smile is then added to the
     * chip that already shows it, or a new chip is appended.
     */
    @Override
    public void onMessage(int playerId,
                          String nickname,
                          int smileId,
                          int myId,
                          long time) {
        updateReactionsFor(playerId, myId);

        this.reactionsHeight = app.getScaleFactor() * 45;
        for (final ReactionBubble reaction : (Array<ReactionBubble>) reactions2) {
            if (reaction.getSmile() == smileId) {
                reaction.addPlayer(smileId, playerId, nickname, time);
                reaction.setFade(viewX, viewY, viewScale, shader);

                // The chip is marked selected while the local player holds this reaction.
                reaction.setSelected(reaction.findPlayer(myId) != null);

                layoutReactions();
                return;
            }
        }

        // No chip shows this smile yet, so reactionFactory makes one, which is wired to the toggle
        // listener, appended at the row's end and laid out.
        final ReactionBubble reaction = reactionFactory.create(smileId,
                playerId,
                nickname,
                time
        );
        reaction.setFade(viewX, viewY, viewScale, shader);
        reaction.setSelected(reaction.findPlayer(myId) != null ? true : false);
        addReactionListener(reaction, myId);
        reactions2.add(reaction);
        layoutReactions();
        addActor(reaction);
    }

    /**
     * Hit test limited to the bubble's rectangle with strict bounds; a point on an edge or outside
     * it, such as over the avatar, returns null.
     */
    @Override
    public Actor getActorAt(float x,
                            float y,
                            boolean touchable) {
        if (x > bubble.getX(Align.left) &&
                y > bubble.getY(Align.bottom) &&
                x < bubble.getX(Align.left) + bubble.getWidth() &&
                y < bubble.getY(Align.bottom) + bubble.getHeight()) {
            return bubble;
        }
        return null;
    }

    /**
     * Frees the avatar texture and the content's resources.
     */
    @Override
    public void dispose() {
        disposeTexture();
        content.dispose();
    }

    @Override
    public void onShow() {
        bubble.setColor(app.themeManager.scheme.getSecondaryColor());
    }

    @Override
    public int getStyle() {
        return authorId;
    }

    /**
     * Includes the reaction row, e.g. a 215-tall bubble with chips at scale 1 reports 260.
     */
    @Override
    public float getHeight() {
        return bubble.getHeight() + reactionsHeight;
    }

    @Override
    public float getWidth() {
        return bubble.getWidth();
    }

    /**
     * Undoes setPosition's horizontal shift so the reported x matches the anchor: an incoming
     * bubble placed at x=100 at scale 1 sits at 145 and reports 100; an outgoing one sits at 80
     * and reports 100.
     */
    @Override
    public float getX() {
        if (outgoing) {
            return bubble.getX() + app.getScaleFactor() * 20;
        }
        return bubble.getX() - bubbleInset * app.getScaleFactor();
    }

    @Override
    public float getY() {
        return bubble.getY();
    }

    /**
     * True only when a chip for this smile exists and the local player holds it.
     */
    @Override
    public boolean canHandle(int smileId) {
        for (ReactionBubble reaction : (Array<ReactionBubble>) reactions2) {
            if (reaction.getSmile() == smileId) {
                return reaction.isSelected();
            }
        }
        return false;
    }

    /**
     * Pending while a message with an author still shows the fallback avatar instead of a picture.
     */
    @Override
    public boolean isPending() {
        return !hasTexture && author != null;
    }

    /**
     * Read is equated with outgoing; buildViews uses it to decide on the status icon.
     */
    @Override
    public boolean isRead() {
        return outgoing;
    }

    @Override
    protected void load(Preferences state,
                        String filename,
                        int myId) {
        super.load(state, filename, myId);
        reactions2 = new Array();
        // Direction is not stored; it is derived from whether the saved author is the local
        // player.
        outgoing = authorId == myId;
        // Chips are read from keys filename + "react" + index, matching what save writes; a
        // missing count means no reactions and keeps the row height at 0.
        int numReactions = state.getInteger(filename + "_numReactions", 0);
        if (numReactions > 0) {
            reactionsHeight = app.getScaleFactor() * 45;
            for (int i = 0; i < numReactions; i++) {
                ReactionBubble bubble = new ReactionBubble(app,
                        state,
                        filename + "react" + i
                );
                bubble.setOrigin(Align.top);
                bubble.setSelected(bubble.findPlayer(myId) != null);
                addReactionListener(bubble, myId);

                reactions2.add(bubble);
            }
        }

        // Answer fields are read only when the _answer flag was saved as true.
        if (state.getBoolean(filename + "_answer", false)) {
            int id = state.getInteger(filename + "_link_id");
            long time = state.getLong(filename + "_link_time");
            String text = state.getString(filename + "_link_text");
            answer = new AnswerLink(id, time, text);
            answerName = state.getString(filename + "_link_name");

        }
        // Messages saved without a type are restored as text.
        final int type = state.getInteger(filename + "_typeGlyph",
                MessageElement.TYPE_TEXT
        );
        this.content = reactions.restore(type,
                state,
                filename
        );
    }

    /**
     * Moves each child separately, optional ones only when present; a child added elsewhere must
     * also be moved here or it stays in place while the bubble moves.
     */
    @Override
    public void moveBy(float x,
                       float y) {
        if (avatar2 != null) {
            avatar2.moveBy(x, y);
            if (initialLabel != null) {
                initialLabel.moveBy(x, y);
            }
        }

        if (answerText != null) {
            answerText.moveBy(x, y);
        }
        bubble.moveBy(x, y);
        content.moveBy(x, y);
        timeLabel.moveBy(x, y);

        if (editedLabel != null) {
            editedLabel.moveBy(x, y);
        }

        if (translationLabel != null) translationLabel.moveBy(x, y);

        for (ReactionBubble reaction : (Array<ReactionBubble>) reactions2) {
            reaction.moveBy(x, y);
        }
        if (privateIcon != null) {
            privateIcon.moveBy(x, y);

        }

        if (oval != null) {
            oval.moveBy(x, y);

        }
    }

    @Override
    public void onAction() {
        bubble.setColor(ThemeManager.panelColor);
    }

    /**
     * After the superclass changes the status, the icon switches to the second image and, at
     * status 2, to the selected tint.
     */
    @Override
    public int toggleStatus() {
        super.toggleStatus();
        if (privateIcon != null) {
            privateIcon.setDrawable(app.skin.getDrawable("privateReceiveIcon2"));
            if (status == 2) {
                privateIcon.setColor(ChatMessage.selectedColor);
            }
        }

        return status;
    }

    @Override
    public void onUpdate(int playerId,
                         int smileId,
                         int myId) {
        for (ReactionBubble reaction : (Array<ReactionBubble>) reactions2) {
            if (reaction.getSmile() == smileId) {
                updateReaction(reaction, playerId, myId);
                break;
            }
        }
    }

    /**
     * Writes the content type, the reaction count and each chip under filename + "react" + index,
     * then the answer flag and, only when an answer exists, its id, time, text and name, the same
     * keys load reads.
     */
    @Override
    protected void save(Preferences state,
                        String filename) {
        super.save(state, filename);
        state.putInteger(filename + "_typeGlyph", content.getType());
        state.putInteger(filename + "_numReactions", reactions2.size);

        int i = 0;
        for (ReactionBubble bubble : (Array<ReactionBubble>) reactions2) {
            bubble.saveState(state, filename + "react" + i);
            i++;
        }

        state.putBoolean(filename + "_answer", answer != null);
        if (answer != null) {
            state.putInteger(filename + "_link_id", answer.playerId);
            state.putLong(filename + "_link_time", answer.time);
            state.putString(filename + "_link_text", answer.msg);
            state.putString(filename + "_link_name", answerName);
        }

        // On platforms other than WebGL the local file named by filename is deleted before the
        // content saves its own state.
        if (!app.isWebGl()) {
            Gdx.files.local(filename).delete();
        }
        content.save(state, filename);
    }

    @Override
    public void setHighlight(Color color) {
        this.color = color;
    }

    /**
     * Places the bubble shifted right by bubbleInset for incoming messages, or left by 20 scaled
     * units for outgoing ones, then lays out every child from the bubble's new bounds.
     */
    @Override
    public void setPosition(float x,
                            float y,
                            int align) {
        float posInset = bubbleInset * app.getScaleFactor();
        if (outgoing) {
            posInset = app.getScaleFactor() * -20;
        }

        if (avatar2 != null) {
            final float side = Math.min(avatar2.getHeight(), avatar2.getWidth());
            // The avatar is centred on the anchor x and below y by its shorter side divided by
            // 1.6, e.g. 85 / 1.6 = 53.1 at scale 1.
            avatar2.setPosition(x, y - side / 1.6f, Align.center);
            if (initialLabel != null) {
                initialLabel.setPosition(avatar2.getX(Align.center),
                        avatar2.getY(Align.center),
                        Align.center
                );
            }
        }

        bubble.setPosition(x + posInset, y, align);

        // With a quoted answer the content moves down by the answer strip height.
        float inset = answer != null ? -answerHeight * app.getScaleFactor() : 0;

        // Content starts 35 times clampScale(1.3) inside the left edge and bubbleExtraHeight / 2.2
        // below y, about 43 units for 95 of padding, plus 14 scaled units more under an author
        // label.
        if (translationLabel == null) {
            content.setPosition(
                    bubble.getX(Align.left) + app.clampScale(1.3f) * 35,
                    y - bubbleExtraHeight / 2.2f + inset,
                    Align.topLeft
            );
        } else {
            content.setPosition(
                    bubble.getX(Align.left) + app.clampScale(1.3f) * 35,
                    y - bubbleExtraHeight / 2.2f - app.getScaleFactor() * 14 + inset,
                    Align.topLeft
            );
        }

        layoutReactions();
        positionPrivateIcon();
        layoutLabels();

        positionTranslation();
        positionAnswerText();
    }

    /**
     * Called per frame with the viewport; the values are cached so chips and icons created before
     * the next draw fade the same way.
     */
    @Override
    public void drawContent(final float viewX,
                            final float viewY,
                            final float viewScale,
                            final ShaderProgram shaderFade,
                            final ShaderProgram shaderRound) {
        this.viewX = viewX;
        this.viewY = viewY;
        this.viewScale = viewScale;
        this.shader = shaderFade;

        bubble.setFade(viewX, viewY, viewScale, shaderFade);
        content.drawWithShader(viewX, viewY, viewScale, shaderFade);
        timeLabel.setFade(viewX, viewY, viewScale, shaderFade);

        if (answerText != null) answerText.setFade(viewX, viewY, viewScale, shaderFade);
        if (editedLabel != null) editedLabel.setFade(viewX, viewY, viewScale, shaderFade);
        if (privateIcon != null) privateIcon.setFade(viewX, viewY, viewScale, shaderFade);

        if (translationLabel != null) {
            translationLabel.setFade(viewX, viewY, viewScale, shaderFade);
        }

        if (oval != null) oval.setFade(viewX, viewY, viewScale, shaderFade);

        if (initialLabel != null) {
            initialLabel.setFade(viewX, viewY, viewScale, shaderFade);
        }
        if (avatar2 != null) {
            // The avatar uses the round shader with a radius of half its draw size, 42.5 for an
            // 85-unit avatar.
            avatar2.setFade(viewX, viewY, viewScale, shaderRound);
            avatar2.setRadius(avatarDrawSize * 0.5f, shaderRound);
        }

        for (ReactionBubble reaction : (Array<ReactionBubble>) reactions2) {
            reaction.setFade(viewX, viewY, viewScale, shaderFade);
        }
    }

    @Override
    public float getY(int align) {
        return bubble.getY(align);
    }

    /**
     * Same offsets as getX(), applied to any alignment point of the bubble.
     */
    @Override
    public float getX(int align) {
        if (outgoing) {
            return bubble.getX(align) + app.getScaleFactor() * 20;
        }
        return bubble.getX(align) - bubbleInset * app.getScaleFactor();
    }
}
