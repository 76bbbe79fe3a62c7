package app.profile;

import java.util.ArrayList;

/**
 * Reads the id lists of an account ("|12|7|") and its presents string, whose fields are
 * "code%name" between bars ("|3%Rose|20%Cake|"), as program A's profile page reads them.
 */
public class PresentUtils {
    /** Present codes run from 0 to 30: codes below 15 are on presents.png, the others on presents2.png. */
    public static final int NUM_PRESENTS = 31;

    public static class PresentInfo {
        public final int code;
        public final String name;
        /** The code as text; PresentIcon draws the present's cell from it. */
        public final String iconName;

        PresentInfo(int code, String name) {
            this.code = code;
            this.name = name;
            this.iconName = String.valueOf(code);
        }
    }

    /**
     * The fields between bars, spaces dropped, empty fields skipped: "|12| 7|" gives [12, 7].
     */
    public static ArrayList toList(String s) {
        ArrayList list = new ArrayList();
        if (s == null) return list;
        for (String field : s.replaceAll(" ", "").split("\\|")) {
            if (!field.isEmpty()) list.add(field);
        }
        return list;
    }

    /**
     * The "code%name" fields of a presents string in their order; names keep their spaces.
     */
    public static ArrayList expandPresents(String presents) {
        ArrayList list = new ArrayList();
        if (presents == null || !presents.contains("|")) return list;
        for (String field : presents.split("\\|")) {
            if (field.indexOf('%') > 0) list.add(field);
        }
        return list;
    }

    /**
     * Null for a field without '%', with a code that is not a number or that lies outside 0 to
     * NUM_PRESENTS - 1. The name is everything after the first '%'.
     */
    public static PresentInfo findPresent(String field) {
        int p = field.indexOf('%');
        if (p < 0) return null;
        try {
            int code = Integer.parseInt(field.substring(0, p).trim());
            if (code < 0 || code >= NUM_PRESENTS) return null;
            return new PresentInfo(code, field.substring(p + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
