/*
 * Shows a modal sticker picker as a scene2d group. It has a dimmed backdrop that closes it, a
 * notebook page, a rotated strip of pack icons, and a 6x6 grid. The grid shows either one pack's
 * stickers or the game's best list, which is kept with the latest pick first. The constructor lays
 * out positions in InitDefault, then InitIcons builds the pack strip and opens the first page, and
 * ChangeActiveStikers rebuilds that page on each pack click. Picking a sticker moves it to the
 * front of the best list, notifies the listener, closes the picker and saves the list. Textures
 * loaded here are cached in _localTextures and remain owned by this group until dispose.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class StikersList extends Group
{
    /**
     * The grid click handler calls only the int overload, passing the pack number and the sticker
     * index within that pack.
     */
    public static abstract class cStikerClickListener
    {
        public abstract void onClick(cSocketMessage.cShowStiker stiker);
        public abstract void onClick(int pack, int stiker);
    }

    /**
     * Called with the pack id when that pack's sticker sheet texture fails to load.
     */
    public static abstract class cStikerPresentNotFoundListener
    {
        public abstract void notFound(String id);
    }

    private final GdxGame _gdxGame;

    /**
     * Layout computed in InitDefault: the notebook centre and size, and the positions and size of
     * the pack selectors.
     */
    Vector2 betListPos, betListSize, smilesPackSelectSize;
    Vector2[] smilesPackSelectPos, oneStikerPos;

    float oneStikerSize;
    /**
     * list is the notebook image the pack strip is placed against. activeStikers and
     * activeStikersID are the open pack's tab and id; the id stays null while the best page is
     * shown.
     */
    Image list, activeStikers = null;
    String activeStikersID = null;
    int currentList;
    /**
     * Grid page of sticker icons, created once, then emptied and refilled on each page change.
     */
    Group ActiveStikersPage;

    /**
     * Cache of the textures this picker loaded, keyed by file path; a failed load is stored as
     * null until ChangeActiveStikers drops it.
     */
    private final Map<String, Texture> _localTextures = new HashMap<String, Texture>();
    /**
     * The input processor that was active when the picker was built; OnClose restores it.
     */
    private InputProcessor _prevInput;
    cStikerPresentNotFoundListener _notFoundListener;

    public StikersList(final GdxGame game, int activeStiker, boolean bShowBest, final cStikerClickListener listener, cStikerPresentNotFoundListener notFoundListener)
    {
        _gdxGame = game;

        // Captured first so that closing hands input back to whatever opened the picker.
        _prevInput = Gdx.input.getInputProcessor();

        InitDefault();

        _notFoundListener = notFoundListener;

        Image back = new Image( game.assets.LoadTexture("universal/dialogFadeBack.png") );
        back.setSize( GdxGame.SCREEN_WIDTH, 853f );
        // Clicking the dim backdrop outside the notebook closes the picker without choosing a
        // sticker.
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnClose();
            }
        });
        back.setColor(1f, 1f, 1f, 0.4f);
        addActor(back);

        list = new Image(new TextureRegion(game.assets.LoadTexture("universal/notebook.png"), 0, 0, 768, 578) );
        SetImageBounds(list, betListPos.x, betListPos.y, betListSize.x, betListSize.y, Align.center);
        addActor(list);

        // An exception while building tabs or a page is logged, not thrown, so the backdrop and
        // notebook stay on screen and can still be closed.
        try {
            // при наличии лучших стикеров и bShowBest открывается страница лучших стикеров
            if (game.bestStikers.size > 0 && bShowBest)
                InitIcons(game.stikersActive, -1, listener);
            else
                InitIcons(game.stikersActive, activeStiker, listener);
        }
        catch (Exception e) {
            _gdxGame.LogException(e);
        }
    }

    /**
     * Derives all fixed positions from the screen aspect. Screens wider than 1.70 get a larger
     * notebook shifted 50 rather than 100 units right of centre.
     */
    void InitDefault()
    {
        currentList = -1;

        if(GdxGame.screenAspect > 1.70f)
        {
            betListPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH + 50, GdxGame.SCREEN_HALF_HEIGHT);
            betListSize = new Vector2(1113.6001f, 838.10004f);
        }
        else
        {
            betListPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH + 100, GdxGame.SCREEN_HALF_HEIGHT);
            betListSize = new Vector2(998.39996f, 751.39996f);
        }

        // Pack selectors are twice as wide as tall and stacked 0.6 of their height apart, starting
        // near the notebook's top-right corner. In the wide layout h is 838.1 / 6.8 ≈ 123.2, so
        // the step is about 74.
        float h = betListSize.y/6.8f;
        smilesPackSelectSize = new Vector2( 2*h, h );
        smilesPackSelectPos = new Vector2[_gdxGame.settings.numSmiles];
        float x = betListPos.x + betListSize.x / 2f - 60;
        float y = betListPos.y + betListSize.y / 2f - smilesPackSelectSize.y*0.3f;
        float dh = h * 0.6f;
        for(int i = 0; i < _gdxGame.settings.numSmiles; ++i)
            smilesPackSelectPos[i] = new Vector2(x, y - i * dh);

        // сетка 6x6 позиций стикеров
        oneStikerSize = 110;
        // Slots are filled row by row, so slot k sits in row k / 6 and column k % 6. Columns are a
        // seventh of the notebook width apart, rows a seventh of its height, starting near the
        // top-left corner.
        oneStikerPos = new Vector2[36];
        x =  betListPos.x - betListSize.x / 2.5f;
        y = betListPos.y + betListSize.y / 2.2f;
        final float dx = betListSize.x / 7f, dy = betListSize.y / 7f;
        int idx = 0;
        for(int i = 0; i < 6; ++i)
            for(int j = 0; j < 6; ++j)
                oneStikerPos[idx++] = new Vector2( x + j * dx, y - i * dy );
    }

    /**
     * Builds one tab per pack id in iteration order and opens a starting page. That is the pack
     * equal to activeStiker when it is 0 or more; otherwise the first pack if the best list is
     * empty, or the best page if it is not. When activeStiker is 0 or more, every id must parse as
     * an int.
     */
    void InitIcons(final LinkedHashSet<String> stikersID, final int activeStiker, final  cStikerClickListener listener)
    {
        final Image back = new Image( _gdxGame.assets.LoadTexture("universal/listochek.png") );
        SetImageBounds(back, list.getX(Align.left) -200, list.getY(Align.center) + 30, list.getHeight(), list.getHeight() * 0.55f, Align.center);
        back.setOrigin(Align.center);
        back.setRotation(-90f);
        addActor(back);

        // Tabs are spaced an eighth of the strip's width apart.
        final float step = back.getWidth() / 8;
        int s;
        boolean bFirst = true;
        int ipos = 20;

        int idx = 0;
        for (final String sE : stikersID)
        {
            final Image icon = new Image(LoadLocalTexture("stikericon" + sE + ".png"));

            // Tabs 0 to 6 fill the first column. From index 7 the position count restarts at s =
            // idx - 7 in a second column 100 units further on, so idx 9 gives s = 2; ipos then
            // stays 120.
            if(idx > 6) { s = idx - 7; ipos = 120;} // 2 страница
            else s = idx;

            // лист повёрнут на -90 градусов, поэтому координаты меняются местами
            float x = back.getY(Align.center) + back.getWidth() / 2f - 60-   s * step;
            float y = back.getX(Align.center) + ipos;

            // The vertical value computed above is passed as the x argument and vice versa, with
            // the icon anchored by its top edge.
            SetImageBounds(icon, y, x, 80, 80, Align.top);
            addActor(icon);
            final String _sE = sE;

            icon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Clicking the tab that is already open does nothing. Otherwise the previous
                    // pack's sheet is disposed before the new page loads.
                    if(activeStikers != icon) {
                        _gdxGame.playSound( _gdxGame.assets.bookSound );
                        if(activeStikersID != null) DisposeLocalTexture("stikerpresent" + String.valueOf(activeStikersID) + ".png");
                        activeStikers = icon;
                        activeStikersID = _sE;

                        ChangeActiveStikers(_sE, listener);
                    }
                }
            });

            // If no id equals activeStiker, no page is opened.
            if( activeStiker >= 0)
            {
                int id = Integer.parseInt(sE);
                if(id == activeStiker) {
                    activeStikers = icon;
                    activeStikersID = _sE;
                    ChangeActiveStikers(_sE, listener);
                }
            }
            else
            {
                // activeStikers stays null when the best page is chosen, so only bFirst stops that
                // page from being rebuilt for each later tab.
                if (activeStikers == null)
                {
                    if(_gdxGame.bestStikers.size == 0) {
                        activeStikers = icon;
                        activeStikersID = _sE;
                        ChangeActiveStikers(_sE, listener);
                    }
                    else
                    {
                        if(bFirst) {
                            activeStikersID = null;
                            ChangeActiveStikers(null, listener);    // страница лучших стикеров
                            bFirst = false;
                        }
                    }

                }
            }
            ++idx;
        }
    }

    /**
     * Replaces the grid with the stickers of pack sPackNum, or with the best list when it is null.
     * A pack's sticker count comes from the "stiker" + pack preference. The count must not exceed
     * the 36 grid slots.
     */
    void ChangeActiveStikers(final String sPackNum, final cStikerClickListener listener)
    {
        // The old page is detached and emptied before anything loads, so if the pack's texture is
        // missing the grid is left blank.
        if(ActiveStikersPage != null)
        {
            ActiveStikersPage.remove();
            ActiveStikersPage.clear();
        }
        else
            ActiveStikersPage = new Group();

        int open = 0;
        Texture tempTex = null;
        if( sPackNum == null )
        {
            open = _gdxGame.bestStikers.size;
            // If the best-list texture cannot be loaded, the game is asked to build it and the
            // load is retried. If it is still null, the loop below cuts each sticker from its own
            // pack sheet.
            _gdxGame.LoadBestStikersTexture(_gdxGame.settings.internetServerID);
            if( _gdxGame.bestStikersTexture == null )
            {
                _gdxGame.CreateBestStikersTexture(_gdxGame.settings.internetServerID);
                _gdxGame.LoadBestStikersTexture(_gdxGame.settings.internetServerID);
            }
        }
        else
        {
            open = _gdxGame.GetIntPreference("stiker" + sPackNum);
            tempTex = LoadLocalTexture("stikerpresent" + sPackNum + ".png");
            if(tempTex == null)
            {
                // Drops the null that LoadLocalTexture cached, so a later click tries the load
                // again.
                _localTextures.remove("stikerpresent" + sPackNum + ".png");
                if( _notFoundListener != null )
                    _notFoundListener.notFound( sPackNum );
                return;
            }
        }

        Image icon;
        TextureRegion rRegion;
        int ii = 0, jj = 0, pack_num, stiker_num;

        for(int k = 0; k < open; ++k) {
            if(sPackNum == null)
            {
                cSocketMessage.cShowStiker b = _gdxGame.bestStikers.get(k);
                // The pack is a byte, the same width as the bytes passed to
                // UpdateBestStikerTexture on click.
                pack_num = b.pack;
                stiker_num = b.stiker;

                String sPack = String.valueOf(b.pack);

                if (_gdxGame.bestStikersTexture == null) {
                    Texture tex = _gdxGame.LoadLocalTexture("stikerpresent" + sPack + ".png");
                    // Without the combined texture, the sticker's cell is found in its pack's
                    // 8-column sheet of 128-pixel cells. Sticker 19 gives row 2, column 3, a
                    // region at (384, 256).
                    ii = stiker_num / 8;
                    jj = stiker_num - ii * 8;
                    rRegion = new TextureRegion(tex, jj * 128, ii * 128, 128, 128);
                    icon = new Image(rRegion);
                } else {
                    // The combined texture holds best entries in list order, so entry k uses the
                    // running counters: row k / 8, column k % 8.
                    rRegion = new TextureRegion(_gdxGame.bestStikersTexture, jj * 128, ii * 128, 128, 128);
                    icon = new Image(rRegion);
                }
            }
            else
            {
                pack_num = Integer.parseInt(sPackNum);
                stiker_num = k;
                // A pack sheet is read in the same order, so sticker k = 10 comes from row 1,
                // column 2, at (256, 128).
                rRegion = new TextureRegion(tempTex, jj * 128, ii * 128, 128, 128);
                icon = new Image(rRegion);
            }

            // Advance the 8-column cell counters for the next sticker.
            jj++;
            if(jj == 8)
            {
                jj = 0;
                ii ++;
            }

            // Each sticker is 110 units square, anchored by its top-left corner at grid slot k.
            SetImageBounds(icon, oneStikerPos[k].x, oneStikerPos[k].y, oneStikerSize,  oneStikerSize, Align.left | Align.top);
            icon.setColor(Color.WHITE);

            final int f_pack_num = pack_num;
            final int f_stiker_num = stiker_num;

            icon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    _gdxGame.playSound( _gdxGame.assets.sendMsgSound );
                    // The best list is updated before the listener runs and before SaveBest stores
                    // it. SaveBest uses only the game, so it still works after OnClose has
                    // detached this group. The byte casts keep only the low 8 bits of both
                    // numbers.
                    UpdateBestStikerTexture( (byte) f_pack_num, (byte) f_stiker_num);
                    listener.onClick(f_pack_num, f_stiker_num);
                    OnClose();
                    SaveBest();
                }
            });

            ActiveStikersPage.addActor(icon);
        }
        addActor(ActiveStikersPage);
    }

    /**
     * Detaches the picker, drops its children and listeners, disposes only the open pack's sheet
     * and hands input back. Other cached textures, such as the tab icons, are released only by
     * dispose.
     */
    public void OnClose()
    {
        remove();
        clear();
        if(activeStikersID != null) DisposeLocalTexture("stikerpresent" + activeStikersID + ".png");
        activeStikersID = null;
        activeStikers = null;
        Gdx.input.setInputProcessor(_prevInput);
    }

    public void SaveBest()
    {
        _gdxGame.SaveBestStikers(_gdxGame.settings.internetServerID);
    }

    /**
     * Keeps the best list at no more than 30 entries, with the latest pick first. A match within
     * the first 30 moves to the front; a match at index 30 or later counts as absent.
     */
    void UpdateBestStikerTexture( byte pack_num, byte stiker_num)
    {
        int to = -1;
        cSocketMessage.cShowStiker b = new cSocketMessage.cShowStiker();
        b.pack = pack_num;
        b.stiker = stiker_num;
        int stickers_remained = _gdxGame.bestStikers.size;

        // ищем такой же стикер среди лучших
        for(int i = 0; i < _gdxGame.bestStikers.size; ++i)
            if(_gdxGame.bestStikers.get(i).pack == b.pack && _gdxGame.bestStikers.get(i).stiker == b.stiker) {
                to = i;
                if(i < 30) break;
                else {
                    to = -1;      // не во всем списке ищем, а только в диапазоне
                    break;
                }
            }

        // A new entry on a full list pushes out the last one, so the size stays at 30.
        if(to < 0 && stickers_remained == 30) _gdxGame.bestStikers.removeLast();
        // Picking the sticker already at the front changes neither the list nor the texture.
        if(to != 0)
        {   _gdxGame.bestStikers.addFirst(b); // при этом список переиндексируется
            _gdxGame.UpdateBestStikersTexture(_gdxGame.settings.internetServerID);
        }
        // After addFirst, the old copy has shifted one place. Picking C from [A, B, C] gives to =
        // 2, then [C, A, B, C], then index 3 is removed, leaving [C, A, B].
        if(to > 0) _gdxGame.bestStikers.removeIndex(to + 1);      // сперва добавляем, а после удаляем
    }

    /**
     * Size is set before position because aligned positioning offsets by the current width and
     * height.
     */
    private void SetImageBounds(final Image image, final float x, final float y, final float width, final float height, final int align) {
        image.setSize(width, height);
        image.setPosition(x, y, align);
    }

    /**
     * Disposes every texture still cached by this picker; call it only once the picker is no
     * longer drawn.
     */
    public void dispose() {
        for (Texture texture : _localTextures.values()) {
            texture.dispose();
        }
        _localTextures.clear();
    }

    /**
     * Returns the cached texture for a path, or loads and caches it, including a null result.
     */
    private Texture LoadLocalTexture(final String strPath) {
        if (_localTextures.containsKey(strPath)) {
            return _localTextures.get(strPath);
        }
        final Texture result = _gdxGame.LoadLocalTexture(strPath);
        _localTextures.put(strPath, result);
        return result;
    }

    /**
     * Paths not in the cache are ignored, so disposing a sheet that was never loaded or already
     * disposed does nothing.
     */
    private void DisposeLocalTexture(final String strPath) {
        if (_localTextures.containsKey(strPath)) {
            _localTextures.remove(strPath).dispose();
        }
    }
}
