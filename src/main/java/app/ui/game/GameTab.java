/*
 * Fills a profile tab from the last-game data: setLastGameInfo writes the game's title, then one
 * label per player, and each label stacks downward from just below the owner's tab bar.
 */
package app.ui.game;

import app.cards.ShadowLabel;
import app.game.ui.GameTitles;
import app.screens.InternetScreen;
import app.ui.profile.ProfileDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Profile tab with the player's last game: its title, then one line per player with the rating. It stays empty until setLastGameInfo is called.
 */
public class GameTab extends Group {
    private final CardGame game;
    private final ProfileDialog owner;

    public GameTab(CardGame game, ProfileDialog owner) {
        this.game = game;
        this.owner = owner;
        setSize(owner.getWidth(), owner.getHeight());
        setTouchable(Touchable.childrenOnly);
    }

    public void setLastGameInfo(cSocketMessage.cLastGameInfoAddition info) {
        // Clearing first makes each call replace the previous lines instead of adding to them.
        clearChildren();
        // Lines are 45 apart under the tab bar.
        float y = owner.getTabBarTop() - 60f;
        addLabel(new GameTitles(game).getTitle(InternetScreen.getGameType(info.gameCode)), y);
        // With no player names only the title is shown.
        if (info.playersName == null) return;
        for (int i = 0; i < info.playersName.length; i++) {
            y -= 45f;
            String line = info.playersName[i];
            // A missing or shorter ratings array leaves the extra players without a rating: three
            // names and two ratings give a third line with the name only.
            if (info.playersRatings != null && i < info.playersRatings.length)
                line += "   " + info.playersRatings[i];
            addLabel(line, y);
        }
    }

    private void addLabel(String text, float y) {
        ShadowLabel label = new ShadowLabel(game.boldFont, text);
        label.setFontScale(0.7f);
        // Every line starts 50 units from the left edge, vertically centred on its y.
        label.setPosition(50f, y, Align.left);
        label.setColor(ThemeManager.backgroundColor);
        addActor(label);
    }
}
