/*
 * Keeps a fanned group of cards sorted by suit and rank, mapped onto consecutive z-indices, and
 * moves clicked cards along a given vector. Every added card triggers a re-sort and then onUpdate.
 */
package app.domino.board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Collections;
import java.util.List;

import app.cardhand.CardFanLayout;
import app.ui.board.CardImage;

public class StackGroup extends CardFanLayout {

    private int zOrderOf(CardImage card) {
        return card.suit * 10 + card.rank;
    }

    @Override
    public void setLayoutArea(float x, float y, float width, float height) {
        super.setLayoutArea(x, y, width, height);
    }

    public void addChild(CardImage card) {
        super.addItem(card);
        normalizeZIndex();
    }
    public void handleClick(CardImage clicked, Vector2 vector2, ClickListener clickListener) {
        // A checked card fires the listener with a null event if one is given, and otherwise only
        // lowers itself. An unchecked click lowers every card, the clicked one included, then
        // raises the clicked card.
        if ( clicked.isChecked() ) {
            if ( clickListener != null )
                clickListener.clicked(null,0,0);
            else
                clicked.lowerAlong(vector2);
        }
        else {
            for (CardImage sibling : (List<CardImage>) cards)
                sibling.lowerAlong(vector2);
            clicked.raiseAlong(vector2);
        }
    }

    public void normalizeZIndex() {
        // ensure correct z-order (lower values are "farther back")
        Collections.sort((List<CardImage>) cards, (a, b) -> {
            return zOrderOf(a) - zOrderOf(b);
        });

        // reassign z-indices in sorted order
        int minZ = 1000000;
        for ( CardImage card : (List<CardImage>) cards ) {
            // The sorted cards are restacked from the smallest current z-index, so indices 4, 7
            // and 9 become 4, 5 and 6 in sort order. A negative minimum leaves them as they are.
            if ( card.getZIndex() < minZ ) minZ = card.getZIndex();
        }
        if ( minZ >= 0 ) {
            for (CardImage card : (List<CardImage>) cards) {
                card.setZIndex(minZ);
                minZ += 1;
            }
        }
        onUpdate();
    }

    @Override
    public void addItem(Actor actor) {
        addChild((CardImage) actor);
    }
}
