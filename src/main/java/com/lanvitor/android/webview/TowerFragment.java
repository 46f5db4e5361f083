/*
 * Hosts a JockeyWebView in a fragment and routes the page's Jockey events to whichever protocol,
 * image and navigation-bar handlers are set, plus named bridges. The view is created lazily by
 * getWebView, which also registers the page listener, the file chooser and the fixed events once,
 * so onCreateView, loadUrl and registerBridge all share one instance. Each event parses its JSON
 * payload with Gson and wraps it with the Jockey callback in a PageCall, so a handler answers the
 * page through sendResult or respond. Fixed events that arrive while the fragment is not added, or
 * that have no handler set, are dropped without an answer.
 */
package com.lanvitor.android.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.jockey.Jockey;
import com.jockey.JockeyHandler;
import com.lanvitor.android.webview.bean.BrowseImageItem;
import com.lanvitor.android.webview.bean.CutImageItem;
import com.lanvitor.android.webview.bean.MenuItem;
import com.lanvitor.android.webview.bean.PickImageItem;
import com.lanvitor.android.webview.handler.ImageHandler;
import com.lanvitor.android.webview.handler.NavigationBarHandler;
import com.lanvitor.android.webview.handler.ProtocolHandler;
import com.lanvitor.android.webview.helper.BridgeHandler;
import com.lanvitor.android.webview.helper.LocalResourceManager;
import com.lanvitor.android.webview.helper.utils.CookieUtils;
import com.lanvitor.web.JockeyWebView;
import com.lanvitor.web.listener.WebPageListener;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 容器：承载 JockeyWebView，把页面的 Jockey 事件交给 Bridge 与各处理器。
 * 事件名即处理器的方法名（handleProtocol、onPickPics、setTitle ...），Bridge 的事件名即其注册名。
 */
public class TowerFragment extends Fragment {
    /**
     * One Gson shared by all events; payloads become raw Map objects or the bean classes.
     */
    private static final Gson GSON = new Gson();

    /**
     * Created once by getWebView and destroyed in onDestroy.
     */
    private JockeyWebView webView;
    private WebNavigator webNavigator;
    /**
     * Set by addWebHandler and read when an event arrives, so a handler set after registration
     * still gets later events; each stays null until set.
     */
    private ProtocolHandler protocolHandler;
    private ImageHandler imageHandler;
    private NavigationBarHandler navigationBarHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built earlier, if any; the inflater's context is used only the first
        // time.
        return getWebView(inflater.getContext());
    }

    public WebView getWebView(Context context) {
        // The null check makes the setup below run once, so listeners and events are registered on
        // the view only once.
        if (webView == null) {
            webView = new JockeyWebView(context);
            webView.addPageListener(new PageListener());
            webView.setChooseFileListener(new JockeyWebView.FileChooseListener() {
                @Override
                public void onChooserRequested(int requestCode) {
                    // Asks for openable images; the web view's request code is passed through so
                    // onActivityResult can hand the result back.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, null), requestCode);
                }
            });
            // The events are registered right after creation, before any page can be loaded
            // through this fragment.
            registerEvents(webView.getJockey());
        }
        return webView;
    }

    public WebNavigator getWebNavigator() {
        if (webNavigator == null) {
            // Uses the activity as context, so it needs the fragment attached; the navigator
            // shares the single web view.
            webNavigator = new WebNavigator(getActivity(), getWebView(getActivity()));
        }
        return webNavigator;
    }

    public void loadUrl(String url) {
        getWebView(getActivity()).loadUrl(url);
    }

    /** 默认页：本地页面包的入口页（无包时取 assets 中的） */
    public void loadDefault() {
        loadUrl(CookieUtils.getFileUrl(getActivity(), LocalResourceManager.ENTRY_PAGE));
    }

    public void registerBridge(String name, final BridgeHandler<Map> handler) {
        // Unlike the fixed events, a bridge runs even when the fragment is not added, and its
        // payload is always parsed into a raw Map.
        getJockey().on(name, new JockeyHandler() {
            @Override
            public void perform(String payload, Callback callback) {
                // The handler answers through PageCall.respond, which sends its result over this
                // event's Jockey callback.
                handler.handle(new PageCall<Map, Object>(GSON.fromJson(payload, Map.class), callback));
            }
        });
    }

    /**
     * One overload per handler type; each replaces the earlier handler of that type.
     */
    public void addWebHandler(ProtocolHandler handler) {
        protocolHandler = handler;
    }

    public void addWebHandler(ImageHandler handler) {
        imageHandler = handler;
    }

    public void addWebHandler(NavigationBarHandler handler) {
        navigationBarHandler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the web view can match the request codes it started.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a fragment whose view was never created.
        if (webView != null) {
            webView.destroy();
        }
    }

    private Jockey getJockey() {
        // getWebView creates the view if needed, so a bridge registered before onCreateView still
        // attaches to the same Jockey.
        return ((JockeyWebView) getWebView(getActivity())).getJockey();
    }

    private void registerEvents(Jockey jockey) {
        jockey.on("handleProtocol", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (protocolHandler != null) {
                    // The handler gets the url field as a path and the whole parsed payload as
                    // data.
                    protocolHandler.handleProtocol(url(payload), new PageCall<Map, Object>(GSON.fromJson(payload, Map.class), callback));
                }
            }
        });
        jockey.on("handleProtocolForResult", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (protocolHandler != null) {
                    protocolHandler.handleProtocolForResult(url(payload), new PageCall<Map, Object>(GSON.fromJson(payload, Map.class), callback));
                }
            }
        });
        // 在新界面打开页面 {url, title}
        jockey.on("openWebPage", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (protocolHandler != null) {
                    // The url and title fields become intent extras for the activity class the
                    // protocol handler names; the page gets no answer.
                    Map map = GSON.fromJson(payload, Map.class);
                    startActivity(new Intent(getActivity(), protocolHandler.getWebActivityClass())
                            .putExtra("url", (String) map.get("url")).putExtra("title", (String) map.get("title")));
                }
            }
        });
        jockey.on("onPickPics", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (imageHandler != null) {
                    // Image events parse into typed beans, so PageCall's type arguments are
                    // inferred to fit the handler's WebCallback.
                    imageHandler.onPickPics(new PageCall<>(GSON.fromJson(payload, PickImageItem.class), callback));
                }
            }
        });
        jockey.on("onBrowsePics", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (imageHandler != null) {
                    imageHandler.onBrowsePics(new PageCall<>(GSON.fromJson(payload, BrowseImageItem.class), callback));
                }
            }
        });
        jockey.on("onCutPic", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (imageHandler != null) {
                    imageHandler.onCutPic(new PageCall<>(GSON.fromJson(payload, CutImageItem.class), callback));
                }
            }
        });
        jockey.on("setTitle", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (navigationBarHandler != null) {
                    // Only the title field is read, and the page gets no answer.
                    navigationBarHandler.setTitle((String) GSON.fromJson(payload, Map.class).get("title"));
                }
            }
        });
        jockey.on("setNavigationMenu", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (navigationBarHandler != null) {
                    // The menu bean is built from the whole payload; the page is answered later,
                    // once per click on the returned view.
                    onClickRespond(navigationBarHandler.setNavigationMenu(menu(payload)), callback);
                }
            }
        });
        jockey.on("setShareMenu", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (navigationBarHandler != null) {
                    onClickRespond(navigationBarHandler.setShareMenu(menu(payload)), callback);
                }
            }
        });
        jockey.on("setMoreMenu", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (navigationBarHandler != null) {
                    onClickRespond(navigationBarHandler.setMoreMenu(menu(payload)), callback);
                }
            }
        });
        jockey.on("showCloseButton", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (navigationBarHandler != null) {
                    // 关闭按钮保留自己的点击（关闭界面）
                    navigationBarHandler.showCloseButton();
                }
            }
        });
        jockey.on("hideNavigation", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (navigationBarHandler != null) {
                    navigationBarHandler.hideNavigation();
                }
            }
        });
        jockey.on("hideCloseButton", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (navigationBarHandler != null) {
                    navigationBarHandler.hideCloseButton();
                }
            }
        });
        jockey.on("hideShareMenu", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (navigationBarHandler != null) {
                    navigationBarHandler.hideShareMenu();
                }
            }
        });
        jockey.on("hideMoreMenu", new Event() {
            @Override void run(String payload, JockeyHandler.Callback callback) {
                if (navigationBarHandler != null) {
                    navigationBarHandler.hideMoreMenu();
                }
            }
        });
    }

    /**
     * A missing url gives an empty string. Any other value goes through toString, so a number 5
     * becomes 5.0, since Gson reads Map numbers as doubles.
     */
    private static String url(String payload) {
        Object url = GSON.fromJson(payload, Map.class).get("url");
        return url == null ? "" : url.toString();
    }

    private static MenuItem menu(String payload) {
        return GSON.fromJson(payload, MenuItem.class);
    }

    /** 菜单被点击时应答页面的这次设置请求 */
    private static void onClickRespond(View view, final JockeyHandler.Callback callback) {
        // A null view leaves the callback unused. Each click sends an empty map, so one setting
        // request can be answered several times.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.respond(new HashMap<String, Object>());
                }
            });
        }
    }

    /** 页面事件：在容器仍在时处理 */
    private abstract class Event implements JockeyHandler {
        @Override
        public void perform(String payload, Callback callback) {
            // Drops the event while the fragment is not added, as openWebPage needs getActivity
            // and startActivity.
            if (isAdded()) {
                run(payload, callback);
            }
        }

        abstract void run(String payload, Callback callback);
    }

    /** 页面的一次调用，应答经 Jockey 回到页面 */
    private static class PageCall<D, R> implements WebCallback<D, R>, BridgeResponder<D, R> {
        private final D data;
        private final JockeyHandler.Callback callback;

        PageCall(D data, JockeyHandler.Callback callback) {
            this.data = data;
            this.callback = callback;
        }

        @Override
        public D getData() {
            return data;
        }

        @Override
        public void sendResult(R result) {
            callback.respond(result);
        }

        @Override
        public void respond(R result) {
            callback.respond(result);
        }
    }

    /** 页面加载状态交给导航栏 */
    private class PageListener implements WebPageListener {
        @Override
        public void onProgressChanged(int newProgress) {
            if (navigationBarHandler != null) {
                navigationBarHandler.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            if (navigationBarHandler != null) {
                // Argument order changes here: the handler takes the failing url first.
                navigationBarHandler.onReceivedError(failingUrl, errorCode, description);
            }
        }

        @Override
        public void onPageStarted(String url) {
            if (navigationBarHandler != null) {
                navigationBarHandler.onPageStarted(url);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            if (navigationBarHandler != null) {
                // The document title also goes to setTitle, so it and the setTitle event overwrite
                // each other; the last one wins.
                navigationBarHandler.setTitle(title);
            }
        }

        @Override
        public void onPageFinished(String url) {
            if (navigationBarHandler != null) {
                navigationBarHandler.onPageFinished(url);
            }
        }
    }
}
