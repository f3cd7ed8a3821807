package es.torlelor.android.certtool.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class  AppDatabase extends RoomDatabase {
    // Instancia única de la base de datos
    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(final Context context){
        // Built once, with the application context rather than the given one, so the singleton
        // holds no Activity; later calls ignore the context argument.
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class,
                    DATABASE_NAME).build();
        }
        return instance;
    }

    /**
     * Nombre de la base de datos
     */
    public static final String DATABASE_NAME = "database-fnmt";

    /**
     * El DAO para la entidad CertificateRequest
     */
    public abstract CertificateRequestDao getRequestDao();
}
