package carousel;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Card size of a table, in unscaled view units: callers multiply by the game's scale factor.
 * The card textures are 203 by 283; the player's card-size setting scales both. FixedSizeActor
 * keeps the texture size, DominoCarState sets tile sizes.
 */
public class CarState {
    public float width;
    public float height;

    public CarState(CardGame game) {
        width = 203f * game.settings.globalCardMultipler;
        height = 283f * game.settings.globalCardMultipler;
    }
}
