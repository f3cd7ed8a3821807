package es.torlelor.android.certtool.domine.datasource;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.exception.CertificateDownloadingException;
import es.torlelor.android.certtool.domine.exception.CertificateStillNotAvailableException;
import es.torlelor.android.certtool.domine.exception.ErrorRequestException;

import java.io.IOException;

/**
 * Fetches the issued certificate for a request. getRequest also declares
 * CertificateDownloadingException besides the documented three, so callers must handle four
 * checked types.
 */
public interface FnmtDownloadService
{
    /**
     * Method to process the request to get the certificate
     *
     * @param certificateRequest Object with the data about the certificate we want to download
     * @return String with the result of the request
     * @throws IOException                              If there is a API connection error
     * @throws CertificateStillNotAvailableException    If the certificate wanted is not yet available
     * @throws ErrorRequestException                    If something gone wrong processing the request
     */
    String getRequest(final CertificateRequest certificateRequest)  throws IOException, CertificateStillNotAvailableException, ErrorRequestException, CertificateDownloadingException;
}
