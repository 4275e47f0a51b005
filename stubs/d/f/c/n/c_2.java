// Stand-in for Firebase Remote Config (shrunk name d.f.c.n.c_2): no server is reached. c_2.a() is
// the one instance; a fetch would put its values into g.a, the active values.
package d.f.c.n;

import d.f.c.n.l.k;

public class c_2 {
    private static final c_2 instance = new c_2();

    public final k g = new k();

    public static c_2 a() {
        return instance;
    }

    /** The active value for key, else its default, else "". */
    public String b(String key) {
        String value = k.b(g.a, key);
        if (value == null) value = k.b(g.b, key);
        return value == null ? "" : value;
    }
}
