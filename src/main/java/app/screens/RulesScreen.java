/*
 * Shows the rules text for one game variant on an abstract screen whose subclass supplies onExit.
 * loadContent reads a buttons file, whose first line becomes the title and each further line names
 * a page, then reads one page file per name. buildLayout then creates the title, a nine-patch
 * panel and a suits image, and calls rebuildPages to make one scrollable page group per page, each
 * registered as a list item. initUi drives this through initialize. resize does nothing until the
 * title exists; after that it re-lays every part and rebuilds all pages at the new size.
 */
package app.screens;

import app.cards.ShadowLabel;
import app.ui.dialog.ScrollList;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public abstract class RulesScreen extends NetworkScreen {

    /**
     * Entry 0 is the title and entries 1..n label the pages, so the page count is size() - 1.
     */
    private ArrayList buttonLabels = new ArrayList();
    /**
     * pageLines[i] holds the raw lines of page i, with blank lines kept.
     */
    private ArrayList[] pageLines;
    private ShadowLabel titleLabel;
    private Group[] pageGroups;
    private Image suitsImage;
    private Image panelImage;
    private float scrollOffset = 0;
    private float headingScale = 0.74f;
    private float bodyScale = 0.7f;

    private final String variant;

    public RulesScreen(CardGame game, String variant) {
        super(game, game.localize("rulesStr"));
        this.variant = variant;
        // Also stored on the game object, not only on this screen.
        game.rulesVariant = variant;
    }

    private void addPage(int i) {
        // Offset by one because entry 0 of buttonLabels is the title.
        final String title = (String) buttonLabels.get(i + 1);
        final Group p = createPageGroup(i);
        addListItem(title, p);
        pageGroups[i] = p;
    }

    /**
     * Content must be loaded before buildLayout reads buttonLabels. The closing resize then passes
     * its titleLabel guard and lays everything out at the current screen size.
     */
    private void initialize() {
        loadContent(variant);
        buildLayout();
        game.refreshViewport();
        resize(stage.getViewport().getScreenWidth(), stage.getViewport().getScreenHeight());
    }

    private Group createPageGroup(int page) {
        Group pageGroup = new Group();

        // The page is sized and centred on the panel, so layoutPanel must already have run.
        pageGroup.setSize(panelImage.getWidth(), panelImage.getHeight());
        pageGroup.setPosition(panelImage.getX(Align.center),
                panelImage.getY(Align.center), Align.center);

        float fontScale = game.getScaleFactor();
        // Padding never drops below 20; a scale factor of 1.5 gives 30.
        float pad = Math.max(20f, 20 * fontScale);

        ScrollList listPage = new ScrollList(pad);
        listPage.setSize(panelImage.getWidth(), panelImage.getHeight());
        listPage.setOrigin(Align.center);
        pageGroup.addActor(listPage);

        // Recomputed for every page from the scale factor. At 1.0 both come out 0.74, since the
        // body value 0.7 is raised to the 0.74 floor; at 2.0 they are 1.48 and 1.4.
        headingScale = Math.max(0.74f, fontScale * 0.74f);
        bodyScale = Math.max(0.74f, fontScale * 0.7f);

        for (int i = 0; i < pageLines[page].size(); i++) {
            String s = (String) pageLines[page].get(i);
            // An empty line becomes a one-space spacer with no extra gap; text lines below get a
            // gap of 10.
            if (s.length() == 0) {
                ShadowLabel label = new ShadowLabel(game.smallFont, " ");
                listPage.addItem(label, 0);
            } else {
                BitmapFont font = game.smallFont;
                float fontScale2 = bodyScale;
                char c = s.charAt(0);
                // lines starting with '#' are headings
                if (c == '#') {
                    s = s.substring(1);
                    font = game.boldFont;
                    fontScale2 = headingScale;
                }
                // Outside WebGL the first line of each page loses its first character, as the
                // title does. This runs after the heading strip, so a first line starting with '#'
                // loses two characters.
                if (i == 0 && !game.isWebGl()) {
                    s = s.substring(1);
                }
                Label label = new Label(s, new Label.LabelStyle(font, Color.WHITE));
                label.setFontScale(fontScale2);
                label.setAlignment(Align.left);
                label.setWrap(true);
                label.setTouchable(Touchable.disabled);
                // Height is set from the label's glyph layout before the label is handed to the
                // scroll list.
                label.setHeight(label.getGlyphLayout().height);
                listPage.addItem(label, 10);
            }
        }
        // The group goes on the stage directly as well as into the list item, which is why
        // rebuildPages removes it from the stage.
        stage.addActor(pageGroup);
        return pageGroup;
    }

    private void rebuildPages() {
        // Old groups are cleared from the list and removed from the stage first; otherwise each
        // resize would stack another set of pages.
        list.clear();
        if (pageGroups != null) {
            for (Group pg : pageGroups) {
                pg.remove();
            }
        }
        pageGroups = new Group[buttonLabels.size() - 1];
        for (int i = 0; i < (buttonLabels.size() - 1); i++) {
            addPage(i);
        }
    }

    private void layoutPanel() {
        // The panel's top edge sits 90 below getHeaderWidth(), and its height leaves a further
        // 120.
        float marginY = getHeaderWidth() - 90f;
        if (game.isWideScreen()) {
            float x = (stage.getWidth() - list.getWidth()) * 0.5f;
            // With stage width 1920 and list width 400, x is 760 for right-handed play and 1160
            // otherwise, which centres the panel in the space on one side of the list.
            if (!game.rightHand) {
                x += list.getWidth();
            }
            // Width is 80% of getMaxHeight() minus the list width, but never under 920.
            float w = Math.max((getMaxHeight() - list.getWidth()) * 0.8f, 920f);
            panelImage.setSize(w, marginY - 120f);
            panelImage.setPosition(x, marginY, Align.top);
        } else {
            // On narrow screens the panel hangs below the list: a list height of 1000 puts its top
            // at 840 and gives a height of 720.
            marginY = list.getHeight() - 90f - 70f;
            panelImage.setOrigin(Align.top);
            float w = getMaxHeight() * 0.95f;
            panelImage.setSize(w, marginY - 120f);
            panelImage.setPosition(stage.getWidth() * 0.5f, marginY, Align.top);
        }
    }

    private void layoutSuitsImage() {
        suitsImage.setScale(game.getScaleFactor());
        // Centred horizontally on the panel and placed vertically at half the panel's bottom y,
        // midway between y = 0 and the panel.
        suitsImage.setPosition(panelImage.getX(Align.center), panelImage.getY(Align.bottom) * 0.5f, Align.center);
    }

    private void layoutTitle() {
        if (game.isWideScreen()) {
            titleLabel.setFontScale(1.1f);
            // Uses the same horizontal placement as the wide-screen panel, so the title and the
            // panel share a centre line.
            float x = (stage.getWidth() - list.getWidth()) * 0.5f;
            if (!game.rightHand) {
                x += list.getWidth();
            }
            titleLabel.setPosition(x, getHeaderWidth() - 40f, Align.center);
        } else {
            titleLabel.setFontScale(game.getScaleFactor() * 1.1f);
            final float y = list.getHeight() - 90f;
            titleLabel.setPosition(stage.getWidth() * 0.5f, y, Align.center);
        }
    }

    /**
     * Pops this screen before letting the subclass run onExit.
     */
    @Override
    void onBack() {
        game.popScreen(true);
        onExit();
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    /**
     * Language 2 tries the English buttons file first. A missing file adds nothing, so the default
     * file serves as the fallback. Page files have no such fallback: language 2 reads only the
     * English page files, and a missing one leaves that page empty.
     */
    void loadContent(String variant) {
        // language 2 uses the English rule files
        if (game.getLanguage() == 2) {
            readLines("rules/eng/rules" + variant + "ButtonsEng.txt", buttonLabels, true);
        }
        // Also taken when the English file exists but holds only blank lines, since button files
        // are read with skipEmpty.
        if (buttonLabels.isEmpty()) {
            readLines("rules/rules" + variant + "Buttons.txt", buttonLabels, true);
        }
        // At least one button line must exist; an empty list makes this array size -1, which
        // throws.
        pageLines = new ArrayList[buttonLabels.size() - 1];
        for (int i = 0; i < (buttonLabels.size() - 1); i++) {
            pageLines[i] = new ArrayList();

            if (game.getLanguage() == 2) {
                readFile("rules/eng/rules" + variant + "Page" + i + "Eng.txt", pageLines[i]);
            } else {
                readFile("rules/rules" + variant + "Page" + i + ".txt", pageLines[i]);
            }
        }
    }

    public void buildLayout() {
        float listWidth = getMaxHeight() - list.getWidth();

        // Outside WebGL the title's first character is dropped, matching the first line of each
        // page.
        titleLabel = new ShadowLabel(game.boldFont, game.isWebGl() ?
                (String) buttonLabels.get(0) : ((String) buttonLabels.get(0)).substring(1));
        layoutTitle();
        titleLabel.setColor(ThemeManager.panelColor);
        titleLabel.setTouchable(Touchable.disabled);
        titleLabel.setShadowEnabled(true);
        stage.addActor(titleLabel);

        // Built before the suits image and the pages, both of which read the panel's size and
        // position.
        panelImage = new Image(game.skin.getPatch("rectGray9"));

        float modifiedSize = Math.max(listWidth * 0.8f, 920f);
        if (modifiedSize > 1100) {
            headingScale = 0.81f;
            bodyScale = 0.8f;
        }
        layoutPanel();

        panelImage.setOrigin(Align.center);
        stage.addActor(panelImage);

        suitsImage = new Image(game.skin.getRegion("blueSuits"));
        suitsImage.setSize(159.2f, 40f);
        suitsImage.setOrigin(Align.center);
        layoutSuitsImage();
        stage.addActor(suitsImage);

        // Pages come last because each page group copies the panel's geometry.
        rebuildPages();
    }

    void readFile(String file, ArrayList list) {
        readLines(file, list, false);
    }

    /**
     * Reads an internal asset as UTF-8, adding one list entry per line; a missing file leaves the
     * list unchanged. With skipEmpty only zero-length lines are dropped, not lines that hold only
     * whitespace. An IOException mid-read keeps the lines read so far, and the stream is closed
     * afterwards either way.
     */
    void readLines(String file, ArrayList list, boolean skipEmpty) {
        FileHandle fileHandle = Gdx.files.internal(file);
        if (fileHandle.exists()) {
            InputStream stream = fileHandle.read();
            if (stream != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (skipEmpty && line.isEmpty()) {
                            continue;
                        }
                        list.add(line);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Resize can arrive before initialize has built the title; until then there is nothing to
        // lay out.
        if (titleLabel == null)
            return;

        super.resize(width, height);
        layoutTitle();
        layoutPanel();
        layoutSuitsImage();
        // Pages are rebuilt from scratch because their size comes from the re-laid panel.
        rebuildPages();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void initUi() {
        super.initUi();
        // initialize runs after the base UI exists, since it reads list and stage. Input goes to
        // the stage only once the screen is built.
        initialize();
        Gdx.input.setInputProcessor(stage);
    }

    public abstract void onExit();
}
