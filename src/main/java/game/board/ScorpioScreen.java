package game.board;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.domino.board.FanLayout;
import app.stats.ScorpioStats;
import app.ui.board.ScaleData;
import app.ui.board.SlotData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Scorpio on the shared solitaire board, as program A's cSolitaireScorpioScreen: seven columns of
 * seven cards, the first three cards of columns 0 to 3 hidden; the three cards left in the deck go
 * one each to the first columns when the deck is tapped. Any open card moves with the cards below
 * it onto the card of its suit one power lower. The game is won when every column that holds
 * cards holds one whole suit in order. Points start at 100; the best score is kept in the SCORPIO
 * stats slot 0.
 */
public class ScorpioScreen extends BaseGame2 {
    ScorpioStats scores;
    /** 0: an empty column takes only a card of power 1; otherwise any card (cSettings.scorpioAmptyPlace). */
    int emptyPlace;
    /** Columns that get a card from the deck on the next frames, and the seconds until the next one. */
    int dealColumn = -1;
    float dealDelay;

    public ScorpioScreen(CardGame ctx) {
        super(ctx);
        startPoints = 100;
        emptyPlace = game.settings.scorpioAmptyPlace;
        // The cast throws ClassCastException unless the SCORPIO rules object is a ScorpioStats.
        scores = (ScorpioStats) game.getGameRules(cSettings.GAME_TYPE.SCORPIO);
    }

    /**
     * Deals 7 cards to each of the 7 columns. In this class, as in YukonGame, faceUp true marks a
     * card that is not in play (hidden): the first three cards of columns 0 to 3.
     */
    @Override
    void createHomeStacks() {
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                CardImage card = mainPack.removeLast();
                if (card == null) return;
                card.faceUp = i < 4 && j < 3;
                columns[i].addCard(card);
            }
            columns[i].layoutAll(true);
        }
    }

    /**
     * A tap on the deck deals its remaining cards, one to each column from column 0, one card every
     * 0.1 s (updateGame), recorded as one move that undo takes back.
     */
    @Override
    protected void createMainPackImage() {
        super.createMainPackImage();
        mainPackImage.clearListeners();
        mainPackImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (gameOver || dealColumn >= 0 || mainPack.size() == 0) return;
                numTurns++;
                MoveRecord move = new MoveRecord();
                move.source = mainPack;
                move.target = new CardSelectionHand[Math.min(mainPack.size(), columns.length)];
                for (int i = 0; i < move.target.length; i++) move.target[i] = columns[i];
                move.count = 1;
                move.turnLast = false;
                moveHistory.add(move);
                showUndoButton();
                // The first card goes out on the next frame.
                dealColumn = 0;
                dealDelay = 0;
            }
        });
    }

    /** The deck's cards take no touch, so a tap on the deck reaches its image (as KlondikeGame's). */
    @Override
    protected void setupMainPack() {
        super.setupMainPack();
        for (int i = 0; i < mainPack.size(); i++) mainPack.get(i).setTouchable(Touchable.disabled);
    }

    @Override
    public void updateGame(float delta) {
        if (dealColumn < 0) {
            super.updateGame(delta);
            return;
        }
        dealDelay -= delta;
        if (dealDelay > 0) return;
        CardImage card = mainPack.size() > 0 ? mainPack.removeLast() : null;
        // The deal stops as soon as the deck is empty, even before the last column.
        if (card == null) {
            dealColumn = -1;
            refreshBoard();
            return;
        }
        card.faceUp = false;
        columns[dealColumn].addCard(card);
        columns[dealColumn].layoutAll(false);
        game.playSound(game.assets2.dealCardSound);
        if (dealColumn == columns.length - 1) {
            dealColumn = -1;
        } else {
            dealColumn++;
            dealDelay = 0.10f;
        }
        if (dealColumn < 0 && isBoardCleared()) {
            gameOver = true;
            onGameWon();
        }
    }

    /**
     * Won when every column that holds cards holds exactly 13 open cards of one suit, each one power
     * above the card before it, power 0 counting as 13 (program A's TrueWinLine).
     */
    @Override
    protected boolean isBoardCleared() {
        for (FanLayout column : columns) {
            if (column.size() == 0) continue;
            if (column.size() != 13) return false;
            CardImage last = column.cardAt(0);
            for (int i = 1; i < column.size(); i++) {
                if (last.getPower() == 0 || last.faceUp) return false;
                CardImage next = column.cardAt(i);
                if (next.faceUp) return false;
                int power = next.getPower() == 0 ? 13 : next.getPower();
                if (power - last.getPower() != 1) return false;
                if (last.getSuit() != next.getSuit()) return false;
                last = next;
            }
        }
        return true;
    }

    /**
     * Any open card moves with the cards below it. An empty column takes a card of power 1 only
     * when emptyPlace is 0; nothing goes onto a hidden card or a card of power 0; a card of power 0
     * counts as 13 and goes only onto power 12 of its suit; any other card goes onto the card of its
     * suit one power lower (power 1 is the king, 0 the ace).
     */
    @Override
    protected boolean canStack(CardImage card, CardImage target) {
        if (target == null) {
            return emptyPlace != 0 || card.getPower() == 1;
        }
        if (target.faceUp || target.getPower() == 0) return false;
        if (card.getPower() == 0) {
            return target.getPower() == 12 && target.getSuit() == card.getSuit();
        }
        return card.getPower() - target.getPower() == 1 && target.getSuit() == card.getSuit();
    }

    /** Any open card is taken with all the cards below it, in whatever order they lie. */
    @Override
    protected boolean canStackRun(CardImage card, CardImage target, int runLength) {
        return true;
    }

    /** Seven columns, laid out as YukonGame's. */
    @Override
    protected SlotData getColumnLayout() {
        return YukonGame.getColumnLayout(game);
    }

    /** No free cells. */
    @Override
    protected ScaleData getFreeCellLayout() {
        return new ScaleData();
    }

    /** No home stacks: finished suits stay in their columns. */
    @Override
    protected ScaleData getHomeLayout() {
        return new ScaleData();
    }

    @Override
    protected boolean hasHomeStacks() {
        return false;
    }

    @Override
    protected boolean isHomeEnabled() {
        return false;
    }

    /** Lamp (hint) and undo buttons at the right edge, as program A's lampaPos and UndoPos. */
    @Override
    protected Vector2 getLampPosition() {
        return new Vector2(getViewWidth() - 60 * game.getScaleFactor(), getViewHeight() - 350 * game.getScaleFactor());
    }

    @Override
    protected Vector2 getUndoPosition() {
        return new Vector2(getViewWidth() - 60 * game.getScaleFactor(), getViewHeight() - 235 * game.getScaleFactor());
    }

    /** The finished game goes into the stats; the stored record only ever goes up. */
    @Override
    void onNewGame() {
        float p = getPoints();
        if (p > scores.record[0]) scores.record[0] = (int) p;
        recordStats(scores, 0);
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Scorpio");
    }
}
