package com.garvevio.daquan.ownview.BaseTools;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {

    @Test
    public void givesManifestVersionAndSubscriberId() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        PhoneInfo info = new PhoneInfo(app);
        assertEquals("1.0", info.getVersionName());
        assertEquals("460001234567890", info.getIMSI());
    }
}
