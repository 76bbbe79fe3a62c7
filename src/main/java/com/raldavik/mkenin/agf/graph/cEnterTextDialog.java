/*
 * Builds a modal text-entry dialog: a half-transparent full-screen backdrop, plus an inner group
 * dlg holding a panel, close button, header label, two rule lines, a send icon and a multi-line
 * TextArea. Typing dims or brightens the send icon depending on whether text exists. Enter, or a
 * tap on the icon while text exists, runs onSend, which detaches the dialog, hides the keyboard
 * and passes the text to the SendListener. Tapping the field slides dlg upward so it clears the
 * on-screen keyboard, and tapping elsewhere or pressing Back slides it back. The close button
 * repeats onSend's teardown without sending.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cEnterTextDialog extends Group {
    /**
     * Callback for the entered text; onSend calls it before clearing the field, so it receives the
     * full message with any Enter newline already stripped.
     */
    public abstract static class SendListener {
        public abstract void send(String text);

    }

    public TextArea enterField;
    /**
     * Inner group moved as one unit by the slide animations; the backdrop is added to this group
     * directly, so it stays fixed while dlg moves.
     */
    Group dlg;
    cBaseScreen screen;
    float width;
    float height;
    /**
     * Center of the panel; every other part is placed by offsets from it, scaled by width and
     * height.
     */
    float listPosX, listPosY;
    Image sendButton;
    SendListener sendListener;
    public cEnterTextDialog(cBaseScreen _screen, String header, float _x, float _y, SendListener _sendListener){
        screen = _screen;
        sendListener = _sendListener;

        dlg = new Group();
        Create(header, _x, _y);
    }
    void Create(String header,float _x, float _y) {
        listPosX = _x;
        listPosY = _y;
        // The panel is 2.5 times shorter than the screen and three times as wide as it is tall,
        // e.g. a 720-high screen gives 288 by 864.
        height = screen.GetScreenHeight() / 2.5f;
        width = height * 3;

        Image img;
        img = screen.CreateImage("universal/dialogFadeBack.png");
        img.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        img.setColor(1, 1, 1, 0.5f);
        addActor(img);

        img = screen.CreateImage("universal/whiteTetradListKletkaHalf.png", 0, 0, 680, 256);
        img.setSize(width, height);
        img.setPosition(_x, _y, Align.center);
        dlg.addActor(img);

        img = screen.CreateImage("universal/closeButton.png");
        img.setSize(80, 80);
        img.setPosition(listPosX + width/2.3f, listPosY + height/2.7f , Align.center);
        img.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Close path: detach, clear the text, dim the send icon and reset dlg's slide
                // offset so a reopened dialog starts fresh, then drop the keyboard and focus.
                remove();
                OnCloseDialog();
                enterField.setText("");
                sendButton.setColor(screen.textColor.r,screen.textColor.g,screen.textColor.b,0.4f);
                dlg.setPosition(0,0);
                Gdx.input.setOnscreenKeyboardVisible(false);
                screen.stage.setKeyboardFocus(null);
            }
        });
        dlg.addActor(img);

        Label.LabelStyle style = new Label.LabelStyle(screen.gdxGame.segoeFont, Color.BLACK);
        Label textHeader = new Label(header, style);
        textHeader.setFontScale(0.7f);
        textHeader.setPosition(listPosX-width / 2.25f, listPosY + height/1.95f, Align.top | Align.left);
        textHeader.setTouchable(Touchable.disabled);
        dlg.addActor(textHeader);

        //bottom line
        float listY = listPosY - height / 2.3f;
        float listX = listPosX - width / 2.2f;
        img = screen.CreateImage("universal/list3.png", 32,453,388,10);
        screen.SetImageBounds(img, listX, listY, width * 0.85f, 10, Align.bottom | Align.left);
        dlg.addActor(img);

        //top line
        img = screen.CreateImage("universal/list3.png", 32,453,388,10);
        screen.SetImageBounds(img, listX, listPosY + height / 3.7f, width * 0.85f, 10, Align.left);
        dlg.addActor(img);

        sendButton = screen.CreateImage("universal/sendIcon.png");
        // Alpha 0.4 marks the icon as inactive; the same dimmed color is restored whenever the
        // text becomes empty or is cleared.
        sendButton.setColor(screen.textColor.r,screen.textColor.g,screen.textColor.b,0.4f);
        sendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Empty text is ignored, so this button never hands an empty string to the
                // listener.
                if(enterField.getText().length()>0) {
                    onSend();
                }
            }
        });
        screen.SetImageBounds(sendButton, listPosX + width/2.15f, listY, 70, 70, Align.bottom | Align.right);
        dlg.addActor(sendButton);

        // The field's length limit is 120 characters, raised to 200 when the settings'
        // internetServerID equals 612.
        int maxLength = 120;
        if(screen.gdxGame.settings.internetServerID == 612){
            maxLength = 200;
        }

        enterField = AddTextField("", listX + 5, listPosY - height / 1.7f, width * 0.8f, height * 0.83f, maxLength);
        // A listener on the whole dialog sees clicks bubbling up from every child, so it can tell
        // a tap on the field from a tap anywhere else.
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(event.getTarget() == enterField){
                    // Shifts dlg so the panel's top edge (listPosY + height/2) meets the screen
                    // top; e.g. screen height 720, listPosY 360 and height 288 give an upward move
                    // of 216.
                    MoveToAction action = Actions.moveTo(0, screen.GetScreenHeight() - (listPosY + height / 2), 0.3f);
                    dlg.addAction(action);
                    return;
                }
                MoveToAction action = Actions.moveTo(0, 0, 0.3f);
                dlg.addAction(action);
                Gdx.input.setOnscreenKeyboardVisible(false);
                screen.stage.setKeyboardFocus(null);
            }
        });
        dlg.addActor(enterField);
        addActor(dlg);
    }
    /**
     * Creates the TextArea with a bold font scaled to 0.55 in the screen text color and four
     * preferred rows; null text becomes an empty string.
     */
    TextArea AddTextField(String text, float _x, float _y, float width,float height, int maxLength) {
        BitmapFont font = screen.CreateBitmapFont("fonts/segoeBold.fnt", 0.55f,0.55f, screen.textColor);
        TextField.TextFieldStyle _style = new TextField.TextFieldStyle();
        _style.disabledFontColor = screen.textColor;
        _style.font = font;
        _style.fontColor = screen.textColor;
        _style.cursor = screen.CreateDrawable("textfield/cursor.png");
        _style.selection = screen.CreateDrawable("textfield/select.png");
        if (text == null) {
            text = "";
        }
        TextArea field = new TextArea(text, _style);
        field.setSize(width, height);
        field.setPosition(_x, _y);
        field.setMaxLength(maxLength);
        field.setPrefRows(4);
        field.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // TextArea has already inserted the newline when this runs, so the character just
                // before the cursor is removed; e.g. "hi" followed by a newline, with the cursor
                // at 3, becomes "hi" before sending.
                if(c=='\n'){
                    String typed = enterField.getText();
                    int pos = enterField.getCursorPosition();
                    if(pos > 0 && pos <= typed.length() && typed.charAt(pos - 1) == '\n') {
                        enterField.setText(typed.substring(0, pos - 1) + typed.substring(pos));
                    }
                    if(enterField.getText().length()>0) {
                        onSend();
                    }
                }
                else if(enterField.getText().length()>0) {
                    sendButton.setColor(screen.textColor);
                } else{
                    sendButton.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b,0.4f);
                }
            }
        });
        // Raw key listener: Back on keyDown hides the keyboard, slides dlg down and is consumed,
        // while other keyDowns pass on.
        field.addListener(new EventListener(){
            @Override
            public boolean handle(Event _event) {
                if(_event instanceof InputEvent ){
                    InputEvent event = (InputEvent)_event;
                    if( event.getType() == InputEvent.Type.keyDown){
                        if (event.getKeyCode() == Input.Keys.BACK) {
                            Gdx.input.setOnscreenKeyboardVisible(false);
                            MoveToAction action = Actions.moveTo(0, 0, 0.3f);
                            dlg.addAction(action);
                            _event.handle();
                            return true;
                        }
                        return false;
                    }else if( event.getType() == InputEvent.Type.keyUp){
                        // A Backspace that empties the field dims the send icon; every keyUp is
                        // reported as handled.
                        if(enterField.getText().length()==0&& event.getKeyCode()==Input.Keys.BACKSPACE){
                            sendButton.setColor(screen.textColor.r, screen.textColor.g, screen.textColor.b,0.4f);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Added here first, then moved into dlg by Create, since addActor takes the actor from its
        // previous parent.
        addActor(field);
        return field;
    }
    /**
     * Teardown runs before the callback, and the text is read before it is cleared, so the
     * listener gets the full message; dlg is then reset and a send sound is played.
     */
    void onSend(){
        remove();
        OnCloseDialog();
        Gdx.input.setOnscreenKeyboardVisible(false);
        screen.stage.setKeyboardFocus(null);
        sendListener.send(enterField.getText());
        enterField.setText("");
        sendButton.setColor(screen.textColor.r,screen.textColor.g,screen.textColor.b,0.4f);
        dlg.setPosition(0,0);
        screen.gdxGame.playSound(screen.gdxGame.assets.sendMsgSound );
    }
    /**
     * Hands input handling back through the screen's FindInputProcessor; both close paths call it
     * right after detaching.
     */
    public void OnCloseDialog() {
        screen.FindInputProcessor();

    }
}
