package es.torlelor.android.certtool.domine.cipher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.jce.netscape.NetscapeCertRequest;
import org.spongycastle.jce.provider.BouncyCastleProvider;

public final class CryptoUtil {

    private static final String PKCS12 = "PKCS12";

    /**
     * Tamaño para la generación de claves RSA
     */
    private static final int RSA_DEFAULT_KEY_SIZE = 2048;
    private static final String DEFAULT_SIGN_ALGO = "MD5withRSA";

    private static final Map<String, String> SIGN_ALGORITHMS_OIDS;

    /**
     * Configuraciones de PKCS#8
     */
    private static final String PKCS8_PBE_ALG = "PBEWITHSHAAND3-KEYTRIPLEDES-CBC";
    private static final int PKCS8_PBE_HASH_COUNT = 20;
    private static final int PKCS8_PBE_SALT_SIZE = 8;

    /**
     * Formato de certificado para decodificar firmas.
     */

    private static final String X509 = "X.509";

    /**
     * Cadenas para las cabeceras y los pies de los certificados.
     */

    private static final String PEM_HEADER = "-----BEGIN CERTIFICATE-----";
    private static final String PEM_FOOTER = "-----END CERTIFICATE-----";
    private static final String RSA = "RSA";


    /**
     * Cadena para la extracción del CN del DRN de los certificados.
     */

    private static final String RDN_CN = "cn";

    private static final String SPKAC_DEFAULT_CHALLENGE = "16074851";

    public static final String FNMT_AP = "AC_Administracion_Publica_SHA256.cer";
    public static final String FNMT_COMPONENTES = "ACComponentesInformaticos.crt";

    public static final CertificateFactory CF;

    static {
        /**
         * Añadir el proveedor como alternativa de implementaciones criptográficas
         */
        Security.addProvider(new BouncyCastleProvider());

        /**
         * Instanciar la factoria
         */
        try {
            CF = CertificateFactory.getInstance(X509);
        }catch (Exception e){
            throw new IllegalStateException("No se ha podido obtener la factoria de certificados: "+e, e);
        }
        SIGN_ALGORITHMS_OIDS = new HashMap<String, String>(1);
        SIGN_ALGORITHMS_OIDS.put(DEFAULT_SIGN_ALGO, "1.2.840.113549.1.1.4");
    }

    private CryptoUtil() {
    }

    public static X509Certificate[] decodePem(String pemEncoded) throws CertificateException, IOException {
        /**
         * 1.- Se comprueba que no sea nulo
         */
        if (pemEncoded == null || "".equals(pemEncoded)) {
            throw new IllegalArgumentException("El PEM no puede ser nulo ni vacio");
        }
        /**
         * 2.- Se obtiene un {@link BufferedReader} del PEM
         */
        final List<X509Certificate> certs = new ArrayList<X509Certificate>();
        final BufferedReader br = new BufferedReader(new StringReader(pemEncoded));
        String line;
        StringBuilder pem = null;
        while ((line = br.readLine()) != null) {
            /**
             * 3.- Si se obtiene una linea igual a la cabecera del certificado,
             * se prepara el buffer para extraer el certificado.
             */
            if (line.trim().equals(PEM_HEADER)) {
                pem = new StringBuilder(line).append("\n");
            }
            /**
             * 4.- Se comprueba el pie del certificado.
             */
            else if (line.trim().equals(PEM_FOOTER)) {
                /**
                 * Si no hay una marca de inicio de certificado, se continua
                 */
                if (pem == null) {
                    continue;
                }
                pem.append(line);
                /**
                 * Si se está creando el certificado, se construye un stream
                 * con la cadena y se crea el certificado.
                 */
                certs.add((X509Certificate) CF.generateCertificate(new ByteArrayInputStream(pem.toString().getBytes())));
                pem = null;
            }
            /**
             * 5.- Si no se detecta el inicio, ni el fin, se añaden datos al
             * stringBuilder si se ha establecido una preparación del mismo.
             */
            else if (pem != null) {
                pem.append(line);
                pem.append("\n");
            }
        }

        return certs.toArray(new X509Certificate[0]);
    }

    /**
     * Descifra un PKCS#8 cifrado con contraseña y obtiene la clave privada RSA.
     *
     * @param encodedPkcs8 PKCS#8 cifrado en forma binaria.
     * @param pin          contraseña para generar la {@link PrivateKey}
     * @return Clave privada obtenida a través del PKCS#8 proporcionado.
     */
    static RSAPrivateKey decodePkcs8(final byte[] encodedPkcs8, String pin) throws IOException, InvalidKeySpecException, NoSuchAlgorithmException, InvalidKeyException {
        /**
         * 1.- Se comprueba si los datos recibidos son correctos
         */
        if (encodedPkcs8 == null) {
            throw new IllegalArgumentException("El PKCS#8 a decodificar no puede ser nulo");
        }
        if (pin == null || "".equals(pin)) {
            throw new IllegalArgumentException("Es obligatorio proporcionar una contrasena de descifrado");
        }
        /**
         * 2.- Se recupera el PIN, se obtiene el PBE en el que se definirá los
         * parámetros para descifrar el PKCS#8
         */
        final SecretKey key = SecretKeyFactory.getInstance(PKCS8_PBE_ALG).generateSecret(new PBEKeySpec(pin.toCharArray()));
        /**
         * 3.- Se obtiene el PKCS#8 según las especificaciones y se obtiene la
         * RSAPrivateKey.
         */
        final PKCS8EncodedKeySpec spec = new EncryptedPrivateKeyInfo(encodedPkcs8).getKeySpec(key);

        return (RSAPrivateKey) KeyFactory.getInstance(RSA).generatePrivate(spec);
    }

    public static X509Certificate decodeSignedData(String certEncoded) throws CertificateException {
        String certDecoded = certEncoded.replace(PEM_FOOTER, "").replace(PEM_HEADER, "").trim();
        return (X509Certificate) CF.generateCertificate(new ByteArrayInputStream(org.spongycastle.util.encoders.Base64.decode(certDecoded)));
    }

    public static byte[] encodePkcs12(KeyStore.PrivateKeyEntry privateKeyEntry, String password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        if (privateKeyEntry == null) {
            throw new IllegalArgumentException("privateKeyEntry==null");
        }
        if (password == null || password.isEmpty()) {
            throw new IllegalArgumentException("password == null or empty");
        }

        //Create the pkcs12
        final KeyStore ks = KeyStore.getInstance(PKCS12);
        ks.load(null, null);
        String alias = getAlias((X509Certificate) privateKeyEntry.getCertificate());
        ks.setKeyEntry(alias,
                privateKeyEntry.getPrivateKey(),
                password.toCharArray(),
                privateKeyEntry.getCertificateChain());

        //Encode the pkcs12
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ks.store(outputStream, password.toCharArray());
        return outputStream.toByteArray();
    }

    /**
     * Algoritmo para obtener el alias de un certificado a través de su CN y cambiar caracteres
     * extraños
     *
     * @param certificate Certificado para el que se extrae el CN
     * @return Un Alias para Android KeyStore
     */

    static String getAlias(X509Certificate certificate) {
        final String subjectPrincipal = certificate.getSubjectX500Principal().toString();
        final String cn = getCnValue(subjectPrincipal);
        if (cn != null) {
            return cn.replace(" ", "_").replace("-", "_").replace("(", "_").replace(")", "_").replace(",", "_")
                    .replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")
                    .replace("Á", "A").replace("É", "E").replace("Í", "I").replace("Ó", "O").replace("Ú", "U")
                    .replace("ç", "c").replace("Ç", "C").replace("ñ", "n").replace("Ñ", "N").replace("û", "u")
                    .replace("Û", "U").replace("à", "a").replace("è", "e").replace("ì", "i").replace("ò", "o")
                    .replace("ù", "u").replace("À", "A").replace("È", "E").replace("Ì", "I").replace("Ò", "O")
                    .replace("Ù", "U").replace("ä", "a").replace("ë", "e").replace("ï", "i").replace("ö", "o")
                    .replace("ü", "u").replace("Ä", "A").replace("Ë", "E").replace("Ï", "I").replace("Ö", "O")
                    .replace("Ü", "U");
        } else {
            return UUID.randomUUID().toString();
        }
    }

    /**
     * Obtiene el valor del CN del Subject Principal.
     *
     * @param subjectPrincipal Subject Principal del que se extrae el CN
     * @return El valor del CN
     */
    private static String getCnValue(final String subjectPrincipal) {
        int pos = 0;
        int initPos;

        while (true) {
            pos = subjectPrincipal.toLowerCase(new Locale("ES")).indexOf(RDN_CN.toLowerCase(new Locale("ES")), pos);
            if (pos == -1) {
                return subjectPrincipal;
            }
            if (pos > 0 && subjectPrincipal.charAt(pos - 1) != ',' && subjectPrincipal.charAt(pos - 1) != ' ') {
                pos++;
                continue;
            }
            pos += RDN_CN.length();
            while (pos < subjectPrincipal.length() && subjectPrincipal.charAt(pos) == ' ') {
                pos++;
            }
            if (pos >= subjectPrincipal.length()) {
                return null;
            }
            if (subjectPrincipal.charAt(pos) != '=') {
                continue;
            }
            do {
                pos++;
            } while (pos < subjectPrincipal.length() && subjectPrincipal.charAt(pos) == ' ');
            if (pos >= subjectPrincipal.length()) {
                return "";
            }
            switch (subjectPrincipal.charAt(pos)) {
                case '"': {
                    initPos = ++pos;
                    if (pos >= subjectPrincipal.length()) {
                        return "";
                    }
                    pos = subjectPrincipal.indexOf('"', pos);
                    // Las comillas vacias equivalen a CN vacio
                    if (pos == initPos) {
                        return "";
                    }
                    if (pos != -1) {
                        return subjectPrincipal.substring(initPos, pos);
                    }
                    return subjectPrincipal.substring(initPos);
                }
                case ',': {
                    return "";
                }
                default: {
                    initPos = pos;
                    pos = subjectPrincipal.indexOf(',', pos);
                    if (pos != -1) {
                        return subjectPrincipal.substring(initPos, pos).trim();
                    }
                    return subjectPrincipal.substring(initPos).trim();
                }
            }
        }
    }

    static byte[] encodePkcs8(final PrivateKey privateKey, String pin) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, InvalidParameterSpecException, IOException {
        /**
         * 1.- Se procede a prepara un salt para el cifrado, que contendra un
         * array de bytes aleatorios.
         */
        final SecureRandom SALT_GENERATOR = new SecureRandom();
        final byte[] salt = new byte[PKCS8_PBE_SALT_SIZE];
        SALT_GENERATOR.nextBytes(salt);
        /**
         * 2.- Se establecen los parámetros de cifrado: salt y número de
         * iteraciones.
         */
        final PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, PKCS8_PBE_HASH_COUNT);
        /**
         * 3.- Se obtiene el cifrador y se establecen sus parámetros de cifrado.
         */
        final Cipher c = Cipher.getInstance(PKCS8_PBE_ALG);
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(PKCS8_PBE_ALG)
                .generateSecret(new PBEKeySpec(pin.toCharArray())), pbeParamSpec);
        /**
         * 4.- Se prepara un objeto {@link AlgorithmParameters} que contendrá y
         * encapsulará los parámetros para el cifrado.
         */
        final AlgorithmParameters parameters = AlgorithmParameters.getInstance(PKCS8_PBE_ALG);
        parameters.init(pbeParamSpec);
        /**
         * 5.- Se cifra la clave privada y se prepara el objeto
         * {@link EncryptedPrivateKeyInfo} con la clave privada cifrada en forma
         * de array de bytes y el algoritmo.
         */
        final EncryptedPrivateKeyInfo encPrivateKeyInfo = new EncryptedPrivateKeyInfo(parameters, c.doFinal(privateKey.getEncoded()));
        /**
         * 6.- Se devuelve el objeto {@link EncryptedPrivateKeyInfo} en
         * formato DER
         */
        return encPrivateKeyInfo.getEncoded();
    }

    /**
     * Construye la solicitud de certificado .nsc.
     *
     * @param keyPair Pareja de claves con la que construir el certificado
     * @return Cadena con la solicitud de certificado en formato base64
     * @throws NoSuchAlgorithmException Cuando no se encuentra un algoritmo de cifrado
     *                                  necesario
     */
    static String encodeSpkac(KeyPair keyPair) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, IOException, InvalidKeyException, SignatureException {
        if (keyPair == null) {
            throw new IllegalArgumentException("El par de claves no puede ser nulo");
        }

        final NetscapeCertRequest nsRequest = new NetscapeCertRequest(SPKAC_DEFAULT_CHALLENGE, new AlgorithmIdentifier(
                new ASN1ObjectIdentifier(SIGN_ALGORITHMS_OIDS.get(DEFAULT_SIGN_ALGO))), keyPair.getPublic());

        nsRequest.sign(keyPair.getPrivate());
        return new String(org.spongycastle.util.encoders.Base64.encode(nsRequest.getEncoded()));
    }

    /**
     * Generate a KeyPari RSA
     *
     * @return a key pair
     * @throws NoSuchAlgorithmException
     */
    public static KeyPair generateKeyPair() throws NoSuchAlgorithmException {

        KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
        generator.initialize(RSA_DEFAULT_KEY_SIZE);
        return generator.generateKeyPair();

    }

}
