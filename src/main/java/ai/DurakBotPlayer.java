/*
 * A computer opponent for a Durak-style card game: each turn the game calls minBet. When the bot's
 * seat is the defender, minBet hands off to defend; otherwise it attacks or throws in by moving
 * cards from the bot's own pile (the inherited table) into the shared game.defenseHand. Every
 * choice prefers the lowest score, built from baseCardValue and adjusted by scoreCard or
 * scoreCards. The cards moved in the current step are recorded in playedCards, and both minBet's
 * attack path and defend reset playedCount before playing.
 */
package ai;

import app.game2.FoolGameScreen;
import solitaire.Card2;
import solitaire.Pile;
import solitaire.SpreadPile;
import solitaire.WastePile;

public class DurakBotPlayer extends BaseStrategy {

    /**
     * Screen holding the shared game state read by every decision: players, the defense pile, the
     * deck (mainPile), freePile, the trump suit and the settings.
     */
    FoolGameScreen game;
    /**
     * Difficulty taken from compLevel; 0 turns off the adjustments in scoreCard and scoreCards,
     * and some checks need it above 1.
     */
    public int level;
    /**
     * Filled only by tryPlayGroups, with one row per rank and up to four cards per row; rankCounts
     * holds how many slots of each row are used.
     */
    Card2[][] cardsByRank;
    int[] rankCounts;

    /**
     * Cards moved by the latest attack or defense step; playedCount is the next free slot.
     */
    public Card2[] playedCards = new Card2[6];
    public int playedCount = 0;

    /**
     * The table passed here is the bot's own pile that cards are drawn from, and the difficulty is
     * read once from the settings.
     */
    public DurakBotPlayer(SpreadPile table, FoolGameScreen game) {
        super(table);
        this.game = game;
        level = game.game.gameSettings.compLevel;
    }

    // ==== throw-in eligibility ====
    public static boolean canThrowIn(WastePile defense, Card2 candidate, FoolGameScreen game) {
        // Decides whether candidate may be added to the defense pile; no card may join once any
        // card in the pile has been covered (spread).
        if (defense.spreadCount>0) return false;
        // Unless the game is standalone, an empty hand for seat 0 blocks every throw-in.
        if (game.players[0].table.cardCount ==0&&!game.standalone) return false;
        // With dragMove the candidate must share the rank of every card already in the pile, so an
        // empty pile accepts any card. Otherwise only the pending card's rank counts.
        if (game.game.gameSettings.dragMove) {
            for (int i = 0; i < defense.cardCount; i++) {
                if (defense.cards[i].getRank()!=candidate.getRank()) return false;
            }
            return true;
        }
        Card2 pending = defense.getPendingCard();
        return pending != null &&pending.getRank()==candidate.getRank();
    }

    // ==== main move selection ====
    @Override
    public int minBet() {
        // In a 2x2 game that is not played over the internet, seat 2 plays at level 2 from then
        // on, because the field is overwritten.
        if(game.is2x2&&!game.game.settings.internetGame) {
            if(game.currentPlayer==2) level=2;
        }
        // Returns 0 when no turn or defender is set, the defend result when the bot defends, and
        // otherwise 1 after playing or while uncovered cards remain, or 2 when it passes.
        if (game.currentPlayer < 0 || game.playerDefenseNum < 0) return 0;
        if (game.currentPlayer == game.playerDefenseNum) {
            return defend();
        }

        playedCount = 0;
        if (table.cardCount ==0) return 2;

        int defenderSeat = game.playerDefenseNum;
        // A defender seat outside the players array or a defender with no cards ends the attack
        // with 2.
        if (defenderSeat >= game.players.length) return 2;
        if (game.players[defenderSeat].table.cardCount ==0) return 2;
        // The endgame group play gets the first chance; if it moves cards nothing else is played
        // this call.
        if(tryPlayGroups()) return 1;
        // Candidates are cards whose rank already lies in the defense pile, or every card on the
        // opening attack.
        Card2[] onTable = new Card2[table.cardCount];
        int onTableCount = 0;
        for (int i = 0; i < table.cardCount; i++) {
            Card2 c = table.cards[i];
            if (isRankOnTable(c)) {
                onTable[onTableCount++] = c;
            }
        }

        // freeCapacity is the defender's cards minus the uncovered cards facing them, capped at
        // maxCardsInGame. Example: defender holds 5 and the pile has 3 cards with 1 covered, so
        // 5-2=3; with maxCardsInGame 6, slotSpace is 6-3=3.
        int defenderTableCount = game.players[game.playerDefenseNum].table.cardCount;
        int rawDefenderCapacity = game.defenseHand.cardCount - game.defenseHand.spreadCount;
        int freeCapacity = Math.min(game.maxCardsInGame, defenderTableCount - rawDefenderCapacity);
        int slotSpace = game.maxCardsInGame - game.defenseHand.cardCount;

        // Only the first limit candidates are scored, so candidates past the limit are never
        // considered.
        int limit = Math.min(Math.min(freeCapacity, slotSpace), onTableCount);
        if (limit == 0) {
            // With no room to add, the bot waits (1) while the defender still has uncovered cards
            // and may defend; otherwise it passes (2).
            if(game.defenseHand.cardCount!=game.defenseHand.spreadCount&&!game.cantDef) return 1;
            return 2;
        }

        return playLowestCard(onTable,limit);

    }

    /**
     * Picks the lowest-scoring of the first limit candidates; on a tie the earlier card wins.
     */
    int playLowestCard(Card2[] candidates, int limit) {
        int[] scores = new int[limit];
        scoreCards(candidates,scores);
        Card2 bestCard = candidates[0];
        int bestScore = scores[0];
        for (int i = 1; i < limit; i++) {
            if (scores[i] < bestScore) {
                bestScore = scores[i];
                bestCard = candidates[i];
            }
        }

        // A card judged unsafe is held back once the pile is not empty, and the same 1/2 rule as
        // in minBet decides the return.
        if (!isSafeToPlay(bestCard) && game.defenseHand.cardCount != 0) {
            if(game.defenseHand.cardCount!=game.defenseHand.spreadCount&&!game.cantDef)  return 1;
            return 2;
        }

        // On an opening attack with foolWithTurn, every candidate with the best card's score and
        // rank goes in together, and the sound plays once.
        if (game.foolWithTurn && game.defenseHand.cardCount == 0) {
            for (int i = 0; i < limit; i++) {
                if (scores[i] == bestScore && candidates[i].getRank() == bestCard.getRank()) {
                    Card2 card = candidates[i];
                    table.removeCard(card);
                    card.faceUp = false;
                    game.defenseHand.addCard(card);
                    playedCards[playedCount++] = card;
                }
            }
            game.game.playSound(game.game.assets2.moveCardSound);
        } else {
            table.removeCard(bestCard);
            bestCard.faceUp = false;
            game.defenseHand.addCard(bestCard);
            game.game.playSound(game.game.assets2.moveCardSound);
            playedCards[playedCount++] = bestCard;
        }
        return  1;
    }

    /**
     * Fills scores for the first scores.length cards; a lower score means a card the bot would
     * rather play.
     */
    void scoreCards(Card2[] cards, int[] scores){

        nextActivePlayer(game.currentPlayer);
        for (int i = 0; i < scores.length; i++) {
            scores[i] = baseCardValue(cards[i]);
            // At level 0, or when cantDef is set, only the base value is used.
            if(level > 0&&!game.cantDef) {
                int dup = 0;
                for (int j = 0; j < table.cardCount; j++) {
                    if (cards[i] == table.cards[j]) continue;
                    // Same-rank hand cards count only on an opening attack; other hand cards of
                    // the same non-trump suit always count.
                    if (game.defenseHand.cardCount==0&&table.cards[j].getRank() == cards[i].getRank()) dup++;
                    if (table.cards[j].getSuit() == cards[i].getSuit()&&cards[i].getSuit() != game.trumpSuit) dup++;
                }
                // Late in the deck (under 5 cards) on an opening attack, each defender card of the
                // same rank subtracts 4. This makes dup negative and so raises the score, holding
                // the card back.
                if (game.defenseHand.cardCount==0&&game.foolWithTurn) {
                    if (game.mainPile.cardCount < 5) {
                        if (table.cardCount > 1) {
                            Pile pile = game.players[game.playerDefenseNum].table;
                            for(int j=0;j<pile.cardCount;j++){
                                if(pile.cards[j].getRank()==cards[i].getRank()) dup -= 4;
                            }
                        }
                    }
                }

                // Integer division halves the count: dup 5 lowers the score by 2, and dup -4
                // raises it by 2.
                scores[i] -= dup / 2;
                // With more than two agreed players, each freePile card of the same rank adds 1
                // when the defender is the one scoring.
                if (game.currentPlayer == game.playerDefenseNum&& game.game.settings.foolAgreed.players > 2) {
                    for(int j=0;j<game.freePile.cardCount;j++){
                        if(game.freePile.cards[j].getRank()==cards[i].getRank()) scores[i]++;
                    }
                }
                if(game.game.networkClient==null&&level>1&&!game.is2x2) {
                    // The expression reduces to the card's own rank. Each higher card of the same
                    // non-trump suit in the defender's hand lowers extra by one; for rank 3 with
                    // two such cards, extra is 1.
                    int extra = game.game.settings.foolAgreed.foolCards-(game.game.settings.foolAgreed.foolCards-cards[i].getRank());
                    for (int j = 0; j < game.players.length; j++) {
                        if (j != game.playerDefenseNum) continue;
                        Pile pile = game.players[game.playerDefenseNum].table;
                        for (int k = 0; k < pile.cardCount; k++) {
                            if (pile.cards[k].getRank() > cards[i].getRank()&&pile.cards[k].getSuit() == cards[i].getSuit()&&cards[i].getSuit()!=game.trumpSuit) {
                                extra--;

                            }
                        }
                    }
                    scores[i] -=  extra;
                } else {
                    // Network games at level 1 or below skip the freePile count; other cases
                    // subtract one per higher same-suit non-trump card in freePile.
                    if(game.game.networkClient!=null&&level<=1) continue;
                    int extra = 0;
                    for (int k = 0; k < game.freePile.cardCount; k++) {
                        if (game.freePile.cards[k].getRank() > cards[i].getRank()&&game.freePile.cards[k].getSuit() == cards[i].getSuit()&&cards[i].getSuit()!=game.trumpSuit) {
                            extra++;

                        }
                    }
                    scores[i] -= extra;
                }
            }

        }
    }

    void scoreAllCards(Card2[] cards,int[] scores){

        for(int i=0;i<scores.length;i++){
            scores[i]=scoreCard(cards[i]);
        }
    }

    /**
     * True if candidate may join the attack: any card on an opening attack, otherwise only a rank
     * already present among the pile's cards or their covering spreadCards.
     */
    boolean isRankOnTable(Card2 candidate) {
        if (game.defenseHand.cardCount== 0) return true;
        // Under the foolFirst5 rule, while freePile is empty, the attack stops at 5 cards.
        if(game.defenseHand.cardCount>=5
                &&game.freePile.cardCount==0
                &&game.game.settings.foolAgreed.foolFirst5){
            return false;
        }
        for (int i = 0; i < game.defenseHand.cardCount; i++) {
            if (game.defenseHand.cards[i].getRank() == candidate.getRank()) {
                return true;
            }
        }

        for (int i = 0; i < game.defenseHand.spreadCount; i++) {
if (game.defenseHand.spreadCards[i].getRank()==candidate.getRank()) return true;
        }
        return false;
    }

    // ==== defense logic ====
    boolean canCoverAllAttacks() {
        // Simulates covering every uncovered pile card on a copy of the bot's hand. Each beater is
        // used once and removed by swapping in the last entry, so the copy's order changes but
        // table does not.
        int count = table.cardCount;
        Card2[] tempCards = new Card2[count];
        System.arraycopy(table.cards, 0, tempCards, 0, count);

        for (int i = 0; i < game.defenseHand.cardCount; i++) {
            boolean isSpread=false;
            for(int j=0;j<game.defenseHand.spreadCount;j++){
                // A pile card whose index appears in spreadIndices is already covered and is
                // skipped.
                if(game.defenseHand.spreadIndices[j]==i){
                    isSpread=true;
                    break;
                }
            }
            if(isSpread) continue;
            Card2 assignedTo = game.defenseHand.cards[i];
            Card2 bestMatch = findWeakestBeater(assignedTo, tempCards, count);
            if (bestMatch != null) {
                if(isGoodTrade(assignedTo,bestMatch)) {
                    for (int j = 0; j < count; j++) {
                        if (tempCards[j] == bestMatch) {
                            tempCards[j] = tempCards[--count];
                            break;
                        }
                    }
                } else return false;
            } else return false;
        }
        return true;
    }

    /**
     * Same simulation as canCoverAllAttacks, but against the given pile (a defender's hand) for
     * the first limit candidates; any card without an acceptable beater fails the whole group.
     */
    boolean canBeatAll(Card2[] candidates, int limit,SpreadPile table) {
        int count = table.cardCount;
        Card2[] tempCards = new Card2[count];
        System.arraycopy(table.cards, 0, tempCards, 0, count);

        for (int i = 0; i < limit; i++) {
            Card2 assignedTo = candidates[i];
            Card2 bestMatch = findWeakestBeater(assignedTo, tempCards, count);
            if (bestMatch != null) {
                if(!isGoodTrade(assignedTo,bestMatch)) return false;
                for (int j = 0; j < count; j++) {
                    if (tempCards[j] == bestMatch) {
                        tempCards[j] = tempCards[--count];
                        break;
                    }
                }
            } else return false;
        }
        return true;
    }

    // ==== helpers ====
    boolean beats(Card2 attack, Card2 defense) {
        // Returns whether the first argument can cover the second: within a suit it needs a
        // smaller rank number; across suits it must be trump. Under foolJapan a suit-0 card can be
        // covered only from its own suit.
        if (defense.getSuit() == attack.getSuit()) return defense.getRank() > attack.getRank();
        if(game.game.settings.foolAgreed.foolJapan){
            if(defense.getSuit()==0) return false;
            return attack.getSuit() == game.trumpSuit;
        }
        return attack.getSuit() == game.trumpSuit;
    }

    /**
     * Endgame attack of a whole rank group, allowed only with the deck empty, nothing in the pile,
     * at most two players holding cards, and level at least 1 (level 1 also needs 4 or fewer cards
     * in hand).
     */
    boolean tryPlayGroups(){
        if(level<1) return false;
        if(level<2&&table.cardCount>4) return false;
        if(game.mainPile.cardCount>0) return false;
        if(game.defenseHand.cardCount>0) return false;
        int playersLeft=0;
        for(int i=0;i<game.players.length;i++){
            if(game.players[i].table.cardCount>0) playersLeft++;
        }
        if(playersLeft>2) return false;
        cardsByRank=new Card2[game.game.settings.foolAgreed.foolCards][4];
        rankCounts=new int[game.game.settings.foolAgreed.foolCards];
        for (int i = 0; i < table.cardCount; i++) {
            Card2[] c = cardsByRank[table.cards[i].getRank()];
            c[rankCounts[table.cards[i].getRank()]] = table.cards[i];
            rankCounts[table.cards[i].getRank()]++;
        }
        int[] scores=new int[game.game.settings.foolAgreed.foolCards];
        boolean safe=false;
        int canBeatAll=0;
        // Ranks are walked from the highest number down. A group the defender can cover, or one
        // too large while no earlier group was scored, counts as beatable; other groups are scored
        // by their highest base value, and once one is scored, later groups are scored regardless
        // of size.
        for(int i=game.game.settings.foolAgreed.foolCards-1;i>=0;i--) {
            if (rankCounts[i]>0) {
                if(canBeatAll(cardsByRank[i],rankCounts[i],game.players[game.playerDefenseNum].table)){
                    canBeatAll++;
                } else {
                    if(safe||rankCounts[i]<=game.players[game.playerDefenseNum].table.cardCount) {
                        safe = true;
                        int sc = 0;
                        for (int j = 0; j < rankCounts[i]; j++) {
                            int s=baseCardValue(cardsByRank[i][j]);
                            if (s > sc) sc = s;
                        }
                        scores[i] = sc;
                    } else canBeatAll++;
                }
            }
        }
        // More than one beatable group means the bot is not close enough to going out, so nothing
        // is played.
        if(canBeatAll>1) return false;
        int minValue=scores[0];
        int ind=0;
        for(int i=1;i<game.game.settings.foolAgreed.foolCards;i++){
            // Finds the smallest nonzero group score, starting from rank 0's score. Example:
            // groups scored 44 and 47 give rank index of 44; a score of 0 left at the end means no
            // group qualified.
            if(scores[i]>0&&(minValue==0||scores[i]<minValue)) {
                minValue=scores[i];
                ind=i;
            }
        }
        if(minValue==0) return false;
        // The chosen group must not outnumber the defender's cards.
        if(rankCounts[ind]>game.players[game.playerDefenseNum].table.cardCount) return false;
        for(int i=0;i<rankCounts[ind];i++) {
            Card2 card = cardsByRank[ind][i];
            table.removeCard(card);
            card.faceUp = false;
            game.defenseHand.addCard(card);
            game.game.playSound(game.game.assets2.moveCardSound);
            playedCards[playedCount++] = card;
        }

        return true;
    }

    /**
     * Always answers 1, whatever the state.
     */
    @Override
    public int canCheck() {
        return 1;
    }

    public int defend() {
        // Returns 1 when nothing in the pile is uncovered, 4 after passing the attack on, 3 when
        // the bot will not or cannot cover everything, and 1 after covering one card.
        if (game.defenseHand.cardCount== game.defenseHand.spreadCount) return 1;

        playedCount = 0;
        if (game.foolWithTurn && tryThrowInFromHand()) return 4;
// Covering proceeds only if every uncovered card can be answered at an acceptable trade, so the
// bot never covers part of the pile and then fails.
if(!canCoverAllAttacks()) return 3;
        Card2 pending = game.defenseHand.getPendingCard();
        // Only the pending card is covered per call; the game calls again for the rest.
        Card2 bestBeater = findWeakestBeater(pending, table.cards, table.cardCount);
        if (bestBeater != null&&isGoodTrade(pending,bestBeater)) {
            table.removeCard(bestBeater);
            bestBeater.faceUp = false;
            game.defenseHand.placeCard(bestBeater, 0.0f);
            game.game.playSound(game.game.assets2.moveCardSound);
            playedCards[playedCount++] = bestBeater;
            return 1;
        }

        return 3;
    }
    // ==== scoring ====
    int scoreCard(Card2 card) {
        // Base value adjusted by the rest of the game: at level above 0, each other card of the
        // same rank in the bot's hand, the pile, its spread cards or freePile lowers the score by
        // 2.
        int score = baseCardValue(card);
        if(level>0) {
            for (int i = 0; i < table.cardCount; i++) {
                if (card == table.cards[i]) continue;
                if (table.cards[i].getRank() == card.getRank()) score -= 2;
            }

            for (int i = 0; i < game.defenseHand.cardCount; i++) {
                if (game.defenseHand.cards[i].getRank() == card.getRank()) score -= 2;
            }

            for (int i = 0; i < game.defenseHand.spreadCount; i++) {
            if (game.defenseHand.spreadCards[i].getRank()==card.getRank()) score-=2;
            }

            for (int i = 0; i < game.freePile.cardCount; i++) {
                if (game.freePile.cards[i].getRank() == card.getRank()) score -= 2;
            }
        }
        // Offline at level above 1, each same-rank card in any other player's hand adds 2.
        if(game.game.networkClient==null&&level>1) {
            for (int i = 0; i < game.players.length; i++) {
                if (i == game.currentPlayer) continue;
                for (int j = 0; j < game.players[i].table.cardCount; j++) {
                    if (game.players[i].table.cards[j].getRank() == card.getRank()) score += 2;
                }
            }
        }
        return score;
    }

    /**
     * Value starts at 50 minus rank, so smaller rank numbers are worth more; a trump adds
     * foolCards+3. Example: rank 2 trump with foolCards 9 gives 48+12=60.
     */
    int baseCardValue(Card2 card) {
        int score = (50 - card.getRank());
        if (card.getSuit() == game.trumpSuit) score += game.game.settings.foolAgreed.foolCards + 3;
        // Under foolJapan, a non-trump suit-0 card adds foolCards/2.
        if (game.game.settings.foolAgreed.foolJapan&&card.getSuit() == 0&&card.getSuit() != game.trumpSuit) score+=game.game.settings.foolAgreed.foolCards/2;
        return score;
    }

    /**
     * Filters the candidates that can cover attack, scores them with scoreCard and returns the
     * lowest, first on ties; returns null when none qualify, including when candidateCount is 0.
     */
    Card2 findWeakestBeater(Card2 attack, Card2[] candidates, int candidateCount) {
        Card2[] matches = new Card2[candidateCount];
        int count = 0;
        for (int i = 0; i < candidateCount; i++) {
            Card2 c = candidates[i];
            if (beats(c, attack)) {
               matches[count++] = c;
            }
        }
        if (count == 0) return null;
        int[] scores=new int[count];
        scoreAllCards(matches,scores);
        int min = scores[0];
        int ind = 0;
        for (int i = 0; i < count; i++) {
            if (scores[i] < min) {
                min = scores[i];
                ind = i;
            }
        }
        return matches[ind];
    }

    /**
     * Steps to the previous seat, wrapping from 0 to the last. Empty hands are skipped only once
     * the deck is empty, and at most players.length steps are taken. Example: with 4 seats, seat 0
     * gives 3, or 2 if seat 3 is empty and the deck is out.
     */
    int nextActivePlayer(int seat) {
        int next = seat - 1;
        if (next < 0) next = game.players.length - 1;
        int limit = 0;
        while (limit < game.players.length && game.players[next].table.cardCount<= 0&& game.mainPile.cardCount<= 0) {
            next -= 1;
            if (next < 0) next = game.players.length - 1;
            limit++;
        }
        return next;
    }

    /**
     * Trumps are played only when the defender is the next active seat. With cantDef set, a trump
     * goes only when the deck is empty and the current player holds at most one card.
     */
    boolean isSafeToPlay(Card2 card) {
        if (card.getSuit() == game.trumpSuit) {
            if (game.cantDef) return game.mainPile.cardCount <= 0&& game.players[game.currentPlayer].table.cardCount<=1;
            // During a throw-in with more than one deck card, trumps of rank 5 or lower are held
            // back.
            if (game.defenseHand.cardCount>0&& game.mainPile.cardCount > 1) {
                if (card.getRank() <= 5) return false;
                int next = nextActivePlayer(game.currentPlayer);
                if (game.playerDefenseNum != next) return false;
            }
            int next = nextActivePlayer(game.currentPlayer);
            return game.playerDefenseNum == next;
        }

        // With cantDef set, a foolJapan suit-0 non-trump is held while the bot has more than 2
        // cards, and an empty deck otherwise allows the play.
        if (game.cantDef) {
            if(game.game.settings.foolAgreed.foolJapan&&card.getSuit()!=game.trumpSuit&&card.getSuit() == 0&&table.cardCount>2) return false;
            int next = nextActivePlayer(game.currentPlayer);
            if (game.playerDefenseNum == next&& game.mainPile.cardCount == 0&&table.cardCount<3) return true;
            if (game.mainPile.cardCount == 0) return true;
            if (card.getRank() < 3) return game.mainPile.cardCount <= 0&&table.cardCount<=1;
        } else if(game.defenseHand.cardCount>0&& game.mainPile.cardCount > 1){
            if (game.game.settings.foolAgreed.foolJapan&&card.getSuit()!=game.trumpSuit) {
                if (card.getSuit() != 0) {
                    if (card.getRank() < 4) {
                        int next = nextActivePlayer(game.currentPlayer);
                        return game.playerDefenseNum == next;
                    }
                } else {
                    if(card.getRank()<6) {
                        int next = nextActivePlayer(game.currentPlayer);
                        return game.playerDefenseNum == next;
                    }
                }
            } else {
                if (card.getRank() < 4) {
                    int next = nextActivePlayer(game.currentPlayer);
                    return game.playerDefenseNum == next;
                }
            }
        }
        return true;
    }

    /**
     * Accepts a cover when the bot holds one card, when the deck has 5 or fewer cards, or when the
     * cover's score exceeds the attack's base value by at most 10. Example: 45 against 58 is a gap
     * of 13 and is rejected while the deck is larger.
     */
    boolean isGoodTrade(Card2 attack, Card2 defense) {
        int attackVal = baseCardValue(attack);
        int defenseVal = scoreCard(defense);
        if(table.cardCount==1) return true;
        return defenseVal - attackVal <= 10|| game.mainPile.cardCount <= 5;
    }

    /**
     * Tries to pass the attack on by adding a same-rank card, only before any card is covered.
     */
    boolean tryThrowInFromHand() {
        if (game.defenseHand.spreadCount<=0) {
            for (int i = 0; i < table.cardCount; i++) {
                Card2 candidate = table.cards[i];
                // With a single card that can cover everything, the bot covers instead of passing.
                if(table.cardCount<=1&&canCoverAllAttacks()) continue;
                if (canThrowIn(game.defenseHand, candidate, game)) {
                    if(!game.canTurn) continue;
                    int nextPlayer;
                    if (game.is2x2) nextPlayer = game.nextAttackerSeat();
                    else nextPlayer = game.nextSeatAfterAttacker();
                    // The first eligible card settles the outcome: an invalid next seat, or the
                    // bot itself, ends the attempt without checking other cards.
                    if (nextPlayer == game.currentPlayer || nextPlayer < 0) return false;

                    // the next player must hold more cards than are already on the table
                    if (game.players[nextPlayer].table.cardCount <= game.defenseHand.cardCount) return false;
                    table.removeCard(candidate);
                    candidate.faceUp = false;
                    game.defenseHand.addCard(candidate);
                    game.game.playSound(game.game.assets2.moveCardSound);
                    playedCards[playedCount++] = candidate;
                    return true;
                }
            }
        }
        return false;
    }
}
