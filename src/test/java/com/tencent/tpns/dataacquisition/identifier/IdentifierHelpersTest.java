/*
 * Checks what the three identifier helpers return when the vendor SDKs they call are absent: each
 * helper is initialised first and then queried, so the assertions cover the state a failed setup
 * leaves behind.
 */
package com.tencent.tpns.dataacquisition.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without the MSA, Beacon and TuringFD SDKs, the helpers give no identifier and stop trying. */
@RunWith(RobolectricTestRunner.class)
public class IdentifierHelpersTest {

    @Test
    public void withoutTheSdksNoIdentifierIsFound() {
        Context app = RuntimeEnvironment.getApplication();
        // The init call must come before the getters, because the getters report the result of
        // that attempt; the empty string and null results differ per helper and are asserted
        // exactly.
        OaidHelper.initJLibrary(app, "push");
        assertEquals("", OaidHelper.fetchOaid(app));
        assertNull(OaidHelper.getOaid());
        QimeiHelper.initUserAction(app);
        assertEquals("", QimeiHelper.fetchQimei());
        TuringDidHelper.initTuringDid(app);
        assertNull(TuringDidHelper.getTuringDid(app));
        // -1 is the state value this test expects once TuringDid setup has given up.
        assertEquals(-1, TuringDidHelper.getSdkState());
    }
}
