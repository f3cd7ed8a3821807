/*
 * Immutable carrier of encoded PKCS#12 bytes together with the alias, password, copy file name and
 * user id that go with them.
 */
package es.torlelor.android.certtool.domine.entity;

public class EncodePkcs12
{
    public final byte[] bytePkcs12;
    public final String alias;
    public final String password;
    public final String copyFileName;
    public final String userId;

    public EncodePkcs12(final byte[] bytePkcs12, final String alias, final String password, final String copyFileName, final String userId)
    {
        // The array reference is stored as given, so later changes to the caller's array show
        // through bytePkcs12.
        this.bytePkcs12 = bytePkcs12;
        this.alias = alias;
        this.password = password;
        this.copyFileName = copyFileName;
        this.userId = userId;
    }
}
