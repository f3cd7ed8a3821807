/*
 * Scope qualifier: a component carrying it keeps one instance of each binding so marked.
 */
package es.torlelor.android.certtool.inject.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
