/*
 * A scene2d group that shows one GameStatsPanel at a time with its title. The user switches pages
 * with arrow clicks or horizontal swipes, and a trash button opens a confirmation panel that
 * resets the shown page's stats. pages and titleGroups are parallel arrays indexed by currentPage,
 * and showPage toggles visibility in both. layout must run first: it stores the offsets that
 * addBackground, addTrashButton and addPage read, then hands the available width to the subclass's
 * layoutPages.
 */
package app.paging;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import app.game.ui.GameTitles;
import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;
import game.ui.ActionPanel;
import game.ui.LabelPanel2;

public abstract class PagedGroup extends Group {


    /**
     * Package-private so ConfirmClick can fetch the shown page; index i matches titleGroups index
     * i.
     */
    Array<Group> pages = new Array<>();
    /**
     * Holds one entry per page, an empty Group when a game has no title, so showPage can always
     * index it.
     */
    private final Array<Group> titleGroups = new Array<>();
    /**
     * Starts at 0, matching addPage, which leaves only the first page visible.
     */
    int currentPage;
    private final GameTitles gameTitles;
    final CardGame game;
    /**
     * The space reserved on one horizontal side and at the top; the page area is the view minus
     * these.
     */
    float offsetX, offsetY;

    public PagedGroup(CardGame game) {
        this.game = game;
        gameTitles = new GameTitles(game);

    }

    private void addBackground() {
        Actor i = new Image(game.globalSkin.getRegion("fadeBack"));
        // Alpha 0 keeps the background invisible, but it still spans the page area and receives
        // drags.
        i.setSize(game.getViewWidth() - offsetX, game.getViewHeight() - offsetY);
        i.setColor(new Color(1f, 1f, 1f, 0));
        if (game.rightHand)
            i.setPosition(0, 0);
        else
            i.setPosition(offsetX, 0);
        // a horizontal swipe of more than 100 units switches the page
        i.addListener(new DragListener() {
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Release x minus touch-down x. Touching at 400 and releasing at 250 gives -150, a
                // left swipe, so the next page opens; a drift of 100 or less changes nothing.
                float d = x - getTouchDownX();
                if (d < -100)
                    nextPage();
                if (d > 100)
                    previousPage();

            }
        });
        addActor(i);

    }

    private void addTitle(cSettings.GAME_TYPE st, final float pageX, float pageY) {
        GameTitles.TitleEntry entry = gameTitles.getTitles(st);
        // Adding an empty group keeps titleGroups the same length as pages.
        if (entry.names == null) {
            titleGroups.add(new Group());
            return;
        }

        // On a 1080x1920 portrait view this gives 1920/1080*0.85 ≈ 1.51, so the font height is
        // about 68. Landscape ratios fall below 1 and are clamped to 1.
        float scaleZ = game.getViewHeight() / game.getViewWidth() * 0.85f;
        if (scaleZ < 1)
            scaleZ = 1;
        float fontHeight = 45f * scaleZ;
        Group g = new Group();
        String[] names = entry.names;
        // multi-line titles are shifted up by half a line
        if (names.length > 1)
            pageY += fontHeight * 0.5f;
        for (int i = 0; i < names.length; i++) {
            String title = names[i];
            ShadowLabel lbl = new ShadowLabel(game.boldFont, title);
            lbl.setFontScale(scaleZ);
            // Each further line sits one font height lower, centered on pageX.
            lbl.setPosition(pageX, pageY - i * fontHeight, Align.center);
            lbl.setColor(ThemeManager.panelColor);
            lbl.setShadowEnabled(true);
            g.addActor(lbl);
        }
        // addPage appends the page before calling here, so only the first page's title (size 1)
        // stays visible.
        if (pages.size > 1) {
            g.setVisible(false);
        }
        addActor(g);
        titleGroups.add(g);
    }

    private void addTrashButton() {
        Image im = new Image(game.skin.getRegion("trashIcon"));
        im.setSize(73.6f, 80f);
        im.setOrigin(Align.bottomLeft);

        // Scaling from the bottom-left origin keeps the corner fixed; the left-handed branch
        // subtracts the scaled width so the right edge sits 30 units from the view edge.
        im.setScale(game.getScaleFactor());

        if (game.rightHand)
            im.setPosition(30, 30, Align.bottomLeft);
        else
            im.setPosition(game.getViewWidth() - im.getWidth() * im.getScaleX() - 30, 30, Align.bottomLeft);
        im.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                confirmDelete();
            }
        });
        addActor(im);

    }

    private void nextPage(){
        int nextpage;
        // Wraps from the last page back to 0.
        if (currentPage < pages.size - 1)
            nextpage = currentPage + 1;
        else
            nextpage = 0;
        showPage(nextpage);

    }

    private void previousPage() {
        int previouspage;
        // Wraps from page 0 to the last page.
        if (currentPage > 0) {
            previouspage = currentPage - 1;
        } else
            previouspage =(pages.size) - 1;
        showPage(previouspage);

    }

    private void confirmDelete() {
        // settings.language picks one of three translations and must be 0 to 2, or the array index
        // throws.
        String title = new String[]{"Удаление статистики.", "Видалення статистики.", "Delete statistics."}[game.settings.language];
        String quet = new String[]{"Вы уверены?", "Ви впевнені?", "Are you sure?"}[game.settings.language];
        ActionPanel lp = new LabelPanel2(game, title, quet);
        // The reset itself happens in ConfirmClick, which reads currentPage when it runs.
        lp.addButton(new String[]{"Да", "Так", "Yes"}[game.settings.language], new ConfirmClick(this));
        lp.addLabelButton(new String[]{"Нет", "Нi", "No"}[game.settings.language]);
        addActor(lp);
        lp.show();
    }

    void addPage(GameStatsPanel g) {
        // Built before setPosition, because Align.top uses the panel's height to place it.
        g.build();
        float y = game.getViewHeight() - offsetY - 70;

        // Centers the page in the width left after offsetX, minus 10. With a view width of 1080
        // and offsetX 80, this gives 570 when left-handed and 490 when right-handed.
        float pageX=offsetX+(game.getViewWidth()-offsetX)*0.5f-10;
        if(game.rightHand)
            pageX=(game.getViewWidth()-offsetX)*0.5f-10;
        float scaleZ = game.getViewHeight() / game.getViewWidth() * 0.85f;
        if (scaleZ < 1)
            scaleZ = 1;
        // The page's top edge sits 60 scaled units below the title line y.
        float pageY=y-scaleZ*60;
        // Every page but the first starts hidden.
        if (pages.size > 0) {
            g.setVisible(false);
        }
        pages.add(g);

        g.setPosition(pageX,pageY, Align.top);
        addActor(g);
        // Runs after pages.add so that addTitle's pages.size check sees this page.
        addTitle(g.getGameType(), pageX, y);
        // the arrows are created once, together with the first page
        if (pages.size == 1)
            addArrows(pageX, y - 8);
    }

    private void addArrows(final float x, float y) {
        Image left, right;
        float scale = game.getViewHeight() / game.getViewWidth() * 0.85f;
        if (scale < 1)
            scale = 1;
        TextureRegion tr = new TextureRegion(game.skin.getRegion("doubleArrow"));
        tr.flip(true, false);
        left = new Image(tr);
        float width = 121 * scale;
        float height = 88 * scale;
        left.setSize(width, height);
        // Each arrow sits 250 scaled units either side of the title center; the left one uses the
        // horizontally flipped texture.
        left.setPosition(x - 250 * scale, y, Align.center);
        left.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                previousPage();
            }
        });
        addActor(left);
        right = new Image(game.skin.getRegion("doubleArrow"));
        right.setSize(width, height);
        right.setPosition(x + 250 * scale, y, Align.center);
        right.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                nextPage();
            }
        });
        addActor(right);


    }

    /**
     * The offsets must be set before the other calls, since each reads them; layoutPages receives
     * 98% of the remaining width.
     */
    public void layout(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        addBackground();
        addTrashButton();
        layoutPages((game.getViewWidth() - offsetX) * 0.98f);
    }

    protected abstract void layoutPages(float v);

    public int getCurrentPage() {
        return currentPage;
    }

    public void showPage(int i) {
        // i must lie within 0 to pages.size-1, or Array.get throws. The old page and title are
        // hidden before the new ones are shown, so passing currentPage leaves it visible.
        Group g = pages.get(currentPage);
        g.setVisible(false);
        Group g1 = titleGroups.get(currentPage);
        g1.setVisible(false);
        currentPage = i;
        g = pages.get(currentPage);
        g.setVisible(true);
        g1 = titleGroups.get(currentPage);
        g1.setVisible(true);
    }
}
