/*
 * Gives fixed answers to the settings interface: event logging, exception logging and the
 * delete-installed-item request are on, and showing the request is off.
 */
package es.torlelor.android.certtool.settings;

public class FnmtSettingsImpl implements FnmtSettings {
    @Override
    public boolean flagLogEvent() {
        return true;
    }

    @Override
    public boolean flagLogException() {
        return true;
    }

    @Override
    public boolean flagDeleteInstalledItemRequest() {
        return true;
    }

    @Override
    public boolean flagShowRequest() {
        return false;
    }
}
