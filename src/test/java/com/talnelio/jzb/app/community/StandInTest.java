package com.talnelio.jzb.app.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talnelio.jzb.standin.StandInServer;

/**
 * Runs a test against the stand-in backend, started before any app class reads its setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected static final StandInServer server;

	static {
		try {
			server = StandInServer.startForTests();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Runs what the app posted to the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
