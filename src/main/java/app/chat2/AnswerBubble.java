/*
 * Shows a centered modal dialog that displays a copy of a chat message's text inside a rounded
 * panel, optionally headed by a colored caption, with a close button and an optional write button.
 * The constructor builds the background and caption, sizes the dialog from the background, and
 * then the setSize override places both. The copied message content is disposed when the dialog is
 * removed.
 */
package app.chat2;

import app.cards.ShadowLabel;

import app.chat.ChatBubble;
import app.chat.MessageElement;
import app.chat.TextElement;

import app.ui.button.SmallFlatButton;
import app.ui.dialog.ModalDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class AnswerBubble extends ModalDialog {

    private final ChatBubble messageInfo;
    private Image background;
    private final MessageElement content;
    private SmallFlatButton writeButton;
    private final String text;
    private ShadowLabel textLabel;


    public AnswerBubble(CardGame game, ChatBubble messageInfo, String text) {
        super(game, true, true);

        this.messageInfo = messageInfo;
        this.text = text;
        // The dialog holds its own copy of the content; remove() disposes this copy, not the
        // original.
        this.content = messageInfo.getContent().copy();

        buildBackground();
        buildText();

        // With the fixed 700 by 270 background this gives a dialog 800 wide and 590 tall. setSize
        // must run after buildBackground because the override reads background.
        float width = Math.max(background.getWidth() + 100f, 700f);
        float height = background.getHeight() + 320f;

        setSize(width, height);

        addActor(background);
        if (textLabel != null) {
            addActor(textLabel);
        }

        Label.LabelStyle style = new Label.LabelStyle(game.boldFont, game.themeManager.scheme.getLabelColor());
        // The cast requires the copied content to be a TextElement; any other element type throws
        // ClassCastException here.
        Label messageLabel = new Label(((TextElement)content).getText(), style);

        messageLabel.setFontScale(0.75f);
        messageLabel.setSize(background.getWidth() - 45f, background.getHeight() - 30f * game.getScaleFactor());
        messageLabel.setWrap(true);
        messageLabel.setPosition(background.getX(Align.center) + 10f * game.getScaleFactor(), background.getY(Align.center) - 10f * game.getScaleFactor(), Align.center);

        addActor(messageLabel);

        layout();
        addCloseButton();

        setTitleScaled(game.localize("answerStr"), 0.8f);
    }

    private void buildBackground() {
        background = new Image(game.skin.getPatch("chatMessageRound9"));
        background.setSize(700f, 270f);
        background.setColor(ThemeManager.panelColor);
    }

    private void buildText() {
        if (text != null) {
            textLabel = new ShadowLabel(game.boldFont, text);
            textLabel.setFontScale(0.7f);
            textLabel.setColor(game.themeManager.scheme.getStatusColor(messageInfo.getStyle()));
        }
    }

    public void addWriteButton(Runnable action) {
        writeButton = new SmallFlatButton(game);
        writeButton.setSize(270f, 100f);
        // Centers the button horizontally from the dialog's current width, so call this after
        // construction has sized the dialog.
        writeButton.setPosition(getWidth() * 0.5f, 55f, Align.bottom);
        writeButton.setClickAction(action);

        writeButton.setIconByName("penIcon");
        writeButton.getIconImage().setScale(0.601f, 0.6f);
        writeButton.getIconImage().setColor(ThemeManager.backgroundColor);
        writeButton.setLabelText(game.localize("writeStr"), 0.75f);
        
        addActor(writeButton);
    }
    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }

    @Override
    public boolean remove() {
        // Disposes the copied content before detaching, so the dialog should not be shown again
        // after removal.
        content.dispose();
        return super.remove();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Top-centers the background 100 units below the dialog top, e.g. at height 590 its top
        // edge sits at 490. The caption is then pinned 30 right and 20 down from the background's
        // top-left corner.
        background.setPosition(width * 0.5f, height - 100f, Align.top);
        if (textLabel != null) {
            textLabel.setPosition(background.getX() + 30f, background.getY(Align.top) - 20f, Align.topLeft);
        }
    }
}
