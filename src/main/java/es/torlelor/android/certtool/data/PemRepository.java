package es.torlelor.android.certtool.data;

import es.torlelor.android.certtool.domine.IPemRepository;
import es.torlelor.android.certtool.domine.datasource.FnmtDownloadService;
import es.torlelor.android.certtool.domine.exception.CertificateDownloadingException;
import es.torlelor.android.certtool.domine.exception.CertificateStillNotAvailableException;
import es.torlelor.android.certtool.domine.exception.ErrorRequestException;

import java.io.IOException;

/**
 * Implementaci&oacute;n de la interfaz {@link IPemRepository} que obiene el PEM del servicio y le asigna la información de la solicitud
 */
public class PemRepository implements IPemRepository {

    private final CertificateRequestDao dao;
    private final FnmtDownloadService service;

    public PemRepository(CertificateRequestDao nDao, FnmtDownloadService nService) {
        this.dao = nDao;
        this.service = nService;
    }

    /**
     * Obtiene el PEM mediante la llamada al servicio, o mediante la información de la solicitud.
     * Si obtiene un PEM, se actualiza en la solicitud
     *
     * @param nId el identificador de la solicitud a buscar
     * @return el PEM obtenido del servicio o de la solicitud en el dataSource, o null si no existe la solicitud
     * @throws IOException cualquier error al hacer la consulta
     * @throws CertificateStillNotAvailableException error si el certificado aún no está disponible
     * @throws ErrorRequestException si la solicitud tiene algún error
     * @throws CertificateDownloadingException cualquier error al descargar el certificado
     */
    @Override
    public String getPem(String nId) throws IOException, CertificateStillNotAvailableException, ErrorRequestException, CertificateDownloadingException {
        CertificateRequest itemRequest = dao.findById(nId);

        if(itemRequest == null){
            return null;
        }
        // A stored request without a code throws instead of calling the service.
        if (itemRequest.getCode() == null) {
            throw new IllegalArgumentException("No hay c&oacute;digo para el itemRequest, hay que establecerlo antes.");
        }

        String result = null;
        try {
            // llamada al servicio
            result = service.getRequest(itemRequest);
        } catch (CertificateStillNotAvailableException certificateStillNotAvailable) {
            // "Not yet available" is passed straight to the caller, and the stored PEM is not
            // consulted.
            throw certificateStillNotAvailable;
        }  catch (Exception serviceException) {
            // si falla solo daría error si no hubiera pem en el almacén
        }

        // Any other service failure, or a null answer, falls back to the PEM already stored.
        if(result == null){
            result = itemRequest.getPem(); // intentamos obtener lo que hubiera en el almacén si lo hubiera
        }

        if(result == null){
            // This second call lets service exceptions reach the caller; the service is hit twice
            // when the first call failed and nothing was stored.
            result = service.getRequest(itemRequest); // si no hubiera pem en el almacén habría que llamar si o si al servicio
        }

        // Any non-null result, even the stored PEM unchanged, is written back with update.
        if(result!=null){
            itemRequest.setPem(result);
            dao.update(itemRequest);
        }
        return result;
    }
}
