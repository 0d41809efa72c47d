package android.support.annotation;

/**
 * Stand-in for the support library's Keep annotation: marks code that shrinking must leave alone.
 */
public @interface Keep {
}
