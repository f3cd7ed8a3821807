/*
 * Deprecated mutable Serializable bean holding a user's NIF/NIE, surname, email, a PKCS#8 string,
 * a request date and a request number, plus fixed label strings for the first three fields.
 * Setters overwrite values with no checks. isEmail validates the stored email only when it is
 * called. toString renders every field in Spanish but reports only whether p8 is set.
 */
package es.torlelor.android.certtool.domine.entity;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Class for store the downloaded certificate data, and also
 * represents the main identifiers for the electronic user certificate
 */
@Deprecated
public final class FormTags  implements Serializable
{
    // Valores que introduciremos en el certificado.
    private String nif;
    private String apellido;
    private String mail;
    private final String nifTag= "NIE/NIF";
    private final String apellidoTag = "Apellido";
    private final String mailTag = "Email";

    /**
     * Null until setP8 is called; toString reveals only whether this is non-null, never its
     * contents.
     */
    private String p8 = null;
    private String date = null;
    private String reqNum = null;

    public FormTags() {}

    /**
     * The package-private label getters return constant tag strings for the identity fields and
     * are not affected by the setters.
     */
    String getNifTag()
    {
        return nifTag;
    }

    public String getNif()
    {
        return nif;
    }

    public void setNif(String nif)
    {
        this.nif = nif;
    }

    public String getApellido()
    {
        return apellido;
    }

    public void setApellido(String apellido)
    {
        this.apellido = apellido;
    }

    String getApellidoTag()
    {
        return apellidoTag;
    }

    public String getEmail()
    {
        return mail;
    }

    public void setEmail(String mail)
    {
        this.mail = mail;
    }

    String getEmailTag()
    {
        return mailTag;
    }

    public String getP8()
    {
        return p8;
    }

    public void setP8(String p8)
    {
        this.p8 = p8;
    }

    public void setReqDate(String date)
    {
        this.date = date;
    }

    public String getReqDate()
    {
        return date;
    }

    public boolean isEmail()
    {
        if (mail == null || mail.isEmpty())
        {
            return false;
        }

        final Pattern pattern = Pattern.compile("^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

        return pattern.matcher(mail).matches();
    }

    public String getReqNum()
    {
        return reqNum;
    }

    public void setReqNum(String reqNum)
    {
        this.reqNum = reqNum;
    }

    @Override
    public String toString()
    {
        return "NIE/NIF: " + nif + " Apellido: " + apellido + " Correo: " + mail +
                " Fecha de solicitud de certificado: " + date + " Numero de solicitud: " + reqNum + " Existe p8? " + (p8 != null ? "Si" : "No");
    }
}
