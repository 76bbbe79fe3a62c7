/*
 * Builds a modal rating window as a scene2d Group holding a dimmed backdrop, a panel, a close
 * button, a localized title, five stars and a hidden OK button. Clicking star n stores rate = n+1,
 * lights that star and all before it, dims the rest and reveals OK. Both OK and close remove the
 * group, play the click sound and call the caller's closeListener with a null event. Only OK logs
 * the rating, and it opens the link from game.GetGameHref() when the rating is above 3.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;

public class cRateWindow extends Group {
    public cRateWindow(final GdxGame game, final ClickListener closeListener){
        Create(game,closeListener);
    }
    /**
     * Filled left to right by Create, and each star's click handler indexes into it, so all five
     * must exist before any click.
     */
    Image stars[] = new Image[5];
    /**
     * -1 means no star chosen; OK stays hidden until a star sets this to a value from 1 to 5.
     */
    int rate = -1;
    void Create(final GdxGame game,final ClickListener closeListener){
        Image modalContainer = new Image(game.assets.GetTexture("universal/dialogFadeBack.png"));
        modalContainer.setSize(GdxGame.SCREEN_WIDTH ,853f);
        modalContainer.setColor(1,1,1,0.6f);
        addActor(modalContainer);

        // The other sizes are derived from this one: closeSize = dialogHeight/4, starSize =
        // 1.6*closeSize = 0.4*dialogHeight and the OK height is 0.6*starSize.
        float dialogHeight = GdxGame.SCREEN_HALF_HEIGHT * 0.8f;
        // Only the top-left 680x256 pixels of the texture are drawn, and the 2.66 width factor
        // stays close to that 680/256 ratio.
        Image dialog = new Image(new TextureRegion(game.assets.LoadTexture( "universal/whiteTetradListKletkaHalf.png"),0,0,680,256));
        dialog.setSize(2.66f * dialogHeight, dialogHeight);
        dialog.setOrigin(Align.center);
        dialog.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT, Align.center);

        Image close = new Image(game.assets.LoadTexture( "universal/closeButton.png"));
        float closeSize = (dialogHeight / 4.f);
        close.setSize(0.9f * closeSize, 0.9f * closeSize);
        close.setOrigin(Align.center);
        // The factors 0.98 and 0.92 scale absolute coordinates, so the inward inset from the panel
        // corner grows with the panel's distance from the origin.
        close.setPosition(dialog.getX(Align.right) * 0.98f, dialog.getY(Align.top) * 0.92f, Align.right);
        close.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
                game.playSound(game.assets.clickSound);
                // The listener is called directly with a null event and zero coordinates, so its
                // clicked must not dereference the event.
                closeListener.clicked(null,0,0);
            }
        });

        addActor(dialog);
        addActor(close);

        // Indexed by game.GetLang(), which must return 0, 1 or 2.
        String[] tr = {"оценить","оцінити","rate"};
        TextActor text = new TextActor(game.segoeFont, tr[game.GetLang()]);
        text.setColor(new Color(-0x12));
        text.setScale(0.9f);
        text.setPosition(dialog.getX() + dialog.getWidth() / 2, dialog.getY(Align.top) - closeSize / 2.6f, Align.center);
        text.setColor(Color.BLUE);
        addActor(text);


        // Created before the star loop because the star handlers capture ok and okText; they are
        // sized, positioned and hidden further down.
        Image ok = new Image(game.assets.ninePatch);
        TextActor okText = new TextActor(game.segoeFont,"OK");

        float starSize =closeSize*1.6f;
        float div = 1.1f;
        // Stars are spaced starSize*1.1 apart, and starting two spacings left of the panel centre
        // puts the third star (index 2) on the centre.
        float firstStarX = dialog.getX(Align.center)-starSize*div*2;
        for(int starIndex=0;starIndex<5;starIndex++){
            stars[starIndex] = new Image(game.assets.LoadTexture( "mainMenuRes/starIcon.png"));
            stars[starIndex].setSize(0.9f * starSize, 0.9f * starSize);
            stars[starIndex].setOrigin(Align.center);
            stars[starIndex].setPosition(firstStarX+starIndex*starSize*div, dialog.getY(Align.center)+starSize*0.2f, Align.center);
            stars[starIndex].setColor(1,1,1,0.2f);
            // A final copy gives each listener its own index instead of the loop variable.
            final int nStar = starIndex;
            stars[starIndex].addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    rate = nStar+1;

                    // For example, clicking the third star (nStar 2) sets rate to 3, makes stars 0
                    // to 2 opaque and leaves stars 3 and 4 at 20% alpha.
                    for(int i=0;i<5;i++){
                        if(i<=nStar){
                            stars[i].setColor(Color.WHITE);
                        }else{
                            stars[i].setColor(1,1,1,0.2f);
                        }
                    }
                    ok.setVisible(true);
                    okText.setVisible(true);
                }
            });

            addActor(stars[starIndex]);
        }


        float buttonHeight =starSize*0.6f;
        ok.setSize(2.5f * buttonHeight, buttonHeight);
        ok.setPosition(dialog.getX(Align.center), dialog.getY(Align.bottom) + dialog.getHeight() * 0.2f, Align.center);
        ok.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
                game.playSound(game.assets.clickSound);
                closeListener.clicked(null,0,0);
                game.FirebaseLog("cardgames","sendRate_"+rate,"sendRate_"+rate);
                // The rating is logged for every value, but only 4 or 5 opens the link.
                if(rate>3)Gdx.net.openURI(game.GetGameHref());
            }
        });

        ok.setColor(Color.BLACK);
        addActor(ok);

        okText.setScale(0.7f);
        okText.setPosition(ok.getX(Align.center), ok.getY(Align.center) * 1.01f, Align.center);
        // The label lies over the OK image, so disabling touch lets clicks reach the image's
        // listener.
        okText.setTouchable(Touchable.disabled);
        okText.setColor(Color.BLUE);
        addActor(okText);

        // Both stay hidden until the first star click shows them.
        ok.setVisible(false);
        okText.setVisible(false);

    }
}
