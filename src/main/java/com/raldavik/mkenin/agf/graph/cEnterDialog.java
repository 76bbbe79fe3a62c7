/*
 * Extends the base dialog with a single-line text entry: an optional header at the panel's
 * top-left, an underline image, and a TextField resting on it that holds at most 15 characters.
 * The base constructor first runs its own Create(float, float), which sets listPosX, listPosY,
 * width and height. This class's Create overload then reads those values, so it must run after
 * super. GetText returns what was typed, and OnCloseDialog hides the on-screen keyboard whenever a
 * button, or a fade tap when removable is set, closes the dialog.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cEnterDialog extends cBaseDialog {

    TextField enterField;

    cEnterDialog(final cBaseScreen screen, String headerText, String defaultText){
        super(screen);
        // Passes zero offsets, so the header sits exactly at the panel's top-left anchor.
        Create(headerText, screen.textColor, 1, 0, 0, defaultText);
    }

    cEnterDialog(final cBaseScreen screen, String headerText, Color color, String defaultText){
        super(screen);
        Create(headerText, color, 1, 0, 0, defaultText);
    }

    public cEnterDialog(final cBaseScreen screen, float centerX, float centerY, String headerText, Color color, float scale, String defaultText){
        super(screen, centerX, centerY);
        Create(headerText, color, scale, 0, 0, defaultText);
    }

    void Create (String headerText, Color color, float scale, float x, float y, String defaultText){
        float scaleText = 0.73f;
        // The left edge and header row are set inward from the panel edges by dividing by 2.3 and
        // 2.4 instead of 2.
        float leftX = listPosX - width / 2.3f;
        float topY = listPosY + height / 2.4f;

        if (headerText != null) {
            TextActor label = new TextActor(screen.gdxGame.segoeFont, headerText);
            label.setScale(scale * scaleText);
            label.setPosition(x + leftX, topY + y, Align.left);
            label.setColor(color);
            addActor(label);
        }

        Image img = screen.CreateImage("universal/line.png");
        // The field leaves 120 of the panel width free and sits 20 below the panel centre.
        float fieldWdt = width - 120f;
        float fmldY = listPosY - 20;
        img.setSize(fieldWdt, 20);
        img.setPosition(leftX, fmldY, Align.left);
        addActor(img);

        // The field is raised 10 above the line so its text rests on it; it is 50 high and takes
        // at most 15 characters.
        enterField = AddTextField(defaultText, leftX, fmldY + 10, fieldWdt, 50, 15);
    }

    public String GetText(){
        return enterField.getText();
    }

    TextField AddTextField(String text, float posX, float posY, float sizeX, float sizeY, int maxChars) {

        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.disabledFontColor = screen.textColor;
        textFieldStyle.font = screen.gdxGame.segoeFont;
        textFieldStyle.fontColor = screen.textColor;
        textFieldStyle.cursor = screen.CreateDrawable("textfield/cursor.png");
        textFieldStyle.selection = screen.CreateDrawable("textfield/select.png");
        // A null default is turned into an empty string before the TextField is built.
        if(text == null){
            text = "";
        }

        TextField textField = new TextField(text, textFieldStyle);
        textField.setPosition(posX, posY);
        textField.setSize(sizeX, sizeY);
        textField.setMaxLength(maxChars);

        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
            }

        });

        // Back key closes the dialog and hides the on-screen keyboard
        textField.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Only a key-down of BACK is consumed; every other event returns false and goes on
                // to the field's normal handling.
                if (event instanceof InputEvent) {
                    InputEvent e = (InputEvent) event;
                    if (e.getType() == InputEvent.Type.keyDown) {
                        if (e.getKeyCode() == Input.Keys.BACK) {
                            Gdx.input.setOnscreenKeyboardVisible(false);
                            // hide does not call OnCloseDialog, so the keyboard is hidden
                            // explicitly on the line above.
                            hide();
                            event.handle();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        addActor(textField);
        return textField;
    }

    @Override
    public void OnCloseDialog() {
        Gdx.input.setOnscreenKeyboardVisible(false);
    }
}
