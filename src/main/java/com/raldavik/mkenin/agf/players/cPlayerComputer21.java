/*
 * Makes betting and draw decisions for a computer seat in 21 from c21Screen state: FirstBet sizes
 * the stake and Attack returns a code for each turn.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.c21Screen;

public class cPlayerComputer21 extends cPlayer {
    public boolean autoBadMove = false;
    public int mindLevel;
    c21Screen game;
    int maxCanTake = 120;
    boolean calcMaxCanBet = false;
    int typeGame = -1;

    public cPlayerComputer21(cCardPack _pack, c21Screen _game) {
        super(_pack);
        game = _game;
        mindLevel = 1;
    }

    /**
     * Bets a random amount from minBet up to maxBet - 1, capped by points. A zero falls back to
     * min(bank, points), a positive bank under a fifth of points replaces the bet, and a final
     * zero becomes all points.
     */
    public int FirstBet() {
        int betPos = game.minBet;
        if (game.maxBet - game.minBet > 0)
            betPos += game.gdxGame.assets.rand.nextInt(game.maxBet - game.minBet);
        betPos = Math.min(betPos, game.points[game.playerHand]);
        if (betPos == 0)
            betPos = Math.min(game.bank, game.points[game.playerHand]);
        if (game.bank > 0 && game.bank < game.points[game.playerHand] / 5) {
            betPos = game.bank;
        }
        betPos = Math.min(betPos, game.points[game.playerHand]);
        if (betPos == 0)
            betPos = game.points[game.playerHand];
        return betPos;
    }

    public int Attack() {
        // A non-dealer in a hard game returns 3 at exactly 21 and 4 over it. Otherwise totals
        // under 15 return 1, and 15 or 16 return 1, or 2 one time in 4 for a non-dealer. Totals of
        // 17 or more, or five cards under max5cards, return -1.
        if (game.gdxGame.settings.g21Agreed.hardGame && game.playerHand != game.playerDeal) {
            int cardsPower = game.CalcCardsPower(pack);
            if (cardsPower == 21) {
                return 3;
            }
            if (cardsPower > 21) {
                return 4;
            }
        }
        if (game.gdxGame.settings.g21Agreed.max5cards)
            if (pack.numCards == 5) {
                return -1;
            }
        if (game.CalcCardsPower(pack) < 17) {
            if (game.CalcCardsPower(pack) > 14) {
                if (game.playerHand != game.playerDeal && game.gdxGame.assets.rand.nextInt(4) == 1) {
                    return 2;
                } else
                    return 1;
            }
            return 1;
        }
        return -1;
    }

    public int HiddenAnswer() {
        return -1;
    }

    public int Defense() {
        return 0;
    }

    public int SecondBet() {
        return -1;
    }
}
