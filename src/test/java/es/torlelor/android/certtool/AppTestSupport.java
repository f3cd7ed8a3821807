package es.torlelor.android.certtool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import castub.CaServer;

import es.torlelor.android.certtool.data.AppDatabase;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.data.CertificateRequestDao;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the app's database reached off the main thread (Room refuses main-thread
 * queries, and the test thread is the main thread), and waiting for the use cases, whose results
 * come back through an Rx computation thread and the main looper.
 */
public final class AppTestSupport {

    private static final String SERVER_SETTING = "certtool.server";

    private static final ExecutorService DB_THREAD = Executors.newSingleThreadExecutor();

    private static CaServer caServer;

    public static <T> T onDbThread(Callable<T> work) throws Exception {
        return DB_THREAD.submit(work).get();
    }

    public static CertificateRequestDao dao() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getRequestDao();
    }

    /** Empties the table: AppDatabase's instance is static and outlives a test's Application. */
    public static void clearRequests() throws Exception {
        onDbThread(() -> {
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
            return null;
        });
    }

    public static CertificateRequest storeRequest(String id, String surname, String email, String code) throws Exception {
        CertificateRequest request = new CertificateRequest(id, surname, email);
        request.setCode(code);
        request.setDate(String.valueOf(System.currentTimeMillis()));
        onDbThread(() -> {
            dao().insert(request);
            return null;
        });
        return request;
    }

    public static CertificateRequest readRequest(String id) throws Exception {
        return onDbThread(() -> dao().findById(id));
    }

    /**
     * Starts the authority's server stand-in once for this class loader (Robolectric loads the app
     * and this class anew in each sandbox), on a free port, and points the app at it: NetUtil reads
     * the setting when it is first used, so call this before anything touches the network.
     */
    public static synchronized CaServer startCaServer() throws Exception {
        if (caServer == null) {
            caServer = CaServer.start(0);
            System.setProperty(SERVER_SETTING, caServer.getBaseUrl());
        }
        return caServer;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    private AppTestSupport() {}
}
