package app.profile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Icon of the game a player is at (the profile page and the internet screen's selected room): the
 * game's picture, dimmed while the player is offline.
 */
public class OnlineStatusIcon extends Group {
    private final CardGame game;
    private final int playerId;
    private Image icon;

    public OnlineStatusIcon(CardGame game, cSettings.GAME_TYPE gameType, int playerId) {
        this.game = game;
        this.playerId = playerId;
        setStatus(gameType, true);
    }

    /** Shows the picture of gameType (none for a type without one), dimmed when not online. */
    public void setStatus(cSettings.GAME_TYPE gameType, boolean online) {
        if (icon != null) icon.remove();
        icon = game.assets2.gameTypeImage(gameType);
        if (icon == null) return;
        icon.setColor(online ? Color.WHITE : Color.GRAY);
        addActor(icon);
        layoutIcon();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        layoutIcon();
    }

    private void layoutIcon() {
        if (icon == null) return;
        icon.setSize(getWidth(), getHeight());
        icon.setOrigin(Align.center);
        icon.setPosition(0, 0);
    }
}
