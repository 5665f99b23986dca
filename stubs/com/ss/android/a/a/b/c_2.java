package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.d.q;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for an internal of the ad SDK's download library (a download-model interface under a
 * shortened name; the closed SDK is not served here). Holds the getters that the given models
 * f_2 and downloadad.a.a.c_2 implement; no app code calls them.
 */
public interface c_2 {
    String a();

    List<String> b();

    String c();

    long d();

    long e();

    String f();

    String g();

    Map<String, String> h();

    boolean i();

    boolean j();

    boolean k();

    String l();

    String m();

    JSONObject n();

    boolean o();

    int p();

    String q();

    boolean r();

    String s();

    String t();

    com.ss.android.a.a.c.b_2 u();

    List<String> v();

    JSONObject w();

    int x();

    com.ss.android.a.a.c.f_2 y();

    boolean z();

    q A();
}
