package castub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the certificate authority's web server, for runs and tests on this machine. It
 * serves HTTPS on 127.0.0.1 (TLS certificate tls-localhost.pem, issued by the "AC Componentes
 * Informaticos" stand-in that the app trusts) and answers exactly the calls of the app's
 * NetworkUtil and FnmtWebFlow, with sessions kept by a JSESSIONID cookie:
 * <ul>
 *  <li>GET /SolicitudWeb/ opens a session; POST /SolicitudWeb/presolicitar.do starts the request;
 *  POST /SolicitudWeb/guardarpresolicitud.do checks the data and the SPKAC, records the
 *  pre-request, prints its request code with the NIF to the log (the real server e-mails it) and
 *  answers "Su solicitud ha sido procesada correctamente."</li>
 *  <li>GET /DescargaCertificados/preDescarga.do gives the session's FechaOp; POST
 *  /DescargaCertificados/validarDescarga.do checks FechaOp, CodigoHmac, NIF, surname, code and
 *  conditions and answers the authority's error pages; POST
 *  /DescargaCertificados/descargaCert.do returns the DER certificate issued for the validated
 *  request.</li>
 * </ul>
 * Every page is UTF-8 and says so in a charset meta tag; answers are gzipped when the call
 * accepts gzip. Start it with
 * {@code java -cp <classes and SpongyCastle jars> castub.CaServer [port]} (port also from the
 * system property castub.port, default 8443) from the project directory, and point the app at it
 * with -Dcerttool.server=https://127.0.0.1:PORT; tests can call {@link #start(int)} instead.
 */
public final class CaServer {

    private static final String SESSION_COOKIE = "JSESSIONID";

    private static final String CHARSET = "UTF-8";

    private static final String ERROR = "Se ha producido un error";

    /** State of one session (one JSESSIONID). */
    private static final class Session {
        boolean preRequestStarted;
        String serverDate;
        StandInCa.PreRequest validated;
    }

    private final StandInCa ca;

    private final HttpsServer server;

    private final Map<String, Session> sessions = new HashMap<>();

    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("castub.port", 8443);
        CaServer server = start(port);
        log("serving " + server.getBaseUrl() + " (stop with Ctrl-C)");
    }

    /**
     * Starts the stand-in on 127.0.0.1.
     *
     * @param port TCP port; 0 takes a free one (see {@link #getPort()})
     */
    public static CaServer start(int port) throws Exception {
        return new CaServer(port);
    }

    private CaServer(int port) throws Exception {
        ca = new StandInCa();
        String pem = StandInCa.readPem("tls-localhost.pem");
        char[] password = "castub".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("tls", StandInCa.privateKey(pem), password,
                new Certificate[]{StandInCa.certificate(pem)});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The port it listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base address to give the app, e.g. https://127.0.0.1:8443 */
    public String getBaseUrl() {
        return "https://127.0.0.1:" + getPort();
    }

    /**
     * The request code last given (as by e-mail) for the NIF, or null: what the person reads in
     * the mail the real server sends.
     */
    public String requestCode(String nif) {
        return ca.lastCode(nif);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            switch (call) {
                case "GET /SolicitudWeb/":
                    session(exchange, true);
                    sendPage(exchange, "Solicitud de certificado",
                            "<form method=\"post\" action=\"presolicitar.do?lang=es&amp;ID_CASO=68&amp;APPID=PRESOLICITUD\">"
                            + "<input type=\"submit\" value=\"Solicitar certificado\"></form>");
                    break;
                case "POST /SolicitudWeb/presolicitar.do":
                    startPreRequest(exchange, body);
                    break;
                case "POST /SolicitudWeb/guardarpresolicitud.do":
                    savePreRequest(exchange, body);
                    break;
                case "GET /DescargaCertificados/preDescarga.do":
                    preDownload(exchange);
                    break;
                case "POST /DescargaCertificados/validarDescarga.do":
                    validateDownload(exchange, body);
                    break;
                case "POST /DescargaCertificados/descargaCert.do":
                    download(exchange, body);
                    break;
                default:
                    send(exchange, 404, "text/plain; charset=" + CHARSET, "Not found".getBytes(StandardCharsets.UTF_8));
            }
            log(call + " -> " + exchange.getResponseCode());
        } catch (Exception e) {
            log(call + " failed: " + e);
            send(exchange, 500, "text/plain; charset=" + CHARSET, e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void startPreRequest(HttpExchange exchange, String body) throws IOException {
        Session session = session(exchange, false);
        Map<String, String> form = form(body);
        if (session == null || form == null || !"PRESOLICITUD".equals(form.get("APPID"))) {
            sendError(exchange, "La sesión no es válida.");
            return;
        }
        session.preRequestStarted = true;
        sendPage(exchange, "Solicitud de certificado",
                "<form method=\"post\" action=\"guardarpresolicitud.do\">"
                + "<input type=\"hidden\" name=\"operation\" value=\"guardarPresolicitud\">"
                + "NIF/NIE <input name=\"NIF_SG\"> Primer apellido <input name=\"APELLIDO1_SG\"> "
                + "Correo electrónico <input name=\"EMAIL_XX\"> <input name=\"EMAIL_OBLIG_VERIFICADO_XX\">"
                + "<input type=\"hidden\" name=\"PKCS10\">"
                + "<input type=\"checkbox\" name=\"aceptarCondiciones\" value=\"1\"> Acepto las condiciones"
                + "<input type=\"submit\" value=\"Enviar petición\"></form>");
    }

    private void savePreRequest(HttpExchange exchange, String body) throws IOException {
        Session session = session(exchange, false);
        Map<String, String> form = form(body);
        if (session == null || !session.preRequestStarted) {
            sendError(exchange, "La sesión no es válida.");
            return;
        }
        if (form == null || !"guardarPresolicitud".equals(form.get("operation"))) {
            sendError(exchange, "Los datos de la solicitud no son correctos.");
            return;
        }
        if (!"1".equals(form.get("aceptarCondiciones"))) {
            sendError(exchange, "No ha aceptado las condiciones de uso del certificado.");
            return;
        }
        String email = form.get("EMAIL_XX");
        String code = email != null && email.equals(form.get("EMAIL_OBLIG_VERIFICADO_XX"))
                ? ca.preRequest(form.get("NIF_SG"), form.get("APELLIDO1_SG"), email, form.get("PKCS10"))
                : null;
        if (code == null) {
            sendError(exchange, "Los datos de la solicitud no son correctos.");
            return;
        }
        session.preRequestStarted = false;
        log("pre-request recorded: NIF " + form.get("NIF_SG").trim() + ", request code " + code
                + " (e-mailed to " + email.trim() + ")");
        sendPage(exchange, "Solicitud de certificado",
                "<p>Su solicitud ha sido procesada correctamente.</p>"
                + "<p>Recibirá su código de solicitud en su correo electrónico.</p>");
    }

    private void preDownload(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (query == null || !"DESCARGA_CERT".equals(query.get("APPID"))) {
            sendError(exchange, "La petición no es válida.");
            return;
        }
        Session session = session(exchange, true);
        session.serverDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        session.validated = null;
        sendPage(exchange, "Descarga del certificado",
                "<form method=\"post\" action=\"validarDescarga.do\">"
                + "<input type=\"hidden\" name=\"FechaOp\" value=\"" + session.serverDate + "\">"
                + "<input type=\"hidden\" name=\"CodigoHmac\">"
                + "NIF/NIE <input name=\"NIF_SG\"> Primer apellido <input name=\"APELLIDO1_SG\"> "
                + "Código de solicitud <input name=\"COD_SOLICITUD\">"
                + "<input type=\"checkbox\" name=\"aceptarCondiciones\" value=\"1\"> Acepto las condiciones"
                + "<input type=\"submit\" value=\"Descargar certificado\"></form>");
    }

    /**
     * The checks of the download data, each failure with the authority's error page: a wrong
     * session date, HMAC or surname gives only "Se ha producido un error".
     */
    private void validateDownload(HttpExchange exchange, String body) throws Exception {
        Session session = session(exchange, false);
        Map<String, String> form = form(body);
        if (session == null || form == null || session.serverDate == null
                || !session.serverDate.equals(form.get("FechaOp"))) {
            sendError(exchange, null);
            return;
        }
        // One validation for each FechaOp given.
        String serverDate = session.serverDate;
        session.serverDate = null;
        String nif = form.get("NIF_SG");
        String code = form.get("COD_SOLICITUD");
        if (!ca.hasPreRequest(nif)) {
            sendError(exchange, "No se ha encontrado el número de petición asociada al nif.");
            return;
        }
        StandInCa.PreRequest request = ca.find(nif, code);
        if (request == null) {
            sendError(exchange, "El código de solicitud y el NIF no están asociados.");
            return;
        }
        if (!"1".equals(form.get("aceptarCondiciones"))) {
            sendError(exchange, "No ha aceptado las condiciones de uso del certificado.");
            return;
        }
        String surname = form.get("APELLIDO1_SG");
        if (!StandInCa.hmac(serverDate, code).equalsIgnoreCase(form.get("CodigoHmac"))
                || surname == null || !request.surname.equalsIgnoreCase(surname.trim())) {
            sendError(exchange, null);
            return;
        }
        session.validated = request;
        sendPage(exchange, "Descarga del certificado",
                "<p>Su certificado está listo para su descarga.</p>"
                + "<form method=\"post\" action=\"descargaCert.do?index=0\">"
                + "<input type=\"submit\" value=\"Descargar\"></form>");
    }

    private void download(HttpExchange exchange, String body) throws Exception {
        Session session = session(exchange, false);
        Map<String, String> form = form(body);
        if (session == null || session.validated == null || form == null || !"0".equals(form.get("index"))) {
            sendError(exchange, "No hay ninguna descarga validada en la sesión.");
            return;
        }
        X509Certificate certificate = ca.certificate(session.validated);
        send(exchange, 200, "application/x-x509-user-cert", certificate.getEncoded());
    }

    /**
     * The session named by the request's cookie; with open, a new one (and its cookie) when there
     * is none.
     */
    private Session session(HttpExchange exchange, boolean open) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    Session session = pair.length == 2 && SESSION_COOKIE.equals(pair[0])
                            ? sessions.get(pair[1].replace("\"", "")) : null;
                    if (session != null) {
                        return session;
                    }
                }
            }
        }
        if (!open) {
            return null;
        }
        String id = new BigInteger(128, random).toString(16);
        Session session = new Session();
        sessions.put(id, session);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/; Secure; HttpOnly");
        return session;
    }

    /**
     * The fields of an application/x-www-form-urlencoded text (UTF-8), or null when it is
     * malformed, as the unfilled placeholders of the app's probing POST are.
     */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        try {
            for (String pair : text.split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], CHARSET),
                        nameValue.length == 2 ? URLDecoder.decode(nameValue[1], CHARSET) : "");
            }
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
        return fields;
    }

    /** The authority's error page: "Se ha producido un error" and the reason, if any. */
    private static void sendError(HttpExchange exchange, String reason) throws IOException {
        sendPage(exchange, "Error", "<p>" + ERROR + "</p>" + (reason == null ? "" : "<p>" + reason + "</p>"));
    }

    private static void sendPage(HttpExchange exchange, String title, String body) throws IOException {
        String html = "<!DOCTYPE html>\n<html>\n<head>\n"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + CHARSET + "\">\n"
                + "<title>" + title + "</title>\n</head>\n<body>\n<h1>" + title + "</h1>\n" + body
                + "\n</body>\n</html>\n";
        send(exchange, 200, "text/html; charset=" + CHARSET, html.getBytes(CHARSET));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(data);
            }
            data = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static void log(String message) {
        System.out.println("[castub] " + message);
    }
}
