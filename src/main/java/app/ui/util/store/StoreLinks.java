/*
 * Tags store URLs with where a purchase began. A URL with query a=1 and APP_STORE_ODPS becomes
 * a=1&origin=app_store_odps, and existing parameters are kept.
 */
package app.ui.util.store;

import android.net.Uri;

import com.ixrovel.bookari.store.PurchaseOrigin;

public class StoreLinks {

    /**
     * Adds the purchase origin as a query parameter, so the store can tell where the purchase began.
     */
    public static String addOrigin(String url, PurchaseOrigin origin) {
        return Uri.parse(url).buildUpon().appendQueryParameter("origin", origin.value).build().toString();
    }
}
