package com.raldavik.mkenin.netmsg;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads a message sent over the network. Only the classes that messages are made of resolve: the
 * message, agreement and game classes, the game type enum, strings, boxed values, the java.util lists,
 * sets and maps they hold, and arrays of these or of primitives. Any other class is refused.
 */
public class MessageInputStream extends ObjectInputStream {
    static final String[] PACKAGES = {"com.raldavik.mkenin.netmsg.", "com.raldavik.mkenin.agf.agreeds.",
            "com.raldavik.mkenin.agf.games.", "com.raldavik.mkenin.agf.newVersion."};
    static final Set<String> CLASSES = new HashSet<>(Arrays.asList("com.raldavik.mkenin.agf.settings.cSettings$GAME_TYPE",
            "java.lang.String", "java.lang.Enum", "java.lang.Number", "java.lang.Boolean", "java.lang.Character",
            "java.lang.Byte", "java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float",
            "java.lang.Double", "java.util.ArrayList", "java.util.LinkedList", "java.util.HashMap",
            "java.util.HashSet"));

    public MessageInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        String name = desc.getName();
        int dims = name.lastIndexOf('[') + 1;
        if (dims > 0 && name.charAt(dims) != 'L') return super.resolveClass(desc);
        if (dims > 0) name = name.substring(dims + 1, name.length() - 1);
        if (!CLASSES.contains(name)) {
            boolean known = false;
            for (String p : PACKAGES) known |= name.startsWith(p);
            if (!known) throw new InvalidClassException(name, "not a message class");
        }
        return super.resolveClass(desc);
    }
}
