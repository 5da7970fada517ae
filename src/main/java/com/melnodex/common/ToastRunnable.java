/*
 * Runnable that shows a short toast with its stored message; MessageHelper.showToast posts it to
 * the UI thread when called from another thread.
 */
package com.melnodex.common;

import android.widget.Toast;

import com.melnodex.tingshu.App;

final class ToastRunnable
  implements Runnable
{
  private final String message;

  ToastRunnable(String paramString)
  {
    this.message = paramString;
  }

  public final void run()
  {
    Toast.makeText(App.getAppInstance(), this.message, Toast.LENGTH_SHORT).show();
  }
}
