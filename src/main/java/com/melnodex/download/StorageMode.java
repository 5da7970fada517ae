/*
 * Two storage kinds, cache and download, each with a one-byte code from getCode.
 */
package com.melnodex.download;

enum StorageMode
{
  CACHE((byte)1),
  DOWNLOAD((byte)2);

  private final byte code;

  private StorageMode(byte code)
  {
    this.code = code;
  }

  public final byte getCode()
  {
    return this.code;
  }
}
