/*
 * Base of the modal game setup dialogs. Its constructor sizes the dialog, centres it, computes a
 * grid of row Y and column X positions, and adds close, play and backdrop handlers. Subclasses
 * then place option buttons with getColumnX and getRowY and may call addPlayerOptions. Option
 * listeners change the game's settings as soon as they fire. Pressing play removes the dialog,
 * saves the agreed settings for this game type, then calls the callback.
 */
package app.setup.options;

import app.cards.ShadowLabel;
import app.ui.button.BlueNinePatchButton;
import app.ui.dialog.ModalDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.settings.cSettings;

public abstract class GameSetupDialog
extends ModalDialog
{
    abstract public static class Callback2
    {
        abstract public void onPlay();
    }

    private float[] rowPositions;
    private float[] columnPositions;
    /**
     * Holds the player-count buttons in the order they are added: the 2x2 button first when
     * present, then counts from lowest up. ShootoutOption indexes into this list by position.
     */
    protected Array buttons = new Array();
    private final cSettings.GAME_TYPE gameType;
    private final Callback2 callback;

    public GameSetupDialog(CardGame game, cSettings.GAME_TYPE gameType, Callback2 callback)
    {
        super(game, true, true);
        this.gameType = gameType;
        this.callback = callback;
        
        // fitScale must run before layout and layoutPositions, because centring and the grid both
        // read the dialog's size. Subclass overrides of fitScale and getRowCount run here, before
        // their own constructor bodies.
        fitScale();
        layout();

        layoutPositions();
        addCloseButton();
        addPlayButton();
        addBackdropClickListener();
    }

    private void addPlayButton()
    {
        BlueNinePatchButton playButton = new BlueNinePatchButton(game, game.localize("playStr"), 0.8f);
        playButton.setSize(300, 110);
        playButton.setPosition(0.5f*getWidth(), 40, Align.bottom);
        
        final GameSetupDialog dialog = this;
        playButton.setClickAction(() ->
        {
            // The agreed settings are saved only here, after the listeners have already changed
            // them in memory.
            dialog.remove();
            dialog.game.settings.saveAgreeds(gameType);
            callback.onPlay();
        });
        addActor(playButton);
    }

    private void layoutPositions()
    {
        // With the default height of 670 and 5 rows, the first row is at 590 and each row steps
        // down by (590 - 110) / 5 = 96. That gives 590, 494, 398, 302 and 206, so the last row
        // stays above 110.
        rowPositions = new float[getRowCount()];
        float firstRowY = getHeight() - 80;
        float lastRowY = 110;
        float rowHeight = (firstRowY - lastRowY)/rowPositions.length;
        for (int i = 0; i < rowPositions.length; i++)
            rowPositions[i] = firstRowY - rowHeight * i;

        columnPositions = new float[4];
        // At width 600 each column is 120 wide and the first sits 1.5 columns left of centre, so
        // the four columns are at 120, 240, 360 and 480.
        float columnWidth = getWidth()/5f;
        float firstColumnX = 0.5f*getWidth() - 1.5f*columnWidth;
        for (int i = 0; i < columnPositions.length; i++)
            columnPositions[i] = firstColumnX + columnWidth * i;
    }

    void addPlayerOptions(int playersMin, int playersMax, boolean teams4)
    {
        // With activeDiamond set, a dialog whose minimum exceeds two gets no player row. The
        // others get a single two-player button, which then starts selected, and no 2x2.
        if (game.settings.activeDiamond)
        {
            if (playersMin > 2) return;
            teams4 = false;
            playersMax = 2;
        }

        addTitle(game.localize("playersStr"), 2);
        
        int possibleOptions = playersMax - playersMin + 1;

        final BaseAgreed agreed = game.settings.getAgreed(gameType);
        
        if (teams4)
        {
            final OptionButton teams4Option = new OptionButton(game);
            final int maxPlayers = playersMax;
            teams4Option.setListener(new OptionButton.OptionAction()
            {
                @Override public void onSelected()
                {
                    // 2x2 is stored as one more than the maximum player count
                    agreed.players = maxPlayers + 1;
                    for (Object button : buttons)
                        if (button != teams4Option)
                            ((OptionButton) button).setSelected(false);
                }
            });
            teams4Option.setSize(120, 60);
            teams4Option.setPosition(0.5f* getWidth(), getRowY(4), Align.center);
            teams4Option.setText("2x2");
            addActor(teams4Option);
            if (agreed.players == playersMax + 1)
                teams4Option.setSelected(true);
            buttons.add(teams4Option);
        }

        // Count buttons are spread evenly over the width less 50 and centred. For 2 to 6 players,
        // deltaX is 550 / 5 = 110 and startX is 300 - 220 = 80.
        float deltaX = (getWidth() - 50)/possibleOptions;
        float startX = 0.5f*getWidth() + deltaX*0.5f*(1 - possibleOptions);
        for (int i = 0; i < possibleOptions; i++)
        {
            final OptionButton option = new OptionButton(game);
            final int optionPlayers = i + playersMin;
            option.setListener(new OptionButton.OptionAction()
            {
                @Override public void onSelected()
                {
                    agreed.players = optionPlayers;
                    for (Object button : buttons)
                        if (button != option)
                            ((OptionButton) button).setSelected(false);
                }
            });
            option.setSize(90, 60);
            option.setPosition(startX + i*deltaX, getRowY(3), Align.center);
            option.setText(String.valueOf(optionPlayers));
            addActor(option);
            if (game.settings.activeDiamond || agreed.players == optionPlayers)
                option.setSelected(true);
            buttons.add(option);
        }
    }

    void addTitle(String text, int row)
    {
        ShadowLabel title = new ShadowLabel(game.boldFont, text);
        title.setFontScale(0.9f);
        // Titles sit 10 below their row's Y. The player title uses row 2, counts use row 3 and 2x2
        // uses row 4, so addPlayerOptions needs at least five rows.
        title.setPosition(0.5f* getWidth(), rowPositions[row] - 10, Align.center);
        title.setColor(ThemeManager.backgroundColor);
        addActor(title);
    }

    void fitScale()
    {
        setSize(600, 670);
    }

    int getRowCount()
    {
        return 5;
    }

    float getColumnX(int column)
    {
        return columnPositions[column];
    }

    float getRowY(int row)
    {
        return rowPositions[row];
    }

    @Override
    protected void layout()
    {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }
}
