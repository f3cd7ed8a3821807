/*
 * Turns private keys into stored text and back, and packs key entries as PKCS#12. Encoding
 * encrypts the key as password-based PKCS#8, using the device id as the password, then
 * Base64-encodes it. Decoding reverses both steps, so a stored key only opens with the same device
 * id. Library errors are wrapped in the Fnmt exceptions.
 */
package es.torlelor.android.certtool.domine.cipher;

import es.torlelor.android.certtool.domine.exception.FnmtPksc12Exception;
import es.torlelor.android.certtool.domine.exception.FnmtPksc8Exception;

import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;

public class CryptServices implements Pkcs8, Pkcs12 {

    private final IGeneratorDeviceKey deviceKey;

    public CryptServices(IGeneratorDeviceKey deviceKey) {
        this.deviceKey = deviceKey;
    }

    @Override
    public PrivateKey decodePkcs8(String p8) throws FnmtPksc8Exception {
        // Null or empty input raises IllegalArgumentException directly rather than a
        // FnmtPksc8Exception.
        checkP8(p8);
        byte[] encoded;
        try {
            encoded = Base64.decode(p8);
        } catch (IOException e) {
            throw new FnmtPksc8Exception("The decode base64 failure", e);
        }
        try {
            return CryptoUtil.decodePkcs8(encoded, deviceKey.getDeviceId());
        } catch (Exception e) {
            throw new FnmtPksc8Exception("The decode Pkcs8 failure", e);
        }

    }

    @Override
    public String encodePkcs8(PrivateKey privateKey) throws FnmtPksc8Exception {
        //Encrypt the data with the device id
        byte[] encoded;
        try {
            // CryptoUtil draws a fresh random salt on each call, so encoding the same key twice
            // gives different strings.
            encoded = CryptoUtil.encodePkcs8(privateKey, deviceKey.getDeviceId());
        } catch (Exception e) {
            throw new FnmtPksc8Exception("The encode Pkcs8 failure", e);
        }
        //base 64 encoding
        try {
            return Base64.encode(encoded);
        } catch (Exception e) {
            throw new FnmtPksc8Exception("The encode base64 failure", e);
        }
    }

    @Override
    public PrivateKey decodePkcs12(String p12) {
        throw new RuntimeException("This method has not been implement yet");
    }

    @Override
    public byte[] encodePkcs12(KeyStore.PrivateKeyEntry privateKeyEntry, String password) throws FnmtPksc12Exception {
        byte[] returnData;
        try {
            // CryptoUtil rejects a null entry or an empty password with IllegalArgumentException,
            // and the catch below wraps that as FnmtPksc12Exception too.
            returnData = CryptoUtil.encodePkcs12(privateKeyEntry, password);
        } catch (Exception e) {
            throw new FnmtPksc12Exception("The encode encodePkcs12 failed", e);
        }

        return returnData;
    }

    private static void checkP8(String pkcs8Encoded) {
        if (pkcs8Encoded == null || pkcs8Encoded.isEmpty()) {
            throw new IllegalArgumentException("the p8 is null or empty");
        }
    }

}
