/*
 * Immutable pair of a numeric state code and an optional string. The one-argument constructor
 * leaves the string null, and the copy constructor copies both fields.
 */
package es.torlelor.android.certtool.presentation;

public class Status {
  final int code;
  final String value;

  public Status(int code){
    this.code = code;
    this.value = null;
  }

  public Status(int code, String value){
    this.code = code;
    this.value = value;
  }

  Status(Status s){
    this.code = s.code;
    this.value = s.value;
  }

  public String getValue(){
    return value;
  }

  public int getCode(){
    return code;
  }
}
