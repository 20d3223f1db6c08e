package yio.tro.meow;

import com.badlogic.gdx.audio.Sound;

/**
 * Plays the sounds that SoundManager hands over, so the caller doesn't wait for the audio device.
 * A sound handed over while another one is still waiting replaces it.
 */
public class SoundThreadYio extends Thread {

    public volatile boolean readyToPlaySound;
    private Sound soundToPlay;


    public SoundThreadYio() {
        readyToPlaySound = true;
        soundToPlay = null;
        // The app must be able to quit while this thread waits.
        setDaemon(true);
    }


    public synchronized void playSound(Sound sound) {
        soundToPlay = sound;
        readyToPlaySound = false;
        notify();
    }


    @Override
    public void run() {
        while (true) {
            Sound sound;
            synchronized (this) {
                while (soundToPlay == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                sound = soundToPlay;
                soundToPlay = null;
            }
            SoundManager.playSoundDirectly(sound);
            synchronized (this) {
                if (soundToPlay == null) {
                    readyToPlaySound = true;
                }
            }
        }
    }

}
