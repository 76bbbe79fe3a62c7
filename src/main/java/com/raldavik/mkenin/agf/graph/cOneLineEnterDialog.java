/*
 * Shows a modal one-line text entry over the screen. It has a half-transparent full-screen
 * backdrop and a panel centred on the given point, holding a caption, two rules, a close button, a
 * send icon and a text field, all children of this group. The send icon's alpha follows whether
 * the field holds text. Tapping the field slides the whole group up so the panel clears the
 * on-screen keyboard, and any other tap in the dialog slides it back and hides the keyboard.
 * Sending by icon or Enter goes through onSend, which removes the dialog, hands the text to the
 * SendListener and releases every reference, while closing only removes and resets it.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

/**
 * Fields are public so the owning screen can reach the send icon, the field and the listener;
 * after onSend these and screen are all null.
 */
public class cOneLineEnterDialog extends Group {
    public cBaseScreen screen;
    public Image sendButton;
    public TextField enterField;
    public IActivityRequestHandler.SendListener sendListener;
    /**
     * Character limit handed to the text field's setMaxLength.
     */
    int maxLen;
    /**
     * Panel size and centre point, set in Create and reused by the slide-up move in the group's
     * click listener.
     */
    float height, width, listPosX, listPosY;

    /**
     * Both constructors store the screen, limit and listener before calling Create, because Create
     * reads screen and maxLen; this one starts with an empty field.
     */
    public cOneLineEnterDialog(cBaseScreen mScreen, String text, float posX, float posY, int maxLetters, IActivityRequestHandler.SendListener send) {
        screen = mScreen;
        maxLen = maxLetters;
        sendListener = send;
        Create(text, posX, posY, "");
    }

    public cOneLineEnterDialog(cBaseScreen mScreen, String text, String initialText, float posX, float posY, int maxLetters, IActivityRequestHandler.SendListener send) {
        screen = mScreen;
        maxLen = maxLetters;
        sendListener = send;
        Create(text, posX, posY, initialText);
    }

    void Create(String text, float posX, float posY, String initialText) {
        listPosX = posX;
        listPosY = posY;
        // Panel height is the screen height divided by 2.5, and width is three times that; on a
        // 720-pixel-high screen the panel is 288 by 864.
        height = screen.GetScreenHeight() / 2.5f;
        width = height * 3;
        Image img = screen.CreateImage("universal/dialogFadeBack.png");
        img.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        // The full-screen backdrop at half alpha dims everything behind the dialog and, being
        // touchable, receives taps outside the panel so the group listener can handle them.
        img.setColor(1, 1, 1, 0.5f);

        addActor(img);
        img = screen.CreateImage("universal/whiteTetradListKletkaHalf.png", 0, 0, 680, 256);
        img.setSize(width, height);
        img.setPosition(posX, posY, Align.center);
        addActor(img);

        img = screen.CreateImage("universal/closeButton.png");
        img.setSize(80, 80);
        // Offsets of width/2.3 and height/2.7 from the centre put the close button near the
        // panel's top-right corner.
        img.setPosition(listPosX + width / 2.3f, listPosY + height / 2.7f, Align.center);
        img.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Closing keeps all references, unlike onSend, so the same instance can be added
                // to the stage again with an empty field and zero offset.
                OnCloseDialog();
                remove();
                enterField.setText("");
                setPosition(0, 0);
                Gdx.input.setOnscreenKeyboardVisible(false);
                screen.stage.setKeyboardFocus(null);
            }
        });
        addActor(img);

        Label.LabelStyle ls = new Label.LabelStyle(screen.gdxGame.segoeFont, Color.BLACK);
        Label label = new Label(text, ls);
        label.setFontScale(0.7f);
        // Caption is anchored by its top-left corner at the panel's top edge, and it is not
        // touchable so taps on it go to the group.
        label.setPosition(listPosX - width / 2.25f, listPosY + height / 2, Align.top | Align.left);
        label.setTouchable(Touchable.disabled);
        addActor(label);

        // The two rules sit at the panel centre and height/3.3 below it, framing the text field,
        // and the send icon's bottom is aligned with the lower rule.
        float bottomLineY = listPosY - height / 3.3f;
        float bottomLineWidth = width * 0.85f;
        float bottomLineX = listPosX - width / 2.2f;
        Image lineImgTop = screen.CreateImage("universal/list3.png", 32, 453, 388, 10);
        screen.SetImageBounds(lineImgTop, bottomLineX, bottomLineY, bottomLineWidth, 10, Align.bottom | Align.left);
        addActor(lineImgTop);
        Image lineImgbottom = screen.CreateImage("universal/list3.png", 32, 453, 388, 10);
        screen.SetImageBounds(lineImgbottom, bottomLineX, listPosY, bottomLineWidth, 10, Align.left);
        addActor(lineImgbottom);

        sendButton = screen.CreateImage("universal/sendIcon.png");
        // The send icon is dimmed to 0.4 alpha while there is nothing to send and fully opaque
        // otherwise; the field's listeners and onSend keep the same rule.
        if (initialText.length() == 0)
            sendButton.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b, 0.4f);
        else
            sendButton.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b, 1);
        sendButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Taps on the icon do nothing while the field is empty.
                if (enterField.getText().length() > 0)
                    onSend();
            }
        });
        screen.SetImageBounds(sendButton, listPosX + width / 2.15f, bottomLineY, 70, 70, Align.right | Align.bottom);
        addActor(sendButton);

        enterField = AddTextField(initialText, bottomLineX + 5, listPosY - height / 1.7f, width * 0.8f, height * 0.83f, maxLen);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tapping the field moves the group up by the screen height minus the panel's top
                // edge, so the panel top meets the screen top. For example, a panel centre at 300
                // with height 288 on a 720 screen gives an offset of 276.
                if (event.getTarget() == enterField) {
                    MoveToAction action = Actions.moveTo(0, screen.GetScreenHeight() - (listPosY + height / 2), 0.3f);
                    addAction(action);
                } else {
                    MoveToAction action = Actions.moveTo(0, 0, 0.3f);
                    addAction(action);
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    screen.stage.setKeyboardFocus(null);
                }
            }
        });
        addActor(enterField);
    }

    /**
     * Empty hook, called before removal both on close and on send; subclasses override it.
     */
    public void OnCloseDialog(){}

    /**
     * Builds a field with a bold font scaled to 0.8 in the screen's text colour, adds it to this
     * group and returns it. Callers store it in enterField, which its listeners read.
     */
    TextField AddTextField(String text, float x, float y, float w, float h, int max) {
        BitmapFont fnt = screen.CreateBitmapFont(("fonts/segoeBold.fnt"), 0.8f, 0.8f, screen.textColor);
        TextField.TextFieldStyle fStyle = new TextField.TextFieldStyle();
        fStyle.disabledFontColor = screen.textColor;
        fStyle.font = fnt;
        fStyle.fontColor = screen.textColor;

        fStyle.cursor = screen.CreateDrawable("textfield/cursor.png");
        fStyle.selection = screen.CreateDrawable("textfield/select.png");

        // A null starting text becomes empty.
        if (text == null) text = "";
        TextField textField = new TextField(text, fStyle);
        textField.setPosition(x, y);
        textField.setSize(w, h);
        textField.setMaxLength(max);
        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter sends only when the field holds text; any other typed key just refreshes
                // the send icon's alpha.
                if (key == '\n') {
                    if (enterField.getText().length() > 0)
                        onSend();
                } else {
                    if (enterField.getText().length() > 0)
                        sendButton.setColor(screen.textColor);
                    else
                        sendButton.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b, 0.4f);
                }
            }
        });
        textField.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                boolean consumed = false;
                // Every key-up is reported as consumed by returning true, but only a key-up that
                // leaves the field empty dims the icon.
                if ((event instanceof InputEvent) && (((InputEvent) event).getType() == InputEvent.Type.keyUp)) {
                    // key code 67 is backspace: the last character has been erased
                    if (enterField.getText().length() == 0 && ((InputEvent) event).getKeyCode() == 67) {
                        sendButton.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b, 0.4f);
                    }
                    consumed = true;
                }
                return consumed;
            }
        });
        addActor(textField);
        return textField;
    }

    /**
     * The text is passed to the listener before the field is reset, and the references are nulled
     * last, so the instance cannot be used again after sending.
     */
    public void onSend() {
        OnCloseDialog();
        remove();
        Gdx.input.setOnscreenKeyboardVisible(false);
        screen.stage.setKeyboardFocus(null);
        sendListener.send(enterField.getText());
        enterField.setText(null);
        sendButton.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b, 0.4f);
        setPosition(0, 0);
        screen.gdxGame.playSound(screen.gdxGame.assets.sendMsgSound);
        // clear drops the pending actions and listeners of the field and the icon before their
        // references are released.
        enterField.clear();
        sendButton.clear();
        enterField = null;
        sendButton = null;
        sendListener = null;
        screen = null;
    }
}
