/*
 * Keeps a list of ReactionHint objects, one per message identified by player ID and time. Adding a
 * reaction finds or creates the hint; removing one drops a hint once its list is empty. pollHint
 * takes hints out from the front. save and load use a count key plus "hint_i" prefixes, and
 * saveNamed writes to a named preferences file and flushes it.
 */
package chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReactionHintStore {
    private final List hints = new LinkedList();

    /**
     * Linear search on the exact player ID and time pair; returns null if none match.
     */
    private ReactionHint findHint(int pid, long lt)
    {
        for (Iterator it = hints.iterator(); it.hasNext(); ) {
            ReactionHint hint = (ReactionHint)(it.next());
            if (hint.getLink().playerId == pid && hint.getLink().time == lt)
                return hint;
        }
        return null;
    }

    /**
     * The first reaction for a message creates its hint with that type at count 1.
     */
    public void addReaction(int pid, long lt, int type) {
        ReactionHint hint = findHint(pid, lt);
        if (hint != null) {
            hint.addReaction(type);
            return;
        }
        hint = new ReactionHint(pid, lt, type);
        hints.add(hint);
    }

    /**
     * Counts distinct types, not their totals: a hint with type 1 at count 3 and type 2, plus a
     * hint with type 5, gives 3.
     */
    public int countReactions() {
        int count = 0;
        for (Iterator it = hints.iterator(); it.hasNext(); ) {
            ReactionHint hint = (ReactionHint)(it.next());
            count += hint.getReactions().size();
        }
        return count;
    }


    public void load(Preferences prefs) {

        // Hints are appended to any already held; each reads its data under the prefix "hint_i".
        int size = prefs.getInteger("reactionHints");
        for (int i = 0; i < size; ++i) {

            ReactionHint hint = new ReactionHint(prefs, "hint_" + String.valueOf(i));
            hints.add(hint);
        }
    }

    /**
     * A message with no hint is ignored; an emptied hint is removed so it is no longer polled or
     * saved.
     */
    public void removeReaction(int pid, long lt, int type) {
        ReactionHint hint = findHint(pid, lt);
        if (hint != null) {
            hint.removeReaction(type);
            if (hint.getReactions().isEmpty()) {
                hints.remove(hint);
            }
        }
    }



    public void save(Preferences prefs)
    {
        prefs.putInteger("reactionHints", hints.size());
        for (int i = 0; i < hints.size(); ++i) {
            ReactionHint hint = (ReactionHint) hints.get(i);
            hint.save(prefs, "hint_" + String.valueOf(i));
        }

    }

    /**
     * The flush is what writes the saved values to storage.
     */
    public void saveNamed(String legacy_LocalSave_name) {
        Preferences prefs = Gdx.app.getPreferences(legacy_LocalSave_name);
        save(prefs);
        prefs.flush();
    }


    public ReactionHint pollHint() {
        // Returns and removes the oldest hint, or null when no hint holds any reaction type.
        if (countReactions() > 0) {
            ReactionHint rh = (ReactionHint)hints.remove(0);
            return rh;
        }
        return null;
    }
}
