package com.oblafen.change.voice.harness;

import org.junit.rules.ExternalResource;
import voiceserver.VoiceServer;

/** The server stand-in for each test: started, with the app's setting voice.api.prefix pointed at it, then stopped. */
public final class RunningServer extends ExternalResource {

    private VoiceServer server;

    public VoiceServer get() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = new VoiceServer().start();
        System.setProperty("voice.api.prefix", server.prefix());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
