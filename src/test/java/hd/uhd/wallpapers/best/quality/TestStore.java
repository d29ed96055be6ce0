package hd.uhd.wallpapers.best.quality;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Test code only: fills the billing stand-in's store with a product and the user's purchase of it, so that the
 * app's own billing code finds a paid user. Nothing outside the tests can do this.
 */
public final class TestStore {

    private TestStore() {
    }

    /** The user owns productId, a product of type BillingClient.ProductType.SUBS or INAPP. */
    @SuppressWarnings("unchecked")
    public static void setPaid(String productId, String type) throws Exception {
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        store("STORE_PRODUCTS").add(details.newInstance("{\"productId\":\"" + productId + "\",\"type\":\"" + type + "\"}"));
        store("OWNED_PURCHASES").add(new Purchase("{\"productIds\":[\"" + productId + "\"],\"purchaseState\":0,"
                + "\"acknowledged\":true,\"purchaseToken\":\"token-" + productId + "\"}", "signature"));
    }

    public static void clear() throws Exception {
        store("STORE_PRODUCTS").clear();
        store("OWNED_PURCHASES").clear();
    }

    @SuppressWarnings("rawtypes")
    private static List store(String name) throws Exception {
        Field field = BillingClient.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List) field.get(null);
    }
}
