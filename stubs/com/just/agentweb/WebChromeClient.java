package com.just.agentweb;

/** Stand-in for AgentWeb (not served here): its chrome client is Android's. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
