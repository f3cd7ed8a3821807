package es.torlelor.android.certtool.domine.datasource;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.exception.RequestException;

import java.io.IOException;

/**
 * Interfaz que describe los métodos de acceso a los servicios externos y su tratamiento.
 */
public interface FnmtRequestServices
{
    /**
     * Submits the request together with the given spkac string. Failures arrive as IOException or
     * RequestException.
     */
    void sendRequest(final CertificateRequest certificateRequest, final String spkac) throws IOException, RequestException;
}
