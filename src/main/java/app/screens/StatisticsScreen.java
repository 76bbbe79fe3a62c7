/*
 * Shows game statistics as four paged tabs: popular, card games, solitaire and board. initUi
 * builds the panels and then calls resize, which notes the current page of the active tab, clears
 * the list and builds the panels again at the new size. The active tab comes from
 * game.statisticsTab and the page from selectedStat, so both survive the rebuild. The card-games
 * tab label depends on whether the app runs on iOS.
 */
package app.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.cardgames.CardGame;

import app.paging.BoardGamesStats;
import app.paging.CardGamesStats;
import app.paging.PagedGroup;
import app.paging.SolitaireStatsGroup;
import app.paging.TrickGamesStats;

import java.util.ArrayList;
import java.util.List;

public class StatisticsScreen extends NetworkScreen {
    public StatisticsScreen(CardGame game) {
        super(game, "statisticStr");
    }
    private List<PagedGroup> panels = new ArrayList<PagedGroup>();
    /**
     * Assigned but not read by the code shown.
     */
    private float rowSpacing = 60;

    /**
     * Page of the active tab, carried across a rebuild.
     */
    private int selectedStat;
    
    private void addPanel(String name, PagedGroup panel) {
        panels.add(panel);
        stage.addActor(panel);
        addListItem(name, panel);
    }
    private void rebuildPanels() {
        float listPadding = 30;
        float panelWidth = list.getItemWidth() + listPadding;
        float panelHeight = getHeaderHeight() - 10;
        layoutPanels(panelWidth, panelHeight);
    }
    
    /**
     * Creates fresh panels each call; tab order is popular, card games, solitaire, board, and
     * panels.get(statisticsTab) relies on the list following that same order.
     */
    private void layoutPanels(float panelWidth, float panelHeight) {
        panels.clear();
        PagedGroup popularGames = new TrickGamesStats(game);
        popularGames.layout(panelWidth, panelHeight);
        PagedGroup cardGames = new CardGamesStats(game);
        cardGames.layout(panelWidth, panelHeight);
        PagedGroup boardGames = new BoardGamesStats(game);
        boardGames.layout(panelWidth, panelHeight);
        PagedGroup solitaire = new SolitaireStatsGroup(game);
        solitaire.layout(panelWidth, panelHeight);
        addPanel("popularStr", popularGames);
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            addPanel("strategyStr", cardGames);
        } else {
            addPanel("casinoStr", cardGames);
        }
        addPanel("solitaireStr", solitaire);
        addPanel("boardStr", boardGames);
        list.select(game.statisticsTab);
        panels.add(popularGames);
        panels.add(cardGames);
        panels.add(solitaire);
        panels.add(boardGames);
        panels.get(game.statisticsTab).showPage(selectedStat);
    }

	@Override
	void onBack() {
		 // Back always goes to the game menu, with nothing to save.
		 game.setScreen(new GameMenuScreen(game));
	}
	@Override
	protected boolean hasFooter() {
		return true;
	}
	@Override
	void onItemSelected(int index) {
		 // Kept on the game object so a rebuilt or reopened screen starts on this tab.
		 game.statisticsTab = index;
	}
	 @Override
	    public void resize(int width, int height) {
		 // Skipped until the header exists, because panels are sized from it.
		 if(header == null) return;
                super.resize(width, height);
                // Read before the rebuild so the same page is shown again.
                selectedStat = panels.get(game.statisticsTab).getCurrentPage();
                float panelWidth = list.getItemWidth() + 30;
                float panelHeight = getHeaderHeight() - 10;
                if (!game.isWideScreen()) {
                    // Narrow screens pass width 0 and half the list's bottom y, e.g. 400 when the
                    // bottom is at 800.
                    panelHeight = list.getBottomY() * 0.5f;
                    panelWidth = 0;
                }
                list.clear();
                layoutPanels(panelWidth, panelHeight);
	}
	 @Override
	 public void initUi() {
	        super.initUi();
	        rebuildPanels();
	        resize(stage.getViewport().getScreenWidth(), stage.getViewport().getScreenHeight());
	    }
}
