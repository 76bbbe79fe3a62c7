/*
 * Keeps a hand sorted so cards in declared groups come first, marked by a vertical offset, with
 * ungrouped cards after them. Groups are built by startGroup, then addCardToGroup, then endGroup;
 * loadGroups runs that sequence for each group in a message. Every add re-sorts the hand, restacks
 * z-order and relays it out. maxPenalty scores only the cards left outside groups.
 */
package app.cardhand;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 可把牌分組標示的牌組，已分組的牌會上移
public class GroupedLayout extends CardSelectionHand {
    /**
     * Group being filled; it is null outside startGroup/endGroup, so addCardToGroup must follow
     * startGroup.
     */
    List currentGroup;
    private final int[] rankValues = {1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private final int[] rankPenalty = {1, 10, 10, 10, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    List groups = new ArrayList();
    private boolean sortEnabled = true;

    public void addCardToGroup(int suit, int power) {
        // A card already in the group is not added again.
        CardImage card = getCard(suit, power);
        if (!currentGroup.contains(card)) {
            currentGroup.add(card);
        }
    }

    public void loadGroups(NotifyMessage.CardMultiArrayMessage msg) {
        clearGroups();
        for (List<NotifyMessage.Card> group : msg.cards) {
            startGroup();
            for (NotifyMessage.Card c : group) {
                addCardToGroup(c.suit, c.power);
            }
            endGroup();
        }
        sortByGroup();
    }

    public void clearGroups() {
        groups.clear();
    }

    public void endGroup() {
        currentGroup = null;
    }

    /**
     * Position of the first group containing c, or -1.
     */
    public int groupIndexOf(CardImage c) {
        int groupIndex = 0;
        for (List g : (List<List>) groups) {
            if (g.contains(c)) {
                return groupIndex;
            }
            groupIndex++;
        }
        return -1;
    }

    public boolean isGrouped(CardImage c) {
        for (List g : (List<List>) groups) {
            if (g.contains(c)) {
                return true;
            }
        }
        return false;
    }

    protected void placeInGroup(CardImage card, float x, float y, boolean immediate) {
        float adj = 0;
        // Grouped cards are shifted by cardScale × -35 on y; with sorting disabled, no card is
        // shifted.
        if (isGrouped(card) && sortEnabled) {
            adj = cardScale * -35.0f;
        }
        super.placeCard(card, x, y + adj, immediate);
    }

    protected void removeFromGroup(CardImage c) {
        // Removes c only from the first group that holds it.
        for (List g : (List<List>) groups) {
            if (g.contains(c)) {
                g.remove(c);
                break;
            }
        }
    }

    public void sortByGroup() {
        Collections.sort(cards, new Comparator<CardImage>() {
            @Override
            public int compare(CardImage lhs, CardImage rhs) {
                return sortKey(lhs) - sortKey(rhs);
            }
        });
        // Restacks from the lowest current z-index upward in sorted order, so later cards draw
        // over earlier ones.
        int priority = 1000000;
        for (CardImage c : (List<CardImage>) cards) {
            if (c.getZIndex() < priority) {
                priority = c.getZIndex();
            }
        }

        for (CardImage c : (List<CardImage>) cards) {
            c.setZIndex(priority);
            priority++;
        }
        relayout();
    }

    public void startGroup() {
        currentGroup = new ArrayList();
        groups.add(currentGroup);
    }

    /**
     * The base is rankValues×10+suit, at most 133; each group not holding c then adds 100000 +
     * 1000×its index. With two groups, a card in group 1 gets +100000, one in group 0 gets +101000
     * and an ungrouped card +201000, so grouped cards sort before loose ones.
     */
    public int sortKey(CardImage c) {
        if (sortEnabled) {
            int key = rankValues[c.getPower()] * 10 + c.getSuit();
            int groupIndex = 0;
            for (List g : (List<List>) groups) {
                if (!g.contains(c)) {
                    key += groupIndex * 1000 + 100000;
                }
                groupIndex++;
            }
            return key;
        } else {
            return 0;
        }
    }

    /**
     * Highest rankPenalty among ungrouped cards; 0 when every card is grouped or the hand is
     * empty.
     */
    public int maxPenalty() {
        int maxPenalty = 0;
        for (int i = 0; i < cardCount(); i++) {
            CardImage c = cardAt(i);
            if (!isGrouped(c)) {
                int p = rankPenalty[c.getPower()];
                if (p > maxPenalty) {
                    maxPenalty = p;
                }
            }
        }
        return maxPenalty;
    }

    public void disableSorting() {
        sortEnabled = false;
    }

    @Override
    public void add(Actor newCard) {
        addToTop((CardImage) newCard, false);
    }

    @Override
    public void addToTop(CardImage card, boolean immediate) {
        super.addToTop(card, immediate);
        sortByGroup();
    }

    @Override
    protected void placeCard(Actor actor, float x, float y, boolean immediate) {
        placeInGroup((CardImage) actor, x, y, immediate);
    }

    @Override
    protected void onCardRemoved(Actor actor) {
        // Keeps groups from holding cards that have been removed.
        removeFromGroup((CardImage) actor);
    }

    @Override
    public void clear() {
        super.clear();
        clearGroups();
    }
}
