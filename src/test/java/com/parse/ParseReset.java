package com.parse;

/** Lets a new Application initialise Parse again in the same test process. */
public class ParseReset {
    public static void reset() {
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
