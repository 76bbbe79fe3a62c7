package app.chat;

import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.cardgames.CardGame;

public class UrlLink implements TextLink {
    private final String text;
    private final String url;

    public UrlLink(CardGame app, String url, String text) {
        this.text = text;
        if (url.startsWith("http")) {
            this.url = url;
        }
        else this.url = "http://" + url;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void open() {
        if (url != null) {
            // Addresses shorter than 5 characters, such as a bare "http", are not opened.
            if (url.length() < 5) return;
        }
        else return;
        Gdx.net.openURI(url);
    }
}
