package com.melnodex.async;

/**
 * The observer channel of a MessageTask; its ordinal indexes DispatchQueue.queues.
 */
public enum ThreadMode {
	OBSERVER_ID_RESERVE, OBSERVER_APP, OBSERVER_PLAYER, OBSERVER_DOWNLOAD
}
