package audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.raldavik.mkenin.cardgames.GameAssets;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Plays the game's background music and its sounds. Sounds named by path are taken from the
 * game's assets. stopAll stops the music and every sound played through this player.
 */
public class SoundPlayer {
    private final GameAssets assets;
    private final Set<Sound> played = new LinkedHashSet<>();
    private Music music;

    public SoundPlayer(GameAssets assets) {
        this.assets = assets;
    }

    /**
     * Loads the looping background music; it starts with playMusic.
     */
    public void loadMusic(String path, float volume) {
        if (this.music != null) {
            this.music.dispose();
        }
        this.music = Gdx.audio.newMusic(Gdx.files.internal(path));
        this.music.setLooping(true);
        this.music.setVolume(volume);
    }

    public void playMusic() {
        if (this.music != null) {
            this.music.play();
        }
    }

    public void playSound(Sound sound) {
        this.played.add(sound);
        sound.play();
    }

    public void playSoundAt(Sound sound, float volume, float pitch) {
        this.played.add(sound);
        sound.play(volume, pitch, 0f);
    }

    public void playNamed(String path, float volume, float pitch) {
        playSoundAt(this.assets.loadSoundSync(path), volume, pitch);
    }

    public void stopAll() {
        if (this.music != null) {
            this.music.stop();
        }
        for (Sound sound : this.played) {
            sound.stop();
        }
    }
}
