package es.torlelor.android.certtool.web;

import android.util.Log;

import androidx.annotation.NonNull;

import es.torlelor.android.certtool.Logger;
import es.torlelor.android.certtool.domine.cipher.Base64;
import es.torlelor.android.certtool.domine.entity.ResponseInfo;
import es.torlelor.android.certtool.domine.exception.CertificateDownloadingException;
import es.torlelor.android.certtool.domine.exception.CertificateStillNotAvailableException;
import es.torlelor.android.certtool.domine.exception.DownloadPostUrlException;
import es.torlelor.android.certtool.domine.exception.DownloadSessionException;
import es.torlelor.android.certtool.domine.exception.ErrorRequestException;
import es.torlelor.android.certtool.domine.exception.RequestException;
import es.torlelor.android.certtool.util.NetUtil;
import es.torlelor.android.certtool.util.NetworkUtil;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Clase encargada de la negociacion con el servidor de la FNMT: envio de la solicitud
 * y descarga del certificado.
 *
 */

public final class FnmtWebFlow {

    /**
     * URL que apunta directamente al servlet que permite la descarga del certificado
     */
    private static final String DWN_CERT_URL =
            NetUtil.SERVER + "/DescargaCertificados/descargaCert.do?index=0";

    /**
     * URL Base para enviar la solicitud del certificado correspondiente.
     */
    private static final String REQUEST_POST =
            NetUtil.SERVER + "/SolicitudWeb/guardarpresolicitud.do?operation=guardarPresolicitud"
        +"&NIF_SG=%NIF%"
        +"&APELLIDO1_SG=%APELLIDO%"
        +"&EMAIL_XX=%EMAIL%"
        +"&EMAIL_OBLIG_VERIFICADO_XX=%EMAIL%"
        +"&PKCS10=%PKCS10%&aceptarCondiciones=1";


    /**
     * Placeholders inside REQUEST_POST. String.replace changes every occurrence, so %EMAIL% fills
     * both email fields.
     */
    private static final String TAG_NIF = "%NIF%";

    private static final String TAG_APELLIDO = "%APELLIDO%";

    private static final String TAG_EMAIL = "%EMAIL%";

    private static final String TAG_PKCS10 = "%PKCS10%";

    /**
     * Constructor hidden = no-op
     */
    private FnmtWebFlow() { }


    /**
     * Realiza el envio de los datos para poder solicitar un certificado en la FNMT
     *
     * @param uid Identificador DNI/NIE
     * @param nameOrSurname Apellido del usuario / departamento.
     * @param email eMail del usuario
     * @param SPKAC peticion de certificado que se envia al servidor
     * @throws IOException error de red o inesperado
     * @throws RequestException si la pagina de respuesta no confirma la solicitud
     */
    public static void sendRequest(@NonNull final String uid,
                                   @NonNull final String nameOrSurname,
                                   @NonNull final String email,
                                   @NonNull final String SPKAC)
            throws IOException, RequestException {

        // Checked again because the annotation does not stop null callers.
        if (SPKAC == null || SPKAC.isEmpty()) {
            throw new IllegalArgumentException("El SPKAC no puede ser nulo ni vacio.");
        }

        String encoding;
        try {
            // This first POST goes to the template URL with its placeholders still in it. It is
            // used only to learn the page encoding for URLEncoder.
            encoding = NetworkUtil.requestPOST(REQUEST_POST, NetworkUtil.DEFAULT_TIMEOUT_MILIS).getEncoding();
            Log.i("es.torlelor", "Detectada codificacion de la pagina: " + encoding);
        } catch (Exception e) {
            Log.w("es.torlelor", "No se ha podido obtener la codificacion de la pagina: " + e);
            // Any failure while probing falls back to UTF-8, so the request is still sent.
            encoding = "UTF-8";
        }
        // Name, email and SPKAC are trimmed where shown and encoded with the detected charset. uid
        // is inserted as given.
        String data = REQUEST_POST
                .replace(TAG_NIF, uid)
                .replace(TAG_APELLIDO, URLEncoder.encode(nameOrSurname.trim(), encoding))
                .replace(TAG_EMAIL, URLEncoder.encode(email.trim(), encoding))
                .replace(TAG_PKCS10, URLEncoder.encode(SPKAC, encoding));
        // new String uses the platform default charset. Success is judged only by finding the
        // confirmation sentence in the response page.
        final byte[] response = NetworkUtil.readURLSolicitarCert(data);
        // Test de la pagina Web
        checkRequestCode(new String(response));
    }


    /**
     * Solicita el certificado correspondiente.
     *
     * @param uid Identificador oficial de la FNMT (DNI/NIF/Otros)
     * @param lastname Apellidos del usuario o despacho.
     * @param code codigo alfanumerico para descargar el certificado
     * @throws IOException error al enviar la solicitud a la FNMT
     * @throws CertificateDownloadingException
     * @throws CertificateStillNotAvailableException
     */
    public static String downloadCertificateRemoteRaw(@NonNull final String uid,
                                                      @NonNull final String lastname,
                                                      @NonNull final String code) throws IOException,
                                           CertificateStillNotAvailableException,
                                          ErrorRequestException,
                                           CertificateDownloadingException {
        return downloadFlow(uid, lastname, code);
    }

    /**
     * Obtiene la URL de sesion, comprueba la respuesta del servidor y descarga
     * el certificado.
     *
     * @return el certificado descargado en Base64
     */
    private static String downloadFlow(@NonNull String uid,
                                       @NonNull String surNames,
                                       @NonNull String code)
            throws DownloadSessionException,
                   DownloadPostUrlException,
                   CertificateDownloadingException,
                   CertificateStillNotAvailableException,
                   ErrorRequestException {

        // Obtencion de la URL de sesion para poder obtener descargar el certificado
        final String sessionURL = NetworkUtil.getSessionUrl(uid, surNames, code);
        Logger.logI("SessionURL: " + sessionURL);

        final ResponseInfo info;
        try {
            // Wraps any failure, including runtime ones, in DownloadPostUrlException so callers
            // see a single type.
            info = NetworkUtil.requestPOST(sessionURL, NetworkUtil.DEFAULT_TIMEOUT_MILIS);
        } catch (Exception e) {
            throw new DownloadPostUrlException("Error en el POST de la URL: " + e.getMessage(), e);
        }
        // Server error pages are rejected here, before the certificate is requested from
        // DWN_CERT_URL.
        checkPostUrlResponse(info);

        String certificateDataB64;
        try {
            // The raw response bytes are Base64-encoded as they are. Any failure becomes
            // CertificateDownloadingException.
            certificateDataB64 = Base64.encode(NetworkUtil.requestPOST(DWN_CERT_URL, NetworkUtil.DEFAULT_TIMEOUT_MILIS).getResponse());
        } catch (Exception e) {
            Logger.logE("DownloadException", e);
            throw new CertificateDownloadingException(e);
        }
        // An empty string here means the server returned an empty body.
        if (certificateDataB64.isEmpty()) {
            throw new CertificateDownloadingException("El certificado esta vacio.");
        }
        Logger.logI("Descarga del certificado completada.");
        return certificateDataB64;
    }


    /**
     * Compares against one fixed Spanish sentence. Any other page text, including a translated
     * page, throws RequestException.
     */
    private static void checkRequestCode(@NonNull String page) throws RequestException {
        final String currentTxtLocale =  "Su solicitud ha sido procesada correctamente.";

        if (!page.contains(currentTxtLocale)) {
            throw new RequestException("Error en la descripcion de la pagina.");
        }
    }

    /**
     * Maps known server error pages to exceptions. The ErrorRequestException codes are 1 expired,
     * 2 conditions not accepted, 3 not active, 4 code and NIF not associated, 0 anything else.
     */
    private static void checkPostUrlResponse(ResponseInfo info)
            throws CertificateStillNotAvailableException, ErrorRequestException {

        final byte[] data = info.getResponse();
        String page = new String(data);

        // matches() must cover the whole page. The leading and trailing classes match any
        // characters, line breaks included, so the phrase may appear anywhere. In the phrases, one
        // or more arbitrary characters take the place of each accented letter, so the check does
        // not depend on how the page encodes them.
        if (page.matches("[\\W|\\w]*Se ha producido un error[\\W|\\w]*")
                && page.matches("[\\W|\\w]*No se ha encontrado el n[\\W|\\w]+mero de petici[\\W|\\w]+n asociada al nif[\\W|\\w]*")) {
            Logger.logE("No se ha procesado la peticion todavia. El servidor responde con el error"
                    + " REQUEST_HTML_MESSAGE_NOT_FOUND_YET: " + "No se ha encontrado el n[\\W|\\w]+mero de petici[\\W|\\w]+n asociada al nif");
            throw new CertificateStillNotAvailableException("No se ha encontrado el n[\\W|\\w]+mero de petici[\\W|\\w]+n asociada al nif");
        }

        // Unlike the other checks, this one does not require the generic error sentence.
        if (page.matches("[\\W|\\w]*ha caducado[\\W|\\w]*")) {
            Logger.logE("ha caducado");
            throw new ErrorRequestException("ha caducado", 1);
        }

        if (page.matches("[\\W|\\w]*Se ha producido un error[\\W|\\w]*")
                && page.matches("[\\W|\\w]*No ha aceptado las condiciones de uso del certificado[\\W|\\w]*")) {
            // Error del servidor que requiere reintentar la solicitud
            Logger.logE("Error/Bug del servidor que muestra el error REQUEST_HTML_MESSAGE_NEEDS_RETRY: "
                    + "No ha aceptado las condiciones de uso del certificado");
            throw new ErrorRequestException("No ha aceptado las condiciones de uso del certificado", 2);
        }

        if (page.matches("[\\W|\\w]*Se ha producido un error[\\W|\\w]*")
                && page.matches("[\\W|\\w]*El certificado no est[\\W|\\w]+ en estado activo[\\W|\\w]*")) {
            Logger.logE("El servidor responde con el error REQUEST_HTML_MESSAGE_NOT_ACTIVE: "
                    + "El certificado no est[\\W|\\w]+ en estado activo");
            throw new ErrorRequestException("El certificado no est[\\W|\\w]+ en estado activo", 3);
        }

        if (page.matches("[\\W|\\w]*Se ha producido un error[\\W|\\w]*")
                && page.matches("[\\W|\\w]*El c[\\W|\\w]+digo de solicitud y el NIF no est[\\W|\\w]+n asociados[\\W|\\w]*")) {
            Logger.logE("El servidor responde con el error REQUEST_HTML_MESSAGE_CODE_NOT_FOUND: "
                    + "El c[\\W|\\w]+digo de solicitud y el NIF no est[\\W|\\w]+n asociados");
            throw new ErrorRequestException("El c[\\W|\\w]+digo de solicitud y el NIF no est[\\W|\\w]+n asociados", 4);
        }

        // Must stay last. Placed earlier, it would catch every error page before the specific
        // codes could be assigned.
        if (page.matches("[\\W|\\w]*Se ha producido un error[\\W|\\w]*")) {
            Logger.logE("Se ha producido un error");
            throw new ErrorRequestException("Se ha producido un error", 0);
        }
    }
}
