/*
 * Builds a screen header from a full-stage theme background, a horizontal divider, a back button
 * and a localized title, with all sizes derived from the stage aspect ratio. build must run first,
 * because it creates the actors that layoutHeader, and through it refreshLayout, reposition. The
 * stage is captured once in the constructor. The computed header height, divider position and
 * button centre are exposed so other content can line up below or beside them.
 */
package app.ui.dialog;

import app.ui.button.PressFeedbackImageButton;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.raldavik.mkenin.cardgames.CardGame;

public class HeaderBar extends Group
{

    private final CardGame game;
    private final String titleKey;

    private Image background;
    private Image divider;
    private ShadowLabelContainer titleLabel;
    private PressFeedbackImageButton backButton;

    /**
     * Height of the header band measured down from the stage top, including the top inset.
     */
    private float headerHeight;
    private Stage stage;
    private float buttonY;
    /**
     * Here portrait means width not greater than height, so a square stage also hides the title.
     */
    private boolean hideTitleInPortrait;

    public HeaderBar(CardGame game, String titleKey)
    {
        this.game = game;
        this.stage = game.getCurrentStage();
        this.titleKey = titleKey;
    }

    private void addBackground()
    {
        background = new Image(game.themeManager.getBackgroundTexture());
        background.setScaling(Scaling.fill);
        background.setSize(stage.getWidth(), stage.getHeight());
        addActor(background);
    }

    private void addDivider()
    {
        divider = new Image(game.skin.getRegion("line"));
        addActor(divider);
    }

    private void layoutHeader()
    {
        // The height-to-width ratio is capped at 1.3. Example: 1920x1080 gives 0.5625, so the
        // header is max(115, 95.6) = 115; 1080x1920 is capped at 1.3, giving 221; the top inset is
        // then added.
        float screenMult = Math.min(1.3f, stage.getHeight() / stage.getWidth());
        headerHeight = Math.max(115, 170 * screenMult);
        headerHeight += game.getTopInset();

        layoutDivider(screenMult);
        layoutBackButton(screenMult);
    }

    private void layoutDivider(float screenMult)
    {
        divider.setSize(stage.getWidth() * 0.85f, 5 * screenMult);
        // The divider is 85% of the stage width, centred, with its top edge on the bottom of the
        // header band.
        divider.setPosition(stage.getWidth() * 0.5f,
                stage.getHeight() - headerHeight, Align.top);
    }

    private void layoutBackButton(float screenMult)
    {
        // Vertical centre of the header band below the inset: the view top minus the inset minus
        // half the remaining band height.
        buttonY = game.getViewHeight() - game.getTopInset() - (headerHeight - game.getTopInset()) * 0.5f;
        float buttonSize = Math.max(60, 100 * screenMult);
        backButton.setSize(buttonSize, buttonSize);
        // The left edge sits half a button width in from the screen edge, lowered by 5% of the
        // button height.
        backButton.setPosition(backButton.getWidth() * 0.5f, buttonY - backButton.getHeight() * 0.05f, Align.left);

        titleLabel.setFontScale(Math.max(1.0f, 1.5f * screenMult));
        // The title starts 50 * screenMult to the right of the button and is raised by 6 *
        // screenMult.
        titleLabel.setPosition(backButton.getX(Align.right) + 50 * screenMult,
                backButton.getY(Align.center) + screenMult * 6.0f, Align.left);
    }

    /**
     * Any earlier back button is replaced; the handler runs only after the keyboard is hidden.
     */
    protected void addBackButtonAndTitle(MenuButton.ClickHandler backHandler)
    {
        //Remove the previous back button if one was added before
        if (backButton != null)
        {
            backButton.remove();
        }

        //Back button
        this.backButton = new PressFeedbackImageButton(game, game.skin.getRegion("backButton"));
        backButton.setOnClick(() ->
        {
            game.hideKeyboard();
            backHandler.handle();
        });

        String title = game.localize(titleKey);
        titleLabel = new ShadowLabelContainer(game.boldFont, title);
        titleLabel.setColor(ThemeManager.panelColor);
        titleLabel.setWrap(false);

        addActor(titleLabel);

        //If we need to hide title in portrait orientation
        if (hideTitleInPortrait)
        {
            if (stage.getWidth() <= stage.getHeight())
            {
                titleLabel.setVisible(false);
            }
            else
            {
                titleLabel.setVisible(true);
            }
        }

        addActor(backButton);
    }

    /**
     * Order matters: layoutHeader reads the divider, the back button and the title created by the
     * three calls before it.
     */
    public void build(MenuButton.ClickHandler backHandler)
    {
        addBackground();
        addDivider();
        addBackButtonAndTitle(backHandler);
        layoutHeader();
    }

    public float getDividerY()
    {
        return divider.getY();
    }

    public float getHeaderHeight()
    {
        return headerHeight;
    }

    public float getButtonY()
    {
        return buttonY;
    }

    /**
     * Meant for after a stage resize; it needs build to have run, since layoutHeader uses the
     * divider, button and title.
     */
    public void refreshLayout()
    {
        //Background
        if (background != null)
        {
            background.setSize(stage.getWidth(), stage.getHeight());
        }
        if (hideTitleInPortrait)
        {
            if (stage.getWidth() <= stage.getHeight())
            {
                titleLabel.setVisible(false);
            }
            else
            {
                titleLabel.setVisible(true);
            }
        }
        layoutHeader();
    }

    /**
     * Applied at once if the title already exists; otherwise it is applied when
     * addBackButtonAndTitle creates the title.
     */
    public void setHideTitleInPortrait(boolean hideTitleInPortrait)
    {
        this.hideTitleInPortrait = hideTitleInPortrait;

        if (hideTitleInPortrait && titleLabel != null)
        {
            if (stage.getWidth() <= stage.getHeight())
            {
                titleLabel.setVisible(false);
            }
            else
            {
                titleLabel.setVisible(true);
            }
        }
    }

}
