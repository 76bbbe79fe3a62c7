/*
 * Modal profile dialog for one player account. The constructor sizes it, centres it, records the
 * current server name and adds an empty TabBar. show then builds the tabs and asks the network
 * client for the big avatar. Tabs are added in the order profile, ratings, stickers, game, and the
 * first one added starts active. setProfileTexture, hasProfileTexture and setLastGameInfo use tabs
 * made in show, so they need show to have run first. setLastGameInfo also needs attributes to be
 * non-null.
 */
package app.ui.profile;

import app.profile.ProfileWidget;
import app.ui.dialog.ModalDialog;
import app.ui.game.GameTab;
import app.ui.stats.PlayerStatsPanel;
import app.ui.stickers.StickersTab;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Map;

public class ProfileDialog extends ModalDialog implements Disposable {
    private final cSocketMessage.cPlayerAccountDataAdditionNew accountData;
    final Map attributes;

    private final TabBar tabBar;
    private ProfileWidget profileTab;
    private GameTab gameTab;
    /** The player's server name when the dialog opened; the lobby's name button shows it. */
    private final String serverName;

    public ProfileDialog(CardGame p_game, cSocketMessage.cPlayerAccountDataAdditionNew p_accountData, Map attributes) {
        super(p_game, true, true);

        p_game.hideBanner();
        // Size is set before layout because Align.center centring uses it: at 1160x800 the corner
        // lands 580 left of and 400 below the view centre.
        configureSize();
        layout();

        accountData = p_accountData;
        this.attributes = attributes;
        serverName = p_game.settings.internetServerName;
        // TabBar reads this dialog's width and height in its constructor, so it must come after
        // configureSize.
        tabBar = new TabBar(p_game, this);
        addActor(tabBar);
    }

    private void createGameTab() {
        gameTab = new GameTab(game, this);
        tabBar.addTab("gameStr", gameTab);
        addActor(gameTab);
    }

    private void createProfileTab(Runnable p_runnable) {
        profileTab = new ProfileWidget(game, this, p_runnable);
        tabBar.addTab("profileStr", profileTab);
        addActor(profileTab);
    }

    private void createRatingsTab() {
        PlayerStatsPanel playerStatsPanel = new PlayerStatsPanel(game, this);
        tabBar.addTab("ratingsStr", playerStatsPanel);
        addActor(playerStatsPanel);
    }

    private void createStickersTab()
    {
        StickersTab stickersTab = new StickersTab(game, this);
        tabBar.addTab("stikersStr", stickersTab);
        addActor(stickersTab);
    }

    private void createTabs(Runnable p_runnable) {
        // The profile tab is always added first, so it is the one that starts active.
        createProfileTab(p_runnable);

        // Ratings appear only when the account data carries stats.
        if (accountData.stats != null)
            createRatingsTab();

        if (!game.isWebGl())
            createStickersTab();

        // The game tab exists only when attributes is non-null; without it gameTab stays null and
        // setLastGameInfo cannot be used.
        if (getAttributes() != null)
            createGameTab();
    }

    private void configureSize() {
        setSize(1160f, 800f);
    }

    public void show(Runnable p_runnable) {
        createTabs(p_runnable);
        if (game.networkClient != null)
            game.networkClient.sendMessage(new cSocketMessage.cGetAvatarBig(accountData.id));
    }

    /**
     * False once the player's server name differs from the one at opening (a nickname change),
     * so the lobby rebuilds its name button.
     */
    public boolean isUnchanged() {
        // Two null names count as unchanged, while a null name at opening followed by a non-null
        // current one counts as changed.
        return serverName == null ? game.settings.internetServerName == null : serverName.equals(game.settings.internetServerName);
    }

    public Map getAttributes() {
        return attributes;
    }

    public float getTabBarTop() {
        return tabBar.getContentTop();
    }

    public cSocketMessage.cPlayerAccountDataAdditionNew getAccountData() {
        return accountData;
    }

    public boolean hasProfileTexture() {
        return profileTab.hasAvatar();
    }

    public void setProfileTexture(Texture p_tex) {
        profileTab.setAvatarTexture(p_tex);
    }

    public void setLastGameInfo(cSocketMessage.cLastGameInfoAddition p_info) {
        gameTab.setLastGameInfo(p_info);
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }

    @Override
    public void dispose() {
        // profileTab is null if show never ran, and dispose then does nothing.
        if (profileTab != null) {
            // Account data is saved before the tab is disposed, while the tab is still usable.
            profileTab.saveAccountData();
            profileTab.dispose();
        }
    }
}
