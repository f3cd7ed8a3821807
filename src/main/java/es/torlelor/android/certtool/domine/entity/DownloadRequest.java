/*
 * Immutable holder of a user id, surname and code for a download, with an optional password and
 * copy flag.
 */
package es.torlelor.android.certtool.domine.entity;

public final class DownloadRequest
{
    public final String userId;
    public final String surname;
    public final String code;
    public final String password;
    public final boolean copy;

    @Deprecated
    public DownloadRequest(String userId, String surname, String code, String password, boolean copy)
    {
        this.userId = userId;
        this.surname = surname;
        this.code = code;
        this.password = password;
        this.copy = copy;
    }

    /**
     * This constructor leaves password null and copy false, so any code that reads password must
     * handle null.
     */
    public DownloadRequest(String userId, String surname, String code)
    {
        this.userId = userId;
        this.surname = surname;
        this.code = code;
        this.password = null;
        this.copy = false;
    }
}
