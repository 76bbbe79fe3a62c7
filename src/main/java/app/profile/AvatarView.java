package app.profile;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * The big avatar of a profile page. It stays empty until the server's big avatar (asked for by
 * ProfileDialog.show) arrives through setTexture. Another player's texture is owned and disposed
 * here; the player's own one is shared with the lobby's name button (InternetScreen), which keeps it.
 */
public class AvatarView extends Group implements Disposable {
    final CardGame game;
    /** Whose avatar this is. */
    final int playerId;
    private final Image image = new Image();
    private Texture texture;

    public AvatarView(CardGame game, int playerId) {
        this.game = game;
        this.playerId = playerId;
        addActor(image);
    }

    public boolean hasTexture() {
        return texture != null;
    }

    /**
     * Shows the texture over the whole view, placed again with its top centre at (x, topY).
     */
    public void setTexture(Texture texture, float topY, float x) {
        if (this.texture != null && this.texture != texture && playerId != game.settings.internetServerID) this.texture.dispose();
        this.texture = texture;
        image.setDrawable(new TextureRegionDrawable(texture));
        image.setSize(getWidth(), getHeight());
        setPosition(x, topY, Align.top);
    }

    @Override
    public void dispose() {
        if (texture != null && playerId != game.settings.internetServerID) {
            texture.dispose();
            texture = null;
        }
    }
}
