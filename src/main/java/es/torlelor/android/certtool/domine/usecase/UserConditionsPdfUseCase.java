/*
 * Returns the terms of use as an HTML string straight from the data source; the Void parameter is
 * unused and IOException passes through unchanged.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.domine.datasource.ITermsUseDataSource;

import java.io.IOException;

public class UserConditionsPdfUseCase extends BaseUseCase<Void, String> {

    private final ITermsUseDataSource dataSource;

    public UserConditionsPdfUseCase(ITermsUseDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String sync(Void params) throws IOException {
        return dataSource.getHtmlTerms();
    }
}
