/*
 * Row of TabButtons spread over the owner dialog's full size. Sizes and positions are derived once
 * from the owner's size in the constructor, so a later resize of the owner does not move them.
 * Tabs go left to right in the order added, and activating one switches every tab off before the
 * clicked one turns itself on.
 */
package app.ui.profile;

import app.ui.dialog.ModalDialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;

public class TabBar extends Group {
    private final CardGame game;
    private final ModalDialog owner;
    private final Array<TabButton> tabs = new Array<>();
    private float tabWidth;
    private float tabHeight;
    private float tabSpacing;
    private float firstTabX;
    private float tabY;

    public TabBar(CardGame p_game, ModalDialog p_owner) {
        game = p_game;
        owner = p_owner;
        this.setTransform(true);
        setSize(p_owner.getWidth(), p_owner.getHeight());
        layoutTabs();
    }

    private void layoutTabs() {
        tabWidth = owner.getWidth() / 5.72f;
        tabHeight = owner.getHeight() / 13.13f;
        tabSpacing = tabWidth * 1.05f;
        // Five tab slots are centred by starting two spacings left of the middle: 1160 wide gives
        // width 202.8, spacing 212.9 and a first x near 154.1.
        firstTabX = getWidth() * 0.5f - tabSpacing * 2f;
        // The tab row's bottom sits 32 units below the top edge: 800 high gives height 60.9 and y
        // near 707.1.
        tabY = getHeight() - 32f - tabHeight;
    }

    void addTab(String p_name, Group p_group) {
        TabButton tab = new TabButton(game, p_name) {
            @Override
            public void onActivated() {
                // This clears every tab, the clicked one included; TabButton then activates the
                // clicked tab after this returns.
                for (TabButton other : tabs) {
                    other.setActive(false);
                }
            }
        };
        tab.setSize(tabWidth, tabHeight);
        tab.setPosition(firstTabX + tabs.size * tabSpacing, tabY, Align.bottomLeft);
        tab.setContent(p_group);
        addActor(tab);
        // Only the first tab added starts active, and setActive also shows or hides its content.
        tab.setActive(tabs.size == 0);
        tabs.add(tab);
    }

    public float getContentTop() {
        // Content begins just under the tab row, 1.5% of the owner height lower: 707.1 - 12 =
        // 695.1 for an 800-high owner.
        return tabY - owner.getHeight() * 0.015f;
    }
}
