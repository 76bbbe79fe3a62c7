/*
 * Reuses the background grid's loading, name de-duplication and locking for game-specific boards.
 * It shows only priced entries whose gameType is not ALL, and uses its own empty message and a
 * flatter cell shape.
 */
package app.shop;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class BoardGrid extends BackgroundGrid
{
    public BoardGrid(CardGame game, SelectionListener listener)
    {
        super(game, listener);
    }

    @Override
    protected String getEmptyMessage()
    {
        return game.localize("boardNotAvailable");
    }

    @Override
    protected float getAspectRatio()
    {
        // Cells are 0.55 times as tall as they are wide.
        return 0.55f;
    }

    @Override
    protected boolean isVisibleFor(cSettings.GameContentBackground theme)
    {
        return
        (
                theme.price > 0
                && theme.gameType != cSettings.GAME_TYPE.ALL
        );
    }
}
