package es.torlelor.android.certtool.data;

import java.io.Serializable;

/**
 * Representa una solicitud de certificado con la información necesaria para su procesamiento.
 * */
public final class CertificateRequest implements Serializable {

    /**
     * Identificador único de la solicitud de certificado
     */
    private final String id;

    /**
     * Apellidos del solicitante
     */
    private final String surname;

    /**
     * Correo electrónico del solicitante
     */
    private final String email;

    /**
     * Código de la solicitud del certificado
     */
    private String code;

    /**
     * Fecha de la solicitud del certificado
     */
    private String date;

    /**
     * Clave personal del solicitante
     */
    private String p8;

    /**
     * Certificado en formato PEM
     */
    private String pem;

    /**
     * Constructor para crear la solicitud de certificado
     *
     * @param nId Identificador de la solicitud
     * @param nSurname Apellidos del solicitante
     * @param nEmail Correo electrónico del solicitante
     */
    public CertificateRequest(String nId, String nSurname, String nEmail) {
        // Only id, surname and email are fixed here. Code, date, p8 and pem stay null until their
        // setters run, and no value is checked for null.
        this.id = nId  ;
        this.surname = nSurname;
        this.email = nEmail;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String nDate) {
        date = nDate;
    }

    public String getId() {
        return id;
    }

    public String getSurname() {
        return surname;
    }

    public String getEmail() {
        return email;
    }

    public String getP8() {
        return p8;
    }

    public void setP8(String nP8) {
        p8 = nP8;
    }

    public String getPem() {
        return pem;
    }

    public void setPem(String nPem) {
        pem = nPem;
    }

    /**
     * PemRepository refuses to fetch a PEM while this is null, so it must be set before the
     * certificate is requested.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String nCode) {
        code = nCode;
    }
}
