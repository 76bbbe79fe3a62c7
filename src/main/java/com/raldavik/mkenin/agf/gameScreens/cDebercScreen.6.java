package com.raldavik.mkenin.agf.gameScreens;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.screens.cBaseInternetScreen;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.io.Serializable;
import java.util.Arrays;

public class cDebercScreen extends cBaseMultiplayerGameScreen {
    public static class oneCombination{
        public DEBERC_COMB type;
        /**
         * Seven slots hold the largest combination, DEBERC, at ordinal 5 plus 2.
         */
        public cCard[] cards=new cCard[7];


    }
    /**
     * Constant order is load-bearing: ShufflePacks takes ordinal()+2 cards per combination, so
     * DEBERC (ordinal 5) must keep needing 7 cards.
     */
    public enum DEBERC_COMB implements Serializable
    {
        NONE,TERC,BERC,NONE2,HUNDRED,DEBERC
    }
    /**
     * Кол-во заработанных очков игроком за раунд
     */
    public int[] roundPoints;
    public cCardPack[] playersWinPacks;
    int[] playersWaitBitePts;
    public playerCombinations[] combinations;
    /**
     * Для показа количества очков в Деберце
     */
    int currentBite;
    /**
     * Кол-во подряд биток
     */
    int[] numBites;
    /**
     * Для хранения кол-ва взяток с нулём
     */
    int[] numZeroPoints;
    String[] roundPointsStr;
    public DEBERC_COMB lastComb;
    int lastCombPlayer;
    String byteLongStr;
    String[] fullPointsStr;
    int playerWinRound;
    int canSayBellaSecondCard;
    boolean showCurrentPoints;
    boolean waitChangeSeven;
    boolean needAddCards;
    boolean needStartGameRound;
    boolean waitPlayerRedeal;


    boolean showAllCombinations;
    boolean roundBite;

    /**
     * Scores a round where each player plays alone. prevPoints is snapshotted first because the
     * per-round deltas, the deal winner and the labels are all computed from it afterwards.
     */
    void RoundOver() {

        for (int i = 0; i < NUM_PLAYERS; i++) {
            prevPoints[i] = points[i];
        }

        boolean[] getByte = new boolean[NUM_PLAYERS];
        int[] roundBytes = new int[NUM_PLAYERS];

        int winPoints = roundPoints[playerWinTorg];
        int winRoundPlayer = playerWinTorg;
        timeStartWaitMove = System.currentTimeMillis();

// Counts non-bidders tied with the current best; when someone beats the best it restarts at 1 for
// that player. Bidder 80, others 90 and 90 gives 2; others 90 and 70 gives 1.
int numEqualWin=0;
		for (int i = 0; i < NUM_PLAYERS; i++) {
            if (i != playerWinTorg) {
                points[i] += roundPoints[i];
                if(roundPoints[i]==winPoints)numEqualWin++;
                if (roundPoints[i] > winPoints) {
                    winRoundPlayer = i;
                    winPoints = roundPoints[i];
                    numEqualWin=1;
                }
            }
            // The bidder is exempt from the empty-pack and zero-point penalties unless
            // gameDebercLizhaByte is set.
            if(i == playerWinTorg&&!gdxGame.settings.debercAgreed.gameDebercLizhaByte)continue;
            // Taking no cards costs gameDeberclizha; taking cards worth 0 points costs
            // gameDeberclizhaVzatka instead.
            if (playersWinPacks[i].numCards==0)points[i] -= gdxGame.settings.debercAgreed.gameDeberclizha;
            else if(roundPoints[i]==0)points[i] -= gdxGame.settings.debercAgreed.gameDeberclizhaVzatka;

        }
        // The bidder loses any pending bite share unless they won outright with nobody equal.
        if (winRoundPlayer != playerWinTorg) {
            playersWaitBitePts[playerWinTorg] = 0;
        }
        else
        if(numEqualWin>0)
        {
            playersWaitBitePts[playerWinTorg] = 0;
        }

        int numWaitBytes = 0;
        int playerWaitBytes = -1;
        int maxBytesPoints = 0;

        // Among players with a pending bite share, finds the highest round score and how many
        // players reached it.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playersWaitBitePts[i] > 0) {
                if (playerWaitBytes < 0) {
                    maxBytesPoints = roundPoints[i];
                    playerWaitBytes = i;
                    numWaitBytes++;
                    continue;
                }

                if (maxBytesPoints < roundPoints[i]) {
                    playerWaitBytes = i;
                    maxBytesPoints = roundPoints[i];
                    numWaitBytes = 1;
                    continue;
                }
                if (maxBytesPoints == roundPoints[i]) {
                    numWaitBytes++;
                }
            }

        }

        // Only a single clear leader collects the pending bite; on a tie all shares stay pending
        // for a later round.
        if (numWaitBytes == 1) {
            points[playerWaitBytes] += playersWaitBitePts[playerWaitBytes];
            // Replaces the pending shares with a fresh 5-slot array, clearing every entry.
            playersWaitBitePts = new int[5];
        }

        if (winRoundPlayer == playerWinTorg) {

            if(numEqualWin>0)
            {
                getByte[playerWinTorg] = true;
                numBites[playerWinTorg]++;
                // Reaching gameDebercByteNumGames bites costs gameDebercByteShtraf. Without
                // gameDebercShtrafByteAfter3 the counter restarts; with it the counter keeps
                // growing and every further bite is fined.
                if (numBites[playerWinTorg] >= gdxGame.settings.debercAgreed.gameDebercByteNumGames) {
                    if (!gdxGame.settings.debercAgreed.gameDebercShtrafByteAfter3) numBites[playerWinTorg] = 0;
                    points[playerWinTorg] -= gdxGame.settings.debercAgreed.gameDebercByteShtraf;
                }
                currentBite += roundPoints[playerWinTorg];
                roundBytes[playerWinTorg] = currentBite;
                // The bidder's score equals winPoints here, so the bidder also gains a pending
                // share along with every player who tied.
                for(int i=0;i<NUM_PLAYERS;i++)
                {
                    if(roundPoints[i]==winPoints)
                    {
                        playersWaitBitePts[i]+=roundPoints[playerWinTorg];
                    }
                }
            } else {
                points[playerWinTorg] += roundPoints[playerWinTorg];
            }


        } else {    //Игрок, сделавший торг, не набрал нужное кол-во очков



            getByte[playerWinTorg] = true;
            numBites[playerWinTorg]++;

            if (numBites[playerWinTorg] >= gdxGame.settings.debercAgreed.gameDebercByteNumGames) {
                if (!gdxGame.settings.debercAgreed.gameDebercShtrafByteAfter3) numBites[playerWinTorg] = 0;
                points[playerWinTorg] -= gdxGame.settings.debercAgreed.gameDebercByteShtraf;
            }

            // Two or more non-bidders share the top score, so the bidder's points are held over as
            // a bite instead of going to one player.
            if(numEqualWin>1)
            {
                currentBite += roundPoints[playerWinTorg];
                roundBytes[playerWinTorg] = currentBite;
                for(int i=0;i<NUM_PLAYERS;i++)
                {
                    if(roundPoints[i]==winPoints)
                    {
                        playersWaitBitePts[i]+=roundPoints[playerWinTorg];
                    }
                }
            }
            else
            {
                // A single non-bidder beat the bidder and takes the bidder's round points; the
                // accumulated bite counter is reset.
                roundBite = true;
                points[winRoundPlayer] += roundPoints[playerWinTorg];
                currentBite = 0;
            }
        }

        if(gdxGame.settings.debercAgreed.gameDebercDealWinner) {
            // The deal winner has the largest total change this round, penalties included. The
            // scan starts after the bidder and uses a strict comparison, so on equal change the
            // earliest player in turn order wins.
            int winDealPoints = points[NextPlayer(playerWinTorg)] - prevPoints[NextPlayer(playerWinTorg)];
            int winDealPlayer=NextPlayer(playerWinTorg);

            int currPlayer=NextPlayer(winDealPlayer);
            for(int i=0;i<NUM_PLAYERS;i++)
            {
                int currPoints=points[currPlayer] - prevPoints[currPlayer];
                if(currPoints>winDealPoints)
                {
                    winDealPoints=currPoints;
                    winDealPlayer=currPlayer;
                }
                currPlayer=NextPlayer(currPlayer);
            }
            playerWinRound=winDealPlayer;
        }
        // Runs after all round scoring and before numRounds is incremented, so the round's points
        // count toward the win check.
        CheckWinner();
        numRounds++;
        SetPlayerHand(0);

        for (int i = 0; i < NUM_PLAYERS; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            roundPointsStr[i] = "(" + roundPoints[i] + ")";
            fullPointsStr[i] = String.valueOf(points[i]);
            if(listPointsLabels!=null)listPointsLabels[i].setText(fullPointsStr[i]);
        }

        byteLongStr = "BT(" + currentBite + ")";

        SetRoundOver();
    }


    void CheckWinner() {

        // The bidder is the starting candidate and only a strictly higher total replaces them, so
        // the bidder wins any tie they are part of.
        int winPoints = points[playerWinTorg];
        int winPlayer = playerWinTorg;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points[i] > winPoints) {
                winPoints = points[i];
                winPlayer = i;
            }
        }

        // The game ends only once the best total reaches gameWinPoints.
        if (winPoints < gameWinPoints) return;

        if(winPlayer!=playerWinTorg) {
            int countuik = 0;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (points[i] == winPoints) {
                    countuik++;
                }
            }
            if (countuik > 1) {
                // Equal totals: the leader's round points decide, a further tie leaves no winner yet
                int winRoundPoints = 0;
                winPlayer = -1;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (points[i] == winPoints) {
                        if (winPlayer < 0) {
                            winRoundPoints = roundPoints[i];
                            winPlayer = i;
                        } else if (roundPoints[i] > winRoundPoints) {
                            winPlayer = i;
                            winRoundPoints = roundPoints[i];
                        } else if (roundPoints[i] == winRoundPoints) {
                            return;
                        }
                    }
                }

            }

        }

            playerWin = winPlayer;
            gameOver = true;

            OnGameOver(playerWin);

    }

    /**
     * Scores a team round. Seats 2 and 3 are folded into teams 0 and 1, the bidder is mapped to a
     * team index, and torgIndex is the opposing team. Requires four seats, since seats +2 are
     * read.
     */
    void RoundOver2x2() {
        roundPoints[0]+=roundPoints[2];
        roundPoints[1]+=roundPoints[3];
        roundPoints[3]=roundPoints[2]=0;
        for (int i = 0; i < 4; i++) {
            prevPoints[i] = points[i];
        }
        boolean[] getByte = new boolean[4];
        if(playerWinTorg==2)playerWinTorg=0;else
        if(playerWinTorg==3)playerWinTorg=1;

        timeStartWaitMove = System.currentTimeMillis();

        int torgIndex = playerWinTorg + 1;
        if (torgIndex > 1) torgIndex = 0;
        // The opposing team always keeps its own round points.
        points[torgIndex] += roundPoints[torgIndex];
        int roundPlayers = 0;
        boolean addByte = false;

        // roundPlayers is non-zero when the opponents tied or beat the bidding team; addByte marks
        // an outright beat.
        if(roundPoints[torgIndex]==roundPoints[playerWinTorg])
        {
            roundPlayers++;
        }
        if(roundPoints[torgIndex]>roundPoints[playerWinTorg])
        {
            roundPlayers++;
            addByte=true;
        }


        // Penalties are doubled in the team game and checked over both partners' packs.
        if(playersWinPacks[torgIndex].numCards+playersWinPacks[torgIndex+2].numCards==0){
            numZeroPoints[torgIndex]++;
            points[torgIndex]-=gdxGame.settings.debercAgreed.gameDeberclizha*2;
            numZeroPoints[torgIndex]=0;
        }
        else
        if(roundPoints[torgIndex]==0)
        {

            points[torgIndex]-=gdxGame.settings.debercAgreed.gameDeberclizhaVzatka*2;
        }

        if(gdxGame.settings.debercAgreed.gameDebercLizhaByte)
        {
            if(playersWinPacks[playerWinTorg].numCards+playersWinPacks[playerWinTorg+2].numCards==0){
                numZeroPoints[playerWinTorg]++;
            points[playerWinTorg]-=gdxGame.settings.debercAgreed.gameDeberclizha*2;
                numZeroPoints[playerWinTorg]=0;

        } else
            if(roundPoints[playerWinTorg]==0)
            {

                points[playerWinTorg]-=gdxGame.settings.debercAgreed.gameDeberclizhaVzatka*2;

            }

        }


        if(roundPlayers>0)
        {
            if(addByte)
            {
                // Opponents beat the bidder: they take the bidder's points plus everything held in
                // currentBite.
                points[torgIndex]+=roundPoints[playerWinTorg];
                points[torgIndex]+=currentBite;
                currentBite=0;

            }
            else
            {
                // Tie: the bidder's points are held in currentBite and go to whichever team wins a
                // later round.
                currentBite+=roundPoints[playerWinTorg];

            }
        }
        else {
            // Bidder won: they collect their points and any held bite.
            points[playerWinTorg] += roundPoints[playerWinTorg];
            points[playerWinTorg] += currentBite;
            currentBite = 0;

        }
        if(roundPlayers>0)
        {
            if(addByte)
            {
                roundBite = true;
            }
            getByte[playerWinTorg] = true;
            numBites[playerWinTorg]++;
            if (numBites[playerWinTorg] >= gdxGame.settings.debercAgreed.gameDebercByteNumGames) {
                if (!gdxGame.settings.debercAgreed.gameDebercShtrafByteAfter3) numBites[playerWinTorg] = 0;
                points[playerWinTorg] -= gdxGame.settings.debercAgreed.gameDebercByteShtraf;
            }
        }

        CheckWinner2x2();
        showCurrentPoints = false;
        numRounds++;
        SetPlayerHand(0);

        for (int i = 0; i < 2; i++) {
            // A team's change and total are the sums over both of its seats.
            currentRoundPointsNum[i] = points[i] - prevPoints[i]+points[i+2] - prevPoints[i+2];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            roundPointsStr[i] = "(" + roundPoints[i] + ")";
            fullPointsStr[i] = String.valueOf(points[i]+points[i+2]);
            if(listPointsLabels!=null)listPointsLabels[i].setText(fullPointsStr[i]);

        }

        byteLongStr = "BT(" + currentBite + ")";

        SetRoundOver();
    }

    void CheckWinner2x2() {
        int winPoints = points[playerWinTorg] + points[playerWinTorg+2];
        int winPlayer = playerWinTorg;
        for (int i = 0; i < 2; i++) {
            // Only a strictly higher team total replaces the bidding team, so the bidding team
            // wins equal totals.
            if (points[i]+points[i+2] > winPoints) {
                winPoints = points[i]+points[i+2];
                winPlayer = i;
            }
        }

        if (winPoints < gameWinPoints) return;

        playerWin = winPlayer;
        gameOver = true;

        OnGameOver(playerWin);

    }


    /**
     * Returns true when a pending step was handled this tick. Order matters: revealing
     * combinations, clearing the table, dealing, then starting the round.
     */
    @Override
    boolean TimerWaitMove(float delta) {
        if(showAllCombinations)
        {
            showAllCombinations=false;
            for(int player=1;player<NUM_PLAYERS;player++)

            {
                for(int i=0;i<players[player].pack.numCards;i++)
                {
                    cCard card = players[player].pack.cards[i];
                    int rand = gdxGame.assets.rand.nextInt(players[player].pack.numCards);
                    card.Change(players[player].pack.cards[rand]);
                }
            }

            for(int player=1;player<NUM_PLAYERS;player++)
            {
                for (int i = 0; i < players[player].pack.numCards; i++) {
                    cCard card=players[player].pack.cards[i];
                    if(card!=null)card.turned= !globalturnedCards;
                }
                players[player].pack.CreateCardsPositions();
            }

            playerPack.CreateCardsPositions();

                ConstructPlayerPack(false);

        }

        if (needDropTableCards) {
            DropTableCards();
            if(cBaseInternetScreen.test&&testMode){
                OnExit();
                gdxGame.playSound(gdxGame.assets.clickSound);

                OnCancelConnect();
                onClose();

            }
            if(gdxGame.settings.debercAgreed.gameDebercShowPoints)
            {
                for(int i=0;i<NUM_PLAYERS;i++)
                {
                    if(playerNames!=null)playerNames[i].setText(playersNames[i] + " (" + roundPoints[i] + ") ");
                }
            }
            // The round is scored only once the current player's hand is empty.
            if (players[playerHand].pack.numCards == 0) {
                if(!gdxGame.settings.debercAgreed.gameDebercShowPoints)
                {
                    for(int i=0;i<NUM_PLAYERS;i++)
                    {
                        if(playerNames!=null)playerNames[i].setText(playersNames[i] + " (" + roundPoints[i] + ") ");


                    }
                }
                if (g2x2)RoundOver2x2();
                else
                RoundOver();

                OnRoundOver();

                if(!gdxGame.settings.debercAgreed.gameDebercShowPoints)ShowTakesCards();

                if(gdxGame.settings.internetGame)
                {
                    // In an internet game the new totals are sent in combCode, one entry per
                    // player.
                    cSocketMessage.HoldemCombMessage msgSend = new cSocketMessage.HoldemCombMessage();
                    msgSend.combCode=new int[NUM_PLAYERS];
                    for(int i=0;i<NUM_PLAYERS;i++)msgSend.combCode[i]=points[i];

                    SendMessage(msgSend);
                }

                if (!gameOver) timeToRoundOver = System.currentTimeMillis();
                constPauseTime = constPauseValue;

            }
            else
            ConstructPlayerPack(false);

            pauseTime = pauseTimeValue;

            needDropTableCards = false;


            return true;

        }

        if (needAddCards) {
            needAddCards = false;
            combinations = null;
            // Skipped while a deal is still running or the hand already holds more than 6 cards.
            if (playerPack.numCards > 6|| processDealCard) {
                return true;
            }
            calcOnEndDeal = false;
            LAST_DEAL_CARDS = 0;
            if (NUM_PLAYERS < 4) {
                if (gdxGame.settings.debercAgreed.gameDebercOneOnOne10) {
                    NUM_CARDS_ON_PLAYER = 10;
                    DEAL_CARDS_QUEUE = 4;

                } else {
                    NUM_CARDS_ON_PLAYER = 9;
                    DEAL_CARDS_QUEUE = 3;

                }
                // Index of the card left after dealing 3 per player, or 4 per player with the
                // 10-card option. For example, with 2 players and 20 cards: 20-6-1=13, or 11 with
                // the 10-card option. A non-positive index aborts the deal.
                int numCardDeal = mainPack.numCards - NUM_PLAYERS * 3 - 1;
                if(gdxGame.settings.debercAgreed.gameDebercOneOnOne10)numCardDeal-=NUM_PLAYERS;
                if(numCardDeal<=0)return true;
                cCard card = mainPack.cards[numCardDeal];
                if (card != null&&gdxGame.settings.debercAgreed.gameDebercFreza) card.turned = false;

            } else {
                DEAL_CARDS_QUEUE = 2;
                NUM_CARDS_ON_PLAYER = 8;
            }
            if(gdxGame.settings.debercAgreed.gameDebercLastCardsForPlayer)playerDealCards=NextPlayer(playerWinTorg);
            else
            playerDealCards = NextPlayer(playerDeal);
            SetPlayerHand( NextPlayer(roundFirstMove));
            processDealCard = true;

            // Trump matches the suit of the first pack card: all moves are blocked while waiting
            // for a redeal decision and, where the settings allow, a seven exchange.
            if (NUM_PLAYERS < 4 && trumpSuit == mainPack.cards[0].GetSuit()) {
                waitPlayerRedeal = true;

                if((gdxGame.settings.debercAgreed.gameDebercChangeSever2p||NUM_PLAYERS>2)&&!gdxGame.settings.debercAgreed.gameDebercZamena7Befor)waitChangeSeven=true;

                Arrays.fill(canMove, false);

            } else {
                waitPlayerRedeal = true;

            }
            pauseTime = pauseTimeValue*2;

            return true;
        }
        if(needStartGameRound)
        {


            // A DEBERC combination ends the game at once. The holder is mapped to a team in 2x2,
            // and needStartGameRound is cleared before OnGameOver so this branch does not run
            // again.
            if(lastComb==DEBERC_COMB.DEBERC)
            {
                playerWin=lastCombPlayer;
                if(g2x2)
                {
                    if(playerWin==2)playerWin=0;else
                    if(playerWin==3)playerWin=1;
                }
                gameOver = true;

                SetRoundOver();
                roundPoints[playerWin] = gameWinPoints;
                points[playerWin] = gameWinPoints;
                    needStartGameRound=false;
                OnGameOver(playerWin);
            return true;
            }

            SetPlayerHand(roundFirstMove);
            ShufflePacks();


            needStartGameRound=false;
            startGameRound=true;
            ConstructPlayerPack(false);

            // Uses the previous constPauseValue before it is overwritten below.
            constPauseTime=constPauseValue/4;
            if(!onlineGame)constPauseValue=gdxGame.settings.globalAnimationMultipler*0.5f;
            else {
                if(onlineGame)constPauseValue=gdxGame.settings.globalAnimationMultipler*0.5f;
            }

            renderSword=true;

            return true;
        }

        return false;
    }
    /**
     * For every player from 1 upward, rebuilds the hand so that combination cards come first,
     * followed by the rest. Written back in reverse, they end up last in the pack. Requires
     * combinations to be set for those players.
     */
    void ShufflePacks()
    {
        for(int np=1;np<NUM_PLAYERS;np++)
        {
            if (combinations[np].num > 0) {

                // Copies the cards into a new pack so that Set on the original cards cannot read
                // back overwritten values.
                cCardPack ShuffPack = new cCardPack(0, 0, 0, 0);
                for(int i=0;i<players[np].pack.numCards;i++)
                {
                    ShuffPack.AddCard(new cCard(allCardsSprites[players[np].pack.cards[i].GetSuit()][players[np].pack.cards[i].GetPower()], players[np].pack.cards[i].GetSuit(),
                            players[np].pack.cards[i].GetPower()));

                }

                cCard[] updCards=new cCard[players[np].pack.numCards];

                int cInd=0;

                for (int i = 0; i < combinations[np].num; i++)
                {
                    oneCombination comb = combinations[np].comb[i];
                    // Card count of a combination is its ordinal plus 2: TERC 1+2=3, BERC 4, NONE2
                    // 5, HUNDRED 6, DEBERC 7. Reordering DEBERC_COMB changes how many cards are
                    // pulled per combination.
                    int kSh = comb.type.ordinal() + 2;
                    for (int k = 0; k < kSh; k++) {
                        updCards[cInd] = ShuffPack.TakeCard(comb.cards[k].GetSuit(), comb.cards[k].GetPower());
                        cInd++;
                    }
                }

                int numCards = ShuffPack.numCards;
                for (int i = 0; i < numCards; i++) {
                    updCards[cInd] = ShuffPack.TakeLastCard();
                    cInd++;
                }
                numCards = players[np].pack.numCards;
                cInd=0;
                for (int i = numCards-1; i>=0 ; i--) {
                    players[np].pack.cards[cInd].Set(updCards[i]);
                    cInd++;
                }
        }



    }}

    @Override
    boolean IsMariageStart() {
        // Offline, for players other than 0, gameDebercBellaScore allows bella only when the trick
        // currently goes to that player or their partner.
        if(!onlineGame&&playerHand>0)//Проверка на заявку бэллы в Деберц, если задана соответствующая настройка
        {
            int playerTakes = GetTableWin();
            int playerPartner=-1;
            if (g2x2){
                playerPartner = playerHand + 2;
                // Partner is the seat two ahead, wrapping over 4. Outside 2x2 it stays -1 and
                // never matches.
                if (playerPartner > 3) playerPartner -= 4;
            }
            if (gdxGame.settings.debercAgreed.gameDebercBellaScore && playerTakes != playerHand&& playerTakes != playerPartner)return false;
        }
        if (tablePack.GetLastCard().GetSuit() != trumpSuit) return false;
        if (tablePack.GetLastCard().GetPower() == 1) {

            // A mark for this player lets the second card of the pair count once; the mark is then
            // cleared to -1.
            if (canSayBellaSecondCard == playerHand&& tablePack.GetLastCard().GetSuit() == trumpSuit) {
                canSayBellaSecondCard = -1;
                return true;
            }

            // Otherwise bella needs the trump card of the other power, 2 or 1, still in hand.
            for (int i = 0; i < players[playerHand].pack.numCards; i++) {
                cCard card = players[playerHand].pack.cards[i];
                if (card.GetPower() == 2 && card.GetSuit() == trumpSuit) return true;
            }
        }

        if (tablePack.GetLastCard().GetPower() == 2) {

            if (canSayBellaSecondCard == playerHand&& tablePack.GetLastCard().GetSuit() == trumpSuit) {
                canSayBellaSecondCard = -1;
                return true;

            }
            for (int i = 0; i < players[playerHand].pack.numCards; i++) {
                cCard card = players[playerHand].pack.cards[i];
                if (card.GetPower() == 1 && card.GetSuit() == trumpSuit) return true;
            }
        }
        return false;
    }

}
