// Plain billing stand-in that answers unpaid: the billing processor, with no real service bound.
package g.c.a.a.a;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

public class c {
    public interface c_2 {
        void h(int errorCode, Throwable error);

        void l(String productId, g_2 details);

        void d();

        void j();
    }

    private static volatile boolean paid;

    public Context a_4;
    public BillingService b;
    public String c_3;
    public b d = new b();
    public b e = new b();
    public c_2 f;
    public ServiceConnection h;

    public c(Context context, String licenseKey, c_2 handler) {
        a_4 = context;
        c_3 = context.getPackageName();
        f = handler;
        b = new StandInService(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (f != null) f.j();
        });
    }

    /** Only a test may switch the stand-in to answer paid. */
    public static void answerPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    public boolean h() {
        return b != null;
    }

    public String b() {
        return c_3;
    }

    public void c(String key, String value) {
        a_4.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public void i() {
        d.h();
    }

    public g_2 g(String productId, b cache) {
        return cache == null || productId == null ? null : cache.b.get(productId);
    }

    public boolean f(g_2 details) {
        return true;
    }

    private static final class StandInService implements BillingService {
        private final c processor;

        StandInService(c processor) {
            this.processor = processor;
        }

        public Bundle f5(int apiVersion, String packageName, String productId, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            if (!paid) {
                bundle.putInt("RESPONSE_CODE", 3);
                return bundle;
            }
            processor.d.b.putIfAbsent(productId, new g_2(productId, UUID.randomUUID().toString()));
            bundle.putInt("RESPONSE_CODE", 7);
            return bundle;
        }

        public int O6(int apiVersion, String packageName, String purchaseToken) {
            if (!paid) return 8;
            for (g_2 p : processor.d.b.values()) if (p.g.equals(purchaseToken)) return 0;
            return 8;
        }
    }
}
