/*
 * Main screen with four tabs (rank, category, search, mine) and a now-playing button. onCreate
 * shows the list-choice dialog on first run, initializes utilities and device info, registers the
 * network and media-button receivers and the player observer, binds the tab views and opens the
 * rank tab. Tab clicks go through switchTab, which swaps the fragment and the selected state. Back
 * and the exit menu lead through QuitConfirmListener or finish to onDestroy, which ends the
 * process via App.exitApp.
 */
package com.melnodex.tingshu;

import com.melnodex.common.AppUtils;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melnodex.common.AppInfo;
import com.melnodex.common.DeviceInfo;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.Messages;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.util.log.Logger;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.listener.PlaybackListener;
import com.melnodex.media.MediaBtnReceiver;
import com.melnodex.service.DDService;
import com.melnodex.ui.CategoryFragment;
import com.melnodex.ui.MineFragment;
import com.melnodex.ui.PlayingWindow;
import com.melnodex.ui.RankFragment;
import com.melnodex.ui.SearchFragment;
import com.melnodex.download.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity implements View.OnClickListener {
  /**
   * Indexed 0 rank, 1 category, 2 search, 3 mine; onClick and switchTab rely on this order, and
   * tabIcons uses the same indices.
   */
  private LinearLayout[]                tabLayouts    = new LinearLayout[4];

  private ImageView[]                   tabIcons      = new ImageView[4];
  
  private ImageView playerButton;

  /**
   * Registered with the dispatch queue in onCreate and removed in onDestroy; the same object is
   * passed to both calls.
   */
  private PlaybackListener              playerObserver    = new PlayerEventObserver(this);

  /**
   * Set in onCreate; PlayerEventObserver reads it through getInstance to reach the notification
   * service, so it is null before the first onCreate.
   */
  private static MainActivity           instance;
  
  public static MediaBtnReceiver        mediaBtnReceiver  = new MediaBtnReceiver();
  
  /**
   * Replaces the fragment in the container with the given one and marks only the tab at index as
   * selected. Callers pass a new fragment each time, so a tab's state is not kept across switches.
   * The loop dereferences all four slots, so the views must be bound first.
   */
  private void switchTab(int index, BaseFragment fragment) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.replace(R.id.fragment_container, fragment);
    transaction.commit();
    for (int i = 0; i < 4; i++) {
      if (i == index) {
        tabLayouts[i].setSelected(true);
        tabIcons[i].setSelected(true);
      } else {
        tabLayouts[i].setSelected(false);
        tabIcons[i].setSelected(false);
      }
    }
  }
  
  private void registerMediaButton(boolean enable) {
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
    // Highest priority so this receiver sees ordered media-button broadcasts before other
    // receivers.
    intentFilter.setPriority(Integer.MAX_VALUE);
    // Registered once: a second registration of the same receiver would handle each key twice.
    try {
      unregisterReceiver(mediaBtnReceiver);
    } catch (IllegalArgumentException notRegisteredYet) {
    }
    registerReceiver(mediaBtnReceiver, intentFilter);
    MediaBtnReceiver.setMediaButtonReceiverEnabled(this, true);
  }
  
  public static MainActivity getInstance() {
    return instance;
  }
  
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.tab_rank:
      switchTab(0, new RankFragment());
      break;
    case R.id.tab_category:
      switchTab(1, new CategoryFragment());
      break;
    case R.id.tab_search:
      switchTab(2, new SearchFragment());
      break;
    case R.id.tab_mine:
      switchTab(3, new MineFragment());
      break;
    case R.id.playing:
      PlayingWindow.getInstance().show(playerButton);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.warn("MainActivity", "start onCreate~~~");
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_main);
    instance = this;
    
    // A sex of 0 means no list has been chosen yet; the male choice stores 1 and the female choice
    // -1, so the dialog appears only until one is picked.
    if(AppInfo.sex==0){
      MessageHelper.showDialog("【请选择您需要的榜单:)】\n\t如误选，可在右上角设置重新选择。", "男生榜", new MaleRankListener(this), "女生榜", new FemaleRankListener(this), false);
    }
    
    // The toast appears only when both checks report no connection.
    if (!NetworkStateReceiver.isConnected() && !NetworkStateReceiver.isWifiConnected())
      Toast.makeText(App.getAppInstance(), "网络异常，您可以收听已下载的书籍", Toast.LENGTH_LONG).show();
    
    AppUtils.init((Context) this);
    
    AppUtils.createShortcut(this);

    DeviceInfo.init(this);
    
    NetworkStateReceiver.register();
    registerMediaButton(true);
    
    AppUtils.loadFilterConfig();

    DispatchQueue.getInstance().register(ThreadMode.OBSERVER_PLAYER, playerObserver);

    tabLayouts[0] = (LinearLayout) findViewById(R.id.tab_rank);
    tabLayouts[1] = (LinearLayout) findViewById(R.id.tab_category);
    tabLayouts[2] = (LinearLayout) findViewById(R.id.tab_search);
    tabLayouts[3] = (LinearLayout) findViewById(R.id.tab_mine);
    // Only the layouts get the click listener; the icons inside them are updated by switchTab but
    // not clicked directly.
    for (LinearLayout t : tabLayouts) {
      t.setOnClickListener(this);
    }

    tabIcons[0] = (ImageView) findViewById(R.id.rank_btn);
    tabIcons[1] = (ImageView) findViewById(R.id.category_btn);
    tabIcons[2] = (ImageView) findViewById(R.id.search_btn);
    tabIcons[3] = (ImageView) findViewById(R.id.mine_btn);
    playerButton = (ImageView) findViewById(R.id.playing);
    playerButton.setOnClickListener(this);

    // Runs after every tab view is bound, since switchTab touches all four slots.
    switchTab(0, new RankFragment());

  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Ids 3 and 4 are the ones onOptionsItemSelected acts on.
    menu.add(0, 3, 0, R.string.checkUpdate).setIcon(R.drawable.ic_menu_check);
    menu.add(0, 4, 0, R.string.exit).setIcon(R.drawable.ic_menu_exit);
    return true;
  }

  /**
   * Ends the whole process through App.exitApp, so closing this activity also stops DDService;
   * an activity that the system recreates for a configuration change leaves it running.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    DispatchQueue.getInstance().unregister(ThreadMode.OBSERVER_PLAYER, playerObserver);
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered; in
    // that case the disable call after it is skipped too.
    try {
      unregisterReceiver(mediaBtnReceiver);
      MediaBtnReceiver.setMediaButtonReceiverEnabled(this, false);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    if (!isChangingConfigurations()) {
      App.getInstance();
      App.exitApp();
    }
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
    // Back is always consumed, so leaving goes through the dialog, which is skipped when
    // AppUtils.goBack() returns true.
    case KeyEvent.KEYCODE_BACK:
      if (!AppUtils.goBack()) {
        MessageHelper.showThreeButtonDialog("确定退出" + Messages.appName + "？", "确定", new QuitConfirmListener(this), "最小化",
            new MinimizeListener(this));
      }
      return true;
    default:
      return super.onKeyDown(keyCode, event);
    }

  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    // Ids 1 and 2 are consumed and do nothing.
    case 1:
    case 2:
      break;
    case 3:
      AppUtils.initUmeng();
      break;

    case 4:
      // finish leads to onDestroy, which ends the whole process.
      this.finish();
      break;
    default:
      return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Paired with MobclickAgent.onResume in onResume so the analytics session is timed per
    // foreground visit.
    MobclickAgent.onPause(this);
    Logger.warn("MainActivity", "start onPause~~~");
  }

  @Override
  public final boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }
  
  @Override
  protected void onRestart() {
    super.onRestart();
    Logger.warn("MainActivity", "start onRestart~~~");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the foreground, so the service start and the media-button
    // registration are repeated each time; the registration replaces the earlier one.
    DDService.connect();
    registerMediaButton(true);
    MobclickAgent.onResume(this);
    Logger.warn("MainActivity", "start onResume~~~");
  }

  @Override
  protected void onStart() {
    super.onStart();
    Logger.warn("MainActivity", "start onStart~~~");
  }

  @Override
  protected void onStop() {
    super.onStop();
    Logger.warn("MainActivity", "start onStop~~~");
  }
}
