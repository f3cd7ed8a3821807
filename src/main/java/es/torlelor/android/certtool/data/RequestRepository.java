/*
 * Stores and edits certificate requests by forwarding each call to the injected DAO. Reads and
 * deletes go by id. The three field updaters load the stored request, change one field and write
 * the whole record back through update.
 */
package es.torlelor.android.certtool.data;

import es.torlelor.android.certtool.domine.IRequestRepository;

import java.util.List;

public class RequestRepository implements IRequestRepository{

    private final CertificateRequestDao dao;

    public RequestRepository(CertificateRequestDao dao) {
        this.dao = dao;
    }


    @Override
    public List<CertificateRequest> getAll() {
        return dao.loadAll();
    }

    @Override
    public CertificateRequest read(String id) {
        return dao.findById(id);
    }

    @Override
    public void update(CertificateRequest request) {
        dao.update(request);
    }

    @Override
    public void delete(String id) {
        // The DAO deletes by entity, so the record is looked up by id first; deleteOnClick follows
        // the same path.
        dao.delete(dao.findById(id));
    }

    @Override
    public void deleteOnClick(String id) {
        dao.delete(dao.findById(id));
    }

    @Override
    public void updateCode(String id, String code) {
        // Read-modify-write: a stored request must exist for this id, and its other fields keep
        // their stored values.
        CertificateRequest certificateRequest = read(id);
        certificateRequest.setCode(code);
        this.update(certificateRequest);
    }

    @Override
    public void updatePem(String id, String pem) {
        CertificateRequest certificateRequest = read(id);
        certificateRequest.setPem(pem);
        this.update(certificateRequest);
    }

    @Override
    public void updateP8(String id, String p8) {
        CertificateRequest certificateRequest = read(id);
        certificateRequest.setP8(p8);
        this.update(certificateRequest);
    }
}
