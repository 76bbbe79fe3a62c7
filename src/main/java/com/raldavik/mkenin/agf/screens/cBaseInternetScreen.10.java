package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cBaseInternetScreen extends cBaseScreen {

    /**
     * Callback run after a dialog group has been taken off the stage. Callers may pass null.
     */
    abstract static class cCloseListener {
        abstract void onClose();
    }

    public Group animateIcon;

    public TextureRegion closeButtonRegion;
    Vector2 STAT_BUTTON_POS, BUTTON_SIZE;
    Vector2 openChatSize, bigChatPos, bigChatSize;
    Image butTimeBonus;
    float ySize, xSize, lineSize, placeX, nameX, ratingX, winX, lostX, reliabilityX, startY;

    /**
     * Click listener that removes the given actor from its parent. A null actor is ignored.
     */
    static class RemoveListener extends ClickListener {
        Actor actor;

        RemoveListener(Actor inActor) {
            actor = inActor;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (actor != null)
                actor.remove();
        }
    }

    Group statList;
    boolean useGameTable[];
    /**
     * One group per rating table, indexed by the code of the incoming message. useGameTable uses
     * the same indices.
     */
    Group ratingsTables[];
    int ratingCode;
    Vector2 ratingListPos;

    String gold[];
    String diamonds[];
    String total[];
    String today[];
    String connects[];
    String rooms[];
    String maxConnects[];
    String numStr[];
    String name[];
    String rating[];
    String win[];
    String lost[];
    String prc[];
    public String nameGame[][];

    Group InitChatList(DragListener listener, cCloseListener closeListener) {
        Group listGroup = new Group();

        bigChatPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        // The chat background is square and at least 1.5 times the screen height, so it overfills
        // the screen. It is still never narrower than openChatSize.x + 20.
        float max = Math.max(openChatSize.x + 20, GetScreenHeight() * 1.5f);
        bigChatSize = new Vector2(max, max);

        Image transparencyBack = CreateImage("universal/dialogFadeBack.png");
        transparencyBack.setSize(GetScreenWidth(), GetScreenHeight());
        // Tapping outside closes the chat the same way as the close button: the group is removed
        // first, then the optional callback runs.
        transparencyBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listGroup.remove();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        transparencyBack.setColor(1, 1, 1, 0.3f);
        listGroup.addActor(transparencyBack);

        Image chat = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        chat.setSize(bigChatSize.x, bigChatSize.y);
        chat.setPosition(bigChatPos.x, bigChatPos.y, Align.center);
        chat.addListener(listener);

        listGroup.addActor(chat);

        Image closeButton = CreateImage(closeButtonRegion);
        closeButton.setSize(80, 80);
        // The close button stays at a fixed height of 50 and 50 px in from the chat's right edge.
        closeButton.setPosition(bigChatPos.x + bigChatSize.x / 2 - 50, 50, Align.center);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listGroup.remove();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        listGroup.addActor(closeButton);

        return listGroup;
    }

    void InitStatList(cSocketMessage.ServerStatisticMessage statistic) {
        // The same group is reused, detached and emptied, so repeated statistics messages rebuild
        // it rather than stacking copies.
        if (statList != null) {
            statList.remove();
            statList.clear();
        } else
            statList = new Group();

        Image transparencyBack = CreateImage("universal/dialogFadeBack.png");
        transparencyBack.setSize(GetScreenWidth(), GetScreenHeight());
        transparencyBack.setColor(1, 1, 1, 0.2f);
        // The fade layer closes the panel by removing statList. This still works after a rebuild
        // because the same group object is kept.
        transparencyBack.addListener(new RemoveListener(statList));
        statList.addActor(transparencyBack);

        // Panel height is 0.8 of the screen and width 0.86 of that: at 720 px high this is 576 by
        // about 495. It is placed above the statistics button.
        float h = GetScreenHeight() * 0.8f;
        Vector2 statListBackSize = new Vector2(h * 0.86f, h);
        Vector2 statListBackPos = new Vector2(STAT_BUTTON_POS.x - statListBackSize.x / 2 + BUTTON_SIZE.x, STAT_BUTTON_POS.y + BUTTON_SIZE.y / 2 + statListBackSize.y / 2);

        Image chatBack = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        chatBack.setSize(statListBackSize.x, statListBackSize.y);
        chatBack.setPosition(statListBackPos.x, statListBackPos.y, Align.center);
        statList.addActor(chatBack);

        float bigOffX = statListBackPos.x - statListBackSize.x / 2.13f, lowOffX = statListBackPos.x + statListBackSize.x / 2.1f;
        float startY = statListBackPos.y + statListBackSize.y / 3;
        int yStep = 50;

        statList.addActor(CreateStatLabel(total[GetLang()], statListBackPos.x, startY, 0.7f, 0.75f, Align.center));

        statList.addActor(CreateStatLabel(connects[GetLang()], bigOffX, startY - yStep, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.numAllConnects), lowOffX, startY - yStep, Align.right));

        statList.addActor(CreateStatLabel(rooms[GetLang()], bigOffX, startY - yStep * 2, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.numCreateRooms), lowOffX, startY - yStep * 2, Align.right));

        statList.addActor(CreateStatLabel(maxConnects[GetLang()], bigOffX, startY - yStep * 3, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.maxClients), lowOffX, startY - yStep * 3, Align.right));

        // Row 4 is left empty as a gap between the totals section and the today section.
        statList.addActor(CreateStatLabel(today[GetLang()], statListBackPos.x, startY - yStep * 5, 0.7f, 0.75f, Align.center));

        statList.addActor(CreateStatLabel(connects[GetLang()], bigOffX, startY - yStep * 6, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.numConnectsToday), lowOffX, startY - yStep * 6, Align.right));

        statList.addActor(CreateStatLabel(rooms[GetLang()], bigOffX, startY - yStep * 7, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.numCreateRoomsToday), lowOffX, startY - yStep * 7, Align.right));

        statList.addActor(CreateStatLabel(maxConnects[GetLang()], bigOffX, startY - yStep * 8, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.maxClientsToday), lowOffX, startY - yStep * 8, Align.right));

        // Showing the statistics panel also makes the time bonus button visible.
        butTimeBonus.setVisible(true);
    }

    public Label CreateStatLabelNotBold(String text, float x, float y, float scaleX, float scaleY, int align) {
        return CreateLabel(text, gdxGame.segoeFont, textColor, x, y, scaleX, scaleY, align);
    }

    public Label CreateStatLabel(String text, float x, float y, float scaleX, float scaleY, int align) {
        return CreateLabel(text, gdxGame.segoeFontBold, textColor, x, y, scaleX, scaleY, align);
    }

    /**
     * Bold stat label at the default scale of 0.5 by 0.55.
     */
    Label CreateStatLabel(String text, float x, float y, int align) {
        return CreateLabel(text, gdxGame.segoeFontBold, textColor, x, y, 0.5f, 0.55f, align);
    }

    void InitRatingList(cSocketMessage.RatingMessageNew ratingMessage) {
        Group listGroup;
        // The group for this code is reused: it is detached from the stage and emptied before
        // being refilled. This keeps earlier labels from piling up. This method never adds it back
        // to the stage.
        if (ratingsTables[ratingMessage.code] != null) {
            ratingsTables[ratingMessage.code].remove();
            ratingsTables[ratingMessage.code].clear();
        } else
            ratingsTables[ratingMessage.code] = new Group();

        listGroup = ratingsTables[ratingMessage.code];
        CreateRatingBaseList(listGroup);

        Image ratingListBack = CreateImage("internetRes/gamesTable.png", 8, 17, 438, 285);
        SetImageBounds(ratingListBack, ratingListPos.x, ratingListPos.y, xSize, ySize, Align.center);
        ratingListBack.setTouchable(Touchable.disabled);
        listGroup.addActor(ratingListBack);

        String gameName = nameGame[ratingMessage.code][GetLang()];
        listGroup.addActor(CreateStatLabel(gameName, ratingListPos.x, GetScreenHeight() - 5, 1f, 1f, Align.top));

        listGroup.addActor(CreateLabel("N", gdxGame.segoeFontBold, Color.BLACK, placeX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel(name[GetLang()], gdxGame.segoeFontBold, Color.BLACK, nameX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel(rating[GetLang()], gdxGame.segoeFontBold, Color.BLACK, ratingX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel("Wins", gdxGame.segoeFontBold, Color.BLACK, winX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel("Losts", gdxGame.segoeFontBold, Color.BLACK, lostX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel("Prc", gdxGame.segoeFontBold, Color.BLACK, reliabilityX, startY, 0.6f, 0.6f, Align.left));

        float i = 1.0f;
        // i runs 1..10 beside ratingPlace, because row 0 at startY is the header. i still advances
        // for a null name, so a missing entry leaves an empty row rather than shifting later rows
        // up.
        for (int ratingPlace = 0; ratingPlace < 10; i++, ratingPlace++) {
            if (ratingMessage.names[ratingPlace] != null) {
                Color color = textColor;

                if (ratingPlace == ratingMessage.yourPos)
                    color = Color.RED;
                AddLineToTable(listGroup, i, (int) i, ratingMessage.names[ratingPlace], ratingMessage.rating[ratingPlace], ratingMessage.win[ratingPlace],
                        ratingMessage.lost[ratingPlace], color, 1);
            }
        }

        // Ellipsis marks a gap between the top ten and the player's own rows. Those rows show
        // places yourPos to yourPos + 2, so a gap exists only from yourPos 12 up. A negative
        // yourPos also gets the ellipsis, but the block below adds no own row. The step back of
        // 0.3 and on by 0.6 leaves a net half-gap: after the loop i is 11.0, the dots sit at 10.7
        // and the next row at 11.3.
        if (ratingMessage.yourPos > 11 || ratingMessage.yourPos < 0) {
            i -= 0.3f;
            listGroup.addActor(CreateLabel("...", gdxGame.segoeFontBold, Color.BLACK, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            i += 0.6f;
        }

        // yourPos is zero-based, so the player shows as place yourPos + 1. The previous row shows
        // place yourPos and the next row place yourPos + 2. Below-top rows step 0.8 of a line and
        // use size 0.9, so three of them fit in less height.
        if (ratingMessage.yourPos > 9) {
            // At yourPos 10 there is no previous row, because place 10 is already the last row of
            // the top ten.
            if (ratingMessage.yourPos > 10) {
                AddLineToTable(listGroup, i, ratingMessage.yourPos, ratingMessage.prevName, ratingMessage.prevPlayer[0], ratingMessage.prevPlayer[1],
                        ratingMessage.prevPlayer[2], textColor, 0.9f);
                i += 0.8f;
            }
            AddLineToTable(listGroup, i, ratingMessage.yourPos + 1, gdxGame.settings.internetServerName, ratingMessage.yourRating, ratingMessage.yourWin,
                    ratingMessage.yourLost, Color.RED, 0.9f);
            i += 0.8f;
            if (ratingMessage.nextName != null)
                AddLineToTable(listGroup, i, ratingMessage.yourPos + 2, ratingMessage.nextName, ratingMessage.nextPlayer[0], ratingMessage.nextPlayer[1],
                        ratingMessage.nextPlayer[2], textColor, 0.9f);
        }

        // Languages 0 and 1 also list Wins and Losts in the legend. Other languages list only Prc.
        if (GetLang() < 2)
            listGroup.addActor(CreateLabel("Wins - " + win[GetLang()] + "; Losts - " + lost[GetLang()] + "; Prc - " + prc[GetLang()] + ";", gdxGame.segoeFontBold
                    , Color.BLACK, GetScreenHalfWidth(), 50, 0.5f, 0.5f, Align.center));
        else
            listGroup.addActor(CreateLabel("Prc - " + prc[GetLang()] + ";", gdxGame.segoeFontBold
                    , Color.BLACK, GetScreenHalfWidth(), 50, 0.5f, 0.5f, Align.center));
    }

    void AddLineToTable(Group table, float i, int place, String name, int rating, int win, int lost, Color color, float size) {
        float placeSize = size * 0.5f;
        // Four- and five-digit places get a smaller fixed scale so they stay inside the place
        // column. This overrides the size argument.
        if (place >= 10000)
            placeSize = 0.3f;
        else if (place >= 1000)
            placeSize = 0.4f;
        table.addActor(CreateLabel(String.valueOf(place), gdxGame.segoeFontBold, color, placeX, startY - lineSize * i, placeSize, placeSize, Align.left));

        // Newlines are stripped and names cut to 12 characters so each name stays on one line
        // within its column.
        name = name.replaceAll("\n", "");
        if (name.length() > 12)
            name = name.substring(0, 12);
        table.addActor(CreateLabel(name, gdxGame.segoeFontBold, color, nameX, startY - lineSize * i, size * 0.5f, size * 0.5f, Align.left));
        table.addActor(CreateLabel(String.valueOf(rating), gdxGame.segoeFontBold, color, ratingX, startY - lineSize * i, size * 0.5f, size * 0.5f, Align.left));
        table.addActor(CreateLabel(String.valueOf(win), gdxGame.segoeFontBold, color, winX, startY - lineSize * i, size * 0.5f, size * 0.5f,Align.left));
        table.addActor(CreateLabel(String.valueOf(lost), gdxGame.segoeFontBold, color, lostX, startY - lineSize * i, size * 0.5f, size * 0.5f, Align.left));

        int time = win + lost;
        // Integer percentage of wins, e.g. 7 wins and 3 losses give 70%. With no games played it
        // shows 0% instead of dividing by zero. The result is capped at 100 when displayed.
        int reliability = time > 0 ? win * 100 / time : 0;
        table.addActor(CreateLabel(String.valueOf(Math.min(reliability, 100)) + "%", gdxGame.segoeFontBold, color, reliabilityX, startY - lineSize * i, size * 0.5f, size * 0.5f,
                Align.left));
    }

    void InitGoldRatingList(cSocketMessage.GoldRatingMessage ratingMessage) {
        // The slot at length - 3 holds the gold table and length - 2 the diamond table, so game
        // codes must stay below these slots.
        if (ratingsTables[ratingsTables.length - 3] != null) {
            ratingsTables[ratingsTables.length - 3].remove();
            ratingsTables[ratingsTables.length - 3].clear();
        } else
            ratingsTables[ratingsTables.length - 3] = new Group();
        useGameTable[ratingsTables.length - 3] = true;
        Group listGroup = ratingsTables[ratingsTables.length - 3];
        CreateRatingBaseList(listGroup);

        Image ratingListBack = CreateImage("internetRes/goldTable.png", 17, 17, 246, 285);
        // These locals shadow the fields of the same name, so this table has its own layout.
        // Example: screen height 720 gives ySize 540 and xSize 637.2.
        float ySize = GetScreenHeight() * 0.75f, xSize = ySize * 1.18f;
        SetImageBounds(ratingListBack, ratingListPos.x, ratingListPos.y, xSize, ySize, Align.center);
        ratingListBack.setTouchable(Touchable.disabled);
        listGroup.addActor(ratingListBack);

        listGroup.addActor(CreateStatLabel(gold[GetLang()], ratingListPos.x, GetScreenHeight() - 5, 1f, 1f, Align.top));

        float offX = xSize * 0.275f, placeX = ratingListPos.x - xSize * 0.48f, nameX = ratingListPos.x - offX, ratingX = ratingListPos.x + xSize * 0.17f, startY = ratingListPos.y + ySize * 0.455f;
        // Row spacing comes from the list's y position, not the table height, so it changes if
        // ratingListPos moves.
        float lineSize = ratingListPos.y / 9.5f;
        listGroup.addActor(CreateLabel("N", gdxGame.segoeFontBold, Color.BLACK, placeX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel(name[GetLang()], gdxGame.segoeFontBold, Color.BLACK, nameX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel(numStr[GetLang()], gdxGame.segoeFontBold, Color.BLACK, ratingX, startY, 0.6f, 0.6f, Align.left));

        float i = 1.0f;
        for (int ratingPlace = 0; ratingPlace < 10; i++, ratingPlace++) {
            if (ratingMessage.names[ratingPlace] != null) {
                Color color = textColor;

                if (ratingPlace == ratingMessage.yourPos)
                    color = Color.RED;
                listGroup.addActor(CreateLabel(String.valueOf((int) i), gdxGame.segoeFontBold, color, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));

                String resultName = ratingMessage.names[ratingPlace].replaceAll("\n", "");
                if (resultName.length() > 12)
                    resultName = resultName.substring(0, 12);
                listGroup.addActor(CreateLabel(resultName, gdxGame.segoeFontBold, color, nameX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
                listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.rating[ratingPlace]), gdxGame.segoeFontBold, color, ratingX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            }
        }

        // The threshold is 10 here, not 11 as in the game table, because only the player's own row
        // is added. With yourPos 10 that row is place 11, directly after the top ten.
        if (ratingMessage.yourPos > 10 || ratingMessage.yourPos < 0) {
            listGroup.addActor(CreateLabel("...", gdxGame.segoeFontBold, Color.BLACK, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            i++;
        }

        if (ratingMessage.yourPos > 9) {
            listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.yourPos + 1), gdxGame.segoeFontBold, Color.RED, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));

            String resultName = gdxGame.settings.internetServerName.replaceAll("\n", "");
            if (resultName.length() > 12)
                resultName = resultName.substring(0, 12);
            listGroup.addActor(CreateLabel(resultName, gdxGame.segoeFontBold, Color.RED, nameX, startY - lineSize * i, 0.45f, 0.45f, Align.left));
            listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.yourRating), gdxGame.segoeFontBold, Color.RED, ratingX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
        }

        // The rebuilt table goes on the stage only when it is the selected one, and then the
        // animated icon is removed. Otherwise it waits in ratingsTables.
        if (ratingCode == ratingsTables.length - 3) {
            animateIcon.remove();
            if (ratingsTables[ratingCode] != null)
                stage.addActor(ratingsTables[ratingCode]);
        }
    }

    void InitDiamondRatingList(cSocketMessage.DiamondRatingMessage ratingMessage) {
        if (ratingsTables[ratingsTables.length - 2] != null) {
            ratingsTables[ratingsTables.length - 2].remove();
            ratingsTables[ratingsTables.length - 2].clear();
        } else
            ratingsTables[ratingsTables.length - 2] = new Group();
        useGameTable[ratingsTables.length - 2] = true;
        Group listGroup = ratingsTables[ratingsTables.length - 2];
        CreateRatingBaseList(listGroup);

        Image ratingListBack = CreateImage("internetRes/goldTable.png", 17, 17, 246, 285);
        float ySize = GetScreenHeight() * 0.75f, xSize = ySize * 1.18f;
        SetImageBounds(ratingListBack, ratingListPos.x, ratingListPos.y, xSize, ySize, Align.center);
        ratingListBack.setTouchable(Touchable.disabled);
        listGroup.addActor(ratingListBack);

        listGroup.addActor(CreateStatLabel(diamonds[GetLang()], ratingListPos.x, GetScreenHeight() - 5, 1f, 1f, Align.top));

        float offX = xSize * 0.275f, placeX = ratingListPos.x - xSize * 0.48f, nameX = ratingListPos.x - offX, ratingX = ratingListPos.x + xSize * 0.17f, startY = ratingListPos.y + ySize * 0.455f;
        float lineSize = ratingListPos.y / 9.5f;
        listGroup.addActor(CreateLabel("N", gdxGame.segoeFontBold, Color.BLACK, placeX, startY, 0.55f, 0.55f, Align.left));
        listGroup.addActor(CreateLabel(name[GetLang()], gdxGame.segoeFontBold, Color.BLACK, nameX, startY, 0.55f, 0.55f, Align.left));
        listGroup.addActor(CreateLabel(numStr[GetLang()], gdxGame.segoeFontBold, Color.BLACK, ratingX, startY, 0.55f, 0.55f, Align.left));

        float i = 1.0f;
        for (int ratingPlace = 0; ratingPlace < 10; i++, ratingPlace++) {
            if (ratingMessage.names[ratingPlace] != null) {
                Color color = textColor;

                if (ratingPlace == ratingMessage.yourPos)
                    color = Color.RED;
                listGroup.addActor(CreateLabel(String.valueOf((int) i), gdxGame.segoeFontBold, color, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));

                String resultName = ratingMessage.names[ratingPlace].replaceAll("\n", "");
                if (resultName.length() > 12)
                    resultName = resultName.substring(0, 12);
                listGroup.addActor(CreateLabel(resultName, gdxGame.segoeFontBold, color, nameX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
                listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.rating[ratingPlace]), gdxGame.segoeFontBold, color, ratingX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            }
        }

        if (ratingMessage.yourPos > 10 || ratingMessage.yourPos < 0) {
            listGroup.addActor(CreateLabel("...", gdxGame.segoeFontBold, Color.BLACK, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            i++;
        }

        if (ratingMessage.yourPos > 9) {
            listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.yourPos + 1), gdxGame.segoeFontBold, Color.RED, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));

            String resultName = gdxGame.settings.internetServerName.replaceAll("\n", "");
            if (resultName.length() > 12)
                resultName = resultName.substring(0, 12);
            listGroup.addActor(CreateLabel(resultName, gdxGame.segoeFontBold, Color.RED, nameX, startY - lineSize * i, 0.45f, 0.45f, Align.left));
            listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.yourRating), gdxGame.segoeFontBold, Color.RED, ratingX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
        }

        if (ratingCode == ratingsTables.length - 2) {
            animateIcon.remove();
            if (ratingsTables[ratingCode] != null)
                stage.addActor(ratingsTables[ratingCode]);
        }
    }
}
