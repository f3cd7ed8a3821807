/*
 * Creates a certificate request for the remote service and keeps its private key on the device.
 * send generates an RSA key pair, signs an SPKAC with it and posts that with the request. Only
 * after a successful post does it encrypt the private key as PKCS#8 and insert a new record, which
 * find reads back by id.
 */
package es.torlelor.android.certtool.data;

import es.torlelor.android.certtool.domine.ISendRequestRepository;
import es.torlelor.android.certtool.domine.cipher.Pkcs8;
import es.torlelor.android.certtool.domine.cipher.Spkac;
import es.torlelor.android.certtool.domine.datasource.FnmtRequestServices;
import es.torlelor.android.certtool.domine.exception.FnmtPksc8Exception;
import es.torlelor.android.certtool.domine.exception.FnmtSpkacException;
import es.torlelor.android.certtool.domine.exception.RequestException;

import java.security.KeyPair;

public class SendRepository implements ISendRequestRepository {

    private final CertificateRequestDao dao;
    private final Spkac spkac;
    private final Pkcs8 pkcs8;
    private final FnmtRequestServices service;

    public SendRepository(CertificateRequestDao dao, FnmtRequestServices service, Spkac spkac, Pkcs8 pkcs8) {
        this.dao = dao;
        this.spkac = spkac;
        this.pkcs8 = pkcs8;
        this.service = service;
    }

    /**
     * Synchronized on this repository, so concurrent sends run one at a time, each with its own
     * key pair.
     */
    @Override
    public synchronized void send(CertificateRequest request) throws FnmtSpkacException, RequestException, FnmtPksc8Exception {
        //Genera un key pair
        KeyPair keyPair = spkac.generateKeyPair();
        //Codifica el spkac firmado con el par de claves
        String spkacEncoded = spkac.encodeSpkac(keyPair);

        //Envia la peticion al servidor con el spkac codificado
        try {
            // Any failure is wrapped in RequestException and ends send before the key is
            // encrypted, so a failed post stores nothing.
            service.sendRequest(request, spkacEncoded);
        } catch (Exception e) {
            throw  new RequestException("Ha habido un error en la peticion: "+e, e);
        }
        //Cifra la clave privada, base 64 -> pkcs 8
        String pkcs8Encoded = pkcs8.encodePkcs8(keyPair.getPrivate());

        //Guarda la clave privada junto con el request(id, surname, email)
        CertificateRequest certificateRequest = new CertificateRequest(request.getId(), request.getSurname(), request.getEmail());
        // The stored record is a new object holding only the request's id, surname and email, plus
        // the encrypted key and the creation time in epoch milliseconds as text.
        certificateRequest.setP8(pkcs8Encoded);
        certificateRequest.setDate(String.valueOf(System.currentTimeMillis()));
        dao.insert(certificateRequest);
    }

    @Override
    public CertificateRequest find(String solicitudID) {
        return dao.findById(solicitudID);
    }

}
