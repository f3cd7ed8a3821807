package es.torlelor.android.certtool.web;

import static es.torlelor.android.certtool.AppTestSupport.startCaServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import castub.CaServer;

import es.torlelor.android.certtool.domine.cipher.SpkacServices;
import es.torlelor.android.certtool.domine.exception.CertificateStillNotAvailableException;
import es.torlelor.android.certtool.domine.exception.ErrorRequestException;
import es.torlelor.android.certtool.domine.exception.RequestException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The authority's pages as the web flow reads them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FnmtWebFlowTest {

    private static final String NIF = "Y1234567X";

    private CaServer server;

    @Before
    public void setUp() throws Exception {
        server = startCaServer();
    }

    @Test
    public void requestNotConfirmedByThePageFails() {
        // The stand-in refuses an SPKAC that does not verify.
        assertThrows(RequestException.class,
                () -> FnmtWebFlow.sendRequest(NIF, "Garcia", "ana@example.com", "AAAA"));
    }

    @Test
    public void errorPagesMapToTheirExceptions() throws Exception {
        SpkacServices spkac = new SpkacServices();
        FnmtWebFlow.sendRequest(NIF, "Garcia", "ana@example.com", spkac.encodeSpkac(spkac.generateKeyPair()));
        String code = server.requestCode(NIF);

        // No request for the NIF yet: "No se ha encontrado el número de petición asociada al nif".
        assertThrows(CertificateStillNotAvailableException.class,
                () -> FnmtWebFlow.downloadCertificateRemoteRaw("Z1234567R", "Garcia", code));
        // A wrong surname gives only "Se ha producido un error".
        ErrorRequestException generic = assertThrows(ErrorRequestException.class,
                () -> FnmtWebFlow.downloadCertificateRemoteRaw(NIF, "Lopez", code));
        assertEquals(0, generic.getCode());
    }
}
