package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.TextActor;

public class VariantAndAgreedsCreator {
    Color blueColor = new Color(0.18f, 0.38f, 0.8f, 1f);
    Vector2 listSize = new Vector2(387f, 574f);
    GdxGame game;
    Group curVariantGroup;

    Image curVariantRoundOne;
    Image curVariantRoundTwo;

    void InitFoolVariant(cStartVariantListener listener){
        // The previous panel is detached and emptied before rebuilding, so repeated calls do not
        // stack actors. curVariantGroup must be non-null once LoadBaseVariant returns, since every
        // Add call below adds into it.
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        // foolRoundPositions is indexed directly by the player count. Index 7 stands for 2x2, so
        // the array needs at least 8 entries. The first marker sits on Yes when the championship
        // is on and on No otherwise.
        AddToCurVariants(new String[]{"На вылет", "На виліт", "Shootout"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(game.settings.foolAgreed.foolChampionship ? pos36 : pos52, checkedRoundSizeBig), foolRoundPositions[game.settings.foolAgreed.players]);

        // Turning the championship on forbids the 2-player and 2x2 choices. A current 2 moves to 3
        // and a current 7 (2x2) moves to 4, and both buttons are hidden. Counts 3 to 6 are kept as
        // they are.
        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language], pos36.x, pos36.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(!game.settings.foolAgreed.foolChampionship){
                    game.settings.foolAgreed.foolChampionship = true;
                    curVariantRoundOne.setPosition(pos36.x, pos36.y, Align.center);
                    if(game.settings.foolAgreed.players == 2){
                        curVariantRoundTwo.setPosition(foolRoundPositions[3].pos.x, foolRoundPositions[3].pos.y, Align.center);
                        game.settings.foolAgreed.players = 3;
                    } else if(game.settings.foolAgreed.players == 7){
                        curVariantRoundTwo.setPosition(foolRoundPositions[4].pos.x, foolRoundPositions[4].pos.y, Align.center);
                        game.settings.foolAgreed.players = 4;
                    }
                    fool2pl.setVisible(false); fool2x2pl.setVisible(false);
                }
            }
        });
        AddTextActor(new String[]{"Нет", "Нi", "No"}[game.settings.language], pos52.x, pos52.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(game.settings.foolAgreed.foolChampionship){
                    game.settings.foolAgreed.foolChampionship = false;
                    curVariantRoundOne.setPosition(pos52.x, pos52.y, Align.center);
                    // Switching the championship off shows the 2 and 2x2 choices again but leaves
                    // the chosen player count as it is.
                    fool2pl.setVisible(true); fool2x2pl.setVisible(true);
                }
            }
        });

        // This creates the player-count buttons 2 to 6. Each click stores the count and moves the
        // second marker onto it.
        for (int i = 2; i < 7; i++) {
            final int value = i;
            TextActor actor2 = AddTextActor(""+i, foolRoundPositions[i].pos.x, foolRoundPositions[i].pos.y, 0.9f, new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.foolAgreed.players = value;
                    curVariantRoundTwo.setPosition(foolRoundPositions[value].pos.x, foolRoundPositions[value].pos.y, Align.center);
                }
            });
            // Only the "2" button is kept, so the championship toggle can hide or show it later.
            if(i == 2) fool2pl = actor2;
        }
        fool2x2pl = AddTextActor("2x2", foolRoundPositions[7].pos.x, foolRoundPositions[7].pos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.foolAgreed.players = 7;
                curVariantRoundTwo.setPosition(foolRoundPositions[7].pos.x, foolRoundPositions[7].pos.y, Align.center);
            }
        });
        // This must run after fool2pl and fool2x2pl are created below. It hides them when the
        // panel opens with the championship already on, matching what the Yes button does.
        if(game.settings.foolAgreed.foolChampionship){ fool2pl.setVisible(false); fool2x2pl.setVisible(false); }
    }

    /**
     * Both fields are reassigned on every InitFoolVariant, so they always point into the current
     * group.
     */
    Actor fool2pl; Actor fool2x2pl;
    /**
     * Every option label is centred on its position in the shared blue colour and added to the
     * current group. A null listener gives a label that does not react to clicks.
     */
    TextActor AddTextActor(String text, float x, float y, float scale, ClickListener listener){
        TextActor actor = new TextActor(game.segoeFont, text);
        actor.setScale(scale);
        actor.setPosition(x, y, Align.center);
        actor.setColor(blueColor);
        if(listener != null){
            actor.addListener(listener);
        }
        curVariantGroup.addActor(actor);
        return actor;
    }
    final Vector2 pos36;
    final Vector2 pos52;
    /**
     * Either round may be null to skip its marker, and title or subtitle may be null to skip that
     * line. The click listeners move curVariantRoundOne and curVariantRoundTwo, so a panel that
     * offers a choice must pass the matching round.
     */
    void AddToCurVariants(String title, String subtitle, cVariantRound curRoundOne, cVariantRound curRoundTwo){
        if(curRoundOne != null){
            // Both markers cut the same 164 by 128 region from the shared texture and are
            // stretched to the size given by the round.
            curVariantRoundOne = new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 670, 19, 164, 128));
            curVariantRoundOne.setSize(curRoundOne.size.x, curRoundOne.size.y);
            curVariantRoundOne.setPosition(curRoundOne.pos.x, curRoundOne.pos.y, Align.center);
            // Markers are added before the text actors, so the text is drawn on top of them.
            curVariantGroup.addActor(curVariantRoundOne);
        }
        if(curRoundTwo != null){
            curVariantRoundTwo = new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 670, 19, 164, 128));
            curVariantRoundTwo.setSize(curRoundTwo.size.x, curRoundTwo.size.y);
            curVariantRoundTwo.setPosition(curRoundTwo.pos.x, curRoundTwo.pos.y, Align.center);
            curVariantGroup.addActor(curVariantRoundTwo);
        }

        if(title != null){
            TextActor actor = new TextActor(game.segoeFont, title);
            actor.setScale(0.88f);
            actor.setPosition(firstTitlePos.x, firstTitlePos.y , Align.center);
            actor.setColor(new Color(0f, 0f, 0f, 0.9f));
            curVariantGroup.addActor(actor);
        }
        if(subtitle != null){
            TextActor actor = new TextActor(game.segoeFont, subtitle);
            actor.setScale(0.88f);
            actor.setPosition(secondTitlePos.x, secondTitlePos.y , Align.center);
            actor.setColor(new Color(0f, 0f, 0f, 0.9f));
            curVariantGroup.addActor(actor);
        }
    }

    void Init101Variant(cStartVariantListener listener){
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        // debercRoundPositions is indexed by the player count, 2 to 5, where 5 stands for 2x2. Any
        // deal count other than 4 puts the first marker on "5".
        AddToCurVariants(new String[]{"Карт", "Карт", "Cards"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(game.settings.g101Agreed.g101dealCards == 4 ? gm1000StartPos1 : gm1000StartPos2, checkedRoundSizeBig), debercRoundPositions[game.settings.g101Agreed.players]);

        AddTextActor("4", gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g101Agreed.g101dealCards = 4;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });
        AddTextActor("5", gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g101Agreed.g101dealCards = 5;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        // This creates the player counts 2 to 4. The 2x2 button below uses slot 5.
        for (int i = 2; i < 5; i++) {
            final int value = i;
            AddTextActor(""+i, debercRoundPositions[i].pos.x, debercRoundPositions[i].pos.y, 0.9f, new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.g101Agreed.players = value;
                    curVariantRoundTwo.setPosition(debercRoundPositions[value].pos.x, debercRoundPositions[value].pos.y, Align.center);
                }
            });
        }
        AddTextActor("2x2", debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g101Agreed.players = 5;
                curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
            }
        });
    }

    void InitHoldemVariant(cStartVariantListener listener){
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        // The holdem panel reuses the fool layout but offers only 2 to 6 players, with no 2x2
        // entry.
        AddToCurVariants(new String[]{"Лимит", "Лимит", "Limit"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(game.settings.holdemAgreed.limit ? pos36 : pos52, checkedRoundSizeBig), foolRoundPositions[game.settings.holdemAgreed.players]);

        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language], pos36.x, pos36.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(!game.settings.holdemAgreed.limit){
                    game.settings.holdemAgreed.limit = true;
                    curVariantRoundOne.setPosition(pos36.x, pos36.y, Align.center);
                }
            }
        });
        AddTextActor(new String[]{"Нет", "Нi", "No"}[game.settings.language], pos52.x, pos52.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(game.settings.holdemAgreed.limit){
                    game.settings.holdemAgreed.limit = false;
                    curVariantRoundOne.setPosition(pos52.x, pos52.y, Align.center);
                }
            }
        });

        for (int i = 2; i < 7; i++) {
            final int value = i;
            AddTextActor(""+i, foolRoundPositions[i].pos.x, foolRoundPositions[i].pos.y, 0.9f, new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.holdemAgreed.players = value;
                    curVariantRoundTwo.setPosition(foolRoundPositions[value].pos.x, foolRoundPositions[value].pos.y, Align.center);
                }
            });
        }
    }

    Vector2 checkedRoundSizeBig;
    Vector2 checkersPoddavkiPos;
    Vector2 checkersRussianPos;
    void InitKlondikeVariant(cStartVariantListener listener){
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        // Any value other than 1 puts the marker on the three-card choice. The marker size comes
        // from the list size, 387 / 1.5 = 258 by 574 / 10 = 57.4.
        AddToCurVariants(new String[]{"Открывать", "Вiдкривати", "Open"}[game.settings.language], null,
                new cVariantRound(game.settings.klondikeOpenCards == 1 ? checkersRussianPos : checkersPoddavkiPos, new Vector2(listSize.x / 1.5f, listSize.y / 10f)), null);

        AddTextActor(new String[]{"По 1 карте", "По 1 картi", "One card"}[game.settings.language], checkersRussianPos.x, checkersRussianPos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.klondikeOpenCards = 1;
            }
        });
        AddTextActor(new String[]{"По 3 карты", "По 3 картi", "Three card"}[game.settings.language], checkersPoddavkiPos.x, checkersPoddavkiPos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.klondikeOpenCards = 3;
            }
        });
    }
    void InitPiramidVariant(cStartVariantListener listener){
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        // The marker starts on "Open" when piramidaHidden is false and on "Closed" otherwise.
        AddToCurVariants(new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language], null,
                new cVariantRound(!game.settings.piramidaHidden ? checkersRussianPos : checkersPoddavkiPos, new Vector2(listSize.x / 1.5f, listSize.y / 10f)), null);

        AddTextActor(new String[]{"Открытая", "Відкрита", "Open"}[game.settings.language], checkersRussianPos.x, checkersRussianPos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.piramidaHidden = false;
            }
        });
        AddTextActor(new String[]{"Закрытая", "Закрита", "Closed"}[game.settings.language], checkersPoddavkiPos.x, checkersPoddavkiPos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.piramidaHidden = true;
            }
        });
    }

    /**
     * This holds the centre and size of a selection marker.
     */
    static class cVariantRound{
        public Vector2 pos;
        public Vector2 size;

        cVariantRound(Vector2 pos, Vector2 size){
            // Both vectors are copied, so later changes to the shared position fields do not move
            // a marker that is already built.
            this.pos = new Vector2(pos); this.size = new Vector2(size);
        }
    }
    private final Vector2 firstTitlePos;
    private final Vector2 secondTitlePos;
    final cVariantRound[] foolRoundPositions;
    final cVariantRound[] debercRoundPositions;
    Vector2 gm1000StartPos1;
    Vector2 gm1000StartPos2;
    /**
     * This is a no-op base class. Callers override OnClick to react to the start action.
     */
    public static class cStartVariantListener{
        public void OnClick(){}
    }
}
