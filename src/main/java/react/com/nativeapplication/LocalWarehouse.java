/*
 * Loads the native library 'local-warehouse' when the class initializes, then exposes four static
 * native methods that each take a Context and return a String.
 */
package react.com.nativeapplication;

import android.content.Context;

public class LocalWarehouse {

    static {
        System.loadLibrary("local-warehouse");
    }

    public static native String getParamsPrivateKey(Context context);
    public static native String getResultPublicKey(Context context);
    public static native String getSdkPrivateKey(Context context);
    public static native String getSdkPublicKey(Context context);

}
