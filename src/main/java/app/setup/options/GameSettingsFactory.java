/*
 * Picks the setup dialog for a game type. createGame compares the type against each GAME_TYPE
 * constant in turn and constructs the matching dialog with the stored CardGame and the caller's
 * callback. A type with no dialog skips setup: the callback's onPlay fires at once and null is
 * returned, so callers must check for null before showing the result. createGame uses nothing from
 * the Group base class; the factory only holds the game reference.
 */
package app.setup.options;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class GameSettingsFactory extends Group {
    /**
     * Set once in the constructor and passed to every dialog built here.
     */
    private final CardGame context;
    public GameSettingsFactory(CardGame app) {
        context = app;
    }
    /**
     * A new dialog is constructed on each call and nothing is cached, so two calls give two
     * separate dialogs. A null type matches no branch and takes the onPlay path.
     */
    public GameSetupDialog createGame(cSettings.GAME_TYPE type, GameSetupDialog.Callback2 callback2) {
        if (type == cSettings.GAME_TYPE.FOOL) return new ShootoutOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.G1000) return new BetStepOption(context,callback2);
        else if (type == cSettings.GAME_TYPE.G101) return new CardsCountOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.g21) return new HiddenGameOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.MINELOR) return new MinelorSettingsDialog(context, callback2);
        else if (type == cSettings.GAME_TYPE.CHEKERS) return new CheckersSettingsDialog(context, callback2);
        else if (type == cSettings.GAME_TYPE.DEBERC) return new DebercSettingsDialog(context, callback2);
        else if (type == cSettings.GAME_TYPE.DOMINO) return new DominoPointsOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.DOTS) return new DotsSizeOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.HEARTS) return new HeartsPointsOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.HOLDEM) return new HoldemLimitOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.HRAP) return new HrapCardsOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.KING) return new KingVariantOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.KLONDIKE) return new KlondikeOpenOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.KOZEL) return new KozelCardsOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.MUSHKA) return new MushkaPointsOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.TALVOTIX) return new TalvotixTypeOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.NINE) return new NinePointsOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.ODESSA) return new OdessaShortGameOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.OMAHA) return new OmahaLimitOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.PARCHIS) return new ParchisDiceOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.PIRAMID) return new PiramidVisibilityOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.PREFERANSE) return new PreferanseEndGameOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.RAMS) return new RamsShortGameOption(context, callback2);
        else if (type == cSettings.GAME_TYPE.RUS_POCKER) return new PockerComplexityDialog(context, callback2);
        else if (type == cSettings.GAME_TYPE.SPIDER) return new SpiderSuitsDialog(context, callback2);
        else if (type == cSettings.GAME_TYPE.TERC) return new TercSettingsDialog(context, callback2);
        else if (type == cSettings.GAME_TYPE.UNO) return new UnoSettingsDialog(context, callback2);
        // Reached only when no branch returned. onPlay runs before createGame returns, and the
        // null result tells the caller there is no dialog to add.
        callback2.onPlay();
        return null;
    }
}
