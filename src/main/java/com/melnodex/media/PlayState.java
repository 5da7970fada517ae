/*
 * Enum of player states; each ordinal follows this declaration order.
 */
package com.melnodex.media;

/**
 * Player states.
 */
public enum PlayState {
	STOPPED, PREPAREING, PREPARED, PLAYING, PAUSED, BUFFERING, SEEKING, TRACKEND, COMPLETED, ERROR
}
