/*
 * Shows the OptionCycler's current option as a caption centred on the background. The caption text
 * changes whenever the index changes. It is built after the arrows, and any layout before that
 * places only the side label.
 */
package app.shop;

import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * An OptionCycler that draws the current option as a caption over background.
 */
public class LabeledSelector extends OptionCycler
{
    private ShadowLabel caption;
    
    public LabeledSelector(CardGame game, String[] options, int startIndex)
    {
        super(game, options, startIndex);
        createArrows();
        // Reads the options array held by the parent class, so startIndex must be a valid index
        // into it.
        setCaption(this.options[startIndex]);
    }
    
    private void setCaption(String caption)
    {
        this.caption = new ShadowLabel(game.smallFont, caption);
        this.caption.setTouchable(Touchable.disabled);
        this.caption.setColor(ThemeManager.panelColor);
        addActor(this.caption);
    }
    
    @Override
    protected void layoutLabel()
    {
        super.layoutLabel();
        // caption is null until setCaption runs, so an earlier layout positions only the side
        // label.
        if (caption != null)
        {
            // Set slightly above centre, by 5% of the background height.
            caption.setPosition
            (
                    background.getX(Align.center),
                    background.getY(Align.center) + background.getHeight() * 0.05f,
                    Align.center
            );
        }
    }
    
    @Override
    void onIndexChanged(int index)
    {
        // The text is replaced in place and laid out again, because a new width moves the centred
        // position.
        caption.setText(options[index]);
        layoutLabel();
    }
    
    @SuppressWarnings("unused")
    public void setCaptionScale(float scale)
    {
        if (caption != null)
        {
            caption.setFontScale(scale);
            layoutLabel();
        }
    }
}
