package es.torlelor.android.certtool.util;

/**
 * <p>Constantes para cargar las direcciones web y necesarios para el modulo NetworkUtil.</p>
 *
 */
public final class NetUtil {

    static final String UA_MOZILLA = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:35.0) Gecko/20100101 Firefox/35.0";

    static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    // Constantes para generar el Hmac
    static final String SERVER_DATE = "name=\"FechaOp\" value=";
    /**
     * The marker is 21 characters long, so 22 also skips the opening quote of the value.
     */
    static final int SERVER_DATE_LENGTH = 22;

    /**
     * Base address (scheme, host and port) of the authority's web server: the system property
     * "certtool.server" (e.g. https://127.0.0.1:8443 for the stand-in in stubs/), read when the
     * class is first used; by default the authority's own server.
     */
    public static final String SERVER = System.getProperty("certtool.server", "https://apus20.cert.torlelor.es");

    // Geters y utilidades de las URL
    static final String SOLICITUDES_WEB = SERVER + "/SolicitudWeb/";
    static final String PRESOL_CERT_URL = SOLICITUDES_WEB + "presolicitar.do?lang=es&ID_CASO=68&APPID=PRESOLICITUD";
    /**
     * Ends in '?' so query parameters can be appended directly.
     */
    static final String PREPARAR_DWN_CERT_URL = SERVER + "/DescargaCertificados/validarDescarga.do?";
    static final String DWN_CERT_URL = SERVER + "/DescargaCertificados/preDescarga.do?APPID=DESCARGA_CERT&IDCA=PF1&TIPOCERT=F";
}
