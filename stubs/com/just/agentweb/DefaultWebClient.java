package com.just.agentweb;

/** Stand-in for AgentWeb (not served here): how links to other apps are opened. */
public final class DefaultWebClient {
    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
