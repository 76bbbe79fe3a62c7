/*
 * Shows every card back in game.settings.cardBack as a PackCard and tracks one selected index.
 * Textures are cut from one sheet in the constructor, and each layout call rebuilds all cards.
 * Clicking an unlocked card moves the mark to it. Clicking a locked card opens either an XP
 * purchase dialog or a video-trial dialog. A watched video stores the id in settings.tryBackCards
 * as a trial, while a purchase is passed to the listener's onSelect.
 */
package app.shop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import app.ui.dialog.BuyContentDialog;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.ArrayList;
import java.util.List;

public class CardBackGrid extends LayoutGroup
{
    private final CardGame game;
    private TextureRegion[] textures;
    private float cardSize;
    private int columns;
    private List<PackCard>cards = new ArrayList<>();
    /**
     * An index into both settings.cardBack and cards. The two lists line up because layout3 adds
     * the cards in settings order.
     */
    private int selected;
    private final SelectListener listener;
    
    
    public static abstract class SelectListener
    {
        public abstract void onSelect(int id);
    }
    
    
    public CardBackGrid(CardGame game, SelectListener listener)
    {
        this.game = game;
        this.selected = game.settings.tryBackCards;
        // A negative tryBackCards means no trial is running, so the saved backCards choice is used
        // instead.
        if (selected < 0)
        {
            this.selected = game.settings.backCards;
        }
        else
        {
            this.selected = game.settings.tryBackCards;
        }
        this.listener = listener;
        loadTextures();
    }
    
    private void addCard(int index, TextureRegion image, float x, float y, int align)
    {
        PackCard card = new PackCard(game, image);
        card.setContent(game.settings.cardBack.get(index), Align.center);
        card.setSize(cardSize * 0.75f, cardSize);
        card.setPosition(x, y, align);
        
        addActor(card);
        cards.add(card);
        
        // The mark is set at build time, so after a relayout it follows the current selected
        // value.
        if (index == selected) card.setMarked(true);
        CardBackGrid self = this;
        card.setOnClick(() -> self.selectCard(index, card));
    }
    
    private void computeCardSize(float minCardSize, float width, float height)
    {
        columns = 6;
        float ratio = width / height ;
        
        if (ratio < 0.9f) columns = 4;
        
        else if (ratio < 1.7f) columns = 5;
        
        // Adding 0.4 to the column count leaves side margins. For example, width 1000 with 5
        // columns gives about 185.2.
        cardSize = width / (columns + 0.4f);
        
        // вычисление до краёв
        float s = height / (((float) Math.ceil((float) game.settings.cardBack.size / columns)) + 0.5f);
        if (s < cardSize) cardSize = s;
    }
    
    private void loadTextures()
    {
        Texture t = game.getTexture3("cards/backs.png");
        textures = new TextureRegion[game.settings.cardBack.size];
        
        for (int i = 0; i < game.settings.cardBack.size; i++)
        {
            // The sheet holds 5 backs per row in 203x283 cells. For example, i=7 gives j=1 and
            // column 2, so the region starts at (406,283).
            int j = i / 5;
            textures[i] = new TextureRegion(t, (int)((i - j * 5) * 203f), (int)(j * 283f), 203, 283);
        }
    }
    
    private boolean isLocked(int id)
    {
        cSettings.GameContent content = game.settings.cardBack.get(id);
        
        // A back is locked only when all three hold: it has a price, the all-packs flag is unset,
        // and the entry is not active.
        return content.price > 0
                & !game.settings.allPacksBuy
                & !content.active;
    }
    
    private void showPurchase(int id, PackCard card)
    {
        VideoTryDialog purchase = new VideoTryDialog(game, game.localize("backNotAvailable"),
                new VideoTryDialog.ResultListener()
                {
                    @Override
                    public void onWatched()
                    {
                        // A watched video moves the mark and saves the id as the trial back. It
                        // does not buy the back.
                        CardBackGrid.this.deselectCurrent();
                        card.setMarked(true);
                        CardBackGrid.this.selected = id;
                        game.settings.tryBackCards = id;
                    }
                    
                    @Override
                    public void onBuy()
                    {
                        CardBackGrid.this.listener.onSelect(id);
                    }
                });
        
        game.getCurrentStage().addActor(purchase);
    }
    
    private void selectCard(int id, PackCard card)
    {
        if (id != selected)
        {
            // A locked back that is already the current trial is selected like an unlocked one.
            if (isLocked(id)
                    && game.settings.tryBackCards != id)
            {
                cSettings.GameContent content = game.settings.cardBack.get(id);
                // Outside server games, a player whose XP covers the price gets the direct
                // purchase dialog. In every other case the video-or-buy dialog is shown.
                if (!game.settings.internetServerGame
                        && game.getXp() >= content.price)
                {
                    CardBackGrid self = this;
                    BuyContentDialog purchase = new BuyContentDialog(game, content.price,
                            () -> self.listener.onSelect(id));
                    game.getCurrentStage().addActor(purchase);
                }
                else
                {
                    showPurchase(id, card);
                }
                // Returns without changing the selection; only the dialog callbacks act
                // afterwards.
                return;
            }
            
            deselectCurrent();
            card.setMarked(true);
            selected = id;
        }
    }
    
    private void deselectCurrent()
    {
        // Range check, because the selection can come from settings before any cards are built.
        if (selected >= 0 && selected < cards.size())
            cards.get(selected).setMarked(false);
    }
    
    @Override
    public void layout(float minCardSize, float height)
    {
        clear();
        layout3(minCardSize, height);
    }
    
    public void layout3(float minCardSize, float height)
    {
        float width = game.getViewWidth() - minCardSize;
        setWidth(width);
        
        computeCardSize(0, width, height);
        
        // Centres the row of column cells, then shifts right by 0.2 of a card.
        float x = width * 0.5f - (columns * (cardSize * 1.05f)) * 0.5f + cardSize * 0.2f;
        float cardWidth = cardSize * 1.05f;
        float cardHeight = cardSize * 1.2f;
        
        // Ceiling division, so 23 backs in 5 columns make 5 rows.
        int c = (game.settings.cardBack.size + columns - 1) / columns;
        
        float h = 0;
        h += c * cardHeight;
        h += cardSize * 0.05f;
        // The group height is the total row height plus a small padding and 30 pixels. Cards hang
        // down from the top.
        h+=30;
        
        setHeight(h);
        
        float y = getHeight();
        
        // Old cards are dropped so that the cards list is rebuilt in settings order, which
        // deselectCurrent depends on.
        for (PackCard card : cards) card.remove();
        cards.clear();
        
        int i = 0;
        for (int j = 0; j < game.settings.cardBack.size; j++)
        {
            addCard(j, textures[j], x, y, Align.topLeft);
    
            i++;
            if (i >= columns)
            {
                y-= cardHeight;
                x = width * 0.5f - (columns * cardWidth) * 0.5f + cardSize * 0.2f;
                i = 0;
            }
            else
            {
                x+= cardWidth;
            }
        }
    }
    
    public int getSelected()
    {
        return selected;
    }
}
