/*
 * Cycles through language codes held as strings in the parent's options array and draws the
 * matching flag over the label. WebGL builds offer only codes "0" and "2", while other builds
 * offer "0", "1" and "2". The drawables array is built with the same length and order, so an
 * option index is also a drawable index. The constructor picks the starting index, loads the
 * drawables and then adds the flag. Each later index change swaps the flag and passes the parsed
 * code to the listener.
 */
package app.shop;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * A button which toggles between russian, ukranian and english languages, showing a flag image inside.
 */
public class LanguageSelector extends OptionCycler {
    private Image flag;
    private Drawable[] drawables;
    private ChoiceListener listener;

    public LanguageSelector(CardGame g, ChoiceListener listener) {
        // The starting value passed here is a position in this option list, not a language code,
        // so languageIndex converts the stored code.
        super(g, g.isWebGl() ? new String[]{"0", "2"} : new String[]{"0", "1", "2"}, languageIndex(g));
        createArrows();

        // create language flag image depending on the current language
        this.listener = listener;
        loadDrawables();
        initFlag(Integer.parseInt(options[getIndex()]));
    }

    private static int languageIndex(CardGame g) {
        // On WebGL code 2 sits at position 1 because "1" is absent, e.g. language 2 gives index 1;
        // otherwise the code and the position are equal.
        return g.isWebGl() && g.getLanguage() == 2 ? 1 : g.getLanguage();
    }

    private void initFlag(int language) {
        int j = 0;
        for (int i = 0; i < options.length; i++) {
            // Looks up the position of the code string; if nothing matches, j stays 0 and the
            // first flag is shown.
            if (options[i].equals("" + language)) {
                j = i;
                break;
            }
        }

        flag = new Image(drawables[j]);
        flag.setTouchable(Touchable.disabled);
        addActor(flag);
    }

    private void loadDrawables() {
        if (game.isWebGl()) {
            drawables = new Drawable[2];
            drawables[0] = game.globalSkin.getDrawable("russian");
            drawables[1] = game.globalSkin.getDrawable("english");
        } else {
            drawables = new Drawable[3];
            drawables[0] = game.globalSkin.getDrawable("russian");
            drawables[1] = game.globalSkin.getDrawable("ukranian");
            drawables[2] = game.globalSkin.getDrawable("english");
        }
    }

    @Override
    protected void layoutLabel() {
        super.layoutLabel();

        // flag stays null until initFlag runs, so layout passes before that skip it.
        if (flag != null) {
            float h = label.getHeight() * 0.8f;
            // The flag height is 80% of the label height and its width is 1.255 times that, e.g.
            // label 50 gives 40 by 50.2.
            flag.setSize(h * 1.255f, h);
            flag.setPosition(label.getX(Align.center), label.getY(Align.center), Align.center);
        }
    }

    @Override
    void onIndexChanged(int index) {
        // Works because drawables and options share the same order; the listener gets the code,
        // e.g. index 1 on WebGL reports 2.
        flag.setDrawable(drawables[index]);
        listener.onChoice(Integer.parseInt(options[index]));
    }

    public static abstract class ChoiceListener {
        public abstract void onChoice(int language);
    }
}
