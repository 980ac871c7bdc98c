package com.zenratia.harmonium.sound;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The device's recorder, which a test can make fail as a phone's does: start without the microphone, stop right after start. */
@Implements(MediaRecorder.class)
public class ShadowFailingMediaRecorder extends ShadowMediaRecorder {

    /**
     * Static, so a failure set by one test stays set for later tests until clearFailures runs.
     * Call it between tests.
     */
    static boolean startFails;
    static boolean stopFails;

    public static void clearFailures() {
        startFails = false;
        stopFails = false;
    }

    @Implementation
    @Override
    protected void start() {
        // The throw comes before super, so a failed call leaves the shadow's recorder state
        // unchanged.
        if (startFails) {
            throw new RuntimeException("start failed");
        }
        super.start();
    }

    @Implementation
    @Override
    protected void stop() {
        if (stopFails) {
            throw new RuntimeException("stop failed");
        }
        super.stop();
    }
}
