package com.raldavik.mkenin.agf.newVersion.deberc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Deberc rules on the engine's table pack and combination finder: powers 0 ace, 1 king, 2 queen,
 * 3 jack, 4 ten, 5 nine, 6 eight, 7 seven; in trump the jack (3) and the nine (5) lead.
 */
public class DebercRulesTest {

    private static CardPack cards(int[]... cs) {
        CardPack pack = new CardPack();
        for (int[] c : cs)
            pack.addCard(new Card(c[0], c[1]));
        return pack;
    }

    @Test
    public void trickGoesToTheHighestOfTheLedSuitOrTheHighestTrump() {
        DebercGameTablePack table = new DebercGameTablePack();
        table.setTrumpSuit(2);
        table.addCard(new Card(0, 4));  // ten led
        table.addCard(new Card(0, 0));  // ace of the suit beats it
        table.addCard(new Card(1, 0));  // another suit never beats
        assertEquals(1, table.getTableWinCard());

        table.addCard(new Card(2, 7));  // the lowest trump beats everything
        assertEquals(3, table.getTableWinCard());
        // the last card was played by player 0, so the trump came from player 0
        assertEquals(0, table.CheckWinnerMove(false, 0));
        assertEquals(3, table.CheckWinnerMove(false, 3));
    }

    @Test
    public void jackAndNineAreTheHighestTrumps() {
        DebercGameTablePack table = new DebercGameTablePack();
        table.setTrumpSuit(1);
        table.addCard(new Card(1, 0));
        table.addCard(new Card(1, 5));
        table.addCard(new Card(1, 3));
        assertEquals(2, table.getTableWinCard());
    }

    @Test
    public void runsOfThreeAndFourScoreAsTercAndBerc() {
        DebercCombinationFinder finder = new DebercCombinationFinder(true, true);
        ArrayList<DebercCombination> found = finder.FindCombinations(
                cards(new int[]{0, 5}, new int[]{0, 6}, new int[]{0, 7},
                      new int[]{3, 0}, new int[]{3, 1}, new int[]{3, 2}, new int[]{3, 3},
                      new int[]{1, 0}, new int[]{1, 2}), 2);
        assertEquals(2, found.size());
        assertEquals(DebercCombination.DEBERC_COMB.BERC, found.get(0).getCombinationType());
        assertEquals(DebercCombination.DEBERC_COMB.TERC, found.get(1).getCombinationType());
        assertEquals(0, found.get(1).getKikerSuit());
    }

    @Test
    public void sevenTrumpsInARowAreADebercOnlyWhenAllowed() {
        CardPack hand = cards(new int[]{2, 0}, new int[]{2, 1}, new int[]{2, 2}, new int[]{2, 3},
                new int[]{2, 4}, new int[]{2, 5}, new int[]{2, 6});
        ArrayList<DebercCombination> found = new DebercCombinationFinder(true, true).FindCombinations(hand, 2);
        assertEquals(1, found.size());
        assertEquals(DebercCombination.DEBERC_COMB.DEBERC, found.get(0).getCombinationType());

        found = new DebercCombinationFinder(false, false).FindCombinations(hand, 2);
        assertEquals(DebercCombination.DEBERC_COMB.BERC, found.get(0).getCombinationType());
    }

    /** A 2x2 round with trump suit 2, nothing dealt out, and a computer player in the given seat. */
    private static DebercCompPlayer seatIn2x2Round(int seat, CardPack hand) {
        DebercAgreed agreed = new DebercAgreed();
        agreed.players = 5;
        DebercGame game = new DebercGame(false, 0);
        game.initNewGame(agreed, 2);
        DebercGameBoard board = game.getBoard();
        board.newGame();
        board.getMainPack().clear();
        board.setTrumpSuit(2, 0);
        board.setPlayerHand(seat);
        DebercCompPlayer player = new DebercCompPlayer(game, seat);
        player.reconstruct(game, board);
        player._pack = hand;
        return player;
    }

    @Test
    public void theStrongestUnseenCardOfASuitKeepsItsOwnPower() {
        // the ace is in hand, so the ten is the card left to beat a nine; in trump the nine
        // after the jack
        DebercCompPlayer player = seatIn2x2Round(0, cards(new int[]{0, 0}, new int[]{2, 3}));
        assertEquals(4, player.GetPotencialWinCard(1, new Card(0, 5)).getPower());
        assertEquals(5, player.GetPotencialWinCard(1, new Card(2, 0)).getPower());
    }

    @Test
    public void theLastSeatWrapsToTheSeatsStillToPlay() {
        // seat 3 answers seat 2's queen: seats 0 and 1 may still hold the ace or the ten, so the
        // king is not spent on it
        CardPack hand = cards(new int[]{0, 1}, new int[]{0, 6});
        DebercCompPlayer player = seatIn2x2Round(3, hand);
        player._tblPack.addCard(new Card(0, 2));
        assertFalse(player.TryDefenceWin2x2(hand));
    }

    @Test
    public void aSeatLeavingA2x2GameLosesItForItsTeam() {
        DebercAgreed agreed = new DebercAgreed();
        agreed.players = 5;
        DebercGame game = new DebercGame(false, 0);
        game.initNewGame(agreed, 1);
        int[] winner = {-1};
        game.setGameOverListener(new BaseGame.GameOverEventListener() {
            @Override
            public void GameOver(int gameWinner, int[] playerPoints) {
                winner[0] = gameWinner;
            }
        });
        game.setState(GAME_STATE.START_GAME, BaseGame.RUN_STATE_TYPE.START);
        // seat 2 plays with seat 0 for team 0
        game.PlayerQuit(2);
        assertEquals(1, winner[0]);
    }
}
