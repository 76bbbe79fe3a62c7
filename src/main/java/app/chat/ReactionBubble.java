/*
 * A rounded bubble that shows one reaction smile and, once two or more players have reacted, a
 * count label beside it. Players are kept by id and a repeated id is ignored. Adding or removing a
 * player changes the bubble between a narrow size for one player and a wide size for more, and
 * rebuilds the count label. The smile image and the label are not scene2d children, so this class
 * draws, fades, moves and places them itself. Player lists are saved to and restored from
 * Preferences under a prefix the caller gives.
 */
package app.chat;

import app.cards.FadeImage;
import app.cards.ShadowLabel;
import app.ui.theme.ColorScheme;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;

public class ReactionBubble extends FadeImage {

    /**
     * One player's reaction: the smile index, player id, name and time.
     */
    public static class ReactionEntry {
        private int id;
        private String name;
        private long time;
        private int smile;

        public ReactionEntry(int smile,int id, String name, long time) {
            this.id = id;
            this.name = name;
            this.time = time;
            this.smile = smile;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSmile() {
            return smile;
        }

        public long getTime() {
            return time;
        }

    }

    private FadeImage smileImage;
    private ShadowLabel countLabel;

    /**
     * Kept in insertion order; saveState writes the players in this order.
     */
    private Array<ReactionEntry> players = new Array<ReactionEntry>();
    private int smile;

    private final CardGame app;
    private boolean selected;

    /**
     * The smile index must be valid for regions. The count label is built here while there are
     * still no players, so it reads "0".
     */
    public ReactionBubble(final CardGame app, int smile, TextureRegion[] regions )  {
        super(app.skin.getPatch("chatMessageRound9"));
        this.app = app;
        this.smile = smile;
        setColor( app.themeManager.scheme.getPrimaryColor());

        initSmileImage( regions );
        updateCountLabel();
    }

    @Override
    public void setFade(float parentX, float parentY, float parentAlpha, ShaderProgram fadeShader) {
        super.setFade(parentX, parentY, parentAlpha, fadeShader);
        smileImage.setFade(parentX, parentY, parentAlpha, fadeShader);
        countLabel.setFade(parentX, parentY, parentAlpha, fadeShader);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw( batch, parentAlpha );
        smileImage.draw(batch, parentAlpha);
        // The count is only drawn for two or more players; with one player only the smile shows.
        if( players.size > 1 )
            countLabel.draw(batch, parentAlpha);
    }

    /**
     * Builds a new label with the current count and removes the old one from any parent. With more
     * than one player the label sits 18.5 * scale to the right of the bubble centre, opposite the
     * smile's left shift in setPosition.
     */
    void updateCountLabel() {
        float x = 0;
        if (players.size > 1)
            x = -18.5f * app.getScaleFactor();

        if (countLabel != null)
            countLabel.remove();

        countLabel = new ShadowLabel(app.boldFont, "" + players.size, app.themeManager.scheme.getSelectedColor());
        countLabel.setFontScale(0.6f * app.getScaleFactor());
        countLabel.setPosition(getX(Align.center) - x, getY(Align.center), Align.center);
    }

    /**
     * An id that is already present is ignored. The first player sets the narrow 85x80 size,
     * scaled by clampScale(1.7f), and returns without touching the label. Later players rebuild
     * the label and then set the wide 120x80 size. The label is placed against the centre from
     * before the resize, and setPosition places it again.
     */
    public void addPlayer(int smile,int id, String name, long time) {
        if (findPlayer(id) != null)
            return;

        ReactionEntry player = new ReactionEntry(smile,id, name, time);
        players.add(player);
        if( players.size == 1 ) {
            setSize(85 * app.clampScale(1.7f), 80 * app.clampScale(1.7f));
            return;
        }

        if (countLabel != null) {
            updateCountLabel();
        }

        if (players.size > 1) {
            setSize(120 * app.clampScale(1.7f), 80 * app.clampScale(1.7f));
        }
    }

    public void initSmileImage(TextureRegion[] regions) {
            // regions is indexed by the current smile, so it must hold at least smile + 1 entries.
            smileImage = new FadeImage(regions[smile]);
            smileImage.setTouchable( Touchable.disabled);
            smileImage.setSize(55f*app.getScaleFactor(),55f*app.getScaleFactor());
    }

    /**
     * Linear search by id; returns null when no entry matches.
     */
    public ReactionEntry findPlayer(int id) {
        for (ReactionEntry i : players)
            if (i.id == id)
                return i;

        return null;
    }

    public int getPlayerCount() {
        return players.size;
    }

    public Array<ReactionEntry> getPlayers() {
        return players;
    }

    public int getSmile() {
        return smile;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Keeps the current smile if no key is stored. Each stored player goes back in through
     * addPlayer, so repeated ids collapse and the bubble size is set. With prefix "r0", the first
     * player's id is read from "r0pl._id0".
     */
    protected void loadState(Preferences load, String key) {

        smile = load.getInteger(key + "_smile", smile);

        int len = load.getInteger(key + "_players.size", 0);
        for (int i = 0; i < len; i++) {

            int id = load.getInteger(key + "pl._id" + i, 0);
            String name = load.getString(key + "pl._name" + i, " ");
            long time = load.getLong(key + "pl._time" + i, 0);
            int smile = load.getInteger(key + "pl._smile" + i, 0);
            addPlayer(smile,id, name, time);
        }
    }

    @Override
    public void moveBy( float x, float y )  {
        super.moveBy(x, y);
        if( smileImage != null )
            smileImage.moveBy(x, y);
        if( countLabel != null )
            countLabel.moveBy(x, y);
    }

    /**
     * An unknown id is ignored. With one player left, the bubble returns to the narrow size and
     * case 1 falls through to the break of case 0, so the label is not rebuilt; it is hidden
     * anyway. With none left, the size stays as it is. With two or more left, the label is rebuilt
     * with the new count.
     */
    public void removePlayer(int id) {

        ReactionEntry player = findPlayer(id);
        if (player != null) {
            players.removeValue(player, true);
            switch (players.size) {
                case 1:
                    // back to the single-smile size; falls through
                    setSize(85 * app.clampScale(1.7f), 80 * app.clampScale(1.7f));
                case 0:
                    break;
                default:
                    if (countLabel != null)
                        updateCountLabel();
                    break;
            }
        }
    }

    /**
     * Writes the count, then indexed fields for each player in list order, matching the keys that
     * loadState reads.
     */
    protected void saveState(Preferences save, String key) {

        save.putInteger(key + "_smile", smile);
        save.putInteger(key + "_players.size", players.size);
        int i = 0;
        for (ReactionEntry c : players) {

            save.putInteger(key + "pl._id" + i, c.id);
            save.putString(key + "pl._name" + i, c.name);
            save.putLong(key + "pl._time" + i, c.time);
            save.putInteger(key + "pl._smile" + i, c.smile);
            ++i;
        }

    }

    /**
     * Replaces the primary colour set in the constructor: hover colour when selected, pressed
     * colour when not.
     */
    public void setSelected(boolean selected) {

        ColorScheme colors = app.themeManager.scheme;
        setColor( selected ? colors.getHoverColor() : colors.getPressedColor());
        this.selected = selected;
    }

    /**
     * With more than one player, the smile moves 18.5 * scale left of the bubble centre and the
     * label the same distance right. With one player both are centred, but only the smile is
     * drawn. The aligned overload below uses 17.5.
     */
    @Override
    public void setPosition( float x, float y ) {
        super.setPosition( x, y );
        float width = 0;
        if( players.size > 1 )
            width = -18.5f * app.getScaleFactor();

        smileImage.setPosition(getX(Align.center) + width, getY(Align.center),Align.center);
        countLabel.setPosition(getX(Align.center) - width, getY(Align.center),Align.center);
    }

    @Override
    public void setPosition(float x, float y, int align) {
        super.setPosition(x, y, align);
        float width = 0;
        if (players.size > 1)
            width = -17.5f * app.getScaleFactor();
        smileImage.setPosition(getX(Align.center) + width, getY(Align.center),Align.center);
        countLabel.setPosition(getX(Align.center) - width, getY(Align.center),Align.center);
    }

    /**
     * Restores the smile and players from Preferences, then rebuilds the count label for the
     * loaded count.
     */
    public ReactionBubble(final CardGame app, Preferences load, String key) {
        super( app.skin.getPatch( "chatMessageRound9" ));
        this.app = app;
        loadState(load, key);
        updateCountLabel();
    }

}
