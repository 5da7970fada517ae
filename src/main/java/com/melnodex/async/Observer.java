package com.melnodex.async;

/**
 * Marker of every DispatchQueue observer; the listener interfaces extend it.
 */
public interface Observer {
}
