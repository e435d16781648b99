package com.weldedex.camera;

import com.weldedex.zalremex.network.ApiClient;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;

import server.AppServer;
import server.AuthServer;

/**
 * A class rule: starts the stand-ins of the app's servers and of its sign-in service on this
 * machine for a test class and points the app's settings at them. start() brings the app's server
 * back on the port that it had.
 */
public class AppServerRule extends ExternalResource {
    private static int port;

    @Override
    protected void before() throws Exception {
        start();
        // As in a new process: the app's client reads the setting when it is first made.
        Field client = ApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @Override
    protected void after() {
        AppServer.stop();
        AuthServer.stop();
    }

    /** Starts the server again after AppServer.stop(), as it was. */
    public void start() throws IOException {
        String url = AppServer.start(port);
        port = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        System.setProperty("zalremex.api.url", url);
        System.setProperty("zalremex.auth.url", AuthServer.start(0));
    }
}
