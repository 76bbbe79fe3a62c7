/*
 * Runs a search on an UgolkiGame board: the checkers compLevel read at construction sets level,
 * and chooseMove stores findBestMove's result for the current hand.
 */
package ai.strategy;

import com.raldavik.mkenin.agf.settings.cSettings;

import game.board.UgolkiGame;

public class DifficultyAdjuster extends MoveStrategy {
    public int level = 1;
    public int step = 1;
    UgolkiGame game;
    public DifficultyAdjuster(UgolkiGame gu) {
        super(null);
        level = gu.game.settings.getGameSettings(cSettings.GAME_TYPE.CHEKERS).compLevel;
        this.game = gu;
    }
    @Override
    public int chooseMove() {
        // Depth is level plus one, so level 0 searches at depth 1.
        game.board.depth = level + 1;
        game.currentMove = game.board.findBestMove(game.playerHand);
        return 1;
    }
}
