/*
 * A two-value enum, ALWAYS and LAST, with no fields or behaviour.
 */
package colorpicker;

public enum VisibilityMode {

  ALWAYS,
  LAST
}
