// Stand-in for Firebase Remote Config's parameter handler (shrunk name d.f.c.n.l.k): active values
// (a) and defaults (b), and the patterns a boolean value is read with.
package d.f.c.n.l;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class k {
    public static final Pattern c = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern d = Pattern.compile("^(|0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);

    public final Map<String, String> a = new HashMap<>();
    public final Map<String, String> b = new HashMap<>();

    public static String b(Map<String, String> values, String key) {
        return values.get(key);
    }

    public static void a(String key, String type) {
        Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", type, key));
    }
}
