/*
 * Sets up the Omaha variant on top of the Hold'em screen it extends, and finds each player's best
 * Omaha hand. The constructor and the Init overrides take player count, agreed limits and variant
 * settings from the Omaha settings. They also give each player four hole cards and fan out the
 * opponents' packs. FindCombinations builds every five-card hand made of exactly two hole cards
 * and three board cards and rates each one through cPockerGameChecker. It keeps the best in
 * playerCombination and places a label sprite under that player's cards. WriteStatistic adds this
 * session's counters to the stored Omaha statistics and then zeroes them.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.statistic.cStatisticOmaha;

public class cOmahaPokerScreen extends cHoldemPokerScreen
{
    public cOmahaPokerScreen(GdxGame cont)
    {
        super(cont,"omaha",(byte) 4);
        currentAgreed=cont.settings.omahaAgreed;
        tableStr="Omaha HI";
        limitGame=cont.settings.omahaAgreed.limit;
        playerDeal = -1;
        listTitles = new String[] {"\u0417\u043e\u043b\u043e\u0442\u043e:", "\u0417\u043e\u043b\u043e\u0442\u043e:", "Gold:"};
        // Online games pause for 0.3 of the animation multiplier instead of 1.0, so a multiplier
        // of 2 gives a 0.6 pause online and 2.0 offline.
        if (onlineGame) pauseTimeValue =0.3f * cont.settings.globalAnimationMultipler;
        else pauseTimeValue = 1.0f * cont.settings.globalAnimationMultipler;
    }
    
    @Override
    void WriteStatistic()
    {
        // The stored totals are read first so this session's numbers are added to them rather than
        // replacing them.
        cStatisticOmaha statistic = new cStatisticOmaha();
        statistic.read();
        long currentTime = System.currentTimeMillis();
        // Milliseconds elapsed since startTime are added to the stored play time.
        long addTime = currentTime-startTime;
        statistic.numTurns+=numTurns;
        statistic.allTime+=addTime;
        statistic.winMoney+=maxWin;
        statistic.lostMoney +=maxLost;
        statistic.write();
        // The counters are zeroed after writing, so a later call adds only what has built up since
        // this one.
        numTurns=0;
        maxWin=0;
        maxLost=0;
    }
    
    @Override
    void InitNumPlayers()
    {
        NUM_PLAYERS = gdxGame.settings.omahaAgreed.players;
    }
    
    @Override
    void InitDealCards()
    {
        // Each Omaha player is dealt four hole cards, which FindCombinations requires.
        NUM_CARDS_ON_PLAYER = 4;
        DEAL_CARDS_QUEUE = 1;
    }

    @Override
    void InitPlayersPacksView()
    {
        // The human player's cards are spread two thirds of a card width apart. Opponents get the
        // smaller opponentCardSize, a fifth of its width apart, and a fixed fan angle.
        players[0].pack.SetMaxDistances(CARD_WIDTH / 1.5f, 0);
        for (int id = 1; id < NUM_PLAYERS; id++)
        {
            players[id].pack.SetMaxDistances(opponentCardSize.x / 5, 0);
            players[id].pack.SetCardSize(opponentCardSize);
            players[id].pack.SetAngle(200.0f, -200.0f);
        }
    }

    @Override
    public void FindCombinations(int player)
    {
        // Evaluation waits until all four hole cards are in the pack; before that the call does
        // nothing and playerCombination is left unchanged.
        if (players[player].pack.numCards != 4) return;

        // The best hand starts as NoComb, and a candidate replaces it only when CheckWin returns a
        // positive result for it.
        cPockerGameChecker.packCombination maxcomination = new cPockerGameChecker.packCombination();

        // c1 and c2 go through the six hole-card pairs: (0,1), (0,2), (0,3), (1,2), (1,3) and
        // (2,3).
        for (int c1 = 0; c1 < 3; c1++)
            for (int c2 = c1 + 1; c2 < 4; c2++)
            {
                cCardPack combPack = new cCardPack(0, 0, 0, 0);
                // With an empty board only the two hole cards are rated, so a pair is the highest
                // result possible here.
                if (tablePack.numCards == 0)
                {
                    combPack.numCards = 0;
                    // The evaluator receives new cCard objects built from the hand, because
                    // CheckTwoPair calls Change on the cards of the pack it is given.
                    cCard oneCard = new cCard(players[player].pack.cards[c1]);
                    cCard twoCard = new cCard(players[player].pack.cards[c2]);
                    combPack.AddCard(oneCard);
                    combPack.AddCard(twoCard);
                    cPockerGameChecker.packCombination currentCombinations = new cPockerGameChecker.packCombination();
                    // The false flag skips the AceKing check, so a hand without a pair stays
                    // NoComb.
                    cPockerGameChecker.CalculateCombinations(combPack, currentCombinations,false);
                    if (CheckWin(currentCombinations, maxcomination) > 0) maxcomination = currentCombinations;
                }
                else for (int t1 = 0; t1 < tablePack.numCards - 2; t1++)
                {
                    for (int t2 = t1 + 1; t2 < tablePack.numCards - 1; t2++)
                        for (int t3 = t2 + 1; t3 < tablePack.numCards; t3++)
                        {
                            combPack.numCards = 0;
                            cCard oneCard = new cCard(players[player].pack.cards[c1]);
                            cCard twoCard = new cCard(players[player].pack.cards[c2]);
                            combPack.AddCard(oneCard);
                            combPack.AddCard(twoCard);
                            oneCard = new cCard(tablePack.cards[t1]);
                            twoCard = new cCard(tablePack.cards[t2]);
                            combPack.AddCard(oneCard);
                            combPack.AddCard(twoCard);
                            twoCard = new cCard(tablePack.cards[t3]);
                            combPack.AddCard(twoCard);
                            cPockerGameChecker.packCombination currentCombinations = new cPockerGameChecker.packCombination();
                            cPockerGameChecker.CalculateCombinations(combPack, currentCombinations,false);
                            if (CheckWin(currentCombinations, maxcomination) > 0) maxcomination = currentCombinations;
                        }
                }//end for
            }//end for

        playerCombination[player] = maxcomination;
        // The enum ordinal is used as the index into pockerCombTR to choose the label texture.
        int num = playerCombination[player].combination.ordinal();

        // The sprite is created and sized to 256x44 once; later calls only change its region, tint
        // and position.
        if (pokerCombSprite[player] == null)
        {
            pokerCombSprite[player] = CreateSprite(pockerCombTR[num]);
            float offsetY, offsetX, offsetCardsX, offsetCardsX0;
            // While the first card is still moving, its target position is used, so the label is
            // placed where the cards will stop rather than partway through the animation.
            if (players[player].pack.cards[0].moveTime <= 0)
            {
                // The label centre sits half a card height plus 30 units below the first card's
                // centre.
                offsetY = players[player].pack.cards[0].GetCenterY() - CARD_HEIGHT / 2f + (-30);
                offsetX = players[player].pack.cards[0].GetCenterX();
                offsetCardsX = players[player].pack.GetLastCard().GetCenterX();
                offsetCardsX0 = players[player].pack.cards[0].GetCenterX();

            }
            else
            {
                offsetY = players[player].pack.cards[0].targetPlace.y - CARD_HEIGHT / 2f + (-30);
                offsetX = players[player].pack.cards[0].targetPlace.x;
                offsetCardsX = players[player].pack.GetLastCard().targetPlace.x;
                offsetCardsX0 = players[player].pack.cards[0].targetPlace.x;
            }
            // The label is centred between the first and last card: a first card at x=100 and a
            // last card at x=220 give 100 + (220-100)/2 = 160.
            offsetX = offsetX + (offsetCardsX - offsetCardsX0) / 2f;
            // A negative round bet draws the label greyed to 0.8; otherwise it is drawn untinted.
            if (playerRoundBet[player] < 0) pokerCombSprite[player].setColor(0.8f, 0.8f, 0.8f, 1f);
            else pokerCombSprite[player].setColor(Color.WHITE);
            pokerCombSprite[player].setSize(256, 44);
            pokerCombSprite[player].setCenter(offsetX, offsetY);
        }
        else
        {
            pokerCombSprite[player].setRegion(pockerCombTR[num]);
            if (playerRoundBet[player] < 0) pokerCombSprite[player].setColor(0.8f, 0.8f, 0.8f, 1f);
            else pokerCombSprite[player].setColor(Color.WHITE);
            float offsetY, offsetX, offsetCardsX, offsetCardsX0;
            if (players[player].pack.cards[0].moveTime <= 0)
            {
                offsetY = players[player].pack.cards[0].GetCenterY() - CARD_HEIGHT / 2f + (-30);
                offsetX = players[player].pack.cards[0].GetCenterX();
                offsetCardsX = players[player].pack.GetLastCard().GetCenterX();
                offsetCardsX0 = players[player].pack.cards[0].GetCenterX();
            } else
            {
                offsetY = players[player].pack.cards[0].targetPlace.y - CARD_HEIGHT / 2f + (-30);
                offsetX = players[player].pack.cards[0].targetPlace.x;
                offsetCardsX = players[player].pack.GetLastCard().targetPlace.x;
                offsetCardsX0 = players[player].pack.cards[0].targetPlace.x;
            }
            offsetX = offsetX + (offsetCardsX - offsetCardsX0) / 2f;
            pokerCombSprite[player].setCenter(offsetX, offsetY);
        }
    }
    
    @Override
    void InitAgreed()
    {
        gameAgreed = gdxGame.settings.omahaAgreed;
    }
    
    @Override
    String getName()
    {
        return "Omaha";
    }
}
