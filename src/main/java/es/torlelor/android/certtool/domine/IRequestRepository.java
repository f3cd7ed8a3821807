/*
 * Contract for listing, reading, updating and deleting stored certificate requests by id,
 * including single-field updates of the code, the PEM and the encrypted PKCS#8 key.
 */
package es.torlelor.android.certtool.domine;

import es.torlelor.android.certtool.data.CertificateRequest;

import java.util.List;

public interface IRequestRepository {
    List<CertificateRequest> getAll();

    CertificateRequest read(String id);

    void update(CertificateRequest request);

    void delete(String id);

    void deleteOnClick(String id);

    void updateCode(String id, String code);

    void updatePem(String id, String pem);

    void updateP8(String id, String p8);
}
