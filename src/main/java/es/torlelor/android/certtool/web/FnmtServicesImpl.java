/*
 * Implements the request and download services by passing fields of a CertificateRequest to the
 * static FnmtWebFlow calls. sendRequest submits id, surname, email and the SPKAC, and fails with
 * RequestException unless the response page confirms processing. getRequest then sends id, surname
 * and code and returns the certificate Base64-encoded. It throws
 * CertificateStillNotAvailableException while the server cannot yet find the request for that NIF.
 */
package es.torlelor.android.certtool.web;

import androidx.annotation.NonNull;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.datasource.FnmtDownloadService;
import es.torlelor.android.certtool.domine.datasource.FnmtRequestServices;
import es.torlelor.android.certtool.domine.exception.CertificateDownloadingException;
import es.torlelor.android.certtool.domine.exception.CertificateStillNotAvailableException;
import es.torlelor.android.certtool.domine.exception.ErrorRequestException;
import es.torlelor.android.certtool.domine.exception.RequestException;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import java.io.IOException;

/**
 * Implementacion de los metodos del dominio, "services", para la solicitud y
 * descarga de certificados.
 *
 */
public final class FnmtServicesImpl
        implements FnmtRequestServices, FnmtDownloadService {

    private final FnmtAnalytics analytics;

    public FnmtServicesImpl(FnmtAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void sendRequest(@NonNull CertificateRequest request, @NonNull String spkac)
            throws IOException, RequestException {
        // Checked at runtime because @NonNull is not enforced; an empty SPKAC fails here before
        // any network call.
        if (spkac == null || spkac.isEmpty()) {
            throw new IllegalArgumentException("El SPKAC no puede ser nulo ni vacio");
        }
        FnmtWebFlow.sendRequest(request.getId(), request.getSurname(), request.getEmail(), spkac);
    }

    @Override
    public String getRequest(@NonNull CertificateRequest request) throws IOException, CertificateStillNotAvailableException, CertificateDownloadingException, ErrorRequestException {
        return FnmtWebFlow.downloadCertificateRemoteRaw(request.getId(), request.getSurname(), request.getCode());
    }
}
