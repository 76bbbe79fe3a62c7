/*
 * Base for modal windows: a stage-sized backdrop image, plus a content group that holds a
 * nine-patch frame and an optional title, icon and close button. addActor and the size, position
 * and scale accessors are redirected to the content group, and listeners go to the frame. Callers
 * therefore work with the window box while the backdrop stays stage-sized. The close button and a
 * backdrop click both remove the dialog and call the CloseListener. With animateClose, attaching
 * to a new parent plays fadeIn, and the close button plays fadeOutThen before removal.
 */
package app.ui.dialog;

import app.cards.ShadowLabel;
import app.ui.button.PressFeedbackImageButton;
import effects.ActorEffects;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class ModalDialog extends ScaledGroup
{
    /**
     * Receives every actor added through addActor, and the dialog's position, size and scale act
     * on it.
     */
    private Group content = new Group();
    private Image frame;
    private PressFeedbackImageButton closeButton;
    private ShadowLabel titleLabel;
    /**
     * Title offsets; offsetY also moves the close button vertically.
     */
    private float offsetX;
    private float offsetY;
    private boolean animateClose;

    //Fade background that is used when modal dialog window is opened
    private Image fadeImage;

    //If it set to true then color of fadeImage will be 100% white, (otherwise it will be 20% white)
    private boolean opaque;
    /**
     * Last non-null parent, which getParent returns after the dialog is removed.
     */
    private Group parentGroup;
    private Image icon;
    private CloseListener closeListener;

    public ModalDialog(CardGame game)
    {
        this(game, true, false);
    }

    public ModalDialog(CardGame game, boolean opaque)
    {
        this(game, opaque, false);
    }

    public ModalDialog(CardGame game, boolean opaque, boolean animateClose)
    {
        super(game);
        this.animateClose = animateClose;
        initWindow(opaque);
    }

    private void layoutContents()
    {
        if (closeButton != null)
        {
            // Coordinates are local to content: the close button's top-right corner is 30 in from
            // the right and 23 - offsetY down from the top.
            closeButton.setPosition(content.getWidth() - 30, content.getHeight() - 23 + offsetY, Align.topRight);
        }
        if (titleLabel != null)
        {
            // The title is top-centred and moved 20 to the right when there is an icon. Example
            // for a 962x740 window with offsets 30 and -10 and an icon: the title's top-centre is
            // at (531, 700), and the icon's right edge sits 30 left of the title, centred on it
            // vertically.
            titleLabel.setPosition(content.getWidth() * 0.5f + offsetX+ (icon != null ? 20 : 0), content.getHeight() - 30 + offsetY, Align.top);
            if (icon != null)
            {
                icon.setPosition(titleLabel.getX(Align.left) - 30, titleLabel.getY() + (titleLabel.getHeight() * 0.5f), Align.right);
            }
        }
    }

    private void initWindow(boolean opaque)
    {
        this.opaque = opaque;
        //FadeImage for background when window is opened
        fadeImage = new Image(game.globalSkin.getRegion("fadeBack"));
        fadeImage.setSize(game.getCurrentStage().getWidth(), game.getCurrentStage().getHeight());
        // super.addActor is used because the overridden addActor would put these into content; the
        // backdrop goes first so it is drawn beneath.
        super.addActor(fadeImage);
        super.addActor(content);

        if (!opaque)
        {
            fadeImage.setColor(new Color(1, 1, 1, 0.2f));
            // A non-opaque backdrop is tinted 20% and ignores touches, so addBackdropClickListener
            // has no effect on such a dialog.
            fadeImage.setTouchable(Touchable.disabled);
        }

        frame = new Image(game.skin.getPatch("window9"));
        content.addActor(frame);
    }

    @Override
    public void addActor(Actor actor)
    {
        content.addActor(actor);
    }

    @Override
    public boolean addListener(EventListener listener)
    {
        // Because listeners sit on the frame, clicks on the window surface reach them and clicks
        // on the backdrop do not.
        return frame.addListener(listener);
    }

    @Override
    protected void beforeLayout()
    {
        fadeImage.setSize(game.getCurrentStage().getWidth(), game.getCurrentStage().getHeight());
    }

    @Override
    public float getHeight()
    {
        return content.getHeight();
    }

    @Override
    public float getX(int alignment)
    {
        return content.getX(alignment);
    }

    @Override
    public float getY(int alignment)
    {
        return content.getY(alignment);
    }

    @Override
    public DelayedRemovalArray getListeners()
    {
        return frame.getListeners();
    }

    @Override
    public Group getParent()
    {
        // Never returns null: it falls back to the last parent, and then to the dialog itself.
        return super.getParent() == null ? (parentGroup == null ? this : parentGroup) : super.getParent();
    }

    @Override
    public float getScaleX()
    {
        return content.getScaleX();
    }

    @Override
    public float getScaleY()
    {
        return content.getScaleY();
    }

    @Override
    public float getWidth()
    {
        return content.getWidth();
    }

    @Override
    public float getX()
    {
        return content.getX();
    }

    @Override
    public float getY()
    {
        return content.getY();
    }

    public void addCloseButton()
    {
        closeButton = new PressFeedbackImageButton(game, game.skin.getRegion("closeButton"));
        closeButton.setSize(70,70);
        closeButton.setOnClick(() ->
        {
            if (animateClose)
            {
                fadeOutThen(() ->
                {
                    remove();
                    if (closeListener != null)
                    {
                        closeListener.onClose();
                    }
                });
            }
            else
            {
                remove();
                if (closeListener != null)
                {
                    closeListener.onClose();
                }
            }
            // The keyboard is hidden right away, even when removal waits for the close animation.
            game.hideKeyboard();
        });
        content.addActor(closeButton);
        layoutContents();
    }

    /**
     * Each call also adds a close button.
     */
    public void setCloseListener(CloseListener closeListener)
    {
        this.closeListener = closeListener;
        addCloseButton();
    }

    @Override
    public void moveBy(float x, float y)
    {
        content.moveBy(x,y);
    }

    public void setTitle(String title)
    {
        setTitleFull(title, 0, 0, 0.9f);
    }

    public void setTitleScaled(String title, float scale)
    {
        setTitleFull(title, 0, 0, scale);
    }

    public void setTitleAt(String title, float xOffset, float yOffset)
    {
        setTitleFull(title, xOffset, yOffset, 0.9f);
    }


    /**
     * Replaces any earlier title and stores the offsets that layoutContents applies to both the
     * title and the close button.
     */
    public void setTitleFull(String title, float xOffset, float yOffset, float scale)
    {
        if (titleLabel != null)
        {
            titleLabel.remove();
        }
        this.offsetX = xOffset;
        this.offsetY = yOffset;
        titleLabel = new ShadowLabel(game.boldFont, title);
        titleLabel.setFontScale(scale);
        titleLabel.setColor(ThemeManager.backgroundColor);
        titleLabel.setTouchable(Touchable.disabled);
        content.addActor(titleLabel);
        layoutContents();
    }

    public void setIcon(String icon, float width, float height)
    {
        this.icon = new Image(game.skin.getRegion(icon));
        this.icon.setSize(width, height);
        content.addActor(this.icon);
        layoutContents();
    }

    @Override
    public void setOrigin(int alignment)
    {
        content.setOrigin(alignment);
    }

    @Override
    protected void setParent(Group parent)
    {
        // Read before super.setParent, so attaching again to the same parent does not replay
        // fadeIn.
        Group prevParent = getParent();
        super.setParent(parent);

        if (parent != null)
        {
            parentGroup = parent;
            if (animateClose && prevParent != parent)
            {
                fadeIn();
            }
        }
    }

    @Override
    public void setPosition(float x, float y)
    {
        setPosition(x,y,Align.bottomLeft);
    }

    @Override
    public void setPosition(float x, float y, int alignment)
    {
        content.setPosition(x, y, alignment);
        layoutContents();
    }

    @Override
    public void setScale(float scale)
    {
        // Scale is capped so the scaled width fits the view. Example: a 1920 view and a 962 width
        // allow at most about 1.996.
        float maxScale = game.getViewWidth() / getWidth();
        content.setScale(Math.min(scale, maxScale));
    }

    @Override
    public void setSize(float width, float height)
    {
        content.setSize(width, height);
        // A centred origin keeps scale effects anchored on the middle of the window.
        content.setOrigin(Align.center);
        if (frame != null) //frame may not be created yet
        {
            frame.setSize(width, height);
            layoutContents();
        }
    }

    public void drawWindow(Batch batch)
    {
        super.draw(batch, 1.0f);
    }

    public void fadeOutThen(Runnable runnable)
    {
        // The backdrop fades out over 0.3 s while the content is scaled out through ActorEffects.
        fadeImage.addAction(Actions.fadeOut(0.3f));
        ActorEffects.scaleOutThen(content, 0, ()->
        {
            // The tint is restored after the animation, so a dialog shown again starts from its
            // normal backdrop colour.
            if (!opaque)
            {
                fadeImage.setColor(new Color(1,1,1,0.2f));
            }
            else
            {
                fadeImage.setColor(Color.WHITE);
            }

            if (runnable != null)
            {
                runnable.run();
            }
        });
    }

    public void addBackdropClickListener()
    {
        fadeImage.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Removes the dialog at once with no animation, even when animateClose is set.
                remove();
                game.hideKeyboard();
                if (closeListener != null)
                {
                    closeListener.onClose();
                }
            }
        });
    }

    public void setFadeAlpha(float alpha)
    {
        fadeImage.setColor(new Color(1,1,1,alpha));
    }

    public void setTitleColor(Color color)
    {
        if (titleLabel != null)
        {
            titleLabel.setColor(color);
        }
    }

    public void fadeIn()
    {
        // Starts fully transparent, then tints to white or 20% over 0.3 s; the content is handed
        // to ActorEffects.scaleIn with its current scale.
        fadeImage.setColor(new Color(1,1,1,0));
        fadeImage.addAction(Actions.color(opaque ? Color.WHITE : new Color(1,1,1,0.2f), 0.3f));

        ActorEffects.scaleIn(content, getScaleX(),0, null);
    }

    public interface CloseListener
    {
        void onClose();
    }
}
