package es.torlelor.android.certtool.domine.datasource;

import java.io.IOException;

/**
 * {@link ITermsUseDataSource}
 * <p/>
 * Datasource interface for getting info for terms of use.
 */
public interface ITermsUseDataSource
{
    /**
     * Returns the terms of use as HTML. Reading may fail with IOException.
     */
    String getHtmlTerms() throws IOException;
}
