package com.prirara.ymlive;

import android.app.Activity;

import com.prirara.ymlive.activity.MagicSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherStartsTheSplashScreenInMagicApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MagicApplication);
        Activity splash = new AppRunner().launch();
        assertTrue(splash instanceof MagicSplashActivity);
        assertNotNull(splash.findViewById(R.id.advertisement_view));
        assertNotNull(splash.findViewById(R.id.avi));
    }
}
