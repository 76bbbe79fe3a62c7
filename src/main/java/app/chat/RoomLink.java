/*
 * A chat text link to a game room. The constructor turns the game code into a title through
 * GameTitles and parses the room id. Opening the link shows the loading animation on stage2 when
 * that stage exists and asks the server for the room's info.
 */
package app.chat;

import app.game.ui.GameTitles;
import app.screens.InternetScreen;

import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class RoomLink implements TextLink {

    private final CardGame app;
    private String text;
    private int roomId;

    public RoomLink(final CardGame app, String roomId, String gameCode) {
        this.app = app;
        GameTitles titles = new GameTitles(app);

        // The game code is parsed before the room id. If either parse fails, the error is logged
        // and roomId keeps 0, so open does nothing; text may also stay null.
        try {
            cSettings.GAME_TYPE g = InternetScreen.getGameType(Integer.parseInt(gameCode));
            text = titles.getTitle(g);
            this.roomId = Integer.parseInt(roomId);
        }
        catch( Exception e) {
            app.logError(e);
        }
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void open() {

        // A room id of 0 means the id was never set, so no request is sent.
        if (roomId == 0)
            return;
        if( app.stage2 != null )
            app.stage2.addActor(app.rombAnimation);
        app.networkClient.sendMessage(new cSocketMessage.cGetRoomInfo(roomId));
    }

}
