package es.torlelor.android.certtool.domine.entity;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Class for store web request response, and get specific web
 * page encoding as String
 */
public final class ResponseInfo
{
    private byte[] html = null;
    private String serverDate = null;
    private String enc = "UTF-8";

    /**
     * Reads the charset from the page text itself and re-encodes the string with it, so the bytes
     * from getResponse match getEncoding.
     */
    public ResponseInfo(String html, String serverDate)
    {
        this.serverDate = serverDate;
        this.enc = getHtmlPageEncoding( html );

        try
        {
            this.html = html.getBytes(enc);
        }
        catch (UnsupportedEncodingException e)
        {
            // An unsupported charset name falls back to UTF-8 for both the bytes and the reported
            // encoding.
            Log.w("es.torlelor", "La codificacion '"+enc+"' no esta soportada, se usara UTF-8: "+e);
            enc = "UTF-8";
            this.html = html.getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * Keeps the bytes as given and leaves serverDate null. The charset is read from a decode that
     * uses the platform default charset.
     */
    public ResponseInfo(byte[] html)
    {
        this.html = html;
        this.enc = getHtmlPageEncoding( new String(html) );
    }

    public byte[] getResponse()
    {
        return html;
    }

    public String getServerDate()
    {
        return serverDate;
    }

    public String getEncoding()
    {
        return enc;
    }

    /**
     * Takes the text after the first "charset=" (and its opening quote, if any) up to the nearer
     * of the next ';' or '"', or to the end of the text. For example,
     * content="text/html; charset=ISO-8859-1" gives ISO-8859-1. Without "charset=" the result is
     * UTF-8.
     */
    private static String getHtmlPageEncoding(String html)
    {
        String contentType = "UTF-8";

        if ( html.contains("charset=") )
        {
            int i = html.indexOf("charset=")+8;
            // Un valor entre comillas (charset="UTF-8") empieza tras la comilla
            if (html.startsWith("\"", i)) i++;
            final int j = html.indexOf(";", i);
            int n = html.indexOf("\"",i);
            if (n == -1) n = html.length();
            // Evitamos buscar saltos de linea, que pudiera haber al final de la propiedad content-type
            contentType = html.substring(i, j == -1 || j > n ? n : j).trim();
        }
        else
            Log.w("es.torlelor", "No se ha encontrado la codificacion definida en la pagina, se usara UTF-8");

        return contentType;
    }
}
