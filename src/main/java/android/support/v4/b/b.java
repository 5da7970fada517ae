package android.support.v4.b;

/**
 * Marker of every DispatchQueue observer; the listener interfaces extend it.
 */
public interface b {
}
