/*
 * Builds a full-screen overlay for one chat bubble: a faint backdrop that closes it when tapped,
 * an emoji reaction bar at the view centre, and optional buttons stacked below for reply, edit,
 * remove and reaction listing. Each action becomes a command string such as
 * "@removemsg(style)time" sent through the MessageFactory passed to setConnection, so that must be
 * set before any option or reaction is used. Closing actions remove the group from its parent and
 * then notify the optional CloseListener. Each added button lands under the previous one, and
 * layoutItems restacks them all from the current view size.
 */
package app.chat;

import app.emoji.EmojiImage;
import app.emoji.EmojiPicker;
import app.reactions.ReactionListPanel;
import app.ui.button.IconTextButton;
import app.ui.dialog.MenuButton;
import app.ui.theme.ThemeManager;
import chat.MessageFactory;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;
import java.util.Iterator;

public class MessageActionMenu extends Group {
    /**
     * Holds the option buttons in the order added; addMenuItem reads its last entry for placement
     * and layoutItems walks it top to bottom.
     */
    private final Array menuItems = new Array();
    final CardGame game;
    /**
     * Package-private, like closeListener, so EditMessageListener can read the bubble's style and
     * time and reach the close listener.
     */
    ChatBubble message;
    CloseListener closeListener;
    private EmojiPicker reactionBar;
    private Image fadeBack;
    private MessageFactory connection;
    /**
     * Kept so the reaction list panel opened from showReactions draws the same icons as the
     * reaction bar.
     */
    private final TextureRegion[] reactionIcons;
    private ReactionListPanel reactionList;

    public MessageActionMenu(CardGame game, ChatBubble message, TextureRegion[] reactionIcons) {
        this.game = game;
        this.message = message;
        this.reactionIcons = reactionIcons;

        this.initialize(reactionIcons);
        // childrenOnly lets the backdrop, bar and buttons take touches while the group itself is
        // never a hit target.
        this.setTouchable(Touchable.childrenOnly);
    }

    private void initialize(TextureRegion[] reactionIcons) {
        this.addFadeBackground();
        this.addReactionBar(reactionIcons);
    }

    private void addFadeBackground() {
        this.fadeBack = this.game.createImageFromRegion(this.game.globalSkin.getRegion("fadeBack"));
        // The backdrop covers the whole view, so any tap outside the bar and buttons lands on it
        // and closes the menu.
        this.fadeBack.setSize(this.game.getViewWidth(), this.game.getViewHeight());
        this.fadeBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MessageActionMenu.this.remove();
                if (MessageActionMenu.this.closeListener != null) {
                    MessageActionMenu.this.closeListener.onClose();
                }
            }
        });
        // A white tint at alpha 0.1 leaves the chat behind only faintly dimmed.
        this.fadeBack.setColor(1.0F, 1.0F, 1.0F, 0.1F);
        this.addActor(this.fadeBack);
    }

    private void addReactionBar(TextureRegion[] reactionIcons) {
        this.reactionBar = new EmojiPicker(this.game, reactionIcons, this.message, new EmojiPicker.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(EmojiImage emoji) {
                // The menu is removed before the reaction is toggled; toggleReaction uses only the
                // connection, message and emoji, not the menu's place on stage.
                MessageActionMenu.this.remove();
                MessageActionMenu.this.toggleReaction(emoji);
                if (MessageActionMenu.this.closeListener != null) {
                    MessageActionMenu.this.closeListener.onClose();
                }
            }
        });
        // Align.bottom puts the bar's bottom edge on the view centre, so the bar sits above the
        // centre where the first option button is placed.
        this.reactionBar.setPosition(this.game.getHalfViewWidth(), this.game.getHalfViewHeight(), Align.bottom);
        this.reactionBar.setScale(this.game.getScaleFactor());
        this.addActor(this.reactionBar);
        this.reactionBar.createToggleButton();
    }

    /**
     * Every command goes out through the connection field, so setConnection must have been called
     * before any option or reaction fires.
     */
    final void sendMessage(String msg) {
        this.connection.createMessage(msg).send();
    }

    // Stacks each new item below the previously added one.
    private void addMenuItem(Group item) {
        this.getWidth();
        // The first item is centered on the view's vertical midpoint. Each later one is centered
        // one scaled item height plus 15 units below the center of the last one added.
        float yPos = this.game.getHalfViewHeight();
        if (this.menuItems.size > 0) {
            Group last = (Group) this.menuItems.get(this.menuItems.size - 1);
            // With halfViewHeight 400, the first item is centered at 400; if it is 70 high at
            // scale 1, the next is centered at 400 - (70 + 15) = 315.
            yPos = last.getY(Align.center) - (last.getHeight() * last.getScaleY() + 15.0F);
        }

        // Size follows the bar's unscaled size, so a 400 by 200 bar gives 220 by 70 buttons;
        // callers set each button's scale before this, which the next item's spacing then uses.
        item.setSize(this.reactionBar.getWidth() * 0.55F, this.reactionBar.getHeight() * 0.35F);
        item.setOrigin(Align.center);
        item.setPosition(this.game.getHalfViewWidth(), yPos, Align.center);
        this.addActor(item);
        this.menuItems.add(item);
        // Each item is made touchable itself, since the group only passes touches through to its
        // children.
        item.setTouchable(Touchable.enabled);
    }

    public void addReplyOption(final MenuButton.ClickHandler handler) {
        IconTextButton option = new IconTextButton(this.game, this.game.skin.getPatch("chatMessageRound9"));
        option.setLabelText(this.game.localize("answerStr"), 0.7F);
        option.getLabel().setColor(ThemeManager.textColor);
        option.setColor(ThemeManager.panelColor);
        option.setClickAction(new Runnable() {
            public void run() {
                // The caller's handler runs first, then the menu removes itself and notifies the
                // close listener.
                handler.handle();
                MessageActionMenu.this.remove();
                if (MessageActionMenu.this.closeListener != null) {
                    MessageActionMenu.this.closeListener.onClose();
                }

            }
        });
        option.setScale(this.game.getScaleFactor());
        this.addMenuItem(option);
    }

    void addEditOption() {
        IconTextButton option = new IconTextButton(this.game, this.game.skin.getPatch("chatMessageRound9"));
        option.setLabelText(this.game.localize("editStr"), 0.7F);
        option.getLabel().setColor(ThemeManager.textColor);
        option.setColor(ThemeManager.panelColor);
        option.setClickAction(new Runnable() {
            public void run() {
                // Only text content can be edited; for any other content the button does nothing
                // and the menu stays open.
                if (MessageActionMenu.this.message.getContent() instanceof TextElement) {
                    // The dialog starts with the current text; the menu is removed only when
                    // EditMessageListener receives input.
                    MessageActionMenu.this.game.showDialog(null, MessageActionMenu.this.game.localize("editStr"), ((TextElement)MessageActionMenu.this.message.getContent()).getText(), 120, new EditMessageListener(MessageActionMenu.this));
                }

            }
        });
        option.setScale(this.game.getScaleFactor());
        this.addMenuItem(option);
    }

    void addRemoveOption() {
        IconTextButton option = new IconTextButton(this.game, this.game.skin.getPatch("chatMessageRound9"));
        option.setLabelText(this.game.localize("removeStr"), 0.7F);
        option.getLabel().setColor(ThemeManager.textColor);
        option.setColor(ThemeManager.panelColor);
        option.setClickAction(new Runnable() {
            public void run() {
                // Style 2 and time 1000 give "@removemsg(2)1000"; no confirmation is asked before
                // sending.
                MessageActionMenu.this.sendMessage("@removemsg(" + MessageActionMenu.this.message.getStyle() + ")" + MessageActionMenu.this.message.getTime());
                MessageActionMenu.this.remove();
                if (MessageActionMenu.this.closeListener != null) {
                    MessageActionMenu.this.closeListener.onClose();
                }

            }
        });
        option.setScale(this.game.getScaleFactor());
        this.addMenuItem(option);
    }

    public void showReactions(Array reactionBubbles) {
        final Array combinedEntries = new Array();
        Iterator iterator = reactionBubbles.iterator();

        // Merges the players of every bubble into one list, so the label count covers all
        // reactions to this message.
        while(iterator.hasNext()) {
            ReactionBubble bubble = (ReactionBubble)iterator.next();
            combinedEntries.addAll(bubble.getPlayers());
        }

        // Sorts by descending time, so entries with times 5, 9, 7 come out as 9, 7, 5.
        combinedEntries.sort(new Comparator<ReactionBubble.ReactionEntry>() {
            @Override
            public int compare(ReactionBubble.ReactionEntry a, ReactionBubble.ReactionEntry b) {
                return (int)(b.getTime() - a.getTime());
            }
        });
        IconTextButton option = new IconTextButton(this.game, this.game.skin.getPatch("chatMessageRound9"));
        option.setLabelText(this.game.localize("reactionsStr") + " " + combinedEntries.size, 0.7F);
        option.getLabel().setColor(ThemeManager.textColor);
        option.setColor(ThemeManager.panelColor);
        option.setClickAction(new Runnable() {
            public void run() {
                // The panel is added to the current stage, not to this group, so removing the menu
                // does not remove it, and the menu stays open behind it.
                MessageActionMenu.this.reactionList = new ReactionListPanel(MessageActionMenu.this.game, combinedEntries, MessageActionMenu.this.reactionIcons);
                MessageActionMenu.this.game.getCurrentStage().addActor(MessageActionMenu.this.reactionList);
            }
        });
        option.setScale(this.game.getScaleFactor());
        this.addMenuItem(option);
    }

    public void toggleReaction(EmojiImage image) {
        String msg;
        // A selected emoji sends @remreact and an unselected one @addreact, both as
        // (style)index,time; style 1, index 3 and time 1000 give "@addreact(1)3,1000".
        if (image.isSelected()) {
            msg = "@remreact(" + this.message.getStyle() + ")" + image.getEmojiIndex() + "," + this.message.getTime();
        } else {
            msg = "@addreact(" + this.message.getStyle() + ")" + image.getEmojiIndex() + "," + this.message.getTime();
        }

        this.sendMessage(msg);
        // The selection flag is flipped only after the command has been handed to the connection.
        image.setSelected(!image.isSelected());
    }

    public void layoutItems() {
        this.fadeBack.setSize(this.game.getViewWidth(), this.game.getViewHeight());
        // Restacking starts lower than addMenuItem does: with halfViewHeight 400 the first item is
        // centered at 320, and a 70-high item at scale 1 moves the next center down by 70 - 10 =
        // 60, to 260.
        float yPos = this.game.getHalfViewHeight() * 0.8F;
        Iterator iterator = this.menuItems.iterator();

        while(iterator.hasNext()) {
            Group item = (Group)iterator.next();
            item.setScale(this.game.getScaleFactor());
            item.setPosition(this.game.getHalfViewWidth(), yPos, Align.center);
            yPos -= item.getHeight() * item.getScaleY() - 10.0F;
        }

        // The bar is re-placed and rescaled from the current view the same way as in
        // addReactionBar, then asked to lay out its own contents.
        this.reactionBar.setPosition(this.game.getHalfViewWidth(), this.game.getHalfViewHeight(), Align.bottom);
        this.reactionBar.setScale(this.game.getScaleFactor());
        this.reactionBar.updateLayout();
    }

    public void setConnection(MessageFactory connection) {
        this.connection = connection;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
