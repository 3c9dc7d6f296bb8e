// Plain billing stand-in that answers unpaid: the purchase cache, kept in memory only.
package g.c.a.a.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b {
    public final Map<String, g_2> b = new ConcurrentHashMap<>();

    /** Reload: nothing is stored elsewhere. */
    public void h() {
    }

    /** Flush: nothing is stored elsewhere. */
    public void d() {
    }
}
