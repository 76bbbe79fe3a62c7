/*
 * Group whose setAlpha changes only its color's alpha, keeping the tint.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.scenes.scene2d.Group;

public class cAlphaGroup extends Group{
    public void setAlpha(float _alpha){
        this.getColor().a = _alpha;
    }
}
