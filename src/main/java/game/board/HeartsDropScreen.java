/*
 * Runs a Hearts table on top of CardGameTable: it deals, runs a three-card passing phase, checks
 * each played card, collects tricks and scores rounds until one player is alone with the fewest
 * points. After the deal, onDealFinished picks the pass direction. Passing goes through
 * onPackChosen for the local seat 0, onDropCard for network drops and onAutoPlay after each seat,
 * with placeDroppedCards moving cards to the receiving hand. Once every seat has passed,
 * canPlayCard and onPlayMove drive the tricks, shouldWaitForPlayer and refreshTablePack collect
 * each full trick, and hideAvatar totals the round. Per-round state (roundPoints, heartsTaken,
 * playerDropped, canMoveHeart, moon, sun) is shared by these steps and persisted by saveState and
 * restoreState.
 */
package game.board;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.HeartsAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import anim.Animator;
import app.cardhand.CardFanLayout;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.minelor.CardGameScreen2;
import panels.HeartsNamesPanel;
import panels.PlayerNamesPanel;
import ai.strategy.HandPlayStrategy;
import ai.strategy.MoveStrategy;
import game.ui.BaseDialog;

public class HeartsDropScreen extends CardGameTable {
    /** A room client still shuffles the deck when set (program A's ignoreNetShuffle); Hearts never sets it. */
    boolean restored;
    /**
     * Pass-direction suffixes indexed by DropDirection ordinal, filled per language and player
     * count in loadLocalizedTexts.
     */
    String[] roundLabels;
    /**
     * Per seat, whether that seat has already passed its three cards this round;
     * nextUndroppedPlayer skips seats set here.
     */
    boolean[] playerDropped;
    /**
     * Per seat, count of hearts plus the 13-point card taken in tricks this round; a count above
     * 13 means that seat took every penalty card.
     */
    int[] heartsTaken;

    String waitText;
    /**
     * Penalty points each seat took this round, added by refreshTablePack through getCardPoints
     * and folded into points by hideAvatar.
     */
    private int[] roundPoints;

    String leftText;
    String straightText;
    String rightText;

    /**
     * Ordinals are persisted by saveState and index roundLabels, so reordering the constants
     * changes saved games and titles.
     */
    enum DropDirection {LEFT, RIGHT, UP, NONE}

    /**
     * Index of the next direction to use in onDealFinished's cycle; prepareRound resets it to 0,
     * so a new game starts by passing left.
     */
    int dropRound = 0;
    DropDirection currentDrop = DropDirection.LEFT;
    int numDropPlayers = 0;

    public CardSelectionHand[] dropPacks;
    Image[] heartImages;
    Texture shootingTexture;
    TextureRegion[] shootingRegions;
    boolean canMoveHeart = false;
    /**
     * Seat that shot the moon this round, or -1; set in hideAvatar and read by updateScores.
     */
    int moon = -1;
    /**
     * Seat that took every card of the round, or -1; when set it overrides moon in hideAvatar.
     */
    int sun = -1;
    /**
     * The three cards most recently moved by placeDroppedCards; onAutoPlay sends them in the drop
     * message and saveState stores their suit and power.
     */
    CardImage[] lastDropCards = new CardImage[3];

    public HeartsDropScreen(CardGame game) {
        super(game, "hearts", (byte) 12);
    }

    /**
     * Builds a 170 by 85 icon, the same 2:1 shape as the 512 by 256 shooting regions it is given
     * in updateScores.
     */
    private Image createHeartImage(TextureRegion region) {
        Image img = new Image(region);
        img.setSize(170, 85);
        return img;
    }

    /**
     * Sizes both heart backdrops to a square whose side is the smaller view dimension; called from
     * loadTextures and on every relayout.
     */
    private void updateHeartImages() {
        float breakingScale = Math.min(getViewWidth(), getViewHeight());
        for (int k = 0; k < 2; k++) {
            heartImages[k].setSize(breakingScale, breakingScale);
            heartImages[k].setPosition(getViewHeight(), getViewWidth(), Align.center);
        }
    }

    @Override
    public void buildUi() {
        super.buildUi();
        initDropPack();
    }

    /**
     * Scores one captured card: 1 for any suit 3 card, 13 for suit 0 power 2, and the configured
     * jackBubPoints for suit 2 power 3. Thirteen hearts plus the 13-point card give 26, the amount
     * each opponent receives when someone shoots the moon.
     */
    int getCardPoints(CardImage image) {

        //червы 1очко
        if (image.getSuit() == 3) return 1;
            //дама пик 13очков
        else if (image.getSuit() == 0 && image.getPower() == 2) return 13;
            //валет бубен
        else if (image.getSuit() == 2 && image.getPower() == 3)
            return game.settings.heartsAgreed.jackBubPoints;
        else return 0;
    }

    protected void showInfoDialog() {
        game.pushScreen(new StageReturnScreen(new StageClickListener(this, "Hearts", stage), game, "Hearts"));
    }

    @Override
    protected void onInitLayout() {
        moveChecker = new Animator(game);
    }

    /**
     * Label shown beside a seat, for example "Anna (7)" when roundPoints is 7; needs roundPoints
     * to be allocated, which resetRound or restoreState does.
     */
    String buildPlayerLabel(int i) {
        String result = playerNames[i] + " (";
        result = result + roundPoints[i];
        result = result + ')';
        return result;
    }

    @Override
    protected MoveStrategy newSeat(CardSelectionHand pack) {
        return new HandPlayStrategy(pack, this);
    }

    // player who takes the trick: lowest power of the lead suit
    int findLeadPlayer() {
        // Starts from the first card on the table and keeps the lowest power among cards that
        // match its suit; off-suit cards can never win. With powers 10, 4 and 7 of the lead suit
        // and one off-suit card, the seat that played power 4 takes the trick.
        int winner = tablePack2.indexAt(0);
        CardImage cardImage = tablePack2.cardAt(0);

        for (int i = 1; i < tablePack2.size(); i++) {
            int player = tablePack2.indexAt(i);
            CardImage c2 = tablePack2.cardAt(i);
            if (c2.getSuit() == cardImage.getSuit()) {
                if (c2.getPower() < cardImage.getPower()) {
                    cardImage = c2;
                    winner = player;
                }
            }
        }

        return winner;
    }

    public CardImage getLowestCard() {

        // Returns the card that the trick winner put on the table, or null when the table is empty
        // of that seat's card.
        int winPlayer = findLeadPlayer();
        for (int i = 0; i < tablePack2.size(); i++) {
            if (tablePack2.indexAt(i) == winPlayer) {
                return tablePack2.cardAt(i);
            }
        }
        return null;
    }

    int nextUndroppedPlayer() {
        // Walks seats cyclically starting after currentPlayer and stops at the first that has not
        // passed. With 4 seats, currentPlayer 2 and only seats 0 and 2 passed, it checks 3 and
        // returns 3; if every seat has passed, the loop runs numPlayers steps and ends back on
        // currentPlayer.
        int result = currentPlayer;
        for (int i = 0; i < numPlayers; i++) {
            result++;
            if (result >= numPlayers)
                result = 0;
            if (!playerDropped[result])
                break;
        }
        return result;
    }

    @Override
    void onPrepareGame() {
        // Keeps the shared settings pointing at the rules of the game being set up, so
        // getCardPoints and prepareRound read the same HeartsAgreed.
        game.settings.heartsAgreed = (HeartsAgreed) agreedGame;
    }

    @Override
    void resetRound() {
        // Clears the per-round state before super.resetRound runs, then swaps the backdrop back to
        // the first heart image, which onPlayMove replaces once hearts are played.
        canMoveHeart = false;
        moon = -1;
        sun = -1;
        roundPoints = new int[numPlayers];
        heartsTaken = new int[numPlayers];

        for (CardSelectionHand pack : dropPacks) pack.clear();
        playerDropped = new boolean[numPlayers];
        numDropPlayers = 0;

        super.resetRound();
        heartImages[1].remove();
        addToLayer(heartImages[0], CardGameScreen2.LayerSlot.DOWN);
        setWaitingForBet(false);
    }

    protected void layoutDropPacks() {
        // Each pack is scaled to the current scale factor and layout is re-enabled; seats without
        // a pack are skipped.
        for (int i = 0; i < numPlayers; i++) {
            if (dropPacks[i] == null) {
                continue;
            }

            dropPacks[i].setScale(game.getScaleFactor());
            dropPacks[i].setBounds(game.getHalfViewWidth(), game.getHalfViewHeight() + 15.0f, game.getHalfViewWidth(), game.getHalfViewHeight() + 15.0f);
            dropPacks[i].setLayoutSuspended(!true);
        }
    }

    @Override
    public void prepareRound() {
        // Sets 13 cards per suit, reads the target score from the agreed rules and restarts the
        // pass cycle before the base class prepares the deal.
        initRound();
        cardDelay = 0.05f;
        gameWinPoints = game.settings.heartsAgreed.heartsPoints;
        dropRound = 0;

        onLoadStart();
        setupRoundState();
        super.prepareRound();
    }

    protected void onPackChosen(CardSelectionHand pack) {
        // Only an exact selection of three cards is accepted; any other size leaves the hand
        // untouched. The cards move one by one from the front of the pack into seat 0's drop pack,
        // seat 0 is marked as passed and the cards go straight to the receiver.
        if (pack.size() != 3)
            return;

        for (int i = 0; i < 3; i++) {
            CardImage tmp = pack.removeCardAt(0);
            dropPacks[0].add(tmp);
        }
        playerDropped[0] = true;
        game.playSound(game.assets2.moveCardSound);
        placeDroppedCards(0);
        pendingMove = 1;
    }

    @Override
    protected void relayout() {
        super.relayout();
        updateHeartImages();
    }

    @Override
    void onPlayMove(int player) {
        // Seat 0 is handled with onBeforeDeal(true) before the trick is checked.
        if (currentPlayer == 0)
            onBeforeDeal(true);

        // the first heart played allows leading with hearts
        if (tablePack2.topCard().getSuit() == 3 && !canMoveHeart) {
            canMoveHeart = true;
            heartImages[0].remove();
            addToLayer(heartImages[1], CardGameScreen2.LayerSlot.DOWN);
        }

        // An unfinished trick hands the turn to the next seat with the normal animation delay.
        if (tablePack2.size() < numPlayers) {
            setTurn(nextSeat(currentPlayer));
            onBeforeDeal(false);
            lastAnimDelay = animDelay;
            return;
        }

        // A full trick waits four times animDelay before collection. With the tap option, offline
        // play multiplies it by one million so the trick in practice stays until tapped, while
        // online play waits sixteen times animDelay, for example 4 seconds when animDelay is 0.25.
        setWaitingForBet(true);
        float delay = animDelay * 4.0f;
        lastAnimDelay = delay;
        if (game.gameSettings.dropTap) {
            if (!isOnline) {
                lastAnimDelay = delay * 1E06f;
                return;
            }
            lastAnimDelay = delay * 4.0f;
        }
    }

    @Override
    protected void onDealFinished() {
        // Four players cycle LEFT, RIGHT, UP, NONE; three players cycle LEFT, RIGHT, NONE.
        // dropRound picks this round's direction and wraps to 0 after the last entry.
        DropDirection[] directions = DropDirection.values();
        if (numPlayers == 3)
            directions = new DropDirection[]{DropDirection.LEFT, DropDirection.RIGHT, DropDirection.NONE};

        currentDrop = directions[dropRound];
        dropRound++;
        if (dropRound >= directions.length)
            dropRound = 0;

        // A NONE round skips passing and starts trick play at once.
        if (currentDrop == DropDirection.NONE) {
            super.onDealFinished();
            // The holder of the two of clubs leads (program A's OnEndDealCards: FindFirstHand).
            onPassRound();
            startGameRound = true;
            return;
        }

        // Any other direction opens the passing phase with seat 0 to act first.
        startDropPhase();
        resetTurnState();
        setTurn(0);
    }

    @Override
    protected app.cardhand.CardFanLayout createHandLayout() {
        return new CardFanLayout();
    }

    @Override
    void hideAvatar() {
        // Keeps the totals from before this round so the per-round difference can be shown after
        // points change.
        System.arraycopy(points, 0, prevPoints, 0, numPlayers);
        startGameRound = false;

        // more than 13 penalty cards: the player shot the sun if he took every card, else the moon
        for (int i = 0; i < numPlayers; i++) {
            if (heartsTaken[i] <= 13)
                continue;
            // freePack holds a copy of every card collected this round, so equal sizes mean this
            // seat won every trick.
            if (((CardSelectionHand) winPacks.get(i)).size() == freePack.size())
                sun = i;
            else
                moon = i;
            // Only the first seat over 13 is considered; the loop stops there.
            roundPoints[i] = 0;
            break;
        }

        boolean limitReached = false;
        // A sun gives every other seat 52 points and a moon 26; otherwise each seat adds its own
        // roundPoints. limitReached is set as soon as any total reaches gameWinPoints.
        if (sun >= 0) {
            moon = -1;
            for (int i = 0; i < numPlayers; i++) {
                if (i != sun && (points[i] += 52) >= gameWinPoints)
                    limitReached = true;
            }
        } else if (moon >= 0) {
            for (int i = 0; i < numPlayers; i++) {
                if (i != moon && (points[i] += 26) >= gameWinPoints)
                    limitReached = true;
            }
        } else {
            for (int i = 0; i < numPlayers; i++) {
                if ((points[i] += roundPoints[i]) >= gameWinPoints)
                    limitReached = true;
            }
        }
        finishRoundSetup();

        // the game is won by the single player with the fewest points
        if (limitReached) {
            // Finds the lowest total; a later equal total clears single until an even lower one
            // appears. With totals 40, 62, 40, 101 there is a tie, so no one wins and play goes
            // on.
            int minPoints = points[0];
            int minPlayer = 0;
            boolean single = true;
            for (int i = 1; i < numPlayers; i++) {
                int playerPoints = points[i];
                if (playerPoints < minPoints) {
                    single = true;
                    minPlayer = i;
                    minPoints = playerPoints;
                } else if (playerPoints == minPoints) {
                    single = false;
                }
            }
            if (single) {
                playerWin = minPlayer;
                gameOver = true;
                endGame(minPlayer);
            }
        }

        if (!gameOver)
            lastMessageTime = System.currentTimeMillis();

        // Shows each seat's gain for the round, for example 26 for every non-shooter after a moon.
        for (int i = 0; i < numPlayers; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            showSeatScore(i);
        }
    }

    @Override
    protected app.game.ActionItem newRuleSet() {
        // Passing setup: select three cards, prompt with dropText, and onPackChosen receives the
        // chosen pack.
        app.game.ActionItem config = new app.game.ActionItem();
        config.index = 3;
        config.count = 3;
        config.hint = dropText;
        config.callback = this::onPackChosen;
        return config;
    }

    @Override
    int pickTurnAction() {
        return autoDropSeat();
    }

    @Override
    int autoDropSeat() {
        // A new strategy over the current hand chooses three cards while waiting for the pass and
        // otherwise a card to play.
        HandPlayStrategy strategy = new HandPlayStrategy(handCards, this);
        if (isWaitingDrop())
            return strategy.chooseDrop();
        return strategy.chooseMove();
    }

    @Override
    public boolean canPlayCard(CardSelectionHand hand, CardImage card, int index) {
        // An empty table means this seat leads. freePack is still empty only during the first
        // trick of a round, because refreshTablePack adds every collected card to it.
        if (tablePack2.size() == 0) {
            // the first trick of the round is led with the starting card
            if (freePack.size() == 0 && (card.getSuit() != 1 || card.getPower() != 12))
                return false;

            // hearts are led only after they were played or when nothing else is left
            if (!canMoveHeart && card.getSuit() == 3) {
                // A heart lead before hearts are broken is allowed only if every card in the hand
                // is a heart.
                for (int i = 0; i < hand.size(); i++) {
                    if (hand.cardAt(i).getSuit() != 3)
                        return false;
                }
            }
            return true;
        }

        // A card of the lead suit is always allowed; any other card is refused while the hand
        // still holds the lead suit.
        CardImage leadCard = tablePack2.cardAt(0);
        if (leadCard.getSuit() == card.getSuit())
            return true;

        for (int i = 0; i < hand.size(); i++) {
            if (hand.cardAt(i).getSuit() == leadCard.getSuit())
                return false;
        }

        // no penalty cards on the first trick while other cards are available
        if (freePack.size() == 0) {
            // On the first trick a void seat may discard a heart only when its hand is all hearts,
            // and the suit 0 power 2 card is refused.
            if (card.getSuit() == 3) {
                for (int i = 0; i < hand.size(); i++) {
                    if (hand.cardAt(i).getSuit() != 3)
                        return false;
                }
            }
            if (card.getSuit() == 0 && card.getPower() == 2)
                return false;
        }
        return true;
    }

    @Override
    boolean shouldWaitForPlayer(float delta) {
        // When the trick is ready to be collected, the scores are refreshed in the seat labels,
        // and an empty hand for the seat now on turn ends the round through hideAvatar.
        if (needsDropTableCards()) {
            setWaitingForBet(false);
            refreshTablePack();
            for (int i = 0; i < numPlayers; i++) {
                if (playerNames != null)
                    cardActors[i].setText(buildPlayerLabel(i));
            }

            if (players[currentPlayer].moveList.size() == 0)
                hideAvatar();
            else
                onBeforeDeal(false);
            return true;
        }
        return false;
    }

    @Override
    void addCardsToPack(CardImage[] deckHand, int numCards, boolean rebuild) {
        // A non-positive count means the whole deck: 13 * 4 = 52 cards, or 51 with three players
        // (CardGameTable.resetDeck passes deckCards.length, which rebuildHand already cut to 51).
        if (numCards <= 0) numCards = this.numCards * 4;
        // With three players the deck count is cut by one to 51, matching the card rebuildHand
        // leaves out.
        if (numPlayers == 3 && numCards == this.numCards * 4) --numCards;
        for (int i = 0; i < numCards; i++) {
            CardImage img = deckHand[i];
            img.faceUp = !CardGameScreen.cardsHidden;
            mainPack.add(img);
        }
        // Shuffles only when asked to rebuild and either there is no network client or restored is
        // set.
        if ((game.networkClient == null || restored) && rebuild)
            mainPack.shuffle();
    }

    @Override
    protected void refreshTablePack() {
        super.refreshTablePack();
        // The winner is found before cards are removed, since findLeadPlayer reads the table.
        int leadPlayer = findLeadPlayer();
        int s = tablePack2.size();
        for (int i = 0; i < s; i++) {
            // Each card is copied into freePack as a record of collected cards, moved into the
            // winner's pile and scored; hearts and the 13-point card also raise heartsTaken.
            CardImage tableCard = tablePack2.removeCardAt(0);
            freePack.add(new CardImage(tableCard));
            tableCard.faceUp = !CardGameScreen.cardsHidden;
            ((CardSelectionHand) winPacks.get(leadPlayer)).add(tableCard);
            roundPoints[leadPlayer] += getCardPoints(tableCard);
            if (tableCard.getSuit() == 3) heartsTaken[leadPlayer]++;
            else if (tableCard.getSuit() == 0 && tableCard.getPower() == 2)
                heartsTaken[leadPlayer]++;
        }

        game.playSound(game.assets2.moveCardSound);
        // The trick winner gets the turn to lead next.
        setTurn(leadPlayer);
    }

    @Override
    boolean restoreState(Preferences prefs) {
        // Keys must match saveState exactly. A missing or empty dropped-seat array falls back to
        // all false.
        if (!super.restoreState(prefs)) return false;
        dropRound = prefs.getInteger("dropRound");
        currentDrop = DropDirection.values()[prefs.getInteger("currentRoundDrop")];
        numDropPlayers = prefs.getInteger("numDropPlayers");
        canMoveHeart = prefs.getBoolean("canMoveHeart");
        moon = prefs.getInteger("moon");
        sun = prefs.getInteger("sun");

        playerDropped = loadBooleans(prefs, "playerDropedCards");
        heartsTaken = loadIntArray(prefs, "heartsNum");
        roundPoints = loadIntArray(prefs, "roundPoints");
        if (playerDropped == null || playerDropped.length == 0)
            playerDropped = new boolean[numPlayers];

        for (int i = 0; i < dropPacks.length; i++) {
            loadPack("DropPack_" + i, dropPacks[i], prefs);
        }

        for (int i = 0; i < lastDropCards.length; i++) {
            // Only slots saved by saveState are rebuilt, as fresh card images from suit and power.
            if (prefs.contains("lastDropCards_" + i + "_suit")) {
                int keySuit = prefs.getInteger("lastDropCards_" + i + "_suit");
                int keyPower = prefs.getInteger("lastDropCards_" + i + "_power");
                lastDropCards[i] = new CardImage(cardRegions[keySuit][keyPower], keySuit, keyPower, 0, 0, 0);
            }
        }

        // Shows the broken or unbroken heart backdrop according to canMoveHeart.
        addToLayer(heartImages[canMoveHeart ? 1 : 0], CardGameScreen2.LayerSlot.DOWN);

        return true;
    }

    @Override
    int nextSeatIndex() {
        // Returns the first seat whose hand holds the suit 1 power 12 card, or -1 when no hand has
        // it.
        for (int i = 0; i < numPlayers; i++) {
            if (players[i].moveList.hasCard(1, 12))
                return i;
        }
        return -1;
    }

    @Override
    protected boolean isTableReady() {
        return true;
    }

    @Override
    public int getAutoAction() {
        // Applies one queued network move. It returns 0 when nothing usable arrived or trick play
        // has not started, -1 for a move with a negative suit, which is stored without playing,
        // and 1 once the named card from currentPlayer's hand is on the table.
        Object moveMsg = pollMessage();
        if (moveMsg == null)
            return 0;

        if (moveMsg.getClass() == cSocketMessage.Move1000Message.class) {
            if (!startGameRound)
                return 0;

            cSocketMessage.Move1000Message msg = (cSocketMessage.Move1000Message) moveMsg;
            lastReceivedId = msg.id;
            byte suit = msg.card.suit;

            if (suit < 0) {
                CardGameScreen.storeMessage(msg);
                return -1;
            }

            // A card not found in the current hand is ignored and 0 is returned.
            CardImage cardImage = players[currentPlayer].moveList.findCard(suit, msg.card.power);
            if (cardImage == null)
                return 0;
            cardImage.faceUp = false;
            game.playSound(game.assets2.moveCardSound);
            tablePack2.addWithIndex(cardImage, currentPlayer, false);
            CardGameScreen.storeMessage(msg);
            return 1;
        }

        return 0;
    }

    @Override
    protected boolean allowDropCard() {
        // Dropping is allowed only during the pass wait and after seat 0 has passed.
        return isWaitingDrop() && playerDropped[0];
    }

    @Override
    void initCards() {
        // Four players get 13 cards each; three get 17, which uses exactly the 51-card deck.
        numCardsOnPlayer = 52 / numPlayers;
        cardsPerTurn = 1;
    }

    @Override
    protected PlayerNamesPanel createRoundScoreTable() {
        return new HeartsNamesPanel(game, playerNames, getPlayerCount());
    }

    void initDropPack() {
        // One drop pack per seat, so layoutDropPacks, saveState and restoreState can index them by
        // seat.
        dropPacks = new CardSelectionHand[numPlayers];
        for (int i = 0; i < numPlayers; i++) {
            dropPacks[i] = new CardSelectionHand();
            dropPacks[i].setMaxStep(cardSize.width, 0);
            dropPacks[i].setScale(0.8f);
        }
        layoutDropPacks();
    }

    @Override
    protected void showPackDialog(BaseDialog packDlg) {
        // Title is dropText plus the suffix for the current direction, for example " to the left"
        // for LEFT in English.
        String s = roundLabels[currentDrop.ordinal()];
        packDlg.setTitle(dropText + s);
    }

    @Override
    void initRound() {
        numCards = 13;
    }

    @Override
    protected void onDropCard(cSocketMessage.DropCard1000Message msg) {
        lastReceivedId = msg.id;
        boolean found = false;
        // Finds the seat whose hand holds the message's cards; the inner loop stops at the first
        // card that seat lacks. The first match calls setTurn with that seat, and the cards go
        // into dropPacks[currentPlayer] before being passed on.
        for (int i = 0; i < numPlayers; i++) {
            for (int j = 0; j < msg.cards.length; j++) {
                if (!players[i].moveList.hasCard(msg.cards[j].suit, msg.cards[j].power)) {
                    break;
                } else {
                    if (!found)
                        setTurn(i);
                    dropPacks[currentPlayer].add(players[i].moveList.findCard(msg.cards[j].suit, msg.cards[j].power));
                    found = true;
                }
            }
            if (found)
                break;
        }

        placeDroppedCards(currentPlayer);
    }

    @Override
    public void rebuildHand(boolean recreateTextures) {
        // 52 cards, or 51 with three players.
        int handSize = numCards * 4;
        if (numPlayers == 3)
            --handSize;

        // Old card actors are detached before the deck is rebuilt and added again to the middle
        // layer.
        if (deckCards != null)
            for (int i = 0; i < deckCards.length; i++) {
                Actor image = deckCards[i];
                if (image != null) {
                    image.remove();
                }
            }

        // The array is only reallocated when missing or when textures are recreated; otherwise
        // existing card objects keep their identity and only get their face and colour reset.
        if (deckCards == null || recreateTextures)
            deckCards = new CardImage[handSize];

        byte cardIndex = 0;
        for (byte i = 0; i < numCards; ++i) {
            for (byte j = 0; j < 4; ++j) {
                // with three players one card is left out of the deck
                if (numPlayers != 3 || j != 2 || i != (numCards - 1)) {
                    // Stops if the array is shorter than the deck being built.
                    if (deckCards.length <= cardIndex)
                        return;

                    if (deckCards[cardIndex] == null || recreateTextures) {
                        deckCards[cardIndex] = new CardImage(cardRegions[j][i], j, i);
                        deckCards[cardIndex].faceUp = !CardGameScreen.cardsHidden;
                    } else {
                        deckCards[cardIndex].setFace(cardRegions[deckCards[cardIndex].getSuit()][deckCards[cardIndex].getPower()], deckCards[cardIndex].getSuit(), deckCards[cardIndex].getPower());
                        deckCards[cardIndex].setColor(Color.WHITE);
                    }

                    deckCards[cardIndex].setFaceDrawable(new TextureRegionDrawable(cardBackRegion));
                    deckCards[cardIndex].setOrigin(Align.center);
                    if (deckCards[cardIndex].getParent() != layers[CardGameScreen2.LayerSlot.MIDDLE.ordinal()])
                        addToLayer(deckCards[cardIndex], CardGameScreen2.LayerSlot.MIDDLE);
                    cardIndex++;
                }
            }
        }
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Hearts");
    }

    @Override
    public void saveState(Preferences prefs) {
        super.saveState(prefs);
        // Stores enum values by ordinal and arrays through helper keys that restoreState reads
        // back by the same names.
        prefs.putInteger("dropRound", dropRound);
        prefs.putInteger("currentRoundDrop", currentDrop.ordinal());
        prefs.putInteger("numDropPlayers", numDropPlayers);
        prefs.putBoolean("canMoveHeart", canMoveHeart);
        prefs.putInteger("moon", moon);
        prefs.putInteger("sun", sun);

        saveBooleanArray(prefs, "playerDropedCards",playerDropped);
        saveIntArray(prefs, "heartsNum", heartsTaken);
        saveIntArray(prefs, "roundPoints", roundPoints);

        for (int i = 0; i < dropPacks.length; i++) {
            savePack("DropPack_" + i, dropPacks[i], prefs);
        }

        // Empty slots of lastDropCards are not written.
        for (int i = 0; i < lastDropCards.length; i++) {
            if (lastDropCards[i] != null) {
                prefs.putInteger("lastDropCards_" + i + "_suit", lastDropCards[i].getSuit());
                prefs.putInteger("lastDropCards_" + i + "_power", lastDropCards[i].getPower());
            }
        }
    }

    @Override
    protected boolean isTwoPlayerGame() {
        return true;
    }

    @Override
    void loadLocalizedTexts() {
        super.loadLocalizedTexts();
        int lang = getLanguage();
        waitText = new String[]
                {
                        "Ожидание сброса карт.",
                        "Очікування скидання карт.",
                        "Drop cards waiting."
                }[lang];

        leftText = new String[]
                {" влево", " вліво", " to the left"}[game.settings.language];
        straightText = new String[]
                {" прямо", " прямо", " to the straight"}[game.settings.language];
        rightText = new String[]
                {" вправо", " вправо", " to the right"}[game.settings.language];

        // Four players index UP as "straight"; with three players UP is never chosen, so its slot
        // just repeats the right suffix.
        if (numPlayers == 4)
            roundLabels = new String[]{
                    leftText,
                    rightText,
                    straightText,
                    ""
            };
        else
            roundLabels = new String[]{
                    leftText,
                    rightText,
                    rightText,
                    ""
            };
    }

    @Override
    void createRoundInfo() {
        super.createRoundInfo();
        roundInfoTable.setSubtitle(String.valueOf(gameWinPoints));
    }

    @Override
    void prepareScreen() {
        initState();
    }

    @Override
    void initState() {
        // The player count comes from the agreed rules, so every per-seat array is sized from this
        // value.
        numPlayers = game.settings.heartsAgreed.players;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        loadTexture("universal/heart.png");
        loadTexture("universal/heartsShooting.png");
    }

    @Override
    protected void onAutoPlay(int dir, CardSelectionHand pack) {
        // Runs after a seat's pass. The count of passed seats rises, and a visible seat sends its
        // three passed cards to the network.
        pendingMove = 0;
        numDropPlayers++;

        resetTurnState();

        if (isSeatVisible()) {
            cSocketMessage.DropCard1000Message msg = new cSocketMessage.DropCard1000Message();
            msg.cards = new cSocketMessage.cCard[3];
            for (int i = 0; i < 3; i++)
                msg.SetCard(i, (byte) lastDropCards[i].getSuit(), (byte) lastDropCards[i].getPower());
            sendMessage(msg);
        }

        playerDropped[currentPlayer] = true;
        // When every seat has passed, trick play starts with a doubled delay; otherwise the turn
        // goes to the next seat that still has to pass and a waiting message is shown.
        if (numDropPlayers == numPlayers) {
            setupRoundState();

            super.onDealFinished();

            startGameRound = true;
            lastAnimDelay = animDelay * 2.0f;
            lastTime = animationTime;
            onPassRound();
        } else {
            int nextPlayer = nextUndroppedPlayer();
            setTurn(nextPlayer);
            showStatus(waitText);
        }
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
        heartImages = new Image[2];
        // heart.png holds two 256-pixel squares: index 0 is shown before hearts are played, index
        // 1 after. Both are faint (alpha 0.2) and ignore touches.
        heartImages[0] = this.createImageRegionFromPath("universal/heart.png", 0, 0, 256, 256);
        heartImages[1] = this.createImageRegionFromPath("universal/heart.png", 256, 0, 256, 256);

        for (int i = 0; i < 2; i++) {
            heartImages[i].setOrigin(Align.center);
            heartImages[i].getColor().a = 0.2f;
            heartImages[i].setTouchable(Touchable.disabled);
        }

        updateHeartImages();
        shootingTexture = getTexture2("universal/heartsShooting.png");

        // The upper half of heartsShooting.png is the moon icon and the lower half the sun icon,
        // as updateScores uses them.
        shootingRegions = new TextureRegion[2];
        shootingRegions[0] = new TextureRegion(shootingTexture, 0, 0, 512, 256);
        shootingRegions[1] = new TextureRegion(shootingTexture, 0, 256, 512, 256);
    }

    @Override
    void onLoadStart() {
        agreedGame = game.settings.heartsAgreed;
    }

    @Override
    void updateScores(boolean animate) {
        // Score animation runs only in rounds without a shooter. A sun passes a 5000 bonus and a
        // moon 1000 to the score table, each with its icon in the shooter's column.
        if (cardStack != null) {
            cardStack.clearIcons();
            cardStack.setAnimate(sun < 0 && moon < 0);

            int[] addPoints = new int[numPlayers];
            for (int i = 0; i < numPlayers; i++) {
                currentRoundPointsNum[i] = points[i] - prevPoints[i];
            }
            for (int i = 0; i < numPlayers; i++) {

                // The shooter is the zeroed entry left by hideAvatar. It is set to 26 afterwards,
                // so a second call does not add the icon again.
                if (roundPoints[i] == 0) {
                    if (sun == i) {
                        addPoints[i] = 5000;
                        cardStack.addIconToColumn(i, createHeartImage(shootingRegions[1]), 0);
                        roundPoints[i] = 26;
                        break;
                    } else if (moon == i) {
                        addPoints[i] = 1000;
                        cardStack.addIconToColumn(i, createHeartImage(shootingRegions[0]), 0);
                        roundPoints[i] = 26;
                        break;
                    }
                }
            }
            cardStack.updateAll(currentRoundPointsNum, null, 0);
            if (animate) {
                roundScoreTable.setScores(points, addPoints, 0);
            }
        }
    }

    public void placeDroppedCards(int droppingPlayer) {
        // LEFT passes to the next seat, RIGHT to the previous one, and any other direction two
        // seats on. With 4 seats, seat 3 passes LEFT to 0, seat 0 passes RIGHT to 3, and seat 3
        // passes UP to 1.
        int targetPlayer = 0;
        if (currentDrop == DropDirection.LEFT) targetPlayer = droppingPlayer + 1 < numPlayers ? droppingPlayer + 1 : 0;
        else if (currentDrop == DropDirection.RIGHT)
            targetPlayer = droppingPlayer - 1 >= 0 ? droppingPlayer - 1 : numPlayers - 1;
        else
            targetPlayer = droppingPlayer + 2 < numPlayers ? droppingPlayer + 2 : droppingPlayer + 2 - numPlayers;

        game.playSound(game.assets2.moveCardSound);

        for (int i = 0; i < 3; i++) {
            // Takes the three cards from the front of the dropper's pack and records them; cards
            // for seat 0 get faceUp false, others follow cardsHidden.
            CardImage img = dropPacks[droppingPlayer].removeCardAt(0);
            lastDropCards[i] = img;
            if (targetPlayer == 0) {
                img.faceUp = false;
            } else {
                img.faceUp = !CardGameScreen.cardsHidden;
            }
            img.setColor(Color.WHITE);
            players[targetPlayer].moveList.add(img);
        }
    }

}
