/*
 * Stores the values behind the getters of the com.ss.android.a.a.b.c_2 interface and returns them
 * directly. Values are gathered by the nested final builder a_2 through chained setters, and the
 * private constructor then copies them once. After construction, a(long) is the only way to change
 * state, and it replaces the value returned by e().
 */
package com.ss.android.downloadad.a.a;

import com.ss.android.a.a.c.f_2;
import com.ss.android.socialbase.downloader.d.q;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class c_2 implements com.ss.android.a.a.b.c_2 {
    private long a;
    private long b;
    private boolean c;
    private int d;
    private String e;
    private String f;
    private String g;
    private com.ss.android.a.a.c.b_2 h;
    private List<String> i;
    private JSONObject j;
    private String k;
    private List<String> l;
    private String m;
    private String n;
    private String o;
    private Map<String, String> p;
    private boolean q;
    private boolean r;
    private boolean s;
    private JSONObject t;
    private boolean u;
    private String v;
    private String w;
    private boolean x;
    private int y;
    private String z;
    private f_2 A;
    private boolean B;
    private q C;

    /**
     * Builder fields c through k keep their names, but the rest are remapped: builder z and A go
     * to l and m, l through y go to n through A, and B and C stay. For example, builder e(String)
     * sets builder l, which lands in n and is returned by f().
     */
    private c_2(a_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
        e = builder.e;
        f = builder.f;
        g = builder.g;
        h = builder.h;
        i = builder.i;
        j = builder.j;
        k = builder.k;
        l = builder.z;
        m = builder.A;
        n = builder.l;
        o = builder.m;
        p = builder.n;
        q = builder.o;
        r = builder.p;
        s = builder.q;
        t = builder.r;
        u = builder.s;
        v = builder.t;
        w = builder.u;
        x = builder.v;
        y = builder.w;
        z = builder.x;
        A = builder.y;
        B = builder.B;
        C = builder.C;
    }

    @Override
    public long d() {
        return a;
    }

    @Override
    public long e() {
        return b;
    }

    /**
     * Returns k, set through builder d(String).
     */
    @Override
    public String a() {
        return k;
    }

    @Override
    public List<String> b() {
        return l;
    }

    @Override
    public String c() {
        return m;
    }

    @Override
    public String f() {
        return n;
    }

    @Override
    public String g() {
        // Returns o, copied from builder m, which has no setter here and so stays null.
        return o;
    }

    @Override
    public Map<String, String> h() {
        return p;
    }

    /**
     * Returns q, copied from builder o, which defaults to true and has no setter.
     */
    @Override
    public boolean i() {
        return q;
    }

    /**
     * Returns r, copied from builder p: true unless builder b(boolean) changed it.
     */
    @Override
    public boolean j() {
        return r;
    }

    @Override
    public boolean k() {
        // Returns s, copied from builder q, which defaults to false and has no setter.
        return s;
    }

    @Override
    public String l() {
        return v;
    }

    @Override
    public String m() {
        return w;
    }

    @Override
    public JSONObject n() {
        return t;
    }

    @Override
    public boolean o() {
        return x;
    }

    @Override
    public int p() {
        return y;
    }

    @Override
    public String q() {
        return z;
    }

    /**
     * Returns c, which defaults to true unless builder a(boolean) changed it.
     */
    @Override
    public boolean r() {
        return c;
    }

    /**
     * Returns e, set through builder a(String).
     */
    @Override
    public String s() {
        return e;
    }

    @Override
    public String t() {
        return f;
    }

    @Override
    public com.ss.android.a.a.c.b_2 u() {
        return h;
    }

    @Override
    public List<String> v() {
        return i;
    }

    @Override
    public JSONObject w() {
        return j;
    }

    @Override
    public int x() {
        // Returns d; the builder has no setter for it, so it stays 0.
        return d;
    }

    @Override
    public f_2 y() {
        return A;
    }

    @Override
    public boolean z() {
        return B;
    }

    @Override
    public q A() {
        return C;
    }

    /**
     * Replaces the value returned by e() after construction; nothing else changes.
     */
    public void a(long value) {
        b = value;
    }

    public static final class a_2 {
        private String A;
        private boolean B;
        private q C;
        private long a;
        private long b;
        private int d;
        private String e;
        private String f;
        private String g;
        private com.ss.android.a.a.c.b_2 h;
        private List<String> i;
        private JSONObject j;
        private String k;
        private String l;
        private String m;
        private Map<String, String> n;
        private JSONObject r;
        private String t;
        private String u;
        private boolean v;
        private int w;
        private String x;
        private f_2 y;
        private List<String> z;
        /**
         * Defaults: c, o, p and s start true and q starts false, so r(), i() and j() report true
         * and k() reports false unless a setter changes them.
         */
        private boolean c = true;
        private boolean o = true;
        private boolean p = true;
        private boolean q = false;
        private boolean s = true;

        /**
         * a(long) feeds d() and b(long) feeds e().
         */
        public a_2 a(long value) {
            a = value;
            return this;
        }

        public a_2 b(long value) {
            b = value;
            return this;
        }

        public a_2 a(boolean value) {
            c = value;
            return this;
        }

        public a_2 a(String e) {
            this.e = e;
            return this;
        }

        public a_2 b(String value) {
            f = value;
            return this;
        }

        public a_2 c(String g) {
            this.g = g;
            return this;
        }

        public a_2 a(com.ss.android.a.a.c.b_2 h) {
            this.h = h;
            return this;
        }

        public a_2 a(JSONObject j) {
            this.j = j;
            return this;
        }

        public a_2 d(String k) {
            this.k = k;
            return this;
        }

        public a_2 e(String l) {
            this.l = l;
            return this;
        }

        public a_2 b(boolean p) {
            this.p = p;
            return this;
        }

        /**
         * Stored in builder t, it reaches field v and is returned by l().
         */
        public a_2 f(String t) {
            this.t = t;
            return this;
        }

        /**
         * Stored in builder v, it reaches field x and is returned by o().
         */
        public a_2 c(boolean v) {
            this.v = v;
            return this;
        }

        /**
         * Stored in builder w, it reaches field y and is returned by p().
         */
        public a_2 a(int w) {
            this.w = w;
            return this;
        }

        /**
         * Stored in builder x, it reaches field z and is returned by q().
         */
        public a_2 g(String x) {
            this.x = x;
            return this;
        }

        /**
         * Sets B, which the built object exposes through z().
         */
        public a_2 d(boolean value) {
            B = value;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values; lists, maps and
         * JSONObjects are shared by reference.
         */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
