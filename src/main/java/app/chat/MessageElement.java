/*
 * Base for chat bubble content: a scene2d Actor that can be copied, disposed, saved to and loaded
 * from a preference key, activated on click, and drawn with a shader. The integer type codes
 * identify the subclass when content is restored.
 */
package app.chat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public abstract class MessageElement extends Actor implements Disposable {
    /**
     * ElementFactory.restore matches these codes, and each subclass's getType returns one of them.
     */
    public static int TYPE_TEXT = 0;
    public static int TYPE_BYTES = 1;
    public static int TYPE_CACHED = 2;
    public static int TYPE_SMILE = 3;
    public static int TYPE_LINK = 4;

    abstract public MessageElement copy();

    abstract float getPreferredHeight();

    abstract int getType();

    /**
     * Both defaults are true, and none of the subclasses here override them.
     */
    public boolean isClickable() { return true; }

    public boolean isSaveable() { return true; }

    abstract void load(Preferences prefs, String key);

    public void activate() {
    }

    abstract void save(Preferences prefs, String key);

    abstract void drawWithShader(float parentAlpha, float scaleX, float scaleY, ShaderProgram shader);
}
