package com.ss.android.a.a.a;

/**
 * Stand-in for an internal type of the ad SDK's download library (shortened name; the closed SDK
 * is not served here). The given com.ss.android files only name it as a parameter or return
 * type, so it has no members.
 */
public interface a_2 {
}
