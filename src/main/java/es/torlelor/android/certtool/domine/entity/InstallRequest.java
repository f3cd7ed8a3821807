/*
 * Immutable install parameters: user id, password and copy flag, each fixed at construction.
 */
package es.torlelor.android.certtool.domine.entity;

public class InstallRequest
{
    public final String userId;
    public final String password;
    public final boolean copy;

    public InstallRequest(String userId, String password, boolean copy)
    {
        this.userId = userId;
        this.password = password;
        this.copy = copy;
    }
}
