/*
 * Puts a single-line TextField with white text inside a PanelLabel background. Clicking the field
 * asks the game to show text input for it. Enter hides the keyboard, and any other typed key
 * restores the white font if the highlight flag is set, then notifies the optional change
 * listener. Whenever the label lays itself out, the field is resized and placed relative to the
 * background.
 */
package app.shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Panel label which displays a text field input control.
 */
public class NumberField extends PanelLabel {

    private TextField.TextFieldStyle style;
    private final TextField field;
    private boolean highlighted;
    private ChangeListener2 changeListener;

    public NumberField(CardGame game, String initialValue, int max) {
        super(game);
        // A null starting value becomes an empty string before the field is built.
        if (initialValue == null) initialValue = "";
        field = createField(max, initialValue);
        addActor(field);
    }

    @Override
    protected void layoutLabel() {
        super.layoutLabel();
        // field is only assigned after the super constructor returns, so a layout pass made before
        // that finds it null and skips it.
        if (field != null) {
            // The field is inset 15 on each side and is 70% of the background height, centred 5%
            // of the height above the middle, e.g. a 300×60 background gives a 270×42 field raised
            // by 3.
            field.setSize(background.getWidth() - 30, background.getHeight() * 0.7f);
            field.setPosition(background.getX() + 15, background.getY(Align.center) + background.getHeight() * 0.05f, Align.left);
        }
    }

    /**
     * Returns the current text in the text field.
     */
    public String getText() {
        return field.getText();
    }

    public TextField getField() {
        return field;
    }

    TextField createField(int maxLength, String initialValue) {
        // The style is kept in a field so keyTyped can change its font colour and apply it again.
        style = new TextField.TextFieldStyle();

        Color fieldColor = Color.WHITE;

        style.disabledFontColor = Color.WHITE;
        style.font = game.smallFont;
        style.fontColor = fieldColor;
        style.cursor = new TextureRegionDrawable(game.skin.getRegion("textFieldCursor"));
        style.selection = new TextureRegionDrawable(game.skin.getRegion("textFieldSelect"));

        final TextField field = new TextField(initialValue, style);
        field.setMaxLength(maxLength);

        // show mobile keyboard when click on a text field
        field.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showTextInput(field);
            }
        });

        field.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter only hides the keyboard and does not notify the change listener.
                if (key == '\n') {
                    game.hideKeyboard();
                } else {

                    // The highlight flag is cleared after the first keystroke, so the style is
                    // reapplied once rather than on every key.
                    if (highlighted) {
                        highlighted = false;
                        style.fontColor = Color.WHITE;
                        textField.setStyle(style);
                    }
                    if (changeListener != null) {
                        changeListener.onChange();
                    }
                }
            }
        });

        return field;
    }

    public void setChangeListener(ChangeListener2 changeListener) {
        this.changeListener = changeListener;
    }

    public interface ChangeListener2 {
        void onChange();
    }

    /**
     * Sets the text field to accept only digits.
     */
    public void setDigitsOnly() {
        // The filter checks characters as they are typed; text passed to setText does not go
        // through it.
        field.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
    }

    /**
     * Sets the text in the text field.
     */
    public void setText(String text) {
        field.setText(text);
    }
}
