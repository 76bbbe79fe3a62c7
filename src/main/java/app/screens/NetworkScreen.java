/*
 * Serves as the base for list-style network screens: initUi builds a header bar whose back button
 * returns to the main menu, then an option list inside the header. Selecting an item forwards the
 * index to onItemSelected for subclasses. While a network client exists and internetGame is set,
 * each rendered frame checks the connection and sends a ping every 10 seconds. Each frame it also
 * passes one pending result to the registered MessageListener.
 */
package app.screens;

import app.ui.dialog.HeaderBar;
import app.ui.dialog.MenuButton;import app.ui.dialog.OptionList;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public abstract class NetworkScreen extends BaseScreen
{
    public static Color accentColor = new Color(0.64f, 0.86f, 0.27f, 1);

    OptionList list;

    HeaderBar header;

    private MessageListener dataListener;

    /**
     * A single ping message object is reused for every keep-alive send.
     */
    cSocketMessage.cPing ping = new cSocketMessage.cPing();

    /**
     * Seconds left until the next ping; starting at 10 delays the first ping by ten seconds of
     * rendering.
     */
    private float pingTimer = 10;

    private String title;

    public NetworkScreen(CardGame game, String title)
    {
        super(game);
        this.title = title;

        // Sends the byte 0 to the server on construction whenever a client exists.
        if (this.game.networkClient != null)
        {
            this.game.networkClient.sendMessage((byte) 0);
        }
    }

    /**
     * Takes at most one pending result from the game per call; null means nothing is waiting.
     * Callers must have set dataListener first.
     */
    private void deliverMessage()
    {
        Object o = this.game.getPendingResult();
        if (o != null)
        {
            dataListener.onMessage(o);
        }
    }

    private void createList()
    {
        // The list width subtracts the header height and a margin of 20 on wide screens or 40
        // otherwise. resize uses the same margins for the top.
        list = new OptionList(game, getMaxWidth() - header.getHeaderHeight() - (game.isWideScreen() ? 20 : 40), hasFooter())
        {
            @Override
            public void setSelectedIndex(int value)
            {
                super.setSelectedIndex(value);
                onItemSelected(value);
            }
        };

        header.addActor(list);
    }

    @Override
    public void buildUi()
    {

    }

    protected void addListItem(String text, Group actor)
    {
        list.addItem(text, actor);
    }

    void onBack()
    {
        game.hideKeyboard();
        game.setScreen(new MainMenuScreen(game));
    }

    protected void onReloaded()
    {
    }

    void reload()
    {
        list.refresh();
        onReloaded();
    }

    public float getHeaderWidth()
    {
        return this.header.getDividerY();
    }

    public float getHeaderHeight()
    {
        return this.header.getHeaderHeight();
    }

    public float getHeaderPadding()
    {
        return this.header.getButtonY();
    }

    protected boolean hasFooter()
    {
        return false;
    }

    void onItemSelected(int id)
    {
    }

    public void setDataListener(MessageListener dataListener)
    {
        this.dataListener = dataListener;
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);

        if (this.game.networkClient != null && this.game.settings.internetGame)
        {
            // A lost connection shows a toast and switches to the main menu. The return skips the
            // ping and delivery steps for this frame.
            if (!this.game.networkClient.isConnected())
            {
                this.game.showToast(game.localize("connectionLostStr"));
                this.game.setScreen(new MainMenuScreen(this.game));
                return;
            }

            // Keep the connection alive with a periodic ping
            this.pingTimer -= delta;
            if (this.pingTimer < 0)
            {
                this.pingTimer = 10;
                this.game.networkClient.sendMessage(ping);
            }

            if (this.game.networkClient != null && this.dataListener != null)
            {
                deliverMessage();
            }
        }
    }

    @Override
    public void resize(int width, int height)
    {
        if (header == null)
        {
            return;
        }

        super.resize(width, height);

        header.refreshLayout();

        if (game.isWideScreen())
        {
            list.setTop(header.getHeaderHeight() + 20);
        }
        else
        {
            list.setTop(header.getHeaderHeight() + 40);
        }
    }

    @Override
    public void resume()
    {
        super.resume();
        // The input processor is set back to this stage and the list is refreshed, because another
        // screen may have taken input while this one was paused.
        Gdx.input.setInputProcessor(stage);
        reload();
    }

    @Override
    public void initUi()
    {
        super.initUi();
        Gdx.input.setInputProcessor(stage);

        // The header must exist before createList, because the list's width is taken from the
        // header height.
        this.header = new HeaderBar(game, title);
        this.header.build(new MenuButton.ClickHandler()
        {
            @Override
            public void handle()
            {
                onBack();
            }
        });
        this.stage.addActor(this.header);
        createList();
    }

    public interface MessageListener
    {
        void onMessage(Object input);
    }
}
