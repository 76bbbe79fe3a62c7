package text;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Overlay that CardGame.showTextInput puts on the stage for a text field on WebGL, where no
 * on-screen keyboard is opened. It is removed by CardGame.hideKeyboard.
 */
public class TextFieldHelper extends Actor {
    final CardGame game;
    final TextField field;

    public TextFieldHelper(CardGame game, TextField field) {
        this.game = game;
        this.field = field;
    }
}
