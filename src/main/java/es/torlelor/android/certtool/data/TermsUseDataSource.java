/*
 * Loads the terms-of-use HTML bundled in the app's assets and returns it as one string, read line
 * by line.
 */
package es.torlelor.android.certtool.data;

import android.content.Context;

import es.torlelor.android.certtool.domine.datasource.ITermsUseDataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermsUseDataSource implements ITermsUseDataSource {

    private static final String CONDITIONS_ASSET = "terms_use.html";
    private static final String CONDITIONS_FILE_NAME = "terms_use.html";

    private final Context context;

    public TermsUseDataSource(Context context) {
        // Keeps the application context, so this source does not hold on to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getHtmlTerms() throws IOException {
        InputStream is = context.getAssets().open(CONDITIONS_FILE_NAME);
        String html = read(is);
        is.close();
        return html;
    }

    private String read(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;

        while ((line = reader.readLine()) != null) {
            // Every line gets a trailing newline, so a last line without one gains it, and an
            // empty asset yields an empty string.
            sb.append(line).append('\n');
        }

        return sb.toString();
    }

}
