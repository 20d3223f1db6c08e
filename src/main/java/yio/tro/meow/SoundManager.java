/*
 * Loads one Sound per SoundType at startup and plays it either through a background sound thread
 * or at once on the caller's thread. loadSounds must run before any play or query call, because
 * the map and the thread are only created there. Direct playback is skipped when sound is off in
 * SettingsManager or testing mode is on.
 */
package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.stuff.XmlDiagnostics;

public class SoundManager {

    private static HashMap<SoundType, Sound> mapSounds;
    public static SoundThreadYio soundThreadYio;
    public static SoundType[] debugArray = {SoundType.long_tap, SoundType.forbidden};
    public static int debugIndex = 0;


    public static void loadSounds() {
        // The thread is started before any sound loads, and its priority is lowered to the minimum
        // only after start.
        startThread();
        mapSounds = new HashMap<>();

        for (SoundType soundType : SoundType.values()) {
            mapSounds.put(soundType, loadSound("" + soundType));
        }
    }


    private static void startThread() {
        soundThreadYio = new SoundThreadYio();
        soundThreadYio.start();
        soundThreadYio.setPriority(Thread.MIN_PRIORITY);
    }


    public static void onEndCreation() {
    }


    private static Sound loadSound(String name) {
        // The path is the enum name plus an extension, so coin becomes "sound/coin.ogg" on a
        // non-iOS build.
        String fileName = "sound/" + name + getExtension();
        Sound sound = Gdx.audio.newSound(Gdx.files.internal(fileName));
        return sound;
    }


    private static String getExtension() {
        if (YioGdxGame.platformType == PlatformType.ios) return ".mp3";
        // Diagnostics flag 5 also switches to mp3 on any platform.
        if (XmlDiagnostics.getInstance().isActivated(5)) return ".mp3";
        return ".ogg";
    }


    public static void playSound(SoundType type) {
        // Playback is handed to the sound thread instead of being played here.
        playSound(mapSounds.get(type));
    }


    public static boolean isReadyToPlaySound() {
        return soundThreadYio.readyToPlaySound;
    }


    private static void playSound(Sound sound) {
        soundThreadYio.playSound(sound);
    }


    public static Sound getSound(SoundType soundType) {
        return mapSounds.get(soundType);
    }


    public static void playSoundDirectly(SoundType type) {
        Sound sound = getSound(type);
        playSoundDirectly(sound);
    }


    public static void playSoundDirectly(Sound sound) {
        if (!SettingsManager.getInstance().soundEnabled) return;
        if (DebugFlags.testingModeEnabled) return;

        sound.play();
    }


    public static void playDebugSound() {
        if (!SettingsManager.getInstance().soundEnabled) return;
        // debugIndex must stay at 0 or 1 to index debugArray.
        playSoundDirectly(debugArray[debugIndex]);
    }

}
