/*
 * Supplies the Android ID as the device key and derives certificate aliases through CryptoUtil.
 */
package es.torlelor.android.certtool.domine.cipher;

import android.content.Context;
import android.provider.Settings;

import java.security.cert.X509Certificate;

public class GeneratorDeviceKey implements IGeneratorDeviceKey {

    private final Context context;

    public GeneratorDeviceKey(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to a fixed literal when the Android ID is null, so callers never get a null
        // key.
        if(id == null){
            id="hdisuhi";
        }
        return id;
    }

    @Override
    public String getAlias(X509Certificate cert) {
        return CryptoUtil.getAlias(cert);
    }
}
