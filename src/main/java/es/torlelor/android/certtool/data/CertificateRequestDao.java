package es.torlelor.android.certtool.data;

import java.util.List;

/**
 * Esta interfaz define las operaciones de acceso a datos (Data Access Object - DAO) para la entidad {@link CertificateRequest}
 */
public interface CertificateRequestDao {
    /**
     * Inserta una nueva solicitud de certificado en la base de datos, reemplazando la existente con el mismo id
     * @param nRequest solicitud de certificado a insertar
     */
    void insert(CertificateRequest nRequest);

    /**
     * Borra una solicitud de certificado de la base de datos
     * @param nRequest solicitud de certificado a borrar
     */
    void delete(CertificateRequest nRequest);

    /**
     * Actualiza una solicitud de certificado de la base de datos
     * @param nRequest solicitud de certificado a actualizar
     */
    void update(CertificateRequest nRequest);

    /**
     * Obtiene una solicitud de certificado según su id
     * @param nId id de la solicitud
     * @return Solicitud de certificado
     */
    CertificateRequest findById(String nId);


    /**
     * Obtiene todas las solicitudes de certificado persistidas en la base de datos
     * @return lista de todas las solicitudes de certificado
     */
    List<CertificateRequest> loadAll();

}
