/*
 * Builds a RoomListScreen for a given game type and parent InternetScreen, passing along the
 * CardGame stored at construction so that callers need not supply it.
 */
package app.room;

import app.screens.InternetScreen;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class RoomDialogFactory {
    
    private final CardGame context;
    
    public RoomDialogFactory(final CardGame contextArg) {
        context = contextArg;
    }
    
    public RoomListScreen create(final cSettings.GAME_TYPE gameTypeArg, final InternetScreen parentScreenArg) {
        return new RoomListScreen(context, gameTypeArg, parentScreenArg);
    }
}
