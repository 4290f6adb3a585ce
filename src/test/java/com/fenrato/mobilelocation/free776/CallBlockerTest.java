/*
 * Tests the CallBlocker receivers of both packages. A custom runner keeps ITelephony and Phone out
 * of the sandbox, and the TelephonyService shadow returns the test's Phone from getITelephony, so
 * endCall only increments a counter. A ringing broadcast ends the call only when the incoming
 * number matches one in the saved BlockListNumber set. The ring stream must be unmuted afterwards,
 * and an idle broadcast without a number must show no toast. Each test gets a fresh Phone, and
 * setUp installs it before anything rings.
 */
package com.fenrato.mobilelocation.free776;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(CallBlockerTest.DeviceTelephonyRunner.class)
@Config(shadows = CallBlockerTest.TelephonyService.class)
public class CallBlockerTest {

    /**
     * Lets the project's ITelephony, which has endCall(), stand for the platform's: it and the phone
     * that implements it are loaded outside the sandbox.
     */
    public static class DeviceTelephonyRunner extends RobolectricTestRunner {
        /**
         * The constructor form JUnit uses to create a runner for the test class.
         */
        public DeviceTelephonyRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Starts from the default configuration, so every other class is instrumented as usual
            // and only these two names are excluded.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass("com.android.internal.telephony.ITelephony")
                    .doNotAcquireClass(Phone.class.getName()).build();
        }
    }

    /** The device's telephony service. */
    public static class Phone implements ITelephony {
        /**
         * Public so the tests can assert how many calls were ended.
         */
        public int endedCalls;

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean endCall() {
            endedCalls++;
            // Reports that the call was ended.
            return true;
        }
    }

    /** Hands the device's telephony service to TelephonyManager, as the system's service manager does. */
    @Implements(TelephonyManager.class)
    public static class TelephonyService extends ShadowTelephonyManager {
        /**
         * Static because the shadowed method is static; setUp assigns it before each test.
         */
        static Phone phone;

        @Implementation
        protected static ITelephony getITelephony() {
            return phone;
        }
    }

    private final Application application = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        TelephonyService.phone = phone;
        // The saved form "(202)555-0143" must match incoming numbers such as "+1-202-555-0143"
        // under this country.
        Device.networkCountry("us");
    }

    private static Intent phoneState(String state, String number) {
        // The number extra may be null, as it is when the idle state is sent.
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    private void ring(String number) {
        // The broadcast reaches the manifest-registered receiver, and idling delivers it on the
        // main looper.
        application.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, number));
        Device.idle();
    }

    private boolean ringMuted() {
        return application.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_RING);
    }

    @Test
    public void endsCallsFromBlockedNumbersOnly() {
        // commit writes synchronously, so the first ring already sees the block list.
        application.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit()
                .putStringSet("BlockListNumber", Collections.singleton("(202)555-0143")).commit();

        // A hyphen after "+1" still matches the saved number.
        ring("+1-202-555-0143");
        assertEquals(1, phone.endedCalls);
        // The ring stream is muted only while the call is checked.
        assertFalse(ringMuted());
        // The country code ends at the first separator, here the space.
        ring("+1 202-555-0143");
        assertEquals(2, phone.endedCalls);

        // A number outside the set leaves the count at 2.
        ring("+1-202-555-0199");
        assertEquals(2, phone.endedCalls);

        // The call ends: the broadcast has no number, and no error is shown.
        application.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        Device.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLiveCoordinatesCopyBlocksTheSameWay() {
        // This receiver is created and called directly, so its onReceive runs synchronously and no
        // idling is needed.
        com.fenrato.phonelocator.livecoordinates.CallBlocker blocker = new com.fenrato.phonelocator.livecoordinates.CallBlocker();
        // No block list is saved yet, so nothing is ended and no error is shown.
        blocker.onReceive(application, phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+1 202-555-0143"));
        blocker.onReceive(application, phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, phone.endedCalls);

        application.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit()
                .putStringSet("BlockListNumber", Collections.singleton("(202)555-0143")).commit();
        blocker.onReceive(application, phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+1 202-555-0143"));
        assertEquals(1, phone.endedCalls);
        assertFalse(ringMuted());
        // A non-matching number leaves the count at 1.
        blocker.onReceive(application, phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+1 202-555-0199"));
        assertEquals(1, phone.endedCalls);
    }

    @Test
    public void leavesCallsAloneWhenNothingIsBlocked() {
        // No set is saved at all, and the receiver must neither end the call nor show an error.
        ring("+1-202-555-0143");
        assertEquals(0, phone.endedCalls);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
