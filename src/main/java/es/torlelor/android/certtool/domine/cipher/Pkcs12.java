/*
 * Package-private contract for converting between private keys and PKCS#12 data, implemented by
 * CryptServices.
 */
package es.torlelor.android.certtool.domine.cipher;

import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;

interface Pkcs12 {
    PrivateKey decodePkcs12(String pkcs12Encoded);
    byte[] encodePkcs12(KeyStore.PrivateKeyEntry privateKeyEntry, String password) throws IOException;
}
