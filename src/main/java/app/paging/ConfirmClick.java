package app.paging;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Resets the statistics of the page being shown once deletion is confirmed.
 */
class ConfirmClick extends ClickListener {

    final PagedGroup pagedGroup;

    ConfirmClick(PagedGroup pagedGroup) {
        this.pagedGroup = pagedGroup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        super.clicked(event, x, y);
        // The reset runs later through postRunnable and reads currentPage then, not at click time.
        Gdx.app.postRunnable(() -> {
            // The cast holds because addPage only accepts GameStatsPanel.
            GameStatsPanel game = (GameStatsPanel) pagedGroup.pages.get(pagedGroup.currentPage);
            game.resetStats();
            pagedGroup.game.saveGameState();

        });
    }

}
