/*
 * Turns chat link markup into a TextLink. parseFields extracts the type, target and label, and
 * parse maps the type "url", "room" or "profile" to UrlLink, RoomLink or AccountLink. Any other
 * type yields an AccountLink to "0" labelled "error link".
 */
package app.chat;

import com.raldavik.mkenin.cardgames.CardGame;

public abstract class LinkParser {
    public static TextLink parse(CardGame app, String text) {
        LinkData data = parseFields(text);
        switch (data.type) {
            case "url":
                return new UrlLink(app, data.target, data.label);
            case "room":
                return new RoomLink(app, data.target, data.label);
            case "profile":
                return new AccountLink(app, data.target, data.label);
            default:
                return new AccountLink(app, "0", "error link");
        }
    }

    // Markup looks like [type="target"]label[...]
    private static LinkData parseFields(String link) {
        LinkData result = new LinkData();
        // These defaults survive whenever a parsing step fails, so malformed markup becomes a
        // profile link to "0".
        result.type = "profile";
        result.target = "0";
        result.label = "error in link";
        int j = link.indexOf("=");
        if (j > 0) {
            // Index 1 skips the opening "[".
            result.type = link.substring(1, j);
            int quote = link.indexOf("\"");
            // The opening quote has to come after "=", otherwise the target and label stay at
            // their defaults.
            if (quote > j) {
                String subtext = link.substring(quote + 1);
                j = subtext.indexOf("\"");
                if (j > 0) {
                    result.target = subtext.substring(0, j);
                    subtext = subtext.substring(j);
                    j = subtext.indexOf("]");
                    int k = subtext.indexOf("[");
                    // Example: [room="12"]Lobby[/room] gives type "room" and target "12". The
                    // remainder "]Lobby[/room] has j=1 and k=7, so the label is "Lobby". Without
                    // "]" before "[", the default label is kept.
                    if (j >= 0 && k > j) {
                        result.label = subtext.substring(j + 1, k);
                    }
                }
            }

        }
        return result;
    }

    private static class LinkData {
        public String type;
        public String target;
        public String label;
    }
}
