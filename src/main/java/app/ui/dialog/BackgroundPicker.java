/*
 * Shows a modal grid of board or background choices for one game type, lets the player pick one,
 * and offers a way to get locked entries. The constructor cuts one sample image per settings entry
 * out of a shared sample texture. The caller must then call populate, which sizes the window,
 * builds a card for each entry the filter allows and wires up the clicks. cardRegions, the saved
 * index in settings and the running currentIndex all use the index of game.settings.backgrounds,
 * and that shared index ties each card to its sample and to the stored selection. A selection is
 * written to settings at once through applySelection, while the background list is saved when the
 * dialog closes.
 */
package app.ui.dialog;

import app.shop.PackCard;
import app.shop.VideoRewardDialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class BackgroundPicker extends ModalDialog
{

    /**
     * Game type whose board or background index is read from and written to settings.
     */
    cSettings.GAME_TYPE gameType;
    /**
     * Sample images, one per entry of game.settings.backgrounds and in the same order; built only
     * once per dialog because of the null check.
     */
    private TextureRegion[] cardRegions;
    /**
     * Card currently drawn as marked; applySelection unmarks it before marking the next one.
     */
    private PackCard selectedCard;

    public BackgroundPicker(CardGame game, cSettings.GAME_TYPE gameType)
    {
        super(game, true, true);

        this.gameType = gameType;

        //Load Samples for Background packs
        loadBackgroundSamples();

        //Add close by click on backdrop functionality
        addBackdropClickListener();
    }

    private void loadBackgroundSamples()
    {
        if (cardRegions == null)
        {
            cardRegions = new TextureRegion[game.settings.backgrounds.size];
            int currentBgIndex = 0;
            int xf = 0;
            int yf = 0;
            int sampleSize = 128;
            Texture sampleTexture = game.assets2.loadTextureSync("backgrounds/games/backgroundsSamples.png");
            for (int i = 0; i < game.settings.backgrounds.size; i++)
            {
                // Samples are packed 8 to a row in 128-pixel cells, and each region takes the top
                // 128x64 of its cell. Example: entry 10 gives xf 2 and yf 1, so its region starts
                // at (256, 128).
                cardRegions[currentBgIndex] = new TextureRegion(sampleTexture, xf * sampleSize, yf * sampleSize, sampleSize, 64);
                currentBgIndex++;
                xf++;
                if (xf >= 8)
                {
                    xf = 0;
                    yf++;
                }
            }
        }
    }

    /**
     * An entry whose own flag is inactive still counts as owned when another entry with the same
     * name is active, which is how the name-wide flagging in unlockBackground takes effect.
     */
    private boolean isLocked(cSettings.GameContent content)
    {
        //Returns true if content is locked, meaning is not active but have a price, and never bought
        if (content.active)
        {
            return false;
        }

        for (cSettings.GameContent c : game.settings.backgrounds)
        {
            if (c.name.equals(content.name) && c.active)
            {
                return false;
            }
        }

        return content.price > 0 && !game.settings.allBackgroundsBuy && !game.settings.internetServerGame;
    }

    /**
     * card must be non-null. The index goes into the board slot or the background slot for
     * gameType; nothing is saved here.
     */
    private void applySelection(boolean selectBoard, PackCard card, int backgroundIndex)
    {
        if (selectedCard != null)
        {
            selectedCard.setMarked(false);
        }
        selectedCard = card;
        selectedCard.setMarked(true);

        if (selectBoard)
        {
            game.settings.setGameBoard(gameType, backgroundIndex);
        }
        else
        {
            game.settings.setGameBackground(gameType, backgroundIndex);
        }
    }

    /**
     * Flags the given entry and every entry that shares its name, so a pack listed under several
     * game types becomes owned in all of them at once.
     */
    private void unlockBackground(cSettings.GameContentBackground background)
    {
        background.active = true;
        for (cSettings.GameContent c : game.settings.backgrounds)
        {
            if (c.name.equals(background.name))
            {
                c.active = true;
            }
        }
    }

    /**
     * Builds one PackCard per entry allowed by contentFilter, marks the one whose index matches
     * the saved selection, and decides on each click whether to select, buy or offer a video.
     */
    public void populate(ContentFilter contentFilter, boolean selectBoard)
    {
        //window dimensions
        float windowWidth = 961.99994f;
        float windowHeight = 740;
        // The size is set before layout() so that placement is chosen from the final height, and
        // startY below reads that height (740 - 110 = 630).
        setSize(windowWidth, windowHeight);
        layout();

        // Setting the close listener also adds the close button; both that button and a backdrop
        // click run this save.
        setCloseListener(() -> game.settings.saveGamesBackgrounds());

        if (selectBoard)
        {
            setTitleAt(game.localize("boardSelectStr"), 30, -10);
            setIcon("boardIconSmall", 45, 45);
        }
        else
        {
            setTitleAt(game.localize("backSelectStr"), 30, -10);
            setIcon("backgroundIconSmall", 45, 45);
        }

        Vector2 cardDimensions = new Vector2(240.49998f, 103.44085f);
        int marginRight = 65;
        float startY = this.getHeight() - 110;
        int currentIndex = 0;
        int currentColumn = 0;
        int currentRow = 0;

        // The saved value is an index into backgrounds, so it is compared with currentIndex and
        // not with the card count.
        int selectedBackgroundIndex = selectBoard ? game.settings.getGameBoard(gameType) : game.settings.getGameBackground(gameType);
        for (int i = 0; i < game.settings.backgrounds.size; i++)
        {
            cSettings.GameContentBackground background = game.settings.backgrounds.get(i);

            //Show backgrounds of this gameType unless filter is ONLY_ALL, and shared ones unless filter is ONLY_THIS_GAME
            if ((background.gameType == gameType && contentFilter != ContentFilter.ONLY_ALL) ||
                    (background.gameType == cSettings.GAME_TYPE.ALL && contentFilter != ContentFilter.ONLY_THIS_GAME))
            {
                //Laying out Card in correct position
                Vector2 position = new Vector2(marginRight+currentColumn*cardDimensions.x*1.25f, startY-(currentRow*cardDimensions.y*1.2f) - currentColumn*3);
                PackCard card = new PackCard(game, cardRegions[currentIndex])
                {
                    @Override
                    protected boolean isLocked()
                    {
                        // The card's own lock test looks only at price, the buy-all flag and this
                        // entry's flag; the dialog's wider isLocked decides below whether the
                        // overlays are removed.
                        return background.price > 0 && !BackgroundPicker.this.game.settings.allBackgroundsBuy && !background.active;
                    }
                };
                card.setCompact(false);
                card.setOffset(-cardDimensions.y * 0.4f);
                card.setContent(background, 1);
                card.setSize(cardDimensions.x, cardDimensions.y);
                card.setPosition(position.x, position.y, Align.topLeft);

                if (!isLocked(background))
                {
                    card.removeOverlays();
                }

                //If this is currently selected background we need to set it as selected
                if (currentIndex == selectedBackgroundIndex)
                {
                    card.setMarked(true);
                    selectedCard = card;
                }

                // Copied into a local so the click lambdas can capture it.
                int finalCurrentIndex = currentIndex;

                card.setOnClick(()->
                {
                    //We do nothing if current card is already selected
                    if (card != selectedCard)
                    {
                        if (isLocked(background))
                        {
                            //Background locked, unlock it if we can
                            if (!game.settings.internetServerGame && !game.settings.internetGame && game.getXp() >= background.price)
                            {
                                //Spawn window to unlock
                                BuyContentDialog buyWindow = new BuyContentDialog(game, background.price, () ->
                                {
                                    //Unlock selected background
                                    //First unlocking it in settings
                                    unlockBackground(background);

                                    //Charge the player the price in xp
                                    game.addXp(-background.price);
                                    card.removeOverlays();
                                    game.settings.save();
                                    applySelection(selectBoard, card, finalCurrentIndex);

                                    if (selectBoard)
                                    {
                                        game.logEvent("cardgames", "buy_board_XP", "buy_board_XP");
                                        game.logEvent("cardgames", "buy_board_XP_"+finalCurrentIndex, "buy_board_XP_"+finalCurrentIndex);
                                    }
                                    else
                                    {
                                        game.logEvent("cardgames", "buy_background_XP", "buy_background_XP");
                                        game.logEvent("cardgames", "buy_background_XP_"+finalCurrentIndex, "buy_background_XP_"+finalCurrentIndex);
                                    }
                                });

                                game.getCurrentStage().addActor(buyWindow);
                            }
                            else
                            {
                                // After the video the entry is selected without being unlocked, so
                                // it stays locked and the offer appears again the next time.
                                VideoRewardDialog videoAdWindow = new VideoRewardDialog(game, () ->
                                {
                                    game.logEvent("cardgames", "try_background", "try_background");
                                    applySelection(selectBoard, card, finalCurrentIndex);
                                });

                                game.getCurrentStage().addActor(videoAdWindow);
                            }
                        }
                        else
                        {
                            applySelection(selectBoard, card, finalCurrentIndex);
                        }
                    }
                });

                addActor(card);

                // Column and row advance only for shown cards, so the grid has no gaps, while
                // currentIndex also advances for skipped entries to stay aligned with backgrounds
                // and cardRegions.
                currentColumn++;
                currentIndex++;

                if (currentColumn >= 3)
                {
                    currentColumn = 0;
                    currentRow++;
                }
            }
            else
            {
                currentIndex++;
            }
        }
    }

    @Override
    protected void layout()
    {
        // The window is centred while it leaves 120 above and below; otherwise its top is pinned
        // 120 below the view top. Example: a 740 window in a 1080 view is centred (740 < 840), and
        // in a 900 view its top sits at 780.
        if (getHeight()<game.getViewHeight()-240)
        {
            setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
        }
        else
        {
            setPosition(game.getHalfViewWidth(), game.getViewHeight() - 120f, Align.top);
        }
    }

    /**
     * In populate only ONLY_THIS_GAME and ONLY_ALL narrow the list; the other values show both
     * groups.
     */
    public enum ContentFilter
    {
        NONE, ALL, NOT_SPECIAL, ONLY_THIS_GAME, ONLY_ALL
    }
}
