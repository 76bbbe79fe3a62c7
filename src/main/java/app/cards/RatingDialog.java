/*
 * Shows a modal prompt with five stars. Clicking a star fills the stars up to it and reveals OK;
 * OK closes the prompt and opens the store page when the rating is above 3. The stars' click
 * handler and the OK action share the rating field.
 */
package app.cards;

import app.ui.dialog.ModalDialog;
import app.ui.button.FlatBlueButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class RatingDialog extends ModalDialog {

    private FlatBlueButton okButton;

    Image stars[]=new Image[5];
    /**
     * Stays -1 until a star is clicked, then holds 1 to 5.
     */
    int rating=-1;

    public RatingDialog(CardGame game, ClickListener backEvent) {
        super(game);
        // Width is 1.9 times the height, and both are tied to half the view height.
        setSize(CardGame.halfViewHeight*1.9f, CardGame.halfViewHeight);
        setOrigin(Align.center);
        // Closing runs the caller's listener with a null event and zero coordinates.
        setCloseListener(() -> backEvent.clicked(null,0,0));
        setTitleScaled((new String[]{"Оценить","Оцінити","Rate us"})[game.getLanguage()], 0.9f);


        layoutStars();
        buildOkButton();
    }

    /**
     * Each star is a 98-unit black backdrop under a 90-unit clickable star, so a 4-unit dark rim
     * shows once the star turns white.
     */
    private void addStar(int id, float x, float y) {
        Image star = new Image(game.globalSkin.getRegion("star"));
        star.setSize(98, 98);
        star.setPosition(x, y, Align.center);
        star.setColor(Color.BLACK);
        addActor(star);

        stars[id]=new Image(game.globalSkin.getRegion("star"));
        stars[id].setSize(90,90);
        stars[id].setPosition(x,y,Align.center);
        stars[id].setColor(Color.BLACK);
        stars[id].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                okButton.setVisible(true);
                // Clicking star id 2 sets rating 3, whitens stars 0 to 2 and blackens 3 and 4.
                rating=id+1;
                for(int i=0;i<stars.length;i++) {
                    if (i <= id)
                        stars[i].setColor(Color.WHITE);
                    else stars[i].setColor(Color.BLACK);
                }
            }
        });
        addActor(stars[id]);
    }

    private void buildOkButton() {
        okButton = new FlatBlueButton(game);
        okButton.setSize(250, 100);
        okButton.setPosition(getWidth() * 0.5f,50, Align.bottom);
        okButton.setLabelText("OK",0.8f);
        // OK stays hidden until a star is picked, so it cannot be pressed while rating is -1.
        okButton.setVisible(false);
        okButton.setClickAction(() -> {
            remove();
            // Only a rating of 4 or 5 opens the store link.
            if(RatingDialog.this.rating>3){
                Gdx.net.openURI(game.getStoreUrl());
            }
        });
        addActor(okButton);
    }

    private void layoutStars(){
        // dx is a sixth of the width, and the first star sits 2 dx left of centre, so the stars
        // land from centre minus 2 dx to centre plus 2 dx. With width 600 they sit at x = 100,
        // 200, 300, 400, 500.
        float dx=getWidth()/6;
        float firstStarX=getWidth()*0.5f-2*dx;
        float firstStarY=getHeight()*0.5f+getHeight()*0.1f;
        for(int i=0;i<stars.length;i++){
            addStar(i,firstStarX,firstStarY);
            firstStarX+=dx;
        }
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }
}
