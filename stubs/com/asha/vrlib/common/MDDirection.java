/*
 * Stand-in for the MD360 VR library's direction enum (the library is not served).
 */
package com.asha.vrlib.common;

public enum MDDirection {
    VERTICAL
}
