/*
 * Base for the Robolectric tests: before each test it resets the shared test data, starts
 * HorqueActivity through its normal lifecycle, and records what reached the game during start-up.
 * Tests then use send to post a game message, drain the main looper and collect the lines that
 * came back.
 */
package com.privera.android.horque;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.ShadowNativeBindings;
import standin.StandInData;

/** Starts HorqueActivity as the program does, with fresh stand-ins, and sends it the game's messages. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<HorqueActivity> controller;
    protected HorqueActivity activity;
    /** What reached the game while the activity started. */
    protected List<String> atStart;

    @Before
    public void startGame() {
        // Both are static, so clearing them keeps one test's graph changes and sent lines out of
        // the next test.
        StandInData.reset();
        ShadowNativeBindings.sent.clear();
        // setup() runs the create, start and resume callbacks, so every manager is attached and
        // started as on a device.
        controller = Robolectric.buildActivity(HorqueActivity.class).setup();
        activity = controller.get();
        idle();
        atStart = gameReceived();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached the game since the last call. */
    protected static List<String> gameReceived() {
        List<String> lines = new ArrayList<>(ShadowNativeBindings.sent);
        // Draining the list means each call returns only what arrived since the previous call.
        ShadowNativeBindings.sent.clear();
        return lines;
    }

    /** Sends a message from the game, runs the main looper, and returns what reached the game. */
    protected static List<String> send(String what, Object... args) {
        // The idle is needed because sendMessage only posts the dispatch.
        HorqueActivity.sendMessage(what, args);
        idle();
        return gameReceived();
    }
}
