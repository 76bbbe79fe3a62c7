/*
 * Holds the reactions attached to one message, identified by player ID and time through an
 * AnswerLink with empty text. Each reaction type appears once with a count. Adding increments or
 * appends, removing decrements and drops the entry at zero. save and load write the link and the
 * list under keys derived from one prefix.
 */
package chat;

import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Сущность, позволяющая сохранять реакции
 */
public class ReactionHint {
    /**
     * Raw list of ReactionCount, one entry per distinct type, in the order the types were first
     * added.
     */
    private List reactions = new ArrayList();
    private AnswerLink link;
    public ReactionHint(int pid, long lt, int type) {
        link = new AnswerLink(pid, lt, "");
        reactions.add(new ReactionCount(type));
    }

    /**
     * If the type is already present its count goes up by one; otherwise a new entry with count 1
     * is appended.
     */
    public void addReaction(int type) {
        //защита от дурака - если такой тип уже существует
        for (Iterator it = reactions.iterator(); it.hasNext(); ) {
            ReactionCount existing = (ReactionCount) it.next();
            if (existing.value == type) {
                ++existing.count;
                return;
            }
        }
        ReactionCount count = new ReactionCount(type);
        reactions.add(count);
    }

    public AnswerLink getLink() {
        return link;
    }

    public List getReactions() {
        return reactions;
    }

    /**
     * Appends to the current list rather than replacing it; the prefs constructor relies on the
     * list starting empty.
     */
    public void load(Preferences prefs, String key) {
        // For key "hint_0" this reads "hint_0_link_id", "hint_0_link_time" and "hint_0_num", then
        // "hint_0_react_i" and "hint_0_num_i" for each index.
        int pid = prefs.getInteger(key + "_link_id");
        long lt = prefs.getLong(key + "_link_time");
        link = new AnswerLink(pid, lt, "");
        int size = prefs.getInteger(key + "_num");
        for (int i = 0; i < size; ++i) {
            int type = prefs.getInteger(key + "_react_" + String.valueOf(i));
            int count = prefs.getInteger(key + "_num_" + String.valueOf(i));
            ReactionCount rc = new ReactionCount(type, count);
            reactions.add(rc);
        }
    }

    /**
     * A type that is absent is ignored; removing the list entry inside the loop is followed by an
     * immediate return.
     */
    public void removeReaction(int type) {
        for (Iterator it = reactions.iterator(); it.hasNext(); ) {
            ReactionCount rc = (ReactionCount) it.next();
            if (rc.value == type) {
                --rc.count;
                // Entries are dropped only when the count reaches exactly zero, so the list keeps
                // only types still in use.
                if (rc.count == 0) {
                    reactions.remove(rc);
                }
                return;
            }
        }
    }

    /**
     * Writes the same key layout that load reads, with the entry count first so load knows how
     * many indices to read.
     */
    public void save(Preferences prefs, String key) {
        prefs.putInteger(key + "_link_id", link.playerId);
        prefs.putLong(key + "_link_time", link.time);
        prefs.putInteger(key + "_num", reactions.size());
        for (int i = 0; i < reactions.size(); ++i)
        {
            //примитивно сохраним тип реакции и количество
            ReactionCount rc = (ReactionCount) reactions.get(i);
            prefs.putInteger(key + "_react_" + String.valueOf(i), rc.value);
            prefs.putInteger(key + "_num_" + String.valueOf(i), rc.count);
        }
    }

    /**
     * Restores a hint saved under the given prefix.
     */
    public ReactionHint(Preferences prefs, String key)
    {
        load(prefs, key);
    }
}
