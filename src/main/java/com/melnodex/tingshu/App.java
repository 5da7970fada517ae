/*
 * Holds process-wide state for the app: a static reference to the running Application, a Handler
 * and thread id captured when the class loads, and shared image display options. onCreate sets the
 * instance, configures the universal image loader and the default display options, and registers
 * the network receiver, so getInstance, getAppInstance and getDisplayOptions return null until it
 * has run. exitApp releases shared resources and then ends the process.
 */
package com.melnodex.tingshu;

import com.melnodex.common.AppUtils;
import android.app.Application;
import android.os.Handler;
import android.os.Process;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melnodex.common.AppInfo;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.util.log.Logger;
import com.melnodex.config.AppConfig;
import com.melnodex.resource.ModuleResourceManager;
import com.melnodex.service.DDService;

public class App extends Application {
  private static App     instance      = null;
  
  /**
   * Created when the class is initialized, so it is bound to the Looper of that thread, the same
   * thread whose id threadId records.
   */
  private static Handler handler       = new Handler();
  
  private static long    threadId      = Thread.currentThread().getId();
  
  private static volatile boolean flag = false;
  
  private static DisplayImageOptions displayOptions;

  public static App getInstance() {
    return instance;
  }
  
  public static App getAppInstance() {
    return instance;
  }

  public static Handler getHandler() {
    return handler;
  }

  public static long getThreadId() {
    return threadId;
  }

  public static boolean isDebugMode() {
    return false;
  }
  
  public static DisplayImageOptions getDisplayOptions(){
    return displayOptions;
  }
  
  public static void exitApp() {
    if (AppConfig.debugMode) {
      AppUtils.logEvent("HeadsetCount");
    }
    // Cleanup runs before the kill because nothing after killProcess in this process can be relied
    // on to run.
    ModuleResourceManager.release();
    AppUtils.clearCache();
    DDService.disconnect();
    Process.killProcess(Process.myPid());
    System.exit(0);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    AppInfo.init( );
    
    // Three loader threads at priority 3, a 2 MB memory cache (2*1024*1024 = 2097152 bytes), one
    // in-memory size per image, and disk-cache file names hashed with MD5.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
        .threadPoolSize(3)
        .threadPriority(3)
        .memoryCacheSize(2*1024*1024)
        .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .build();
    ImageLoader.getInstance().init(config);
    
    // default_head stands in both for a missing URI and while the real image is loading; loaded
    // images go to memory and disk caches.
    displayOptions = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.default_head)
    .showImageOnLoading(R.drawable.default_head)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .build();
    
    NetworkStateReceiver.register();
    
    Logger.info("App", "onTerminate");
  }
}
