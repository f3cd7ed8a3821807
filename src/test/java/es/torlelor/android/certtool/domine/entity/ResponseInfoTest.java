/*
 * Tests how ResponseInfo finds a page's charset. It checks both constructors: text with a server
 * date, and raw bytes. The charset is read whether it sits in a Content-Type content value or a
 * charset attribute, quoted or not.
 */
package es.torlelor.android.certtool.domine.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class ResponseInfoTest {

    @Test
    public void pageCharsetIsReadFromItsMetaTag() {
        String page = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">"
                + "<input name=\"FechaOp\" value=\"20240102030405\"> Petición";

        // The text constructor keeps the page as bytes in the charset it declares: the accented
        // character takes one ISO-8859-1 byte.
        ResponseInfo fromText = new ResponseInfo(page, "20240102030405");
        assertEquals("ISO-8859-1", fromText.getEncoding());
        assertArrayEquals(page.getBytes(StandardCharsets.ISO_8859_1), fromText.getResponse());
        assertEquals("20240102030405", fromText.getServerDate());

        // The charset ends at a ';' when one comes before the closing quote.
        byte[] body = "<meta content=\"text/html; charset=windows-1252; x=1\">".getBytes(StandardCharsets.US_ASCII);
        // The byte constructor reads the charset from the bytes alone.
        assertEquals("windows-1252", new ResponseInfo(body).getEncoding());
    }

    @Test
    public void quotedOrUnquotedCharsetIsRead() {
        byte[] quoted = "<meta charset=\"ISO-8859-1\">".getBytes(StandardCharsets.US_ASCII);
        assertEquals("ISO-8859-1", new ResponseInfo(quoted).getEncoding());
        byte[] unquoted = "text/html; charset=ISO-8859-1".getBytes(StandardCharsets.US_ASCII);
        // Unquoted, the charset runs to the end of the text.
        assertEquals("ISO-8859-1", new ResponseInfo(unquoted).getEncoding());
    }
}
