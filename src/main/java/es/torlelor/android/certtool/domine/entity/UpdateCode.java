/*
 * Immutable pair of an id and a code, set at construction.
 */
package es.torlelor.android.certtool.domine.entity;

public final class UpdateCode {

	public final String id;

	public final String code;

	public UpdateCode(String id, String code) {
		this.id = id;
		this.code = code;
	}
}
