package com.prirara.uilibrary.view;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prirara.ymlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The splash advert: shown with a skip button that counts down, then it tells the splash to go on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertisementViewTest {
    private final List<String> events = new ArrayList<>();

    private AdvertisementView advert() {
        AdvertisementView view = new AdvertisementView(RuntimeEnvironment.getApplication(), null);
        view.setOnCountDownListener(new AdvertisementView.CountDownListener() {
            @Override
            public void onSkip() {
                events.add("skip");
            }

            @Override
            public void onFinish2() {
                events.add("finish");
            }
        });
        return view;
    }

    @Test
    public void countsDownAndFinishes() {
        AdvertisementView view = advert();
        assertEquals(View.GONE, view.getVisibility());

        view.show("http://127.0.0.1:1/ad.png");
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("跳过 2", ((TextView) view.findViewById(R.id.btn_skip)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[finish]", events.toString());
    }

    @Test
    public void skipEndsItEarly() {
        AdvertisementView view = advert();
        view.show("http://127.0.0.1:1/ad.png");
        view.findViewById(R.id.btn_skip).performClick();
        view.hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals("[skip]", events.toString());
        assertEquals(View.GONE, view.getVisibility());
    }
}
