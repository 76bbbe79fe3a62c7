package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.InternetGameRoomsList;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.util.Stack;

public class cBaseInternetScreen extends cBaseScreen
{
    public class	cInternetProfile//открыт профиль игрока в онлайн списке
    {
        cSocketMessage.cPlayerAccountDataAddition data;
        public cProfileListCreator list;
        Image profileAvatar;
        Image profileAvatarFrame;
        Texture profileAvatarTexture;
    }
    public cSocketMessage.cPlayerAccountDataAddition selfProfile;//профиль игрока который в онлайне (дополнительная информая (этим класом пользоваться !!!!! только в онлайн списке))
    public Stack<Object> screenListsStack;
    class       cProfilesList
    {
        Group elements;
        Group list;
    }

    public cPrivateChatList    prvChatList;
    cSimpleDialog premiumDialog;
    public cSimpleDialog chatBanDialog;
    cSimpleDialog buySmilesDialog;
    cSimpleDialog buyPackDialog;
    cSimpleDialog buyBackDialog;
    cSimpleDialog addToBlackListDialog;

    Vector2     BUTTON_SIZE;
    Vector2     STAT_BUTTON_POS;
    Vector2     TASK_BUTTON_POS;
    Vector2     SETTINGS_BUTTON_POS;
    Vector2     HELP_BUTTON_POS;
    Vector2     RATING_BUTTON_POS;

    float buttonsDS;

    Group serverRulesGroup;
    Group gameDelta;
    Group roomInfo;
    Group smilesList;
    Group settingsList;
    Group goldList;
    Group onlineList;
    Group chatsList;
    Group privateChatList;
    Group stikerList;
    Group photoPreview;
    Group baseSettingsCheckList;
    Group pokerCheckList;
    Group createGameList;
    InternetGameRoomsList gameRoomsList;
    Group BigChatList;
    Group statList;
    cSimpleDialog exitDialog;
    Group currentActiveCheck;

    Vector2[]   boardGamesPos;
    Vector2[]   gamesCenterPos;
    Group[]     ratingsTables;
    int         ratingCode;

	//параметры элементов (все листы Vector2)
    Vector2		typeListPos, typeListSize; //список типов игр с иконками
    Vector2		openChatPos, openChatSize; //окно чата который открыт в онлайн операторе
    Vector2		writeChatPos, writeChatSize; //окно ввода чата который открыт в онлайн опреторе
    Vector2		goldButPos, goldButSize; //окно голды
    Vector2		onlineButPos, onlineButSize; //окно онлайна


    public Vector2      onlineListPos, onlineListSize;//список онлайн игроков
    Vector2		listSkrebkaPos, listSkrebkaSize;
    Vector2		gameRoomsListPos, gameRoomsListSize;
    Vector2		gameRoomSize;


    Vector2		ratingListPos, ratingListSize; //список рейтингов
    //высчитанные параметры рейтинга
    float xSize, ySize, placeX, nameX, ratingX, winX, lostX, reliabilityX, startY, lineSize;
    //высчитанные параметры Create Game Room
    float gameRoomsMinY, gameRoomsMaxY;
    float gameListBoxX;
    float gameListStartY;
    float gameListDy;

    float arrowSizeX, arrowSizeY;


    /**текущий активный чат с сообщениями*/
    cInternetPrivateChat activeChat;


    /**
     * buttonsDS must be set before this runs, because every button position uses it as spacing.
     */
    void InitDefaults()
    {

        BUTTON_SIZE =     new Vector2(47 * GdxGame.screenAspect, 47 * GdxGame.screenAspect);

        // The five buttons form a right-anchored grid with step BUTTON_SIZE.x + buttonsDS. With
        // screenAspect 1 and buttonsDS 0 the size is 47: help sits at x = width - 33.6, y = 31.3;
        // rating is one row up at y = 78.3; stat and settings are one column left; task is two
        // columns left.
        SETTINGS_BUTTON_POS = new Vector2(GetScreenWidth()-BUTTON_SIZE.x/1.4f - BUTTON_SIZE.x - buttonsDS * 2, BUTTON_SIZE.y/1.5f + BUTTON_SIZE.y + buttonsDS);//Настройки
        HELP_BUTTON_POS = new Vector2(GetScreenWidth() - BUTTON_SIZE.x/1.4f - buttonsDS, BUTTON_SIZE.y/1.5f);//помощь
        RATING_BUTTON_POS = new Vector2(GetScreenWidth()-BUTTON_SIZE.x/1.4f - buttonsDS, BUTTON_SIZE.y/1.5f + BUTTON_SIZE.y + buttonsDS);//рейтинг
        STAT_BUTTON_POS = new Vector2(GetScreenWidth()-BUTTON_SIZE.x/1.4f - BUTTON_SIZE.x - buttonsDS * 2, BUTTON_SIZE.y/1.5f);//статистика
        TASK_BUTTON_POS = new Vector2(GetScreenWidth()-BUTTON_SIZE.x/1.4f - BUTTON_SIZE.x * 2 - buttonsDS * 3, BUTTON_SIZE.y/1.5f);//задание



        // Must be set before writeChatPos, which is offset by arrowSizeX.
        arrowSizeX = 120 * mul;
        arrowSizeY = 50 * mul;


        openChatSize = new  Vector2(GetScreenWidth()-
                BUTTON_SIZE.x * 3.8f, BUTTON_SIZE.y * 2);
        openChatPos = new Vector2(60 * mul, BUTTON_SIZE.y * 1.25f);

        //параметры элементов (все листы Vector2)
        onlineButSize = new Vector2(GdxGame.screenAspect * 120, GdxGame.screenAspect * 120 / 2.94f);
        onlineButPos = new Vector2(100+onlineButSize.x/2, GetScreenHeight() - onlineButSize.y/2 - 30);
        onlineListSize = new Vector2(GetScreenHeight()*1.2f*0.71f, GetScreenHeight()*1.2f);
        onlineListPos = new Vector2(onlineListSize.x / 2, GetScreenHalfHeight());
        goldButSize = new Vector2(GdxGame.screenAspect * 150, GdxGame.screenAspect * 27.5f);
        goldButPos = new Vector2(GetScreenWidth() - 30, GetScreenHeight() - 15);

        // Derived from openChatPos.y, so openChatPos must be set first; the width is 2.03 times
        // the height.
        writeChatSize = new Vector2(2.03f * (openChatPos.y - 30),openChatPos.y - 30);
        writeChatPos = new Vector2(arrowSizeX + 50 * mul, 5);

        ratingListSize = new Vector2(GetScreenHeight()*1.6f, GetScreenHeight()*1.4f);
        ratingListPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());

        listSkrebkaPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        listSkrebkaSize = new Vector2(GetScreenHeight()*0.87f, GetScreenHeight()*0.7f);


        gameRoomsListPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        gameRoomsListSize = new Vector2(GetScreenHeight() * 1.4f, GetScreenHeight());

        // gameListDy below steps each room row by this height plus 5.
        gameRoomSize = new Vector2(gameRoomsListSize.x * 0.55f, gameRoomsListSize.y / 6.5f);

        gameRoomsMinY = gameRoomsListPos.y-gameRoomsListSize.y / 2.2f;
        gameRoomsMaxY = gameRoomsListPos.y+gameRoomsListSize.y / 2.36f - 105;
        gameListBoxX  = gameRoomsListPos.x-gameRoomsListSize.x / 2.1f;
        gameListStartY = gameRoomsMaxY - 5;
        gameListDy = gameRoomSize.y + 5;

        ySize = GetScreenHeight() * 0.75f;
        // The rating table is 1.72 times as wide as it is tall, and the column x values are
        // fractions of that width around ratingListPos.x. With a height of 720, ySize = 540, xSize
        // = 928.8 and placeX = centre - 452.3.
        xSize = ySize * 1.72f;

        placeX = ratingListPos.x - xSize * 0.487f;
        nameX = ratingListPos.x - xSize * 0.408f;
        ratingX = ratingListPos.x - xSize * 0.107f;

        winX = ratingListPos.x + xSize * 0.11f;
        lostX = ratingListPos.x + xSize * 0.25f;
        reliabilityX = ratingListPos.x + xSize * 0.375f;
        startY = ratingListPos.y + ySize * 0.455f;
        // Uses the centre y, which is half the screen height: 720 gives 360 / 9.5 ≈ 37.9.
        lineSize = ratingListPos.y / 9.5f;
    }
    /**
     * Needs typeListPos, typeListSize and a gamesCenterPos array with at least four slots.
     */
    void InitGameIconsPosTable()
    {
        float sizeX, sizeY,startX, startY;
        sizeX = typeListSize.x / 4.5f;
        sizeY = typeListSize.y;
        startX = typeListPos.x - 2*sizeX;
        startY = typeListPos.y;

        int elem=0;

        for (int i=0;i<6;i++)
        {
            elem = i;
        }
        for (int i=6;i<12;i++)
        {
            elem = i;
        }

        for (int i=12;i<14;i++)
        {
            elem = i;
        }

        // Four icons one slot apart, starting two slots left of the centre: a list width of 900
        // gives sizeX 200 and x = centre - 400, -200, 0, +200.
        for (int i=0;i<4;i++)
        {
            gamesCenterPos[i] = new Vector2(sizeX*i + startX, startY);
        }

    }
    void InitGameIconsPos()
    {
        // Aspect ratios below 1.7 take the table layout.
        if (GdxGame.screenAspect < 1.7f)
        {
            InitGameIconsPosTable();
            return;
        }
        float sizeX, sizeY,startX, startY;
        sizeX = typeListSize.x / 4.5f;
        sizeY = typeListSize.y;
        startX = typeListPos.x - 2*sizeX;
        startY = typeListPos.y;

        int elem=0;

        for (int i=0;i<6;i++)
        {
            elem = i;
        }
        for (int i=6;i<12;i++)
        {
            elem = i;
        }

        for (int i=0;i<4;i++)
        {
            gamesCenterPos[i] = new Vector2(sizeX*i + startX, startY);
        }

    }
    /**
     * Needs boardGamesPos with at least twelve slots, filled as two rows of six; starting 2.5
     * slots left puts the columns from centre - 2.5 to centre + 2.5 slots.
     */
    void InitBoardGameIconsPos()
    {
        float sizeX, sizeY,startX, startY;
        sizeX = typeListSize.x / 6.5f;
        sizeY = typeListSize.y / 3.7f;
        startX = typeListPos.x - 2.5f*sizeX;
        startY = typeListPos.y;

        int y=0;
        for (int i=0;i<6;i++)
        {
            boardGamesPos[i] = new Vector2(sizeX*i + startX, startY + sizeY);
        }
        for (int i=6;i<12;i++)
        {
            // The second row reuses columns 0 to 5 through y and sits 0.6 of a slot height below
            // startY, while the first row sits one height above it.
            boardGamesPos[i] = new Vector2(y*sizeX + startX, startY-0.6f*sizeY);
            y+= 1;
        }
    }

    /**
     * An exception in one frame is printed and logged instead of propagated, so later frames still
     * run; if super.render throws, update is skipped for that frame.
     */
    @Override
    public void render(float delta)
    {
        try
        {
            super.render(delta);
            update(delta);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (gdxGame != null)
            {
                gdxGame.LogException(e);
            }
        }
    }


    /**
     * Removes the base settings list and the active check list, and forgets the latter.
     */
    void RemoveCurrentCheckList()
    {
        if (baseSettingsCheckList != null)
            baseSettingsCheckList.remove();

        if (currentActiveCheck != null)
            currentActiveCheck.remove();
        currentActiveCheck = null;
    }

	/**
	 * Closes exactly one panel per back press, in a fixed priority order; the first branch whose
	 * panel is on the stage wins, so reordering the branches changes which panel a press closes.
	 * Always returns true, so back is consumed here, and when nothing is open the exit dialog is
	 * shown instead.
	 */
	@Override
	public boolean OnBackPressed()
	{
        if (super.OnBackPressed())
            return true;

        // The sticker list is also emptied and dropped, so it has to be rebuilt next time; the
        // other panels are only detached and keep their references.
        if (stikerList != null && stikerList.getStage() == stage)
        {
            stikerList.remove();
            stikerList.clear();
            stikerList = null;
        }else
        if (pokerCheckList != null && pokerCheckList.getStage() == stage)
        {
            pokerCheckList.remove();
        }else
        if (roomInfo != null && roomInfo.getStage() == stage)
        {
            roomInfo.remove();
        }else
        if (createGameList != null && createGameList.getStage() == stage)
        {
            createGameList.remove();
        }else
        if (gameRoomsList != null && gameRoomsList.getStage() == stage)
        {
            gameRoomsList.remove();
        }else
        if (smilesList != null && smilesList.getStage() == stage)
        {
            smilesList.remove();
        }else
        if (photoPreview != null && photoPreview.getStage() == stage)
        {
            photoPreview.remove();
        }else
        if (privateChatList != null && privateChatList.getStage() == stage)
        {
            // Leaving a chat also forgets the active chat, resets the last chat and drops sticker
            // textures.
            privateChatList.remove();
            activeChat = null;
            prvChatList.ResetLastChat();
            RemoveStikersTextures();
        }else
        if (chatsList != null && chatsList.getStage() == stage)
        {
            chatsList.remove();
            activeChat = null;
            prvChatList.ResetLastChat();
            RemoveStikersTextures();
        }else
        if (goldList != null && goldList.getStage() == stage)
        {
            goldList.remove();
        }else
        if (chatBanDialog != null && chatBanDialog.getStage() == stage)
        {
            chatBanDialog.remove();
        }else
        if (addToBlackListDialog.getStage() == stage)
        {
            addToBlackListDialog.remove();
        }else
        if (!screenListsStack.empty())
        {
            // Only peeked here: the widget is detached first, then CloseTopProfileList runs for
            // the stack.
            Object obj = screenListsStack.peek();


            // Exact class comparison, so a subclass instance matches none of these branches and is
            // not detached.
            if (obj.getClass() == cInternetProfile.class)
            {
                cInternetProfile curentprofile = (cInternetProfile) obj;
                curentprofile.list.remove();
                // Closing the player's own profile sends its account data through the network
                // client; this is skipped when there is no data or no client.
                if (selfProfile != null && curentprofile.data.id == selfProfile.id)
                {
                    cSocketMessage.cSetAccountDataNew accData = new cSocketMessage.cSetAccountDataNew();
                    accData.accountData = selfProfile.accountData;

                    if (accData.accountData != null && gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(accData);
                }
            }else
            if (obj.getClass() == cProfilesList.class)
            {
                cProfilesList currentProfile = (cProfilesList)obj;
                currentProfile.list.remove();
            }else
            if (obj.getClass() == Group.class)
            {
                ((Group)obj).remove();
            }

            CloseTopProfileList();
        }else
        if (onlineList != null && onlineList.getStage() == stage)
        {
            onlineList.remove();
        }else
        if (buySmilesDialog.getStage() == stage)
        {
            buySmilesDialog.remove();
        }else
        if (buyPackDialog.getStage() == stage)
        {
            buyPackDialog.remove();
        }else
        if (buyBackDialog.getStage() == stage)
        {
            buyBackDialog.remove();
        }else
        if (baseSettingsCheckList != null && baseSettingsCheckList.getStage() == stage)
        {
            RemoveCurrentCheckList();
        }else
        if (premiumDialog.getStage() == stage)
        {
            premiumDialog.remove();
        }else
        if (BigChatList != null && BigChatList.getStage() == stage)
        {
            BigChatList.remove();
        }else
        if (settingsList != null && settingsList.getStage() == stage)
        {
            settingsList.remove();
        }else
        if (exitDialog.getStage() == stage)
        {
            // Back while the exit dialog is up hides it, so on an otherwise empty screen repeated
            // presses toggle it.
            exitDialog.hide();
        }else
        if (statList != null && statList.getStage() == stage)
        {
            statList.remove();
        }else
        if (gameDelta != null && gameDelta.getStage() == stage)
        {
            gameDelta.remove();
        }else
        if (serverRulesGroup != null && serverRulesGroup.getStage() == stage)
        {
            serverRulesGroup.remove();
        }else
        if (ratingsTables[ratingCode] != null && ratingsTables[ratingCode].getStage() == stage)
        {
            // ratingCode must be a valid index into ratingsTables here.
            ratingsTables[ratingCode].remove();
        }else
        {
            stage.addActor(exitDialog);
            exitDialog.show();
        }

		return true;
	}
}
