/*
 * Tracks, in lists kept parallel to the base pack's cards, which player laid each card and whether
 * it lies face up, and picks the round winner from them. CheckWinnerMove compares face-up cards by
 * rating, where the lower rating wins unless the six-kill-ace rule applies. A tie between
 * different owners switches the table into a dispute, and the next call compares only the
 * disputing owners' newest face-up cards. Cards must be added through addCard so the three lists
 * stay aligned, and clear() resets round state. save and load store the extra lists under keys
 * prefixed by the given name.
 */
package com.raldavik.mkenin.agf.newVersion.drunkard;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

import java.util.ArrayList;

public class DrunkardTablePack extends GameTablePack {

    /**
     * Entry i belongs to the card at index i of the base pack; addCard, clear,
     * fallbackPopulateOwners and load keep this alignment.
     */
    private final ArrayList<Integer> cardOwners = new ArrayList<Integer>();
    private final ArrayList<Boolean> cardFaceUp = new ArrayList<Boolean>();
    /**
     * Owners tied at the last check, in the order they were found; CheckWinnerMove reads it only
     * while isInDispute is set.
     */
    private final ArrayList<Integer> disputingPlayers = new ArrayList<Integer>();
    private boolean isInDispute = false;
    public static final int STATE_DISPUTE = -1;

    /**
     * Indexed by card power, and each entry equals its index, so getCardRating returns the power
     * itself for every card.
     */
    private final int[] cardPowersRating = new int[]{0,1,2,3,4,5,6,7,8};
    /**
     * Reset and recomputed in every CheckWinnerMove call that finds at least one candidate, then
     * read by isCardWin.
     */
    private boolean currentRoundAcePresent = false;
    private boolean sixKillAce = false;

    @Override
    public int CheckWinnerMove(boolean isPlaced, int placedCard) {
        // Fail-safe: no cards
        if (_cards.isEmpty()) return STATE_DISPUTE;
        // Fail-safe: owners not populated
        if (cardOwners.isEmpty()) {
            // The index lookups below would fail on empty lists, so owners are made up from the
            // placed card's index.
            fallbackPopulateOwners(placedCard);
        }

        // 1. Determine which cards are eligible for comparison (face up only)
        java.util.ArrayList<Integer> candidateIndices = new java.util.ArrayList<Integer>();
        // Outside a dispute every face-up card competes, and face-down cards are never compared.
        if (!isInDispute) {
            for (int i = 0; i < _cards.size(); i++) {
                if (cardFaceUp.get(i)) candidateIndices.add(i);
            }
        } else {
            for (int ownerDisputing : disputingPlayers) {
                // Owners can hold multiple face-up cards, so pick the newest face-up card
                // for this owner when resolving a dispute.
                int newestIndex = -1;
                for (int i = _cards.size() - 1; i >= 0; i--) {
                    if (cardOwners.get(i) == ownerDisputing && cardFaceUp.get(i)) {
                        newestIndex = i;
                        break;
                    }
                }
                if (newestIndex != -1) candidateIndices.add(newestIndex);
            }
        }
        // Happens when every card is face down or no disputing owner has a face-up card; the
        // dispute fields are left unchanged.
        if (candidateIndices.isEmpty()) return STATE_DISPUTE;

        // 2. Flag this round if an Ace (strongest rating) is among candidates
        currentRoundAcePresent = false;
        if (sixKillAce) {
            int aceRating = cardPowersRating[0];
            for (int idx : candidateIndices) {
                if (getCardRating(_cards.get(idx)) == aceRating) { currentRoundAcePresent = true; break; }
            }
        }

        // 3. Find strongest single card
        int strongestIdx = candidateIndices.get(0);
        for (int i = 1; i < candidateIndices.size(); i++) {
            int idx = candidateIndices.get(i);
            if (isCardWin(_cards.get(idx), _cards.get(strongestIdx))) {
                strongestIdx = idx;
            }
        }

        // 4. Find all equal-strength cards (dispute potential)
        java.util.ArrayList<Integer> disputingOwners = new java.util.ArrayList<Integer>();
        Card strongestCard = _cards.get(strongestIdx);
        int strongestOwner = cardOwners.get(strongestIdx);
        disputingOwners.add(strongestOwner);
        for (int idx : candidateIndices) {
            if (idx == strongestIdx) continue;
            Card c = _cards.get(idx);
            // Equal means neither card beats the other, which comes down to the same rating;
            // several equal cards from one owner count once.
            boolean equal = !isCardWin(strongestCard, c) && !isCardWin(c, strongestCard);
            int owner = cardOwners.get(idx);
            if (equal && !disputingOwners.contains(owner)) disputingOwners.add(owner);
        }

        // 5. If multiple owners hold equal cards -> dispute
        if (disputingOwners.size() > 1) {
            isInDispute = true;
            disputingPlayers.clear();
            disputingPlayers.addAll(disputingOwners);
            return STATE_DISPUTE;
        }

        // 6. Single strongest card: its owner wins
        return strongestOwner;
    }

    /**
     * Use this instead of the inherited addCard(card), which on its own leaves the owner and
     * face-up lists one entry short.
     */
    public void addCard(Card card, int owner, boolean isFaceUp) {
        super.addCard(card);
        cardOwners.add(owner);
        cardFaceUp.add(isFaceUp);
    }

    @Override
    public void clear() {
        // sixKillAce is not touched, so the rule setting carries over between rounds.
        super.clear();
        cardOwners.clear();
        cardFaceUp.clear();
        disputingPlayers.clear();
        isInDispute = false;
        currentRoundAcePresent = false;
    }

    /**
     * An out-of-range id yields owner 0 rather than an exception.
     */
    public int getCardOwner(int cardId) {
        if (cardId >= 0 && cardId < cardOwners.size()) return cardOwners.get(cardId);
        return 0;
    }

    // Maps card power to its rating; powers outside the table pass through unchanged
    public int getCardRating(Card c) {
        int p = c.getPower();
        if (p >= 0 && p < cardPowersRating.length) return cardPowersRating[p];
        return p;
    }

    /**
     * An out-of-range id counts as face up.
     */
    public boolean isCardFaceUp(int cardId) {
        if (cardId >= 0 && cardId < cardFaceUp.size()) return cardFaceUp.get(cardId);
        return true;
    }

    public boolean isInDispute() { return isInDispute; }
    /**
     * Returns the live list, so a caller's changes alter the next dispute check.
     */
    public java.util.ArrayList<Integer> getDisputingPlayers() { return disputingPlayers; }

    // rating: lower is stronger, except the six-kill-ace rule
    public boolean isCardWin(Card card, Card target) {
        int r2 = getCardRating(target);
        int r1 = getCardRating(card);
        // Example with the rule on and an ace present: rating 8 against rating 0 returns true and
        // 0 against 8 returns false; in every other case the lower rating wins.
        if (sixKillAce && currentRoundAcePresent) {
            // With an ace in the round, the weakest rating (last table entry) beats every other card
            int aceMapped = cardPowersRating[cardPowersRating.length - 1];
            if (r1 == aceMapped && r2 != aceMapped) return true;
            if (r1 != aceMapped && r2 == aceMapped) return false;
        }
        return r1 < r2;
    }

    public void setSixKillAce(boolean sixKillAce) { this.sixKillAce = sixKillAce; }

    // --- Fail-safe helpers ---
    private void fallbackPopulateOwners(int lastPlacedIndex) {
        // Assigns consecutive owners ending at lastPlacedIndex to all cards, all face up
        int n = getNumCards();
        for (int i = 0; i < n; i++) {
            // Example: 3 cards and lastPlacedIndex 2 give owners 0, 1, 2. The method appends, so
            // owners line up with the cards only when both lists start empty.
            cardOwners.add(lastPlacedIndex - n + 1 + i);
            cardFaceUp.add(Boolean.TRUE);
        }
    }

    public boolean hasOwnersData() { return !cardOwners.isEmpty(); }

    /**
     * Appends just like the fallback in CheckWinnerMove, even when owner data already exists.
     */
    public void forceFallbackOwners(int hintIndex) { fallbackPopulateOwners(hintIndex); }

    // --- Persistence ---
    @Override
    public void save(Preferences prefs, String name) {
        super.save(prefs, name);
        // Keys are the name plus a fixed suffix and an index, and load reads the same keys; the
        // round's ace flag is not stored because each check recomputes it.
        prefs.putInteger(name + "owners_size", cardOwners.size());
        for (int i = 0; i < cardOwners.size(); i++) {
            prefs.putInteger(name + "owner_" + i, cardOwners.get(i));
            prefs.putBoolean(name + "faceUp_" + i, cardFaceUp.get(i));
        }
        prefs.putBoolean(name + "isInDispute", isInDispute);
        prefs.putInteger(name + "disputing_size", disputingPlayers.size());
        for (int i = 0; i < disputingPlayers.size(); i++) {
            prefs.putInteger(name + "disputing_" + i, disputingPlayers.get(i));
        }
    }

    @Override
    public boolean load(Preferences prefs, String name) {
        // A failed base load returns before the lists are touched, so the previous owner data
        // stays in place.
        if (!super.load(prefs, name)) return false;
        cardOwners.clear();
        cardFaceUp.clear();
        // A missing size reads as 0 and gives empty lists; absent per-index keys fall back to the
        // libGDX defaults of 0 and false.
        int size = prefs.getInteger(name + "owners_size", 0);
        for (int i = 0; i < size; i++) {
            cardOwners.add(prefs.getInteger(name + "owner_" + i));
            cardFaceUp.add(prefs.getBoolean(name + "faceUp_" + i));
        }
        isInDispute = prefs.getBoolean(name + "isInDispute", false);
        disputingPlayers.clear();
        int dsize = prefs.getInteger(name + "disputing_size", 0);
        for (int i = 0; i < dsize; i++) {
            disputingPlayers.add(prefs.getInteger(name + "disputing_" + i));
        }
        return true;
    }
}
