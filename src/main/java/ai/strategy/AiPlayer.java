/*
 * Computer player for a card game with bidding. It chooses bids, discards two cards into the drop
 * pile and picks each card to play, reading and changing shared table state on the Game1000Screen
 * it is given. Card play starts in chooseMove, which passes to playLeadCard once the table already
 * holds cards. Both narrow the hand to legal cards, then try a fixed chain of heuristics
 * (completing cards, marriages, the cheapest table-beating card) before falling back to
 * chooseCard. Bidding goes through noMove, getPriority and waitTurns, which all start from
 * computeBidTarget. The fields bidTarget, bidComputed, bidDeal and trumpReady carry state between
 * these calls, so the order of calls changes the results.
 */
package ai.strategy;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.game2.TableScreen;
import game.board.Game1000Screen;

import java.util.Random;

/**
 * Decision methods read the inherited moveList hand and the shared game screen; each card-playing
 * path returns 1 after placing a card on tablePack2.
 */
public class AiPlayer extends MoveStrategy {
    /**
     * Difficulty is copied as an int from the game settings' compLevel when the player is built,
     * so a later change to that setting does not reach this instance.
     */
    public AiPlayer(CardSelectionHand player1MoveList,Game1000Screen game1000Screen) {
        super(player1MoveList);
        this.game=game1000Screen;
        difficulty=game.game.gameSettings.compLevel;
    }
    Game1000Screen game;
    /**
     * Level 0 uses the shortest heuristic chains; levels above 1 turn on the void tracking, suit
     * counting and opponent-hand checks.
     */
    public int difficulty;
    /**
     * Together with bidDeal, this caches the bid estimate for one deal.
     */
    boolean bidComputed=false;
    /**
     * noMove compares this to game.playersBet by reference, so a new array means a new deal and a
     * fresh estimate.
     */
    int[] bidDeal;
    /**
     * When set, both play paths skip their heuristics and play chooseCard's pick directly; this
     * class only reads it.
     */
    public boolean discardPending =false;
    /**
     * Set by computeBidTarget when aceBonus is positive and more than four bonus cards are held;
     * chooseMove clears it when it next chooses a card on an empty table.
     */
    public boolean trumpReady =false;
    /**
     * Parallel to moveList by index and valid only until the hand changes, so exchangeCards
     * rebuilds it before every discard.
     */
    int[] cardScores;
    /**
     * Working bid estimate shared by the bidding methods; getPriority overwrites it without
     * touching bidComputed, so the next noMove in the same deal uses that noise-free value.
     */
    int bidTarget=120;
    @Override
    public int chooseMove() {
        // A non-empty table means this seat is following, which playLeadCard handles; the rest
        // runs only when the table is empty.
        if(game.tablePack2.size()>0)return playLeadCard();
        else {
            if(moveList.size()==0)return 0;
            CardImage[] legalCards=new CardImage[moveList.size()];
            int legalCount=0;
            // Only the first legalCount slots of legalCards are filled; every helper below is
            // passed that count and ignores the trailing nulls.
            for(int i=0;i<moveList.size();++i){
                CardImage card=moveList.cardAt(i);
                if(game.canPlayCard(moveList,card,game.currentPlayer)){
                    legalCards[legalCount]=card;
                    legalCount++;
                }
            }
            if(discardPending){
                playCard(chooseCard(legalCards,legalCount));
                return 1;
            }
            // 100 signals that all cards are taken
            if(game.showTakeAllCards[game.currentPlayer]){
                // No card is placed on this path; the caller receives the 100 code instead.
                game.takeAllCards=true;
                return 100;
            }
            // trumpReady is cleared even when no power-4 card is legal, so the attempt happens
            // once each time it is set.
            if(trumpReady){
                trumpReady =false;
                for(int i=0;i<legalCount;++i){
                    CardImage legalCard=legalCards[i];
                    if(legalCard.getPower()==4){
                        playCard(legalCard);
                        return 1;
                    }
                }
            }
            // Difficulty 0 ignores the trump suit: any completing card first, then a marriage only
            // once freePack holds cards, then chooseCard.
            if(difficulty==0){
                if(!playCompletingCard(legalCards,legalCount,-1)){
                    if(game.freePack.size()>0&&playMarriage())return 1;
                    playCard(chooseCard(legalCards,legalCount));
                }
                return 1;
            }
            // With no trump suit chosen yet, only completing cards and marriages are tried before
            // the generic fallbacks below.
            if(game.trumpSuit==-1){
                if(playCompletingCard(legalCards,legalCount,-1)) return 1;
                if(game.freePack.size()>0&&playMarriage())return 1;
            } else {
                if(difficulty>1){
                    // When no other seat can still follow in trump (all six trumps seen, or every
                    // other seat marked void), completing cards in the side suits are tried first.
                    if(!canTakeRank(game.trumpSuit)) {
                        int suitIndex=0;
                        // suitIndex advances in both branches, so each suit from 0 to 3 is visited
                        // once and the trump index is skipped.
                        while(suitIndex<4){
                            if(suitIndex==game.trumpSuit)++suitIndex;
                            else {
                                if(playCompletingCard(legalCards,legalCount,suitIndex)) return 1;
                                ++suitIndex;
                            }
                        }
                    }
                    // A completing trump is played freely when any marriage is held or only two
                    // cards remain; otherwise it needs more than one trump or a power-0 trump in
                    // hand.
                    if(hasMeldAnyRank()||moveList.size()==2){
                        if(playCompletingCard(legalCards,legalCount,game.trumpSuit)) return 1;
                    } else if ((countRank(game.trumpSuit)>1 ||countRankWeighted(game.trumpSuit)>0)&&playCompletingCard(legalCards,legalCount,game.trumpSuit)) {
                        return 1;
                    }
                }
                if(playMarriage())return 1;
                if(playCompletingCard(legalCards,legalCount,-1))return 1;
            }
            // For each side suit, the card from pickLowestOf is played when its rankOrder is above
            // 2; countOpenSlots counts at most numPlayers − 1 seats.
            if(difficulty>1){
                for(int suitIndex=0;suitIndex<4;++suitIndex){
                    if(suitIndex!=game.trumpSuit){
                        // With a specific suit, pickLowestOf returns that suit's legal card with
                        // the highest rankOrder, or null.
                        CardImage lowestCard=pickLowestOf(legalCards,legalCount,suitIndex);
                        if(lowestCard !=null&&game.rankOrder[lowestCard.getPower()]>2&&countOpenSlots(suitIndex)<game.numPlayers){
                            playCard(lowestCard);
                            return 1;
                        }
                    }
                }
            }
            playCard(chooseCard(legalCards,legalCount));
            return 1;
        }
    }
    @Override
    public int noMove() {
        if(discardPending)return -1;
        if(game.points[game.currentPlayer]<game.game.settings.g1000Agreed.g1000CantSayMin)return -1;
        // A new deal brings a new playersBet array, so the estimate is made again for it.
        if(!bidComputed||bidDeal!=game.playersBet){
            computeBidTarget(true);
            bidComputed=true;
            bidDeal=game.playersBet;
            // Rounds to the nearest multiple of 5: 123 gives 125/5*5 = 125, and 122 gives 124/5*5
            // = 120. The result is then capped at this seat's maxBets.
            bidTarget=(bidTarget+2)/5*5;
            bidTarget=Math.min(bidTarget,game.maxBets[game.currentPlayer]);
        }
        int bestBidSeat=-1;
        int curBochki=0;
        // A fresh time-seeded Random gives 0 to 9. Only 4 to 9, six values in ten, let the bochka
        // scan run; otherwise the method acts as if no seat were on bochka.
        int randomVal=new Random(System.currentTimeMillis()).nextInt(10);
        if(randomVal>3) {
            // bestBidSeat ends as the highest-numbered seat on bochka, and curBochki as their
            // count.
            for(int i = 0; i< game.numPlayers; ++i){
                if(game.playerOnBochka[i]){
                    ++curBochki;
                    bestBidSeat=i;
                }
            }
        }
        // The first branch covers the case where more than one seat is on bochka and the
        // one-player rule is off. The else-if chain covers exactly one seat on bochka, or the
        // one-player rule being on.
        if(!(game.game.settings.g1000Agreed.g1000bochkaOnePlayer ||curBochki==1)){
            if(bestBidSeat==-1){
                // 880 − points < 60 means more than 820 points, and such a seat declines.
                if(880-game.points[game.currentPlayer]<60) return -1;
            } else if(game.playerOnBochka[game.currentPlayer]) {
                // A target above 90 on bochka is pinned to 120, or to 125 in big-game mode when
                // maxBets allows more than 120. A third bochka count forces the full maxBets.
                if(bidTarget>90){
                    bidTarget=120;
                    if(game.game.settings.g1000Agreed.g1000bigGame)if(game.maxBets[game.currentPlayer]>120)bidTarget=125;
                }
                if(game.lastBochkaCounts[game.currentPlayer]==3)bidTarget=game.maxBets[game.currentPlayer];
                if(game.game.settings.g1000Agreed.g1000FreeBet) if(bidTarget>=game.curBet) return bidTarget;
            }
        } else if(bestBidSeat==-1) {
            if(880-game.points[game.currentPlayer]<60) return -1;
        } else if(bestBidSeat==game.currentPlayer){
            if(bidTarget>90){
                bidTarget=120;
                if(game.game.settings.g1000Agreed.g1000bigGame)if(game.maxBets[game.currentPlayer]>120)bidTarget=125;
            }
            // On the third bochka count the seat stays in: it bids 120 under free betting if
            // curBet allows, otherwise it matches curBet while that is within maxBets.
            if(game.lastBochkaCounts[game.currentPlayer]==3){
                if(game.game.settings.g1000Agreed.g1000FreeBet&&game.curBet<=120) return 120;
                if(game.curBet<=game.maxBets[game.currentPlayer]) {
                    return game.curBet;
                }
            }
            if(game.game.settings.g1000Agreed.g1000FreeBet){
                if(bidTarget>=game.curBet) return bidTarget;
            }
        } else if(game.playersBet[bestBidSeat]>-1){
            if(game.game.settings.g1000Agreed.g1000FreeBet){
                if(bidTarget>=game.curBet||game.curBet<=120) return Math.max(bidTarget,120);
            }
            // Overwriting bidTarget with maxBets also raises the target used by the final matching
            // step below when the bochka bid is not 100, 105 or 115.
            bidTarget=game.maxBets[game.currentPlayer];
            if(game.playersBet[bestBidSeat]==105||game.playersBet[bestBidSeat]==115){
                if(game.curBet==115){
                    return -1;
                }
                if(bidTarget>=game.curBet){
                    return game.curBet;
                }
                return -1;
            }
            if(game.playersBet[bestBidSeat]==100){
                if(game.curBet==115){
                    return -1;
                }
                if(bidTarget>=game.curBet){
                    return game.curBet;
                }
                return -1;
            }
        }
        // Free betting jumps instead of matching when the target is well above the bet. With bet
        // 100, target 160 returns 130, target 140 also returns 130, and target 120 returns the
        // bet, 100.
        if(game.game.settings.g1000Agreed.g1000FreeBet){
            if(bidTarget>=game.curBet) {
                if(bidTarget>game.curBet+50) return bidTarget-30;
                if(bidTarget>game.curBet+30) return bidTarget-10;
                return game.curBet;
            }
        } else if(game.curBet<=game.maxBets[game.currentPlayer]&&game.curBet<=bidTarget) return game.curBet;
        // Declining clears bidComputed, so the next call in this deal recomputes the estimate,
        // including a new random spread.
        bidComputed=false;
        return -1;
    }
    @Override
    public int getPriority() {
        // Returns -1 only above difficulty 1, when the noise-free target is at least 120 and at
        // least 5 above this seat's current bid; otherwise it returns 1. The recomputation can
        // also set trumpReady.
        if(difficulty>1){
            computeBidTarget(false);
            bidTarget=Math.min(bidTarget,game.maxBets[game.currentPlayer]);
            if(bidTarget>=120&&game.playersBet[game.currentPlayer]+5<=bidTarget) return -1;
        }
        return 1;
    }
    @Override
    public int waitTurns() {
        computeBidTarget(true);
        bidTarget=Math.min(bidTarget,game.maxBets[game.currentPlayer]);
        int type0Count=countType0Cards();
        // bidComputed is cleared so noMove's cached estimate does not outlive this call.
        bidComputed=false;
        // At 880 points or more, or with no rospis left, the target becomes 120 without big-game
        // mode. In big-game mode it becomes 125 only when maxBets exceeds 120; otherwise the
        // computed target stands.
        if(game.points[game.currentPlayer]>=880||game.rospisLeft[game.currentPlayer]<=0){
            if(game.game.settings.g1000Agreed.g1000bigGame) {
                if(game.maxBets[game.currentPlayer]>120) bidTarget=125;
            } else bidTarget=120;
        } else {
            if(!game.playerOnBochka[game.currentPlayer]) {
                if(game.game.settings.g1000Agreed.g1000rospis60){
                    // countBonusCards counts only around power-0 cards, so with none held it is 0
                    // and the test reduces to holding no power-0 card. Without rospis60, a current
                    // bid above 120 keeps the seat in.
                    if(type0Count==0&&countBonusCards()<2)return -1;
                } else if(type0Count==0&&countBonusCards()<2&&game.playersBet[game.currentPlayer]<=120) return -1;
            }
            // The target is capped so points plus bid would not pass 880; a current bid more than
            // 50 above that capped target returns -1.
            bidTarget=Math.min(880-game.points[game.currentPlayer],bidTarget);
            if (game.playersBet[game.currentPlayer]-bidTarget>50) return -1;
        }
        bidTarget=(bidTarget+2)/5*5;
        int ret=Math.max(game.playersBet[game.currentPlayer],bidTarget);
        // avoid landing exactly on 555
        if(game.game.settings.g1000Agreed.g1000Samosval==true&&(game.points[game.currentPlayer]+ret)==555) {
            // Example: with 435 points, a target of 120 over a bid of 100 would total 555;
            // dropping to 115 returns 115, for a total of 550.
            bidTarget-=5;
            ret=Math.max(game.playersBet[game.currentPlayer],bidTarget);
        }
        // If the existing bid forced the 555 total (a bid of 120 still wins over a target lowered
        // to 115), the result is raised by 5 when maxBets allows it.
        if(game.game.settings.g1000Agreed.g1000Samosval==true&&(game.points[game.currentPlayer]+ret)==555){
            if(ret<game.maxBets[game.currentPlayer]){
                ret+=5;
            }
        }
        return ret;
    }
    @Override
    public int chooseDrop() {
        return exchangeCards(0);
    }
    /**
     * A non-null card is passed to the hand's findEquivalent; with null, the hand's pop supplies a
     * card, and an empty hand makes this a no-op. The card is then set faceUp false, a click sound
     * plays, and the card is added to tablePack2 under the current seat.
     */
    void playCard(CardImage card){
        if(card!=null){
            moveList.findEquivalent(card);
        } else if(moveList.size()>0){
            card=moveList.pop();
        } else {
            return;
        }
        card.faceUp=false;
        game.game.playSound(game.game.assets2.clickSound);
        game.tablePack2.addWithIndex(card,game.currentPlayer,false);
    }
    /**
     * exchangeCards discards the lowest score, so a higher score means keep. Power-0 cards, long
     * suits with strong holdings, marriage suits and high cardPowers gain; a lone non-power-0 card
     * loses 50. Example: a single power-3 card, in a suit with no power-0 and no marriage, scores
     * 1000 − 50 + 2·cardPowers[3].
     */
    void computeCardScores(){
        cardScores=new int[moveList.size()];
        for(int i=0;i<moveList.size();++i){
            cardScores[i]=1000;
            CardImage card=moveList.cardAt(i);
            if(card.getPower()==0){
                cardScores[i]+=100;
                // Holding all four power-0 cards along with more than four bonus cards adds a
                // further 400 to each power-0 card.
                if(countType0Cards()==4&&countBonusCards()>4) cardScores[i]+=400;
            }
            if(card.getPower()==1 ||card.getPower()==2) cardScores[i]+=5;
            // Power-4 cards gain here only when four power-0 cards are held. The marriage bonus
            // added here is counted again by the general marriage step below.
            if(card.getPower()==4&&countType0Cards()==4){
                cardScores[i]+=200;
                int marriageBonusVal=game.marriageBonus(moveList,card.getSuit());
                if(marriageBonusVal>0) cardScores[i]+=marriageBonusVal*2;
            }
            if(countRank(card.getSuit())==1&&card.getPower()!=0) cardScores[i]-=50;
            // Suit-length tiers: more than four cards needs a power-0 card, exactly four needs a
            // weighted count of 2, and three needs a weighted count of 2 plus a power-1 card, to
            // earn the 100.
            if(countRank(card.getSuit())>4) {
                if(hasFirstTypeOfRank(card.getSuit())) cardScores[i]+=100;
            } else if(countRank(card.getSuit())>3) {
                if(countRankWeighted(card.getSuit())==2) cardScores[i]+=100;
            } else if(countRank(card.getSuit())>2) {
                if(countRankWeighted(card.getSuit())==2&&hasSecondTypeOfRank(card.getSuit())) cardScores[i]+=100;
            } else if(countRankWeighted(card.getSuit())==1&&!hasFirstTypeOfRank(card.getSuit())) cardScores[i]+=20;
            int weightedRankCount=countRankWeighted(card.getSuit());
            cardScores[i]+=weightedRankCount*10;
            int marriageBonus=game.marriageBonus(moveList,card.getSuit());
            if(marriageBonus>0){
                cardScores[i]+=marriageBonus*2;
                if(card.getPower()==1||card.getPower()==2) cardScores[i]+=marriageBonus;
            }
            cardScores[i]+=game.cardPowers[card.getPower()]*2;
        }
    }
    /**
     * Sets bidTarget from the hand and can set trumpReady. includeRandom adds noise based on
     * difficulty, while the prikup noise below applies either way.
     */
    void computeBidTarget(boolean includeRandom) {
        int bonusCards = countBonusCards();
        bidTarget = 0;
        // With no power-0 card, difficulty 0 bids 0; otherwise a marriage in suit 3 gives 130, a
        // marriage in suit 2 gives 110, and anything else gives 0.
        if (bonusCards <= 0) {
            if (difficulty == 0) return;
            if (this.game.marriageBonus(this.moveList, 3) > 0) {
                bidTarget = 130;
                return;
            } else if (this.game.marriageBonus(this.moveList, 2) > 0) {
                bidTarget = 110;
                return;
            }
            bidTarget = 0;
            return;
        } else {
            bidTarget = 0;
            int totalCards = 0;
            int marriageBonusAccum = 0;
            boolean bonusCountedForHighSuit = false;
            int minTotalCardsForBid = 7;
            int baseBid = 120;
            // Suits are scanned from 3 down. A suit is strong when a weighted count of 2 meets
            // more than three cards, when a weighted count of 2 meets a power-1 card, or when a
            // power-0 card heads more than four cards. Strong suits add 30 and put their cards
            // into totalCards.
            for (int suit = 3; suit >= 0; --suit) {
                int rankCount = countRank(suit);
                int rankCountWeighted = countRankWeighted(suit);
                if (rankCountWeighted == 2 && rankCount > 3) {
                    bidTarget += 30;
                    marriageBonusAccum += this.game.marriageBonus(this.moveList, suit);
                    // The running marriageBonusAccum is added, not just this suit's bonus, so
                    // earlier strong suits' bonuses count again: bonuses of 100 and then 80 add
                    // 130 and then 210.
                    bidTarget += marriageBonusAccum;
                } else if (!this.hasFirstTypeOfRank(suit) || rankCount <= 4) {
                    if (rankCountWeighted == 2 && this.hasSecondTypeOfRank(suit)) {
                        bidTarget += 30;
                        marriageBonusAccum += this.game.marriageBonus(this.moveList, suit);
                        bidTarget += marriageBonusAccum;
                    } else {
                        // only the first marriage found counts here; the suit's cards are not added to the total
                        if (!bonusCountedForHighSuit) {
                            int mb = this.game.marriageBonus(this.moveList, suit);
                            if (mb > 0) {
                                bonusCountedForHighSuit = true;
                                bidTarget += mb;
                            }
                        }

                        // Weak suits still add 20 for a weighted count of 2, or 10 for a power-0
                        // card, and are then skipped by continue.
                        if (rankCountWeighted == 2) {
                            bidTarget += 20;
                        } else if (this.hasFirstTypeOfRank(suit)) {
                            bidTarget += 10;
                        }

                        continue;
                    }
                } else {
                    bidTarget += 30;
                    marriageBonusAccum += this.game.marriageBonus(this.moveList, suit);
                    bidTarget += marriageBonusAccum;
                }

                totalCards += rankCount;
            }

            // Two players need 9 counted cards, with base 100 at difficulty 0 and 90 otherwise;
            // other table sizes keep 7 and 120.
            if (this.game.game.settings.g1000Agreed.players == 2) {
                if (this.difficulty == 0) {
                    minTotalCardsForBid = 9;
                    baseBid = 100;
                } else {
                    minTotalCardsForBid = 9;
                    baseBid = 90;
                }
            }

            // Enough counted cards replaces the running sum with base plus marriageBonusAccum, so
            // only strong-suit marriage bonuses survive.
            if (totalCards >= minTotalCardsForBid) {
                bidTarget = baseBid + marriageBonusAccum;
                if (this.game.aceBonus(this.moveList) > 0 && bonusCards > 4) {
                    this.trumpReady = true;
                    bidTarget += 200;
                }

                // Example: 8 cards in hand with exactly 7 counted, at base 120 and with no
                // marriages, gives 88.
                if (this.moveList.size() == 8 && totalCards == 7) {
                    bidTarget -= 32;
                }

                if (this.moveList.size() == 10 && totalCards == 9) {
                    bidTarget -= 32;
                }

            } else {
                if (this.game.aceBonus(this.moveList) > 0 && bonusCards > 4) {
                    this.trumpReady = true;
                    bidTarget += 200;
                }

                // Difficulty 0 adds 0 to 19, difficulty 1 adds 0 to 9, and higher levels add 0 to
                // 14 only when nextInt(10) gives 8 or 9.
                if (includeRandom) {
                    if (this.difficulty == 0) {
                        bidTarget += this.game.game.random.nextInt(20);
                    } else if (this.difficulty == 1) {
                        bidTarget += this.game.game.random.nextInt(10);
                    } else if (this.game.game.random.nextInt(10) > 7) {
                        bidTarget += this.game.game.random.nextInt(15);
                    }
                }

                // With cards in the first prikup pile, a target under 100 gains 0 to 19. Anything
                // then above 100 is raised to at least 120, and anything above 80 to at least 110;
                // for example 95 + 10 = 105 becomes 120.
                if (this.game.prikupPiles[0].size() > 0) {
                    if (bidTarget < 100) {
                        bidTarget += this.game.game.random.nextInt(20);
                    }

                    if (bidTarget > 100) {
                        bidTarget = Math.max(bidTarget, 120);
                    } else if (bidTarget > 80) {
                        bidTarget = Math.max(bidTarget, 110);
                    }
                }

                // Without trumpReady and without any strong-suit marriage, this short-hand
                // estimate is capped at 120.
                if (!this.trumpReady && marriageBonusAccum == 0 && bidTarget > 120) {
                    bidTarget = 120;
                }

            }
        }
    }
    public int randomDirection(){
        // Returns -1 or 1 with equal chance, using the game's shared random.
        if(game.game.random.nextInt(2)==0)return -1;
        return 1;
    }
    /**
     * Plays when the table already holds cards. A card is legal here only if canPlayCard allows it
     * and it matches either the first table card's suit or the trump suit.
     */
    public int playLeadCard() {
        CardImage[] legalCards = new CardImage[moveList.size()];
        int legalCount = 0;
        for (int i = 0; i < moveList.size(); ++i) {
            CardImage card = moveList.cardAt(i);
            if (game.canPlayCard(moveList, card, game.currentPlayer) && (card.getSuit() == game.trumpSuit || card.getSuit() == game.tablePack2.cardAt(0).getSuit())) {
                legalCards[legalCount] = card;
                ++legalCount;
            }
        }
        if (legalCount > 0) {
            if(discardPending){
                playCard(chooseCard(legalCards,legalCount));
                return 1;
            }
            int tableSize = game.tablePack2.size();
            int passCount = game.numPlayers - 1;
            // When this seat is not the last to play and the next seat is marked void in the suit
            // in play, playCheapestValid is tried at once. The suit in play is trump when the
            // first legal card is a trump, and the led suit otherwise.
            if(tableSize < passCount && difficulty > 1) {
                int nextPlayer = game.nextSeat(game.currentPlayer);
                if(game.trumpSuit>=0){
                    // Only legalCards[0] is checked, and legal cards are in hand order, so a mix
                    // of trump and led suit is judged by whichever comes first.
                    if(legalCards[0].getSuit()==game.trumpSuit) {
                        if(game.playerNoHaveSuit[nextPlayer][game.trumpSuit]==true){
                            if(playCheapestValid(legalCards,legalCount))return 1;
                        }
                    } else if(game.playerNoHaveSuit[nextPlayer][game.tablePack2.cardAt(0).getSuit()]==true){
                        if(playCheapestValid(legalCards,legalCount))return 1;
                    }
                }
                if (playCompletingCard(legalCards, legalCount, -1)) return 1;
            } else {
                if (difficulty > 0) {
                    // When the first legal card is not trump and no power-0 card of its suit is in
                    // hand or freePack, a power-4 card is played if isLower holds against the best
                    // table card from findBestCardIndex.
                    if (!(legalCards[0].getSuit() == game.trumpSuit || hasFirstTypeIn(moveList, legalCards[0].getSuit()) || hasFirstTypeIn(game.freePack, legalCards[0].getSuit()))) {
                        for (int i = 0; i < legalCount; ++i) {
                            CardImage card = legalCards[i];
                            if (card.getPower() == 4) {
                                int bestCardIndex = game.findBestCardIndex();
                                CardImage bestCard = game.tablePack2.cardAt(bestCardIndex);
                                if (game.isLower(card, bestCard)) {
                                    this.playCard(card);
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            // Difficulty 0 tries completing cards only at this point; after that come
            // playCheapestValid and then chooseCard.
            if(difficulty == 0 && playCompletingCard(legalCards, legalCount, -1)) return 1;
            if (playCheapestValid(legalCards, legalCount)) return 1;
            this.playCard(chooseCard(legalCards, legalCount));
        } else {
            // No card of the led or trump suit is legal, so chooseCard picks from the whole hand.
            CardImage[] cards=new CardImage[moveList.size()];
            int count=0;
            for(int k=0;k<moveList.size();++k){
                cards[count]=moveList.cardAt(k);
                ++count;
            }
            this.playCard(chooseCard(cards,count));
        }
        return 1;
    }
    /**
     * Moves the lowest-scoring card from hand to the drop pile until the count from insertAt
     * reaches 2, then confirms. Scores are rebuilt each round because each removal shifts moveList
     * indices.
     */
    int exchangeCards(int insertAt){
        final int num2do=2;
        int partner=game.nextSeat(game.currentPlayer);
        game.nextSeat(partner);
        int insertIndex=insertAt;
        while (insertIndex<num2do) {
            computeCardScores();
            int discardIndex=indexOfLowestScore();
            // A drop pile that already holds two cards is confirmed, and discarding stops.
            if(game.dropPackSize()>=2){
                game.confirmDrop();
                break;
            }
            CardImage discard=moveList.removeCardAt(discardIndex);
            game.addDropCard(discard);
            game.game.playSound(game.game.assets2.clickSound);
            // && binds tighter than ||, so this reads as (a bet above 100 or ShowPrikup100, and
            // not darkRound), or hideCards.
            if((game.curBet>100||game.game.settings.g1000Agreed.g1000ShowPrikup100)&&!game.darkRound||TableScreen.hideCards){
                discard.faceUp =false;
            }
            // This runs after the face-down step, so under g1000AllHiddenDrop a card discarded by
            // any seat other than 0 ends face up.
            if(game.currentPlayer!=0&&game.game.settings.g1000Agreed.g1000AllHiddenDrop){
                discard.faceUp=true;
            }
            ++insertIndex;
        }
        if(game.dropPackSize()==2){
            game.confirmDrop();
        }
        return 1;
    }
    /**
     * Returns false when all six cards of the suit are in this hand or freePack, or when every
     * other seat is marked void in it; otherwise it returns true.
     */
    boolean canTakeRank(int suit){
        if(countRankIn(moveList,suit)+countRankIn(game.freePack,suit)==6)return false;
        for(int i=0;i<game.numPlayers;++i){
            if(i!=game.currentPlayer&&!game.playerNoHaveSuit[i][suit])return true;
        }
        return false;
    }
    // number of other players that may still hold the suit
    int countOpenSlots(int suit){
        // openSlots only short-circuits at zero; otherwise the result is a seat count, not a count
        // of unseen cards. With three players and nobody void it is 2.
        int openSlots=6-countRankIn(moveList,suit)-countRankIn(game.freePack,suit);
        if(openSlots==0)return openSlots;
        int count=0;
        for(int i=0;i<game.numPlayers;++i){
            if(i!=game.currentPlayer&&!game.playerNoHaveSuit[i][suit])++count;
        }
        return count;
    }
    boolean hasFirstTypeOfRank(int suit){
        for(int i=0;i<this.moveList.size();++i){
            CardImage card=this.moveList.cardAt(i);
            if(card.getSuit()==suit&&card.getPower()==0)return true;
        }
        return false;
    }
    boolean hasFirstTypeIn(CardSelectionHand hand,int suit){
        for(int i=0;i<hand.size();++i){
            CardImage card=hand.cardAt(i);
            if(card.getSuit()==suit&&card.getPower()==0)return true;
        }
        return false;
    }
    // plays a card whose lower ranks in its suit have all been taken already
    boolean playCompletingCard(CardImage[] legalCards,int legalCount,int suit){
        for(int i=0;i<legalCount;++i){
            CardImage card=legalCards[i];
            if(suit>=0&&card.getSuit()!=suit)continue;
            int rank=game.rankOrder[card.getPower()];
            boolean complete=true;
            for(int checkRank=0;checkRank<rank;++checkRank){
                boolean found=false;
                for(int j=0;j<game.freePack.size();++j){
                    CardImage taken=game.freePack.cardAt(j);
                    if(taken.getSuit()==card.getSuit()&&game.rankOrder[taken.getPower()]==checkRank){
                        found=true;
                        break;
                    }
                }
                if(!found){
                    complete=false;
                    break;
                }
            }
            if(complete){
                this.playCard(card);
                return true;
            }
        }
        return false;
    }
    /**
     * Runs the same test as playCompletingCard but only reports whether some legal card passes it.
     */
    boolean canCompleteSet(CardImage[] legalCards,int legalCount,int suit){
        for(int i=0;i<legalCount;++i){
            CardImage card=legalCards[i];
            if(suit>=0&&card.getSuit()!=suit)continue;
            int rank=game.rankOrder[card.getPower()];
            boolean complete=true;
            for(int checkRank=0;checkRank<rank;++checkRank){
                boolean found=false;
                for(int j=0;j<game.freePack.size();++j){
                    CardImage taken=game.freePack.cardAt(j);
                    if(taken.getSuit()==card.getSuit()&&game.rankOrder[taken.getPower()]==checkRank){
                        found=true;
                        break;
                    }
                }
                if(!found){
                    complete=false;
                    break;
                }
            }
            if(complete) return true;
        }
        return false;
    }
    /**
     * Takes the highest-indexed suit with a marriage bonus and plays its power-2 card. It returns
     * false if there is no such suit, or if that suit holds no power-2 card; lower suits are not
     * tried.
     */
    boolean playMarriage() {
        int marriageSuit = -1;


        for(int i = 3; i >= 0; --i) {
            if(game.marriageBonus(moveList, i) > 0) {
                marriageSuit = i;
                break;
            }
        }

        if (marriageSuit >= 0) {
            for(int j = 0; j < moveList.size(); ++j) {
                CardImage candidate = moveList.cardAt(j);
                if (candidate.getSuit() == marriageSuit && candidate.getPower() == 2) {
                    this.playCard(candidate);
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * Returns the first legal singleton whose cardPowers is under 10 and whose suit has no power-0
     * or power-4 card in freePack, or null.
     */
    CardImage findSafeSingle(CardImage[] legalCards,int legalCount){
        for(int i=0;i<legalCount;++i){
            CardImage card=legalCards[i];
            if(game.cardPowers[card.getPower()]<10&&countRank(card.getSuit())==1&&!hasFirstTypeIn(game.freePack,card.getSuit())&&!hasSpecialIn(game.freePack,card.getSuit())){
                return card;
            }
        }
        return null;
    }
    boolean hasSecondTypeOfRank(int suit){
        for(int i=0;i<this.moveList.size();++i){
            CardImage card=this.moveList.cardAt(i);
            if(card.getSuit()==suit&&card.getPower()==1)return true;
        }
        return false;
    }
    boolean hasMeldAnyRank() {
        for(int i = 3; i >= 0; --i) {
            if(game.marriageBonus(moveList, i) > 0) {
                return true;
            }
        }
        return false;
    }
    boolean hasSpecialOfRank(int suit){
        for(int i=0;i<this.moveList.size();++i){
            CardImage card=this.moveList.cardAt(i);
            if(card.getSuit()==suit&&card.getPower()==4)return true;
        }
        return false;
    }
    boolean hasSpecialIn(CardSelectionHand hand,int suit){
        for(int i=0;i<hand.size();++i){
            CardImage card=hand.cardAt(i);
            if(card.getSuit()==suit&&card.getPower()==4)return true;
        }
        return false;
    }
    int countRank(int suit) {
        int count = 0;

        for(int i = 0; i < moveList.size(); ++i) {
            if (moveList.cardAt(i).getSuit() == suit) ++count;
        }

        return count;
    }
    int countRankIn(CardSelectionHand hand,int suit){
        int count=0;
        for(int i=0;i<hand.size();++i){
            if(hand.cardAt(i).getSuit()==suit)++count;
        }
        return count;
    }
    /**
     * Counts one per power-0 card of the suit, plus one more for each when the hand holds that
     * suit's power-4 card; a power-0 card with its power-4 gives 2.
     */
    int countRankWeighted(int suit){
        int count=0;
        for(int i=0;i<moveList.size();++i){
            CardImage card=moveList.cardAt(i);
            if(card.getSuit()==suit&&card.getPower()==0){
                ++count;
                if(hasSpecialOfRank(card.getSuit())) ++count;
            }
        }
        return count;
    }
    /**
     * Can return null when count is 0, in which case playCard pops a card from the hand instead.
     */
    CardImage chooseCard(CardImage[] legalCards, int count) {
        if (this.difficulty < 2) {
            return pickBestCard(legalCards, count);
        } else {
            CardImage card = this.findSafeSingle(legalCards, count);
            if (card != null) return card;
            card = this.pickCompletingSuitCard(legalCards, count);
            if (card != null) return card;
            return pickBestCard(legalCards, count);
        }
    }
    /**
     * Keeps the minimum score, 10 − rankOrder or 25 − rankOrder for trump, so it returns the
     * highest-rankOrder card, and with suit -1 it prefers non-trump. Rank 1 scores 9 and rank 4
     * scores 6, so rank 4 wins; the result is null when no card matches.
     */
    CardImage pickLowestOf(CardImage[] legalCards, int count, int suit) {
        CardImage bestCard = null;
        int bestScore = -1;

        for(int i = 0; i < count; ++i) {
            CardImage card = legalCards[i];
            if (suit < 0 || card.getSuit() == suit) {
                int rank = this.game.rankOrder[card.getPower()];
                int score = 10 - rank;
                if (card.getSuit() == this.game.trumpSuit) {
                    score = 25 - rank;
                }
                if (score < bestScore || bestCard == null) {
                    bestScore = score;
                    bestCard = card;
                }
            }
        }

        return bestCard;
    }
    /**
     * Returns the lowest-scoring legal card, keeping the first on ties. The base score is
     * cardPowers, plus 15 for trump; in a marriage suit, power-1 and power-2 cards add 7 and other
     * cards add 2.
     */
    CardImage pickBestCard(CardImage[] legalCards, int count) {
        CardImage bestCard = null;
        int bestScore = -1;
        for(int i = 0; i < count; ++i) {
            CardImage card = legalCards[i];
            int cardPower = this.game.cardPowers[card.getPower()];
            int score = cardPower;
            if (card.getSuit() == this.game.trumpSuit) {
                score = cardPower + 15;
            }
            if(game.marriageBonus(moveList,card.getSuit())>0) {
                if(card.getPower()==1||card.getPower()==2) {
                    score+=7;
                } else {
                    score+=2;
                }
            }
            if(difficulty>0) {
                // Reads other seats' hands through game.players. It adds 4 for each other seat
                // holding a non-power-0 card of a two-card suit in which this seat has the power-4
                // card and no power-0 card is in hand or freePack.
                if(difficulty>1&&hasSpecialOfRank(card.getSuit())&&(!hasFirstTypeOfRank(card.getSuit()))&&card.getPower()!=0&&!hasFirstTypeIn(game.freePack,card.getSuit())&&countRank(card.getSuit())==2) {
                    for(int p=0;p<this.game.players.length;++p) {
                        if(p!=this.game.currentPlayer) {
                            for(int j=0;j<this.game.players[p].moveList.size();j++) {
                                CardImage other=this.game.players[p].moveList.cardAt(j);
                                if(other.getSuit()==card.getSuit()&&other.getPower()!=0) {
                                    score+=4;
                                    break;
                                }
                            }
                        }
                    }
                }
                int p;
                // A short hand overrides the score: under 3 cards it becomes 0, and under 5 it
                // becomes cardPowers/3, dropping the trump and marriage adjustments.
                if(this.game.players[this.game.currentPlayer].moveList.size()<3) {
                    score-=score;
                } else if(this.game.players[this.game.currentPlayer].moveList.size()<5) {
                    score=cardPower/3;
                }
                // Adds 1 for each lower card and, when this hand has more than 2 cards, subtracts
                // 1 for each higher card of the same suit held by other seats.
                for(p=0;p<this.game.players.length;++p) {
                    if(p!=this.game.currentPlayer) {
                        for(int j=0;j<this.game.players[p].moveList.size();j++) {
                            CardImage other=this.game.players[p].moveList.cardAt(j);
                            int otherPower=this.game.cardPowers[other.getPower()];
                            if(other.getSuit()==card.getSuit()&&otherPower<cardPower) {
                                score++;
                            }
                            if(this.moveList.size()>2&&other.getSuit()==card.getSuit()&&otherPower>cardPower) {
                                score--;
                            }
                        }
                    }
                }
            }
            if(score<bestScore||bestCard==null) {
                bestScore=score;
                bestCard=card;
            }
        }
        return bestCard;
    }
    /**
     * Each of four rules picks, within one suit, the legal card with the lowest 5 − rankOrder,
     * which is the highest rankOrder. The best pick over all suits is returned, or null. Suits
     * where this hand holds a marriage are skipped entirely.
     */
    CardImage pickCompletingSuitCard(CardImage[] legalCards,int legalCount){
        CardImage bestCard=null;
        int bestScore=0;
        for(int suit=0;suit<4;++suit){
            int i;
            CardImage other;
            int score;
            if(game.marriageBonus(moveList,suit)>0)continue;
            // Rule 1: no power-0 card of the suit in hand or freePack, this hand holds the power-4
            // card, and the suit has more than two cards here.
            if(!hasFirstTypeOfRank(suit)&&!hasFirstTypeIn(game.freePack,suit)&&hasSpecialOfRank(suit)&&countRank(suit)>2){
                boolean opponentClose=false;
                for(i=0;i<game.players.length;++i){
                    if(i!=game.currentPlayer&&game.marriageBonus(game.players[i].moveList,suit)>0){
                        opponentClose=true;
                        break;
                    }
                }
                // an opponent's marriage in this suit rules the whole suit out
                if(opponentClose)continue;
                for(i=0;i<legalCount;++i){
                    other=legalCards[i];
                    if(other.getSuit()==suit){
                        score=5-game.rankOrder[other.getPower()];
                        if(bestCard==null||score<bestScore){
                            bestScore=score;
                            bestCard=other;
                        }
                    }
                }
            }
            // Rule 2 needs canCompleteSet in this suit, more than one card, not holding both the
            // power-4 and power-0 cards, and a marriage in another suit.
            if(canCompleteSet(legalCards,legalCount,suit)&&countRank(suit)>1&&(!hasSpecialOfRank(suit)||!hasFirstTypeOfRank(suit))){
                boolean marriageElsewhere=false;
                for(i=0;i<4;i++){
                    if(i!=suit&&game.marriageBonus(moveList,i)>0){
                        marriageElsewhere=true;
                        break;
                    }
                }
                if(marriageElsewhere){
                    for(i=0;i<legalCount;++i){
                        other=legalCards[i];
                        if(other.getSuit()==suit){
                            score=5-game.rankOrder[other.getPower()];
                            if(bestCard==null||score<bestScore){
                                bestScore=score;
                                bestCard=other;
                            }
                        }
                    }
                }
            }
            // Rule 3: hold the power-0 card while the power-4 card is already in freePack, with
            // more than one card in the suit; an opponent marriage skips rule 4 too.
            if(hasFirstTypeOfRank(suit)&&hasSpecialIn(game.freePack,suit)&&!hasSpecialOfRank(suit)&&countRank(suit)>1){
                boolean opponentHasSuit=false;
                for(i=0;i<game.players.length;i++){
                    if(i!=game.currentPlayer&&game.marriageBonus(game.players[i].moveList,suit)>0){
                        opponentHasSuit=true;
                        break;
                    }
                }
                if(opponentHasSuit)continue;
                for(i=0;i<legalCount;++i){
                    other=legalCards[i];
                    if(other.getSuit()==suit){
                        score=5-game.rankOrder[other.getPower()];
                        if(bestCard==null||score<bestScore){
                            bestScore=score;
                            bestCard=other;
                        }
                    }
                }
            }
            // Rule 4: a two-card suit with neither the power-0 nor the power-4 card in hand or
            // freePack.
            if(!hasFirstTypeOfRank(suit)&&!hasFirstTypeIn(game.freePack,suit)&&!hasSpecialIn(game.freePack,suit)&&!hasSpecialOfRank(suit)&&countRank(suit)==2){
                for(i=0;i<legalCount;i++){
                    other=legalCards[i];
                    if(other.getSuit()==suit){
                        score=5-game.rankOrder[other.getPower()];
                        if(bestCard==null||score<bestScore){
                            bestScore=score;
                            bestCard=other;
                        }
                    }
                }
            }
        }
        return bestCard;
    }
    // plays the cheapest card that beats the current best card on the table
    boolean playCheapestValid(CardImage[] legalCards,int legalCount){
        int bestScore=0;
        CardImage bestCard=null;
        for(int i=0;i<legalCount;i++){
            CardImage card=legalCards[i];
            int cardValue=game.cardPowers[card.getPower()];
            int winningIndex=game.findBestCardIndex();
            CardImage winning=game.tablePack2.cardAt(winningIndex);
            if(!game.isLower(card,winning))continue;
            if(bestCard==null||bestScore>cardValue){
                bestScore=cardValue;
                bestCard=card;
            }
        }
        if(bestCard!=null){
            playCard(bestCard);
            return true;
        }
        return false;
    }
    /**
     * Needs cardScores built for the current hand; the first index wins ties.
     */
    int indexOfLowestScore(){
        int lowestIndex=0;
        int lowestScore=cardScores[0];
        for(int i=1;i<moveList.size();i++){
            if(cardScores[i]<lowestScore){
                lowestIndex=i;
                lowestScore=cardScores[i];
            }
        }
        return lowestIndex;
    }
    /**
     * Equals the sum of countRankWeighted over all four suits.
     */
    public int countBonusCards() {
        int count = 0;

        for(int i = 0; i < moveList.size(); ++i) {
            CardImage card = moveList.cardAt(i);
            if (card.getPower() == 0) {
                ++count;
                if (hasSpecialOfRank(card.getSuit())) {
                    ++count;
                }
            }
        }

        return count;
    }
    /**
     * Unlike countBonusCards, this adds nothing for a matching power-4 card.
     */
    int countType0Cards() {
        int count = 0;

        for(int i = 0; i < moveList.size(); ++i) {
            int power = moveList.cardAt(i).getPower();
            if (power == 0) {
                ++count;
            }
        }

        return count;
    }
}
