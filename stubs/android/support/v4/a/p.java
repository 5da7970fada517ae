// Stand-in for a short-named support-library type that the code names only as a list element type.
package android.support.v4.a;

public interface p {
}
