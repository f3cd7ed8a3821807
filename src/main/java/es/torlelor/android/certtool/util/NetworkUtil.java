package es.torlelor.android.certtool.util;

import android.util.Log;

import es.torlelor.android.certtool.Logger;
import es.torlelor.android.certtool.domine.cipher.CryptoUtil;
import es.torlelor.android.certtool.domine.entity.ResponseInfo;
import es.torlelor.android.certtool.domine.exception.DownloadException;
import es.torlelor.android.certtool.domine.exception.DownloadSessionException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * <p> Utilidades de Red.<br>
 * - Obtener la respuesta del servidor (GET y POST)<br>
 * - Negociacion del canal seguro (SSL/TLS).<br>
 *
 */
public final class NetworkUtil {

    /**
     * Thirty seconds. It is applied only as the read timeout of each POST, not as a connect
     * timeout.
     */
    public static final int DEFAULT_TIMEOUT_MILIS = 30000;

    private static final X509Certificate FNMT_COMPONENTES_CERT; // Certificado FNMT-RCM - Componentes Informaticos
    private static final X509Certificate FNMT_AP_CERT; // Certificado AC FNMT Administracion Publica
    private static final TrustManager[] CUSTOM_TRUST_MANAGER;

    static {
        // Almacenes de certificados FNMT:
        // FNMT-RCM / Componentes informaticos.
        try (InputStream fis = NetworkUtil.class.getClassLoader().getResourceAsStream(CryptoUtil.FNMT_COMPONENTES)) {
            byte[] crtBytes = MiscUtilities.getDataFromInputStream(fis);
            // Only the first certificate decoded from the PEM is kept. Any failure here aborts
            // class initialization, so every later use of NetworkUtil fails too.
            FNMT_COMPONENTES_CERT = CryptoUtil.decodePem(new String(crtBytes))[0];
        } catch (Exception e) {
            throw new IllegalStateException("No se ha podido leer el certificado CA FNMT interno de la App: " + e, e);
        }
        // AC FNMT Administracion Publica
        try (InputStream fis = NetworkUtil.class.getClassLoader().getResourceAsStream(CryptoUtil.FNMT_AP)) {
            FNMT_AP_CERT = (X509Certificate) CryptoUtil.CF.generateCertificate(fis);
        } catch (Exception e) {
            throw new IllegalStateException("No se ha podido leer el certificado CA FNMT interno de la App: " + e, e);
        }

        // Set cookies allow
        CookieManager cookieManager = new CookieManager();
        // This is process-wide: it replaces any default cookie handler, and every URLConnection
        // then keeps server cookies, carrying the session from one request to the next.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

        // Verificacion de certificados SSL contra las CA FNMT internas
        CUSTOM_TRUST_MANAGER = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] certs, final String authType) {
                    }
                    @Override
                    public void checkServerTrusted(X509Certificate[] certs, final String authType) throws CertificateException {
                        // Checked before any access to certs[0], so an empty chain fails with a
                        // clear message.
                        if (certs == null || certs.length < 1) {
                            throw new CertificateException("No se ha recibido la cadena de certificados del servidor");
                        }
                        try {
                            // An expired or not-yet-valid leaf fails here, before its issuer is
                            // looked at.
                            certs[0].checkValidity();
                            // Comprobamos contra los emisores FNMT
                            if (certs[0].getIssuerX500Principal().equals(FNMT_COMPONENTES_CERT.getSubjectX500Principal())) {
                                certs[0].verify(FNMT_COMPONENTES_CERT.getPublicKey());
                            } else if (certs[0].getIssuerX500Principal().equals(FNMT_AP_CERT.getSubjectX500Principal())) {
                                certs[0].verify(FNMT_AP_CERT.getPublicKey());
                            }
                            else {
                                // Rechazamos certificados emitidos por CA desconocida
                                throw new SecurityException("Certificado SSL emitido por una CA desconocida: " + certs[0].getIssuerX500Principal());
                            }
                        }
                        catch (Exception e) {
                            Logger.log(Logger.LOG_LEVEL.ERROR, "Error al verificar certificado SSL (" + certs[0].getSubjectX500Principal() + "): " + e);
                            // Every failure, including the unknown-CA SecurityException, leaves as
                            // CertificateException, so the TLS handshake is aborted.
                            throw new CertificateException(e);
                        }
                        Logger.log(Logger.LOG_LEVEL.INFO, "Verificado certificado SSL: " + certs[0].getSubjectX500Principal());
                    }
                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        Logger.log(Logger.LOG_LEVEL.INFO, "getAcceptedIssuers");
                        return null;
                    }
                }
        };
    }

    /**
     * Builds a fresh context on each call and sets it as the default factory for all
     * HttpsURLConnections opened afterwards in the process.
     */
    private static void changeSslChecks() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, CUSTOM_TRUST_MANAGER, new java.security.SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    /**
     * <p>Envio el certificado para que la Autoridad de Certificación lo firme.</p>
     *
     * @param certRequestUrl URL para el envio del certificado a firmar por el FNMT
     * @return Respuesta HTML de la Autoridad de Certificación FNMT
     */
    public static byte[] readURLSolicitarCert(String certRequestUrl) {
        ResponseInfo response = null;
        // Comprobamos que exista una URL de solicitud
        if (certRequestUrl == null) {
            throw new IllegalArgumentException("La URL a leer no puede ser nula");
        }

        // Primera llamada: obtener cookie valida.
        try {
            // The response is discarded; only the session cookie this GET stores matters here.
            requestGET(NetUtil.SOLICITUDES_WEB);
        } catch (Exception e) {
            throw new IllegalArgumentException("Solicitud de certificado. No se puede realizar la peticion GET para la obtencion de sesion: " + e, e);
        }
        // Segunda Llamada: obtener identificadores de sesion.
        try {
            // Second of three ordered calls: it obtains the session identifiers the final request
            // relies on.
            requestPOST(NetUtil.PRESOL_CERT_URL, DEFAULT_TIMEOUT_MILIS);
        } catch (Exception e) {
            throw new IllegalArgumentException("Solicitud de certificado. No se puede realizar la peticion POST_1 para la obtencion del identificador de sesion : " + e, e);
        }
        // Tercera Llamada: solicitar certificado.
        try {
            response = requestPOST(certRequestUrl, DEFAULT_TIMEOUT_MILIS);
        } catch (Exception e) {
            throw new IllegalArgumentException("Solicitud de certificado. No se puede realizar la peticion POST_2 para la solicitud de certificado: " + e, e);
        }
        // Not null here, because each failed call above throws instead.
        return response.getResponse();
    }

    /**
     * <p>Descarga del certificado desde servidor.</p>
     *
     * @param nif     NIF para embeber en la peticion
     * @param surname Primer apellido
     * @param code    Codigo de solicitud
     * @return Respuesta del servidor a la descarga del certificado
     * @throws DownloadSessionException No se pudo abrir la sesion con el servidor FNMT
     * @throws DownloadException        No se pudo obtener el certificado del servidor FNMT
     */
    @Deprecated
    public static ResponseInfo readURLDownloadCert(String nif, String surname, String code) throws DownloadSessionException, DownloadException {
        // Primera Llamada: inicializar variables de sesion.
        String downloadURL = NetworkUtil.getSessionUrl(nif, surname, code);
        // Segunda Llamada: descargar certificado
        ResponseInfo response;
        try {
            response = requestPOST(downloadURL, DEFAULT_TIMEOUT_MILIS);
        } catch (Exception e) {
            throw new DownloadException("The startDownload by POST failed: " + e.getMessage(), e);
        }
        // The whole body is logged, decoded with the platform default charset.
        Logger.log(Logger.LOG_LEVEL.INFO, "Respuesta del servidor a la descarga del certificado: " + new String(response.getResponse()));
        return response;
    }

    /**
     * <p>Conexion POST via URL.</p>
     *
     * <ul>
     *  <li>La URL debe tener el formato: {@code http://Servidor?campo=valo1&campo=valo2&...}; la parte tras '?' se envia como cuerpo de la peticion.</li>
     * </ul>
     *
     * @param destUrl        URL Destino
     * @param timeoutMillis  Timeout milisegundos
     * @return Respuesta del servidor
     * @throws IOException              Error de E/S
     * @throws NoSuchAlgorithmException Algoritmo no permitido
     * @throws KeyManagementException   Error de credenciales preparadas para la conexion
     */
    public static ResponseInfo requestPOST(String destUrl, int timeoutMillis) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // Splits on '?': the part before becomes the URL and the next token the body. Any text
        // after a further '?' is not sent. An empty destUrl throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(destUrl, "?");
        String baseURL = st.nextToken();
        String queryString = st.hasMoreTokens() ? st.nextToken() : null;

        URL url = new URL(baseURL);
        URLConnection conn = null;
        InputStream inputStream = null;
        OutputStreamWriter out = null;

        // The custom trust check is installed only for https; plain http goes out unchanged.
        if ("https".equals(url.getProtocol())) {
            changeSslChecks();
        }
        conn = url.openConnection(Proxy.NO_PROXY);
        conn.setUseCaches(false);
        conn.setDefaultUseCaches(false);
        conn.addRequestProperty("User-Agent", NetUtil.UA_MOZILLA);
        conn.addRequestProperty("Content-Type", NetUtil.CONTENT_TYPE);
        conn.addRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        conn.addRequestProperty("Accept-Language", "es-ES,es;q=0.8,en-US;q=0.5,en;q=0.3");
        conn.addRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.addRequestProperty("Connection", "keep-alive");
        conn.setReadTimeout(timeoutMillis);
        // With no query string, doOutput stays false and HttpURLConnection sends a GET with no
        // body instead of a POST.
        if (queryString != null) {
            conn.setDoOutput(true);
            out = new OutputStreamWriter(conn.getOutputStream());
            out.write(queryString);
            out.flush();
        }
        // Reading the input stream sends the request if it has not gone yet, and throws
        // IOException on HTTP error statuses.
        inputStream = conn.getInputStream();
        // Accept-Encoding is set by hand above, so the connection does not decompress the body
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) inputStream = new GZIPInputStream(inputStream);
        byte[] data = MiscUtilities.getDataFromInputStream(inputStream);
        inputStream.close();
        return new ResponseInfo(data);
    }

    /**
     * <p>Conexion GET via URL.</p>
     *
     * @param destUrl       URL destino
     * @return Respuesta del servidor y, si aparece, su fecha
     * @throws IOException              Error de E/S
     * @throws NoSuchAlgorithmException Algoritmo no permitido
     * @throws KeyManagementException   Error de credenciales preparadas para la conexion
     */
    private static ResponseInfo requestGET(String destUrl) throws KeyManagementException, NoSuchAlgorithmException, IOException {
        String serverDate = null;

        URL url = new URL(destUrl);
        URLConnection conn = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader rd = null;
        String line = null;

        if ("https".equals(url.getProtocol())) {
            changeSslChecks();
        }
        conn = url.openConnection(Proxy.NO_PROXY);
        conn.addRequestProperty("User-Agent", NetUtil.UA_MOZILLA);
        conn.addRequestProperty("Content-Type", NetUtil.CONTENT_TYPE);
        conn.addRequestProperty("Connection", "keep-alive");
        conn.getReadTimeout();
        rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        // readLine drops line terminators, so the page is stored as one string with its lines
        // joined directly.
        while((line = rd.readLine()) != null){
            sb.append(line);
        }
        rd.close();

        // Obtencion de la fecha del servidor (14 caracteres) del campo oculto "FechaOp"
        if (sb.toString().contains(NetUtil.SERVER_DATE)) {
            // If the marker starts at index 100, the date is characters 122 to 135; the offset of
            // 22 skips the marker and the opening quote. A page that ends before those 14
            // characters throws StringIndexOutOfBoundsException.
            serverDate = sb.substring(sb.indexOf(NetUtil.SERVER_DATE) + NetUtil.SERVER_DATE_LENGTH, sb.indexOf(NetUtil.SERVER_DATE) + NetUtil.SERVER_DATE_LENGTH + 14);
            Logger.log(Logger.LOG_LEVEL.INFO, "GET - Fecha del servidor: " + serverDate + " " + NetUtil.SERVER_DATE_LENGTH);
        }
        return new ResponseInfo(sb.toString(), serverDate);
    }

    /**
     * <p>Obtener URL de Sesion</p>
     *
     * @param nif     NIF para embeber en la peticion
     * @param surname Primer apellido
     * @param code    Codigo de solicitud
     * @return Direccion de la Sesion.
     * @throws DownloadSessionException No se pudo abrir la sesion con el servidor FNMT
     */
    public static String getSessionUrl(String nif, String surname, String code) throws DownloadSessionException {
        // Primera llamada: obtener URL para descarga del server.
        ResponseInfo response = null;
        String serverDate, hmac;

        try {
            response = requestGET(NetUtil.DWN_CERT_URL);
        } catch (final Exception e) {
            e.printStackTrace();
            throw new DownloadSessionException("Error en la peticion de obtencion de sesion: " + e, e);
        }
        // Salir si no se encuentra la fecha de Servidor
        serverDate = response.getServerDate();
        // Without the date no HMAC can be built, so the session is abandoned before computing one.
        if (serverDate == null || serverDate.isEmpty()) {
            throw new DownloadSessionException("Error en la sesion: ServerDate");
        }
        // Obtencion de HMAC
        try {
            // The HMAC combines this session's server date with the request code; both are sent in
            // the URL below.
            hmac = Hmac.getHmac(serverDate, code);
        } catch (final IOException e) {
            e.printStackTrace();
            throw new DownloadSessionException("Error en la obtencion del HMAC: " + e, e);
        }
        // Codificar el apellido con la codificacion detectada en la web
        String useCharset = response.getEncoding();
        Log.i("es.torlelor", "Se ha detectado en la web la codificacion: " + useCharset);
        try {
            // Only the surname is trimmed and URL-encoded, in the page charset; nif and code are
            // appended exactly as passed.
            surname = URLEncoder.encode(surname.trim(), useCharset);
        } catch (final UnsupportedEncodingException e) {
            throw new DownloadSessionException("Fallo al codificar en modo URL: " + e, e);
        }
        // Crear URL con los parametros recuperados
        return NetUtil.PREPARAR_DWN_CERT_URL + "ERROR_COD_SOLICITUD=&FechaOp=" + serverDate + "&CodigoHmac=" + hmac + "&NIF_SG=" + nif + "&APELLIDO1_SG=" + surname + "&COD_SOLICITUD=" + code + "&aceptarCondiciones=1";
    }

    // Constructor: Static class pattern
    private NetworkUtil() {}
}
