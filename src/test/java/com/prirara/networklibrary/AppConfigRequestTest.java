package com.prirara.networklibrary;

import android.app.Application;
import android.content.Context;

import com.prirara.networklibrary.builder.AndroidDeviceBuilder;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.response.BaseResponse;
import com.prirara.networklibrary.response.config.AppServerConfigInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The splash's config step (ApiService.getAppServerConfig, saved into LoginCache) over the real HTTP client,
 * pointed at a local server through the ymlive.api.baseUrl setting. MagicApplication is not in the build yet
 * (see tools/excluded-sources.txt), so the tests run in a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigRequestTest {
    private HttpServer server;
    private final AtomicReference<String> requestPath = new AtomicReference<>();
    private volatile int status = 200;
    private volatile String reply;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestPath.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void serverConfigIsFetchedAndSavedForTheSplashAdvert() {
        reply = "{\"retval\":\"ok\",\"retinfo\":{\"gm_hall_url\":\"http://hall\",\"screenlist\":[{\"url\":\"http://ad/1.png\"}]}}";
        Context context = RuntimeEnvironment.getApplication();

        BaseResponse<AppServerConfigInfo> response = ApiService.getAppServerConfig(context,
                new AndroidDeviceBuilder(context).getParams()).timeout(20, TimeUnit.SECONDS).blockingFirst();

        assertEquals("POST /v2/getparamnew", requestPath.get());
        assertTrue(response.isSuccess());
        AppServerConfigInfo saved = new LoginCache(context).getServerConfig();
        assertNotNull(saved);
        assertEquals("http://hall", saved.getGm_hall_url());
        assertEquals("http://ad/1.png", saved.getScreenlist().get(0).getUrl());
    }

    @Test
    public void aRefusedAnswerIsNotSaved() {
        reply = "{\"retval\":\"fail\",\"reterr\":\"session invalid\",\"retinfo\":{\"gm_hall_url\":\"http://other\"}}";
        Context context = RuntimeEnvironment.getApplication();

        BaseResponse<AppServerConfigInfo> response = ApiService.getAppServerConfig(context,
                new AndroidDeviceBuilder(context).getParams()).timeout(20, TimeUnit.SECONDS).blockingFirst();

        assertFalse(response.isSuccess());
        assertNull(new LoginCache(context).getServerConfig());
    }
}
