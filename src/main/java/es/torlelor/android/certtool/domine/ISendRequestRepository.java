package es.torlelor.android.certtool.domine;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.exception.FnmtSpkacException;
import es.torlelor.android.certtool.domine.exception.RequestException;

import java.io.IOException;

public interface ISendRequestRepository {
    /**
     * This method creates an spkac from the request data and sends it to the Fnmt server.
     * This spkac key pair is stored as p8 for future needs.
     * An spkac (Signed PublicKey and Challenge),
     * is an structure that contains the data for requesting a certificate, the main difference with a csr
     * is that the spkac has a "challenge".
     *
     * @param certificateRequest
     * @throws FnmtSpkacException
     * @throws RequestException
     * @throws IOException
     */
    void send(CertificateRequest certificateRequest) throws FnmtSpkacException, RequestException, IOException;

    /**
     * Finds a certificate request by id
     *
     * @param solicitudID
     * @return
     */
    CertificateRequest find(String solicitudID);
}
