/*
 * Builds the shop grid of background samples on top of ItemGrid. loadItems cuts one sample sheet
 * into a region per entry in game.settings.backgrounds, then adds only entries that pass
 * isVisibleFor and whose name has not appeared at an earlier index. Because the grid can hold
 * fewer regions than there are settings entries, mapIndex turns a grid position back into a
 * settings index by finding its region in the textures array. isLocked and getPrice receive that
 * settings index. A background counts as unlocked when any entry with the same name is active.
 */
package app.shop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class BackgroundGrid extends ItemGrid
{
    /**
     * Filled once on the first loadItems call and reused after that; textures[i] belongs to
     * game.settings.backgrounds index i.
     */
    private TextureRegion[] textures;

    public BackgroundGrid(CardGame game, SelectionListener listener)
    {
        super(game, listener);
    }

    @Override
    protected String getEmptyMessage()
    {
        return game.localize("backgroundNotAvailable");
    }

    @Override
    protected int columnCount(float width, float height)
    {
        // Wider views get more columns. For example, 1280x720 gives a ratio of about 1.78 and 5
        // columns, a square view gives 4, and a portrait view gives 3.
        float ratio = width / height;
        if (ratio < 1f) return 3;
        if (ratio < 1.5f) return 4;
        return 5;
    }

    @Override
    protected int mapIndex(int index)
    {
        TextureRegion region = getRegion(index);
        // Compares references, so it finds the exact region object that loadItems added, and
        // returns its settings index.
        for (int i = 0; i < textures.length; i++)
        {
            if (textures[i] == region) return i;
        }
        return index;
    }

    @Override
    protected int getPrice(int index)
    {
        return game.settings.backgrounds.get(index).price;
    }

    @Override
    protected int getAlign()
    {
        return Align.bottom;
    }

    @Override
    protected boolean isLocked(int id)
    {
        cSettings.GameContent content = game.settings.backgrounds.get(id);

        // An active entry is never locked. The loop also unlocks an entry when another entry with
        // the same name is active.
        if (content.active) return false;

        for (cSettings.GameContent c : game.settings.backgrounds)
        {
            if (c.name.equals(content.name) & c.active) return false;
        }

        // Otherwise the background is locked only when it has a price and the all-backgrounds
        // purchase flag is unset.
        return
        (
                content.price > 0
                && !game.settings.allBackgroundsBuy
        );
    }

    @Override
    protected void loadItems()
    {
        if (textures == null)
        {
            // Sized from the settings count on the first call only. Later calls keep this array
            // and skip reloading the sheet.
            textures = new TextureRegion[game.settings.backgrounds.size];

            Texture texture = game.assets2.loadTextureSync
            (
                    "backgrounds/games/backgroundsSamples.png"
            );

            int x = 0;
            int y = 0;
            // Cells run 8 per row in 128-pixel steps, and each region takes the top 64 pixels of
            // its cell. For example, i=9 gives x=1 and y=1, so the region starts at (128,128).
            for (int i = 0; i < game.settings.backgrounds.size; i++)
            {
                textures[i] = new TextureRegion(texture, x * 128, y * 128, 128, 64);
                x++;
                if (x >= 8)
                {
                    x = 0;
                    y++;
                }
            }
        }

        for (int i = 0; i < textures.length; i++)
        {
            cSettings.GameContentBackground theme = game.settings.backgrounds.get(i);


            //  если фон не подходит этой игре
            if (!isVisibleFor(theme)) continue;

            // если раньше в списке уже есть фон с таким именем
            boolean hasName = false;
            // Only the first entry with a given name is shown. mapIndex then reports that first
            // entry's settings index.
            for (int j = 0; j < i; j++)
            {
                if (game.settings.backgrounds.get(j).name.equals(theme.name)) hasName = true;
            }
            if (hasName) continue;

            addRegion(textures[i]);
        }
    }

    /**
     * The base filter shows only backgrounds meant for all game types.
     */
    protected boolean isVisibleFor(cSettings.GameContentBackground theme)
    {
        return theme.gameType == cSettings.GAME_TYPE.ALL;
    }

}
