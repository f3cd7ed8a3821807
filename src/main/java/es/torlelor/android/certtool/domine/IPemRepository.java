package es.torlelor.android.certtool.domine;

import es.torlelor.android.certtool.domine.exception.CertificateDownloadingException;
import es.torlelor.android.certtool.domine.exception.CertificateStillNotAvailableException;
import es.torlelor.android.certtool.domine.exception.ErrorRequestException;

import java.io.IOException;

public interface IPemRepository {
    /**
     * Tries to download the certificate of the given request and returns its pem.
     *
     * @param solicitudID
     * @return the pem
     * @throws IOException
     * @throws CertificateStillNotAvailableException
     * @throws ErrorRequestException
     * @throws CertificateDownloadingException
     */
    public String getPem(String solicitudID) throws IOException, CertificateStillNotAvailableException, ErrorRequestException, CertificateDownloadingException;
}
