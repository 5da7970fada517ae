/*
 * Final class with no members; Logger keeps one static field of this type.
 */
package com.melnodex.util.log;

public final class LogHelper {

}
