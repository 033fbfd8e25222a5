package com.talvonix.android;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** The agent's server in the tests, on 127.0.0.1: every call gets the same answer. */
class AgentServer {
    static MockWebServer start(final String answer) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(answer);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        NetworkUtil2.baseUrl = server.url("/").toString();
        return server;
    }

    /** Runs the main looper on, 10 s at a time, until the agent's next call arrives (null: none). */
    static RecordedRequest next(MockWebServer server) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            RecordedRequest request = server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
        }
        return null;
    }
}
