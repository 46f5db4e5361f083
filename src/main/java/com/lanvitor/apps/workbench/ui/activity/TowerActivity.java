/*
 * Hosts a web page in a TowerFragment with a title bar and a progress bar, and lets the page call
 * native code through two named bridges. onCreate reads the url and title extras, wires the web
 * handlers, and registers the bridges. It then loads the url or, when none was given, the
 * fragment's default page. UserBridge replies with the session's token, user ID and roles, and
 * GPSBridge replies with one location fix from LocationHelper. The back key is handed to the web
 * navigator.
 */
package com.lanvitor.apps.workbench.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.BridgeResponder;
import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.app.base.BaseActivity;
import com.lanvitor.apps.workbench.helper.LocationHelper;
import com.lanvitor.apps.workbench.helper.web.ImageWebHandler;
import com.lanvitor.apps.workbench.helper.web.ProtocolWebHandler;
import com.lanvitor.apps.workbench.helper.web.WebNavigationBar;
import com.lanvitor.workbench.util.WorkbenchLogger;
import com.lanvitor.segment.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class TowerActivity extends BaseActivity {

  @BindView(R.id.title_bar) TitleBar mTitleBar;
  @BindView(R.id.progress) ProgressBar mProgress;

  private TowerFragment fragment;
  private LocationHelper locationHelper;
  private String url;
  private String title;

  private ProtocolWebHandler protocolHandler;
  private ImageWebHandler imageHandler;

  /**
   * Stores an empty title, so setupWebView leaves the title bar text unset and passes true to
   * WebNavigationBar.
   */
  public static Intent newIntent(Context context, String url) {
    return newIntentWithTitle(context, url, "");
  }

  public static Intent newIntentWithTitle(Context context, String url,String title) {
    Intent intent = new Intent(context,TowerActivity.class);
    intent.putExtra("url",url);
    intent.putExtra("title",title);
    return intent;
  }

  /**
   * A missing url reads as an empty string here, whereas onCreate keeps null and then loads the
   * default page.
   */
  public String getUrl() {
    String url = getIntent().getStringExtra("url");
    return url == null ? "" : url;
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tower);
    ButterKnife.bind(this);
    if (getIntent() != null) {
      url = getIntent().getStringExtra("url");
      title = getIntent().getStringExtra("title");
    }
    fragment = (TowerFragment) getSupportFragmentManager().findFragmentById(R.id.tower_fragment);
    locationHelper = new LocationHelper(this.getApplicationContext());
    setupWebView();
    registerBridges();
    // Only an absent extra selects loadDefault; an empty url from newIntent still goes through
    // loadUrl.
    if (url != null) {
      fragment.loadUrl(url);
    } else {
      fragment.loadDefault();
    }
  }

  private void registerBridges() {
    // UserBridge：获取用户信息
    fragment.registerBridge("UserBridge", new com.lanvitor.android.webview.helper.BridgeHandler<Map>() {
      @Override public void handle(BridgeResponder<Map, Object> responder) {
        String userToken = UserSession.getInstance().getToken();
        String userId = UserSession.getInstance().getUserInfo().userId;
        String rolesStr = UserSession.getInstance().getUserInfo().rolesStr;
        WorkbenchLogger.error("userId = " + userId);
        // With an empty token only a log line is written and the responder is never called, so the
        // page gets no reply.
        if (TextUtils.isEmpty(userToken)) {
          Log.i("Tower","UserToken为空！！");
        } else {
          Map<String, String> param = new HashMap<>();
          param.put("userToken", userToken);
          param.put("userId", userId);
          param.put("roles",rolesStr);
          responder.respond(param);
        }
      }
    });
    // GPSBridge: 获取GPS
    fragment.registerBridge("GPSBridge", new com.lanvitor.android.webview.helper.BridgeHandler<Map>() {
      @Override public void handle(final BridgeResponder<Map, Object> responder) {
        // Each call replaces the listener, so the latest request gets the next fix; the listener
        // answers once and then stops location updates.
        locationHelper.setLocationListener(new AMapLocationListener() {
          @Override public void onLocationChanged(AMapLocation aMapLocation) {
            Map<String, String> param = new HashMap<String, String>();
            if (aMapLocation != null) {
              // Longitude comes first, so 120.1 and 30.2 give "120.1,30.2"; a null location sends
              // "0.0,0.0" and no city.
              param.put("geopoint",
                  aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
              param.put("city", aMapLocation.getCity());
            } else
              param.put("geopoint", "0.0,0.0");
            responder.respond(param);
            locationHelper.stopLocation();
          }
        });
        locationHelper.startLocation();
      }
    });
  }

  private void setupWebView() {
    protocolHandler = new ProtocolWebHandler(this);
    imageHandler = new ImageWebHandler(this);
    fragment.addWebHandler(protocolHandler);
    fragment.addWebHandler(imageHandler);
    fragment.addWebHandler(new WebNavigationBar(this, mTitleBar, TextUtils.isEmpty(title),mProgress));

    if (!TextUtils.isEmpty(title)) {
      mTitleBar.setTitle(title);
    }
    // LOAD_NO_CACHE makes the WebView load from the network instead of its cache.
    fragment.getWebView(this).getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases the protocol handler and the location client created in onCreate.
    protocolHandler.unregister();
    locationHelper.destroyLocation();
  }

  @Override public void onBackPressed() {
    // Back presses go to the web navigator instead of the default behaviour, so the page history
    // is handled there.
    fragment.getWebNavigator().goBack();
  }
}
