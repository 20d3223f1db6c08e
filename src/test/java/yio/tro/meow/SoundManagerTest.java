/*
 * Checks that a sound given to the sound thread is played on that thread and not on the game's
 * thread, that nothing plays while sound is off, and that a real game sound leaves the thread
 * running. A proxy Sound records the thread of every play call. The global sound setting and the
 * testing-mode flag are changed for the test and restored in finally, so later tests see their
 * earlier values.
 */
package yio.tro.meow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import yio.tro.meow.game.debug.DebugFlags;

public class SoundManagerTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void soundsPlayOnTheirOwnThreadOnlyWhenSoundIsOn() {
        // A copy-on-write list, because play is recorded on the sound thread while the test thread
        // reads the list.
        List<Thread> plays = new CopyOnWriteArrayList<>();
        Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[]{Sound.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("play")) plays.add(Thread.currentThread());
                    // In the Sound interface, play and loop return a primitive long, so the proxy
                    // must return 0L for them; a null there would fail on unboxing. The void
                    // methods get null.
                    return method.getReturnType() == long.class ? 0L : null;
                });
        SettingsManager sm = SettingsManager.getInstance();
        boolean soundEnabled = sm.soundEnabled;
        boolean testingMode = DebugFlags.testingModeEnabled;
        // Captured on the game thread so the later check can tell the sound thread apart from it.
        Thread gameThread = GameRunner.get(Thread::currentThread);
        try {
            sm.soundEnabled = true;
            DebugFlags.testingModeEnabled = false;
            GameRunner.run(() -> SoundManager.soundThreadYio.playSound(sound));
            // Waits up to 60 frames for the manager to report it is ready again, so the queued
            // request has been handled before counting.
            GameRunner.waitFor(SoundManager::isReadyToPlaySound, 60);
            assertEquals(1, plays.size());
            // An identity check: the recorded thread must be the sound thread object itself.
            assertTrue(plays.get(0) == SoundManager.soundThreadYio);
            assertNotSame(gameThread, plays.get(0));

            sm.soundEnabled = false;
            GameRunner.run(() -> SoundManager.soundThreadYio.playSound(sound));
            GameRunner.waitFor(SoundManager::isReadyToPlaySound, 60);
            // Still one call, so the request made while sound was off never reached play.
            assertEquals(1, plays.size());

            // a real sound of the game goes the same way
            sm.soundEnabled = true;
            GameRunner.run(() -> SoundManager.playSound(SoundType.button));
            GameRunner.waitFor(SoundManager::isReadyToPlaySound, 60);
            // The thread must still be alive after handling a real sound.
            assertTrue(SoundManager.soundThreadYio.isAlive());
        } finally {
            sm.soundEnabled = soundEnabled;
            DebugFlags.testingModeEnabled = testingMode;
        }
    }
}
