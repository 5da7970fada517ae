package com.melnodex.tingshu;

import android.app.Application;
import android.os.Handler;
import android.os.Process;

import com.b.a.b.d_2;
import com.b.a.b.g;
import com.b.a.b.h;
import com.melnodex.common.AppInfo;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.util.log.Logger;
import com.melnodex.config.AppConfig;
import com.melnodex.resource.ModuleResourceManager;
import com.melnodex.service.DDService;

/**
 * Application subclass that holds process-wide statics; getInstance and getAppInstance return null
 * until onCreate has run.
 */
public class App extends Application {
  private static App     instance      = null;
  
  /**
   * Created when the class is initialised, so it binds to the looper of the thread that first
   * loads App; threadId records that same thread.
   */
  private static Handler handler       = new Handler();
  
  private static long    threadId      = Thread.currentThread().getId();
  
  private static volatile boolean flag = false;
  
  private static d_2 displayOptions;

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
  
  public static d_2 getDisplayOptions(){
    return displayOptions;
  }
  
  /**
   * Every cleanup step has to come before killProcess, because nothing after it is guaranteed to
   * run.
   */
  public static void exitApp() {
    if (AppConfig.debugMode) {
      android.support.v4.c.a.a("HeadsetCount");
    }
    ModuleResourceManager.release();
    android.support.v4.c.a.c();
    DDService.stop();
    Process.killProcess(Process.myPid());
    System.exit(0);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set first so that anything onCreate starts can already reach the instance.
    instance = this;
    AppInfo.init( );
    
    g config = new h(this)
        .a(3)
        .b(3)
        .c(2*1024*1024)
        .a().a(new com.b.a.a.a.b.c())
        .b();
    com.b.a.b.f.a().a(config);
    
    displayOptions = new com.b.a.b.e()
    .b(R.drawable.default_head)
    .a(R.drawable.default_head)
    .a(true)
    .b(true)
    .a();
    
    NetworkStateReceiver.register();
    
    Logger.info("App", "onTerminate");
  }
}
