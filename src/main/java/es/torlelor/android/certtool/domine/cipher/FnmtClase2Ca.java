/*
 * Holds one CA certificate as a PEM string and builds certificate chains by putting a leaf
 * certificate in front of a given parent chain.
 */
package es.torlelor.android.certtool.domine.cipher;

import java.security.cert.Certificate;

public class FnmtClase2Ca {

    private static final int START = 0;
    private static final int END = 1;

    /**
     * A single certificate in PEM form: Base64 lines between the BEGIN CERTIFICATE and END
     * CERTIFICATE marker lines, joined with newline characters.
     */
    public static final String pem = "-----BEGIN CERTIFICATE-----\n" +
            "MIIC+TCCAmKgAwIBAgIENvEbGTANBgkqhkiG9w0BAQUFADA2MQswCQYDVQQGEwJF\n" +
            "UzENMAsGA1UEChMERk5NVDEYMBYGA1UECxMPRk5NVCBDbGFzZSAyIENBMB4XDTk5\n" +
            "MDMxODE0NTYxOVoXDTE5MDMxODE1MjYxOVowNjELMAkGA1UEBhMCRVMxDTALBgNV\n" +
            "BAoTBEZOTVQxGDAWBgNVBAsTD0ZOTVQgQ2xhc2UgMiBDQTCBnTANBgkqhkiG9w0B\n" +
            "AQEFAAOBiwAwgYcCgYEAmD+tGTaTPT7+dkIU/TVv8fqtInpY40bQXcZa+WItjzFe\n" +
            "/rQw/lB0rNadHeBixkndFBJ9cQusBsE/1waH4JCJ1uXjA7LyJ7GfM8iqazZKo8Q/\n" +
            "eUGdiUYvKz5j1DhWkaodsQ1CdU3zh07jD03MtGy/YhOH6tCbjrbi/xn0lAnVlmEC\n" +
            "AQOjggEUMIIBEDARBglghkgBhvhCAQEEBAMCAAcwWAYDVR0fBFEwTzBNoEugSaRH\n" +
            "MEUxCzAJBgNVBAYTAkVTMQ0wCwYDVQQKEwRGTk1UMRgwFgYDVQQLEw9GTk1UIENs\n" +
            "YXNlIDIgQ0ExDTALBgNVBAMTBENSTDEwKwYDVR0QBCQwIoAPMTk5OTAzMTgxNDU2\n" +
            "MTlagQ8yMDE5MDMxODE0NTYxOVowCwYDVR0PBAQDAgEGMB8GA1UdIwQYMBaAFECa\n" +
            "dkSXdAfErBTLHo1POkV8MNdhMB0GA1UdDgQWBBRAmnZEl3QHxKwUyx6NTzpFfDDX\n" +
            "YTAMBgNVHRMEBTADAQH/MBkGCSqGSIb2fQdBAAQMMAobBFY0LjADAgSQMA0GCSqG\n" +
            "SIb3DQEBBQUAA4GBAGFMoHxZY1tm+O5lE85DgEe5sjXJyITHa3NgReSdN531jiW5\n" +
            "+aqqyuP4Q5wvoIkFsUUylCoeA41dpt7PV5Xa3yZgX8vflR64zgjY+IrJT6lodZPj\n" +
            "LwVMZGACokIeb4ZoZVUO2ENv8pExPqNHPCgFr0W2nSJMJntLfVsV+RlG3whd\n" +
            "-----END CERTIFICATE-----";

    /**
     * main always comes first. With a parent of two certificates the result is [main, parent[0],
     * parent[1]]. A null or empty parent gives [main]. The parent array itself is left unchanged.
     */
    public static Certificate[] addChain(Certificate main, Certificate[] parent) {
        if (main== null) {
            throw new IllegalArgumentException("main== null");
        }
        if(parent == null){
            return new Certificate[]{main};
        }
        // One extra slot holds main at index START, then System.arraycopy fills indexes 1 to
        // parent.length in their original order.
        Certificate[] candidates = new Certificate[parent.length + 1];
        candidates[START] = main;
        System.arraycopy(parent, 0, candidates, 1, parent.length);
        return candidates;
    }
}
