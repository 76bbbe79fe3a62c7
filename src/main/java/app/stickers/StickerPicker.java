package app.stickers;

import app.emoji.popup.EmojiGridWindow;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Sticker picker over a backdrop that closes it. A column of pack icons (the packs in
 * game.pendingIds, icon "stikericon" + id + ".png") opens a pack's page; a page shows the cells of
 * "stikerpresent" + id + ".png", 8 cells of 128 px per row, as many as the "stiker" + id setting
 * says. A pack whose sheet is not on the device is reported through onStickerEntered so the
 * caller can ask the server for it. A tap on a sticker reports pack and index and closes the
 * picker. With bestFirst and saved best stickers, the best page opens first.
 */
public class StickerPicker extends Group {

    public interface Listener {
        void onStickerSelected(int pack, int index);

        void onStickerEntered(String packId);
    }

    private static final int COLUMNS = 6;
    private static final float CELL_SIZE = 110;

    private final CardGame game;
    private final Listener listener;
    private final Group panel;
    private Group page;

    public StickerPicker(CardGame game, String packId, boolean bestFirst, Listener listener) {
        this.game = game;
        this.listener = listener;

        EmojiGridWindow.addBackdrop(this, game, 0.4f, this::remove);
        panel = EmojiGridWindow.addPanel(this, game, COLUMNS * CELL_SIZE + 140, COLUMNS * CELL_SIZE + 20);

        boolean bestPage = bestFirst && game.bestStickers.size > 0;
        float iconY = panel.getHeight() - 10;
        if (game.bestStickers.size > 0) {
            addPackIcon(new Image(game.skin.getRegion("smileButton")), null, iconY);
            iconY -= 90;
        }
        String opened = null;
        for (Object id : game.pendingIds) {
            final String pack = String.valueOf(id);
            Texture icon = game.loadTexture2("stikericon" + pack + ".png");
            if (icon == null) continue;
            addPackIcon(new Image(icon), pack, iconY);
            iconY -= 90;
            if (opened == null || pack.equals(packId)) opened = pack;
        }
        if (bestPage || opened == null) {
            if (game.bestStickers.size > 0) showPage(null);
        } else {
            showPage(opened);
        }
    }

    private void addPackIcon(Image icon, final String pack, float top) {
        icon.setSize(80, 80);
        icon.setPosition(20, top, Align.topLeft);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.bookSound);
                showPage(pack);
            }
        });
        panel.addActor(icon);
    }

    /**
     * pack null shows the best stickers, each cut from its own pack's sheet.
     */
    private void showPage(String pack) {
        if (page != null) page.remove();
        page = new Group();
        if (pack == null) {
            for (int k = 0; k < game.bestStickers.size && k < COLUMNS * COLUMNS; k++) {
                cSocketMessage.cShowStiker best = game.bestStickers.get(k);
                Texture sheet = game.loadTexture2("stikerpresent" + best.pack + ".png");
                if (sheet == null) continue;
                addCell(sheet, best.pack, best.stiker, k);
            }
        } else {
            Texture sheet = game.loadTexture2("stikerpresent" + pack + ".png");
            if (sheet == null) {
                listener.onStickerEntered(pack);
                return;
            }
            int count = game.getIntSetting("stiker" + pack);
            for (int k = 0; k < count && k < COLUMNS * COLUMNS; k++) {
                addCell(sheet, Integer.parseInt(pack), k, k);
            }
        }
        panel.addActor(page);
    }

    private void addCell(Texture sheet, final int pack, final int index, int cell) {
        Image sticker = new Image(new TextureRegion(sheet, 128 * (index % 8), 128 * (index / 8), 128, 128));
        sticker.setSize(CELL_SIZE, CELL_SIZE);
        sticker.setPosition(130 + (cell % COLUMNS) * CELL_SIZE, panel.getHeight() - 10 - (cell / COLUMNS) * CELL_SIZE,
                Align.topLeft);
        sticker.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(game.assets2.sendMessageSound);
                listener.onStickerSelected(pack, index);
                remove();
            }
        });
        page.addActor(sticker);
    }
}
