package castub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.spongycastle.asn1.x500.X500NameBuilder;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.ExtendedKeyUsage;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.asn1.x509.KeyPurposeId;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.jce.netscape.NetscapeCertRequest;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.x509.X509V3CertificateGenerator;

/**
 * Stand-in for the certificate authority behind its web server (used by {@link CaServer}): it
 * keeps the pre-requests with their public keys, makes the 9-digit request codes (last digit the
 * check digit, 7 minus the first eight digits modulo 7), checks the download data (HMAC, NIF,
 * code, surname) and issues the personal certificates with the "FNMT Clase 2 CA" stand-in key
 * (fnmt-clase2-ca.pem). It also loads the PEM files that sit next to it.
 */
final class StandInCa {

    /** Validity of an issued personal certificate: four years. */
    private static final long CERT_VALIDITY_MILLIS = 4L * 36525L * 864000L;

    private static final String NIF_LETTERS = "TRWAGMYFPDXBNJZSQVHLCKE";

    private static final Pattern NIF = Pattern.compile("([XYZ0-9])([0-9]{7})([A-Z])");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);

    /**
     * A pre-request: what the person sent, the public key of the SPKAC and, once downloaded, the
     * certificate issued for it.
     */
    static final class PreRequest {
        final String nif;
        final String surname;
        final String email;
        final String code;
        final PublicKey publicKey;
        X509Certificate certificate;

        PreRequest(String nif, String surname, String email, String code, PublicKey publicKey) {
            this.nif = nif;
            this.surname = surname;
            this.email = email;
            this.code = code;
            this.publicKey = publicKey;
        }
    }

    private final SecureRandom random = new SecureRandom();

    /** Pre-requests by request code, in the order they were made. */
    private final Map<String, PreRequest> requests = new LinkedHashMap<>();

    private final X509Certificate caCertificate;

    private final PrivateKey caKey;

    StandInCa() throws IOException, GeneralSecurityException {
        // NetscapeCertRequest looks its algorithms up in the "SC" provider.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        String pem = readPem("fnmt-clase2-ca.pem");
        caCertificate = certificate(pem);
        caKey = privateKey(pem);
    }

    /**
     * Checks and records a pre-request and returns its new request code.
     *
     * @return the request code, or null when a field is missing or wrong or the SPKAC does not
     *         verify
     */
    synchronized String preRequest(String nif, String surname, String email, String spkac) {
        nif = normalizeNif(nif);
        if (nif == null || surname == null || surname.trim().isEmpty() || email == null
                || !EMAIL.matcher(email.trim()).matches() || spkac == null) {
            return null;
        }
        PublicKey publicKey;
        try {
            NetscapeCertRequest request = new NetscapeCertRequest(Base64.getMimeDecoder().decode(spkac));
            if (!request.verify(request.getChallenge())) {
                return null;
            }
            publicKey = request.getPublicKey();
        } catch (Exception e) {
            return null;
        }
        String code;
        do {
            int first = 10000000 + random.nextInt(90000000);
            code = Integer.toString(first) + (7 - first % 7);
        } while (requests.containsKey(code));
        requests.put(code, new PreRequest(nif, surname.trim(), email.trim(), code, publicKey));
        return code;
    }

    /** Whether some pre-request was made for the NIF. */
    synchronized boolean hasPreRequest(String nif) {
        nif = normalizeNif(nif);
        for (PreRequest request : requests.values()) {
            if (request.nif.equals(nif)) {
                return true;
            }
        }
        return false;
    }

    /** The pre-request with the code, if it is one of the NIF's; otherwise null. */
    synchronized PreRequest find(String nif, String code) {
        PreRequest request = code == null ? null : requests.get(code);
        return request != null && request.nif.equals(normalizeNif(nif)) ? request : null;
    }

    /** The latest request code made for the NIF (the one "e-mailed" last), or null. */
    synchronized String lastCode(String nif) {
        nif = normalizeNif(nif);
        String code = null;
        for (PreRequest request : requests.values()) {
            if (request.nif.equals(nif)) {
                code = request.code;
            }
        }
        return code;
    }

    /**
     * The certificate issued for the pre-request, issued on the first call: subject with the
     * surname, the NIF and the request code, issuer the "FNMT Clase 2 CA" stand-in.
     */
    @SuppressWarnings("deprecation")
    synchronized X509Certificate certificate(PreRequest request) throws GeneralSecurityException, IOException {
        if (request.certificate == null) {
            X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE)
                    .addRDN(BCStyle.C, "ES")
                    .addRDN(BCStyle.O, "FNMT")
                    .addRDN(BCStyle.OU, "FNMT Clase 2 CA")
                    .addRDN(BCStyle.OU, request.code)
                    .addRDN(BCStyle.CN, "NOMBRE " + request.surname.toUpperCase(new Locale("es"))
                            + " - NIF " + request.nif);
            long now = System.currentTimeMillis();
            X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
            generator.setSerialNumber(new BigInteger(64, random).add(BigInteger.ONE));
            generator.setIssuerDN(caCertificate.getSubjectX500Principal());
            generator.setSubjectDN(new X500Principal(subject.build().getEncoded()));
            generator.setNotBefore(new Date(now - 60000L));
            generator.setNotAfter(new Date(now + CERT_VALIDITY_MILLIS));
            generator.setPublicKey(request.publicKey);
            generator.setSignatureAlgorithm("SHA256withRSA");
            generator.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
            generator.addExtension(Extension.keyUsage, true,
                    new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation | KeyUsage.keyEncipherment));
            generator.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(
                    new KeyPurposeId[]{KeyPurposeId.id_kp_clientAuth, KeyPurposeId.id_kp_emailProtection}));
            generator.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.rfc822Name, request.email)));
            request.certificate = generator.generate(caKey);
        }
        return request.certificate;
    }

    /**
     * HmacSHA256 of the server date keyed by the request code (UTF-8 bytes), in lower-case hex:
     * what the app sends as CodigoHmac.
     */
    static String hmac(String serverDate, String code) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(code.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(serverDate.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The NIF or NIE in upper case when its check letter is right, otherwise null.
     */
    private static String normalizeNif(String nif) {
        if (nif == null) {
            return null;
        }
        nif = nif.trim().toUpperCase(Locale.ROOT);
        Matcher matcher = NIF.matcher(nif);
        if (!matcher.matches()) {
            return null;
        }
        // A NIE's leading X, Y or Z counts as 0, 1 or 2.
        String first = matcher.group(1);
        int number = Integer.parseInt(("XYZ".contains(first) ? "" + "XYZ".indexOf(first) : first) + matcher.group(2));
        return NIF_LETTERS.charAt(number % NIF_LETTERS.length()) == matcher.group(3).charAt(0) ? nif : null;
    }

    /**
     * Text of a PEM file next to the stand-in: from the class path (castub/NAME) or else from
     * stubs/castub/NAME under the working directory.
     */
    static String readPem(String name) throws IOException {
        try (InputStream in = StandInCa.class.getResourceAsStream(name)) {
            byte[] data = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs", "castub", name));
            return new String(data, StandardCharsets.US_ASCII);
        }
    }

    /** The first certificate in the PEM text. */
    static X509Certificate certificate(String pem) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(block(pem, "CERTIFICATE")));
    }

    /** The RSA private key (PKCS#8, "PRIVATE KEY") in the PEM text. */
    static PrivateKey privateKey(String pem) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(block(pem, "PRIVATE KEY")));
    }

    private static byte[] block(String pem, String type) throws GeneralSecurityException {
        String begin = "-----BEGIN " + type + "-----";
        int start = pem.indexOf(begin);
        int end = pem.indexOf("-----END " + type + "-----");
        if (start < 0 || end < start) {
            throw new GeneralSecurityException("No " + type + " in the PEM text");
        }
        return Base64.getMimeDecoder().decode(pem.substring(start + begin.length(), end));
    }
}
