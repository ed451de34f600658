/*
 * Stand-in for React Native (com.facebook.react), a JavaScript engine host that cannot be had here:
 * it lets the project's code run and records what it is asked.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
