package es.torlelor.android.certtool.domine.usecase;

/**
 * Tarea a ejecutar con la notificacion de su resultado o de su error
 */
public interface WorkCallback<Result> {
    /**
     * run produces the result. onSuccess receives it, while onError receives whatever was thrown
     * instead.
     */
    Result     run();
    void          onSuccess(Result result);
    void          onError(Throwable error);
}
