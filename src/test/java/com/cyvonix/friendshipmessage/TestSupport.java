package com.cyvonix.friendshipmessage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.StaticFileServer;

/** What the tests share: the stand-in servers of stubs/, and waiting on the main looper. */
final class TestSupport {
    private TestSupport() {}

    static void startServer() throws Exception {
        StaticFileServer.start(new File("stubs/www"));
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock and the other threads run until the condition holds, for 20 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }
}
