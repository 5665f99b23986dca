/*
 * Holds one set of values behind the getters of the c_2 interface and is marked deprecated.
 * Instances come only from the nested builder a_2, which has chained setters for a few fields and
 * defaults for several others. The private constructor copies the builder's fields once. Several
 * getters ignore the stored state and return fixed false, null or 0 values.
 */
package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.d.q;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class f_2 implements c_2 {
    private List<String> t;
    private String u;
    private long b;
    private long c;
    private String a;
    private String d;
    private String e;
    private Map<String, String> f;
    private boolean g;
    private boolean h;
    private boolean i;
    private JSONObject j;
    private boolean k;
    private boolean l;
    private String m;
    private String n;
    private String o;
    private boolean p;
    private int q;
    private String r;
    private com.ss.android.a.a.c.f_2 s;
    private boolean v;
    private q w;

    /**
     * Field names shift between builder and product: builder a, b and c land in b, c and a, and
     * builder t and u land in v and w; the rest keep their names.
     */
    private f_2(a_2 builder) {
        b = builder.a;
        c = builder.b;
        a = builder.c;
        d = builder.d;
        e = builder.e;
        f = builder.f;
        g = builder.g;
        h = builder.h;
        i = builder.i;
        j = builder.j;
        k = builder.k;
        l = builder.l;
        m = builder.m;
        n = builder.n;
        o = builder.o;
        p = builder.p;
        q = builder.q;
        r = builder.r;
        s = builder.s;
        v = builder.t;
        w = builder.u;
    }

    @Override
    public long d() {
        return b;
    }

    @Override
    public long e() {
        return c;
    }

    /**
     * Returns the value that builder a(String) stored in builder field c.
     */
    @Override
    public String a() {
        return a;
    }

    @Override
    public List<String> b() {
        return t;
    }

    @Override
    public String c() {
        return u;
    }

    @Override
    public String f() {
        return d;
    }

    @Override
    public String g() {
        // Returns e, which starts as the APK MIME type; the builder has no setter for e, so this
        // is always that value.
        return e;
    }

    @Override
    public Map<String, String> h() {
        return f;
    }

    @Override
    public boolean i() {
        return g;
    }

    @Override
    public boolean j() {
        return h;
    }

    @Override
    public boolean k() {
        return i;
    }

    @Override
    public String l() {
        return m;
    }

    @Override
    public String m() {
        return n;
    }

    @Override
    public JSONObject n() {
        return j;
    }

    @Override
    public boolean o() {
        return p;
    }

    @Override
    public int p() {
        return q;
    }

    @Override
    public String q() {
        return r;
    }

    /**
     * r(), s(), u(), v(), w() and x() return false, null or 0 whatever the builder held.
     */
    @Override
    public boolean r() {
        return false;
    }

    @Override
    public String s() {
        return null;
    }

    @Override
    public String t() {
        return o;
    }

    @Override
    public com.ss.android.a.a.c.b_2 u() {
        return null;
    }

    @Override
    public List<String> v() {
        return null;
    }

    @Override
    public JSONObject w() {
        return null;
    }

    @Override
    public int x() {
        return 0;
    }

    @Override
    public com.ss.android.a.a.c.f_2 y() {
        return s;
    }

    @Override
    public boolean z() {
        // Returns the flag set by builder d(boolean), copied from builder field t.
        return v;
    }

    @Override
    public q A() {
        return w;
    }

    public static class a_2 {
        private long a;
        private long b;
        private String c;
        private String d;
        private Map<String, String> f;
        private JSONObject j;
        private String m;
        private String n;
        private String o;
        private boolean p;
        private int q;
        private String r;
        private com.ss.android.a.a.c.f_2 s;
        private boolean t;
        private q u;
        /**
         * Default MIME type of an Android package archive, read back through g().
         */
        private String e = "application/vnd.android.package-archive";
        /**
         * g and h default to true and can be changed with a(boolean) and b(boolean); i defaults to
         * false and k and l to true, with no setters.
         */
        private boolean g = true;
        private boolean h = true;
        private boolean i = false;
        private boolean k = true;
        private boolean l = true;

        public a_2 a(String c) {
            this.c = c;
            return this;
        }

        public a_2 a(boolean g) {
            this.g = g;
            return this;
        }

        public a_2 b(boolean h) {
            this.h = h;
            return this;
        }

        public a_2 b(String m) {
            this.m = m;
            return this;
        }

        public a_2 c(boolean p) {
            this.p = p;
            return this;
        }

        public a_2 d(boolean t) {
            this.t = t;
            return this;
        }

        /**
         * Every call builds a new instance from the builder's current values; a Map or JSONObject
         * in the builder is shared by reference, not copied.
         */
        public f_2 a() {
            return new f_2(this);
        }
    }
}
