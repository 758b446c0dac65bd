package com.prirara.ymlive;

import android.app.Activity;

import com.prirara.ymlive.activity.MagicSplashActivity;
import com.prirara.uilibrary.view.AdvertisementView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app starts through its own manifest: MagicApplication is created and the launcher shows the splash. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherStartsTheSplashInTheAppsApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MagicApplication);

        Activity launched = new AppRunner().launch();

        assertTrue(launched instanceof MagicSplashActivity);
        assertNotNull(launched.findViewById(R.id.advertisement_view));
        assertTrue(launched.findViewById(R.id.advertisement_view) instanceof AdvertisementView);
    }
}
