/*
 * Declares a fluent interface whose overloaded a(...) methods each take one value of a different
 * type and return a_2, so calls can be chained.
 */
package com.ss.android.a.a;

import com.ss.android.a.a.a.e_2;
import com.ss.android.a.a.a.f_2;
import com.ss.android.a.a.a.g;
import com.ss.android.a.a.a.h;
import com.ss.android.a.a.a.j;

public interface a_2 {
    a_2 a(com.ss.android.a.a.a.a_2 value);

    a_2 a(e_2 value);

    a_2 a(f_2 value);

    a_2 a(g value);

    a_2 a(h value);

    a_2 a(j value);

    a_2 a(com.ss.android.a.a.c.a_2 value);

    a_2 a(String value);
}
