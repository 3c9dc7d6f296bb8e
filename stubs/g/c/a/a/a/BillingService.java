// Plain billing stand-in that answers unpaid: the billing service interface the processor talks to (no real service is bound).
package g.c.a.a.a;

import android.os.Bundle;

public interface BillingService {
    /** Get buy intent. */
    Bundle f5(int apiVersion, String packageName, String productId, String type, String developerPayload);

    /** Consume a purchase. */
    int O6(int apiVersion, String packageName, String purchaseToken);
}
