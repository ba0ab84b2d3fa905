/*
 * Holds the generated integer resource id for the app_name string, and its private constructor
 * blocks instantiation.
 */
package com.xg.hw;

public final class R$string {
    public static final int app_name = 2131755062;

    private R$string() {
    }
}
