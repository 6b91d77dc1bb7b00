package com.quanelio.learnchinese;

import static org.junit.Assert.fail;

import com.quanelio.learnchinese.SpeakAndTranslate.FavoritesDatabase;
import com.quanelio.learnchinese.stub.TranslationServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in translation server on a free port of 127.0.0.1 and points
 * GoogleTranslator.host at it; afterwards restores the host and drops the Room singleton, which
 * would otherwise outlive the test's application.
 */
public class TranslationServerRule extends ExternalResource {
    private TranslationServer server;
    private String savedHost;

    @Override
    protected void before() throws Throwable {
        server = TranslationServer.start(0);
        // Saved so that after() restores whatever host was set before, not a fixed default.
        savedHost = GoogleTranslator.host;
        GoogleTranslator.host = server.url();
    }

    @Override
    protected void after() {
        GoogleTranslator.host = savedHost;
        try {
            server.stop();
            // The singleton is closed before it is nulled, so its database is released before the
            // next test builds a new one.
            Field instance = FavoritesDatabase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            FavoritesDatabase db = (FavoritesDatabase) instance.get(null);
            if (db != null) db.close();
            instance.set(null, null);
        } catch (Exception e) {
            // A failure in stopping or in the cleanup fails the test, not only its log.
            throw new AssertionError(e);
        }
    }

    /** Stops the server; requests then fail as they do without a network. */
    public void stop() throws Exception {
        server.stop();
    }

    /** Runs the main looper until the background translation has shown its result. */
    public static void await(BooleanSupplier done) {
        // A 10 s wall-clock limit, after which the test fails instead of hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            // Each pass runs the work posted to the main thread, so the background thread's result
            // can reach the views.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass after the condition holds runs anything posted with the result before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
