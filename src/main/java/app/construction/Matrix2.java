/*
 * Groups six integer fields named for scale, skew and translate, with no methods.
 */
package app.construction;

public class Matrix2 {
  int scaleX, skewX, scaleY, translateX, skewY, translateY;

}
