package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

/**
 * A card on the screen of the newer engine: its face is the Image's drawable, a turned card shows
 * the back instead. Checking lifts the card by a fifth of its scaled height, as program B's
 * app.cardhand.CardImage does (whose face/back drawing does not fit an Image-faced card).
 */
public class ScreenCard extends Image {

    public boolean turned = false;

    private int _suit;
    private int _power;
    private int _playerID = -1;
    private boolean _checked = false;
    private Drawable _backDrawable;

    public ScreenCard(TextureRegion region, int suit, int power) {
        super(region);
        _suit = suit;
        _power = power;
    }

    public int getSuit() {
        return _suit;
    }

    public int getPower() {
        return _power;
    }

    public int get_playerID() {
        return _playerID;
    }

    public void setPlayerID(int playerID) {
        _playerID = playerID;
    }

    /**
     * Swaps face, suit and power with another card; each card keeps its place, its turned flag and
     * its check.
     */
    public void change(ScreenCard card) {
        Drawable drawable = getDrawable();
        int suit = _suit;
        int power = _power;
        setDrawable(card.getDrawable());
        _suit = card._suit;
        _power = card._power;
        card.setDrawable(drawable);
        card._suit = suit;
        card._power = power;
    }

    public void setBackDrawable(Drawable backDrawable) {
        _backDrawable = backDrawable;
    }

    public boolean isChecked() {
        return _checked;
    }

    public void checkCard() {
        checkCard(1);
    }

    /**
     * Direction 1 lifts the card, -1 lowers it.
     */
    public void checkCard(int direction) {
        if (_checked)
            return;
        _checked = true;
        addAction(Actions.moveBy(0, direction*getHeight()*getScaleY()*0.2f, 0.15f));
    }

    public void uncheckCard() {
        uncheckCard(1);
    }

    public void uncheckCard(int direction) {
        if (!_checked)
            return;
        _checked = false;
        addAction(Actions.moveBy(0, -direction*getHeight()*getScaleY()*0.2f, 0.3f));
    }

    /**
     * Clears the flag only; the card is not moved back.
     */
    public void uncheckCardNoMove() {
        _checked = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!turned || _backDrawable == null) {
            super.draw(batch, parentAlpha);
            return;
        }

        validate();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        float rotation = getRotation();
        if (_backDrawable instanceof TransformDrawable && (scaleX != 1 || scaleY != 1 || rotation != 0)) {
            ((TransformDrawable) _backDrawable).draw(batch, x + getImageX(), y + getImageY(), getOriginX() - getImageX(),
                    getOriginY() - getImageY(), getImageWidth(), getImageHeight(), scaleX, scaleY, rotation);
            return;
        }
        _backDrawable.draw(batch, x + getImageX(), y + getImageY(), getImageWidth() * scaleX, getImageHeight() * scaleY);
    }
}
