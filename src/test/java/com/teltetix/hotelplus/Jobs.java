package com.teltetix.hotelplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltetix.hotelplus.Utils.SessionManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the job tests share: a logged-in user, and waiting for the server's answer. */
final class Jobs {
    static final String USER_ID = "7";

    private Jobs() {
    }

    static SessionManager logIn() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession("asha", "asha@123", USER_ID, "", "1", "", "", "", "staff",
                "Asha Rao", "asha@hotel.example", "", "2", "");
        return session;
    }

    /** Runs the main looper until the condition holds; callbacks from the network land there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
