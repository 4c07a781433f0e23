/*
 * Holds two private strings; this class declares no constructor or accessors.
 */
package app.auth.lambda;

public class Pair {
    private String first;
    private String second;

}
