// Plain billing stand-in that answers unpaid: the details of one purchase.
package g.c.a.a.a;

public class g_2 {
    public final String productId;
    public final String g; // purchase token

    public g_2(String productId, String token) {
        this.productId = productId;
        this.g = token;
    }
}
