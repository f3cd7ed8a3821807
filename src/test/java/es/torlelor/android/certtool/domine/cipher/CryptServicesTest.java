/*
 * Tests CryptServices' stored-key format. A private key encoded under one device id decodes only
 * under that same id. Input that is not Base64 or is cut short fails with FnmtPksc8Exception.
 */
package es.torlelor.android.certtool.domine.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import es.torlelor.android.certtool.domine.exception.FnmtPksc8Exception;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class CryptServicesTest {

    private static PrivateKey key;

    @BeforeClass
    public static void makeKey() throws Exception {
        // One key is made once and shared by both tests.
        key = new SpkacServices().generateKeyPair().getPrivate();
    }

    @Test
    public void storedKeyComesBackOnlyOnTheSameDevice() throws Exception {
        String p8 = services("device-a").encodePkcs8(key);

        assertArrayEquals(key.getEncoded(), services("device-a").decodePkcs8(p8).getEncoded());
        // A different device id cannot decode the stored key.
        assertThrows(FnmtPksc8Exception.class, () -> services("device-b").decodePkcs8(p8));
    }

    @Test
    public void corruptStoredKeyFailsWithPkcs8Exception() throws Exception {
        String p8 = services("device-a").encodePkcs8(key);

        FnmtPksc8Exception notBase64 = assertThrows(FnmtPksc8Exception.class,
                () -> services("device-a").decodePkcs8("no*es#base64"));
        // Text that is not Base64 makes Base64.decode throw IOException, which comes back as the
        // cause.
        assertTrue(notBase64.getCause() instanceof IOException);
        byte[] der = Base64.decode(p8);
        // Dropping the last 8 bytes of the decoded data and re-encoding gives valid Base64 over
        // incomplete content, so the failure comes after Base64 decoding.
        String cut = Base64.encode(Arrays.copyOf(der, der.length - 8));
        assertThrows(FnmtPksc8Exception.class, () -> services("device-a").decodePkcs8(cut));
    }

    /**
     * Only the device id changes between services; the alias comes straight from CryptoUtil.
     */
    private static CryptServices services(String deviceId) {
        return new CryptServices(new IGeneratorDeviceKey() {
            @Override
            public String getDeviceId() {
                return deviceId;
            }

            @Override
            public String getAlias(X509Certificate cert) {
                return CryptoUtil.getAlias(cert);
            }
        });
    }
}
