/*
 * Declares no attribute resource ids; the class body is empty.
 */
package com.soldaren.tingshu;

public final class R$attr {
}
