/*
 * Checked exception with no members; captureStackTrace throws and catches it to record the call
 * stack.
 */
package com.melnodex.common;

final class StackTraceException extends Exception {

}
