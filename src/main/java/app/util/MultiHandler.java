/*
 * Packs many unrelated callbacks into one class: each constructor fixes kind and payload, and most
 * interface methods cast payload to the type their role needs, from value dependency maps and
 * realtime listens to window insets, cascading menus, Crashlytics report sending and Glide
 * loaders. kind steers only the int constructor, onApplyWindowInsets and build; every other method
 * assumes the instance was built with the matching payload, and a mismatch fails with
 * ClassCastException. Three connection callbacks share one client object and change it only while
 * holding its Lock.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.internal.g1_2;
import com.google.android.gms.common.internal.n0_2;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.dallazo.onehourphoto.walgreens.android.R;

import apiresult.ConnectionStatus;
import app.request.ExecutionAttributes;
import appcompat.CompatDelegate;
import appcompat.ToolbarBar;
import attributes.MetadataPopulator;
import callback.ResultCallback;
import chain.InterceptorChain;
import content.ColorCompat;
import context.ContextProvider;
import crashlytics.CrashController;
import database.ListenCallback;
import database.ListenProvider;
import database.ListenTag;
import deps.InstanceProvider;
import factory.ComponentFactory;
import fidoapi.FidoApi;
import fidoapi.TaskCallback;
import fidodata.FidoRequest;
import gmstasks.TaskSource;
import holder.ProviderBundle;
import inject.ProvidesChecks;
import interceptor.InterceptorContext;
import layout.InsetsState;
import listener.CompletionListener;
import loader.FetcherFactory;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.ResourceLoader;
import logging.Logger;
import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupMenuInfo;
import ops.Operation;
import ops.OperationDispatcher;
import ops.OperationHandler;
import pipeline.ResponseInterceptor;
import query.QuerySpec;
import realtime.ActiveListen;
import realtime.ListenSpec;
import realtime.RealtimeConnection;
import repo.RepoHolder;
import response.ResponseMetadata;
import response.ResponseWrapper;
import runtime.RuntimeComponent;
import runtime.RuntimeModule;
import scheduling.Binding;
import settings.AppSettings;
import support.CallbackHolder;
import supply.ValueSupplier;
import toolbar.ToolbarMenuBridge;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.LongAdder;
import java.util.concurrent.locks.Lock;

import v3.ClassLoaderUtil;
import v4.ListenerAdapter;
import viewcompat.Insets;
import viewcompat.InsetsListener;
import viewcompat.ViewCompatUtils;
import viewcompat.ViewInsets;
import viewutils.ViewUtils;
import widget.ActionMenuItemListener;
import widget.FitWindowsCompat;
import widget.MenuHoverListener;
import widget.ToolbarMenuListener;

public final class MultiHandler implements g1_2, InsetsListener, ToolbarMenuListener, SuccessContinuation, ResponseInterceptor, MenuHoverListener, MenuCallback, ComponentFactory, InstanceProvider, OperationHandler, ValueSupplier, com.google.android.gms.common.api.internal.w_2, LoaderFactory, FetcherFactory, ListenProvider {
  /**
   * Chooses behavior in the int constructor, onApplyWindowInsets and build; other constructors set
   * fixed codes such as 0, 11, 20 and 27.
   */
  public final int kind;

  /**
   * Typed per role; for replaceValue it is an IdentityHashMap from each Value to the Set of values
   * invalidated along with it.
   */
  public Object payload;

  public MultiHandler(final int kind) {
    this.kind = kind;
    // Kind 1 gets a weakly keyed set, 23 a LongAdder, and any other kind the IdentityHashMap that
    // replaceValue and the copy constructor expect.
    switch (kind) {
      case 1:
        payload = Collections.newSetFromMap(new WeakHashMap<>());
        return;
      case 23:
        payload = new LongAdder();
        return;
      default:
        payload = new IdentityHashMap<>();
        return;
    }
  }

  // Moves the dependents of oldValue to newValue; if the cached values differ, every transitive dependent is invalidated first.
  public static void replaceValue(final MultiHandler handler, final Value oldValue, final Value newValue) {
    final IdentityHashMap identityHashMap = (IdentityHashMap) handler.payload;
    // Same instance, so there is nothing to move.
    if (oldValue == newValue) {
      return;
    }
    // peek gives null for an unevaluated value, which forces invalidation because the two results
    // cannot be shown equal.
    final ValueSnapshot snapshot = oldValue.peek();
    final ValueSnapshot snapshot2 = newValue.peek();
    // Cached results are compared by reference, not with equals.
    if (snapshot == null || snapshot2 == null || snapshot.value != snapshot2.value) {
      // Breadth-first walk: each value is invalidated and its dependent set removed when visited,
      // so a cycle ends because a removed entry is not found again.
      final ArrayDeque<Value> queue = new ArrayDeque<Value>();
      queue.add(oldValue);
      while (!queue.isEmpty()) {
        final Value current = queue.poll();
        current.invalidate();
        final Set set = (Set) identityHashMap.remove(current);
        if (set != null) {
          queue.addAll(set);
        }
      }
    }
    // When the walk ran, oldValue's entry was removed at its first step, so a set is found here
    // only when both cached results matched; that set is then rekeyed under newValue.
    final Set set2 = (Set) identityHashMap.remove(oldValue);
    if (set2 != null) {
      identityHashMap.put(newValue, set2);
    }
    // Each remaining dependent set is handed to a DependencyUpdater built with both values.
    identityHashMap.values().forEach(new DependencyUpdater(0, oldValue, newValue));
  }

  public MultiHandler(final MultiHandler multiHandler, final IdentityHashMap map) {
    kind = 0;
    // Presized to the source map; each source entry goes through a DependencyCopier given this
    // handler and the passed map.
    payload = new IdentityHashMap<>(((IdentityHashMap) multiHandler.payload).size());
    ((IdentityHashMap) multiHandler.payload).forEach(new DependencyCopier(1, this, map));
  }

  public MultiHandler(final FidoApi fidoApi, final FidoRequest request) {
    kind = 20;
    // Kind 20 keeps only the request, which accept later sends.
    payload = request;
  }

  public MultiHandler(final EditText editText) {
    kind = 11;
    payload = new CallbackHolder(editText);
  }

  /**
   * Each argument goes through n0_2.i with its message before the holder is built on the looper.
   */
  public static com.google.android.gms.common.api.internal.q_2 createLooperListenerHolder(final Looper looper, final Object o, final String s) {
    n0_2.i(o, "Listener must not be null");
    n0_2.i(looper, "Looper must not be null");
    n0_2.i(s, "Listener type must not be null");
    return new com.google.android.gms.common.api.internal.q_2(looper, o, s);
  }

  @Override
  public void accept(final Object o, final Object o2) {
    // The service from the first argument receives the stored request together with a TaskCallback
    // around the TaskCompletionSource passed second.
    final FidoRequest request = (FidoRequest) payload;
    ((zzs) ((zzp) o).getService()).zzc(new TaskCallback((TaskCompletionSource) o2), request);
  }

  @Override
  public Object create() {
    // Bundle fields map by position: four Bindings, two RuntimeModules, then the Logger.
    final ProviderBundle bundle = (ProviderBundle) payload;
    return new RuntimeComponent((Binding) bundle.first, (Binding) bundle.second, (Binding) bundle.third, (Binding) bundle.fourth, (RuntimeModule) bundle.fifth, (RuntimeModule) bundle.sixth, (Logger) bundle.seventh);
  }

  @Override
  public void startListening(final QuerySpec querySpec, final ListenTag tag, final ListenCallback listenCallback, final ListenCallback completionCallback) {
    // Listens are keyed by a ListenSpec of path segments and params, so two QuerySpecs with equal
    // path and params share one key.
    final RealtimeConnection connection = (RealtimeConnection) ((RepoHolder) payload).connection;
    final ArrayList path = querySpec.path.asSegments();
    final HashMap params = querySpec.params.asMap();
    // A null tag leaves tagId null, which later decides whether stopListening sends params and
    // tag.
    final Long tagId = tag != null ? Long.valueOf(tag.id) : null;
    final ListenerAdapter listener = new ListenerAdapter(this, completionCallback, 2, false);
    final HashMap listens = connection.listens;
    final ListenSpec spec = new ListenSpec(path, params);
    final Logger logger = connection.logger;
    if (logger.isDebugEnabled()) {
      logger.debug("Listening on " + spec, null);
    }
    // A second listen for the same spec is checked here, before anything is stored.
    ClassLoaderUtil.hardAssert(!listens.containsKey(spec), "listen() called twice for same QuerySpec.");
    if (logger.isDebugEnabled()) {
      logger.debug("Adding listen query: " + spec, null);
    }
    final ActiveListen activeListen = new ActiveListen(listener, spec, tagId, listenCallback);
    listens.put(spec, activeListen);
    // The listen is always recorded in the map but is sent right away only when a connection
    // exists.
    if (connection.isConnected()) {
      connection.sendListen(activeListen);
    }
    // Runs after every add, connected or not.
    connection.checkIdle();
  }

  @Override
  public Object modifyResponse(final InterceptorContext context, final ExecutionAttributes executionAttributes) {
    // Runs the rest of the chain first, then decorates only ResponseWrapper results; anything else
    // passes through unchanged.
    final Object result = ((InterceptorChain) payload).process(context, executionAttributes);
    if (result instanceof ResponseWrapper) {
      final HashMap hashMap = new HashMap();
      // orElse(null) stores a null request id when the attribute is absent; HashMap accepts the
      // null value.
      hashMap.put("AWS_REQUEST_ID", (String) context.getAttribute(ResponseInterceptor.REQUEST_ID).orElse(null));
      context.update(new MetadataPopulator(hashMap, 0));
      // The same map instance goes to the MetadataPopulator and to the ResponseMetadata of the
      // rebuilt response.
      return ((ResponseWrapper) result).toBuilder().withMetadata(new ResponseMetadata(hashMap)).build();
    }
    return result;
  }

  /**
   * Only the listener and executor go through n0_2.i; the type string is passed on as given.
   */
  public static com.google.android.gms.common.api.internal.q_2 createExecutorListenerHolder(final Object o, final String s, final Executor executor) {
    n0_2.i(o, "Listener must not be null");
    n0_2.i(executor, "Executor must not be null");
    return new com.google.android.gms.common.api.internal.q_2(o, s, executor);
  }

  @Override
  public void stopListening(final QuerySpec querySpec) {
    final RealtimeConnection connection = (RealtimeConnection) ((RepoHolder) payload).connection;
    final ArrayList path = querySpec.path.asSegments();
    final HashMap params = querySpec.params.asMap();
    final ListenSpec spec = new ListenSpec(path, params);
    final Logger logger = connection.logger;
    if (logger.isDebugEnabled()) {
      logger.debug("unlistening on " + spec, null);
    }
    // removeListen gives null when nothing was registered for this spec, and then no message is
    // sent.
    final ActiveListen listen = connection.removeListen(spec);
    if (listen != null) {
      final ListenSpec listenSpec = listen.spec;
      // The unlisten message goes out only while connected; checkIdle below runs in every case.
      if (connection.isConnected()) {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Action "n" carries the path as "p"; params "q" and tag "t" are added only for a tagged
        // listen.
        hashMap.put("p", ClassLoaderUtil.pathToString(listenSpec.path));
        final Long tagId = listen.tag;
        if (tagId != null) {
          hashMap.put("q", listenSpec.params);
          hashMap.put("t", tagId);
        }
        connection.sendAction("n", false, hashMap, null);
      }
    }
    connection.checkIdle();
  }

  public MultiHandler(final TaskSource taskSource, final ResultCallback resultCallback) {
    kind = 27;
    // Payload is assigned before the CompletionListener is registered, so it is already set if the
    // listener runs during registration.
    payload = resultCallback;
    final CompletionListener completionListener = new CompletionListener(this, 1);
    taskSource.task.zzf(completionListener);
  }

  @Override
  public void a(final ConnectionStatus status) {
    final com.google.android.gms.common.api.internal.c0_2 client = (com.google.android.gms.common.api.internal.c0_2) payload;
    final Lock s = client.S;
    // Stores the status in client.w and calls c0_2.m while holding client.S, like the other
    // connection callbacks on the same client.
    s.lock();
    try {
      client.w = status;
      com.google.android.gms.common.api.internal.c0_2.m(client);
    }
    finally {
      s.unlock();
    }
  }

  @Override
  public Object get() {
    // Payload is a ContextProvider; its context supplies the package name.
    final String packageName = ((Context) ((ContextProvider) payload).get()).getPackageName();
    if (packageName != null) {
      return packageName;
    }
    // A null package name goes to ProvidesChecks.failNull instead of being returned.
    ProvidesChecks.failNull("Cannot return null from a non-@Nullable @Provides method");
    return null;
  }

  @Override
  public void w(final int n, final boolean b) {
    final com.google.android.gms.common.api.internal.c0_2 client = (com.google.android.gms.common.api.internal.c0_2) payload;
    final Lock s = client.S;
    s.lock();
    try {
      // When client.R is false and client.Q has a resolution, R is set, client.e gets
      // onConnectionSuspended with cause n, and the method returns early; the finally still
      // unlocks.
      if (!client.R) {
        final ConnectionStatus q = client.Q;
        if (q != null && q.hasResolution()) {
          client.R = true;
          client.e.onConnectionSuspended(n);
          return;
        }
      }
      // Otherwise R is reset and c0_2.l receives the cause and the flag.
      client.R = false;
      com.google.android.gms.common.api.internal.c0_2.l(client, n, b);
    }
    finally {
      s.unlock();
    }
  }

  public MultiHandler(final int kind, final boolean b) {
    // payload starts as null here.
    this.kind = kind;
  }

  @Override
  public Insets onApplyWindowInsets(final View view, final Insets insets) {
    switch (this.kind) {
      // Kind 6 records the bottom, left and right insets but not the top, applies them, and
      // returns the insets untouched.
      case 6: {
        final InsetsState state = (InsetsState) payload;
        state.bottom = insets.getBottom();
        state.left = insets.getLeft();
        state.right = insets.getRight();
        state.apply();
        return insets;
      }
      default: {
        // Original top, compared with newTop at the end so insets are rebuilt only when the top
        // changed.
        final int top = insets.getTop();
        final CompatDelegate delegate = (CompatDelegate) payload;
        final Context context = delegate.context;
        int newTop = insets.getTop();
        boolean showGuard;
        final View actionView = delegate.actionView;
        // Without margin layout params on the action view, showGuard is false and only the guard's
        // visibility is updated.
        if (actionView != null && actionView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
          final ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) delegate.actionView.getLayoutParams();
          boolean marginsChanged = true;
          if (delegate.actionView.isShown()) {
            // Allocated once and reused on later calls.
            if (delegate.insetsRect == null) {
              delegate.insetsRect = new Rect();
              delegate.fittedRect = new Rect();
            }
            final Rect rect = delegate.insetsRect;
            final Rect fittedRect = delegate.fittedRect;
            rect.set(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
            final ViewGroup decorView = delegate.decorView;
            // API 29 and up uses FitWindowsCompat; older releases call
            // View.computeFitSystemWindows through reflection. Both paths pass rect and fittedRect
            // with the decor view.
            if (Build.VERSION.SDK_INT >= 29) {
              FitWindowsCompat.computeFitSystemWindows(decorView, rect, fittedRect);
            }
            else {
              if (!ViewUtils.methodLookedUp) {
                // The flag is set before the lookup, so a missing method is looked up only once
                // and then skipped; rect then keeps the raw insets.
                ViewUtils.methodLookedUp = true;
                try {
                  ViewUtils.fitSystemWindowsMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                  if (!ViewUtils.fitSystemWindowsMethod.isAccessible()) {
                    ViewUtils.fitSystemWindowsMethod.setAccessible(true);
                  }
                }
                catch (NoSuchMethodException ex) {
                  Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                }
              }
              final Method method = ViewUtils.fitSystemWindowsMethod;
              if (method != null) {
                try {
                  method.invoke(decorView, rect, fittedRect);
                }
                catch (Exception ex2) {
                  Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", ex2);
                }
              }
            }
            // Fitted rect values become the action view's top, left and right margins.
            final int rectTop = rect.top;
            final int rectLeft = rect.left;
            final int rectRight = rect.right;
            final ViewGroup decor = delegate.decorView;
            final WeakHashMap views = ViewCompatUtils.views;
            final Insets rootInsets = ViewInsets.getRootInsets(decor);
            int leftInset;
            // Without root insets the guard gets no side margins.
            if (rootInsets == null) {
              leftInset = 0;
            }
            else {
              leftInset = rootInsets.getLeft();
            }
            int rightInset;
            if (rootInsets == null) {
              rightInset = 0;
            }
            else {
              rightInset = rootInsets.getRight();
            }
            // Margins are rewritten, and setLayoutParams is called later, only when one of the
            // three differs.
            if (margins.topMargin == rectTop && margins.leftMargin == rectLeft && margins.rightMargin == rectRight) {
              marginsChanged = false;
            }
            else {
              margins.topMargin = rectTop;
              margins.leftMargin = rectLeft;
              margins.rightMargin = rectRight;
              marginsChanged = true;
            }
            // A guard is created on the first call with a positive top. It starts hidden (8 is
            // View.GONE), spans the full width (-1 is MATCH_PARENT), is as tall as the top margin,
            // is pinned top-left by gravity 51 (Gravity.TOP | Gravity.LEFT), and is appended to
            // the decor view. For example, rectTop 63 gives a guard 63 pixels high.
            if (rectTop > 0 && delegate.guardView == null) {
              delegate.guardView = new View(context);
              delegate.guardView.setVisibility(8);
              final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, margins.topMargin, 51);
              layoutParams.leftMargin = leftInset;
              layoutParams.rightMargin = rightInset;
              delegate.decorView.addView(delegate.guardView, -1, layoutParams);
            }
            else {
              // An existing guard follows the top margin and the root side insets; a zero top
              // shrinks it to height 0 rather than removing it.
              final View existingGuard = delegate.guardView;
              if (existingGuard != null) {
                final ViewGroup.MarginLayoutParams margins2 = (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                final int height = margins2.height;
                final int topMargin = margins.topMargin;
                if (height != topMargin || margins2.leftMargin != leftInset || margins2.rightMargin != rightInset) {
                  margins2.height = topMargin;
                  margins2.leftMargin = leftInset;
                  margins2.rightMargin = rightInset;
                  delegate.guardView.setLayoutParams(margins2);
                }
              }
            }
            final View statusGuard = delegate.guardView;
            showGuard = statusGuard != null;
            // Color is set while the guard is not visible (0 is View.VISIBLE); flag 0x2000 is
            // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and picks the light guard color.
            if (showGuard && statusGuard.getVisibility() != 0) {
              final View guard = delegate.guardView;
              guard.setBackgroundColor((guard.getWindowSystemUiVisibility() & 0x2000) != 0 ? ColorCompat.getColor(context, R.color.abc_decor_view_status_guard_light) : ColorCompat.getColor(context, R.color.abc_decor_view_status_guard));
            }
            // Outside overlay mode, a present guard sets newTop to 0, so the top inset is passed
            // on as 0.
            if (!delegate.overlay && showGuard) {
              newTop = 0;
            }
          }
          else if (margins.topMargin != 0) {
            margins.topMargin = 0;
            showGuard = false;
          }
          else {
            showGuard = false;
            marginsChanged = false;
          }
          if (marginsChanged) {
            delegate.actionView.setLayoutParams(margins);
          }
        }
        else {
          showGuard = false;
        }
        final View guardView = delegate.guardView;
        if (guardView != null) {
          // Visibility follows showGuard: VISIBLE (0) or GONE (8).
          guardView.setVisibility(showGuard ? 0 : 8);
        }
        // For example, top 63 with a guard outside overlay mode becomes insets with top 0;
        // otherwise the same Insets object is passed on.
        return ViewCompatUtils.applyInsets(view, top != newTop ? insets.replace(insets.getLeft(), newTop, insets.getRight(), insets.getBottom()) : insets);
      }
    }
  }

  /**
   * o goes through n0_2.i and s through n0_2.f, each with its message, before the key is built.
   */
  public static com.google.android.gms.common.api.internal.o createListenerKey(final Object o, final String s) {
    n0_2.i(o, "Listener must not be null");
    n0_2.f(s, "Listener type must not be empty");
    return new com.google.android.gms.common.api.internal.o(o, s);
  }

  @Override
  public Object handle(final Operation operation) {
    // Forwards to the dispatcher's target and returns its result.
    return ((OperationDispatcher) payload).target.perform(operation);
  }

  @Override
  public Task then(final Object o) {
    final AppSettings settings = (AppSettings) o;
    final CallbackHolder holder = (CallbackHolder) payload;
    // Null settings skip sending; the returned task still completes with a null result.
    if (settings == null) {
      Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
      return Tasks.forResult(null);
    }
    final CrashController controller = (CrashController) holder.target;
    // Reports are prepared before sending on the worker's executor, and reportsHandled is then
    // given a null result.
    CrashController.prepareReports(controller);
    controller.reportSender.sendReports(null, controller.worker.executor);
    controller.reportsHandled.trySetResult(null);
    return Tasks.forResult(null);
  }

  @Override
  public void onItemHoverEnter(final MenuModel menu, final MenuEntry item) {
    final CascadingPopup popup = (CascadingPopup) payload;
    final Handler handler = popup.handler;
    // A null token removes every pending callback and message, which cancels earlier hover timers.
    handler.removeCallbacksAndMessages((Object)null);
    final ArrayList shownMenus = popup.shownMenus;
    final int size = shownMenus.size();
    int n;
    // Finds the hovered menu among the shown menus; a menu that is not shown ends the method here.
    for (n = 0; n < size; ++n) {
      if (menu == ((PopupMenuInfo)shownMenus.get(n)).menu) {
        break;
      }
    }
    if (n >= size) {
      return;
    }
    PopupMenuInfo next;
    // The entry after it, or null when it is the last one, goes to the runnable.
    if (++n < shownMenus.size()) {
      next = (PopupMenuInfo)shownMenus.get(n);
    }
    else {
      next = null;
    }
    final HoverRunnable hoverRunnable = new HoverRunnable(this, next, item, menu, 0);
    final long uptimeMillis = SystemClock.uptimeMillis();
    // Posted 200 ms ahead with the menu as token, so onItemHoverExit for that menu can cancel it.
    handler.postAtTime(hoverRunnable, (Object)menu, uptimeMillis + 200L);
  }

  @Override
  public void k(final Bundle bundle) {
    final com.google.android.gms.common.api.internal.c0_2 client = (com.google.android.gms.common.api.internal.c0_2) payload;
    final Lock s = client.S;
    s.lock();
    try {
      // The first bundle is kept as the same instance; later non-null ones are merged in with
      // putAll, and a null bundle leaves it unchanged. Then client.w becomes SUCCESS and c0_2.m
      // runs, all under client.S.
      final Bundle v = client.v;
      if (v == null) {
        client.v = bundle;
      }
      else if (bundle != null) {
        v.putAll(bundle);
      }
      client.w = ConnectionStatus.SUCCESS;
      com.google.android.gms.common.api.internal.c0_2.m(client);
    }
    finally {
      s.unlock();
    }
  }

  /**
   * Generic constructor for roles whose payload is used as passed.
   */
  public MultiHandler(final Object o, final int kind) {
    this.kind = kind;
    this.payload = o;
  }

  @Override
  public Loader build(final LoaderRegistry registry) {
    // Kind 24 builds from an AssetManager with this handler as its fetcher factory; any other kind
    // expects Resources and asks the registry for a Uri to AssetFileDescriptor loader.
    switch (this.kind) {
      default: {
        return new ResourceLoader((Resources) payload, registry.getLoader(Uri.class, AssetFileDescriptor.class));
      }
      case 24:
        return new ResourceLoader(0, (AssetManager) payload, this);
    }
  }

  @Override
  public void onMenuModeChange(final MenuModel menu) {
    // Forwards only when e0 is not null.
    final MenuCallback callback = ((ActionMenuView) payload).e0;
    if (callback != null) {
      callback.onMenuModeChange(menu);
    }
  }

  @Override
  public com.bumptech.glide.load.data.d_2 buildFetcher(final AssetManager assetManager, final String s) {
    // A new fetcher for each requested asset path.
    return new com.bumptech.glide.load.data.j_2(assetManager, s, 1);
  }

  /**
   * Cancels only the timers posted with this menu as token.
   */
  @Override
  public void onItemHoverExit(final MenuModel menu, final MenuItem menuItem) {
    ((CascadingPopup)payload).handler.removeCallbacksAndMessages(menu);
  }

  @Override
  public boolean onMenuItemSelected(final MenuModel menu, final MenuItem menuItem) {
    // Without j0, nothing handles the item and false is returned.
    final ActionMenuItemListener j0 = ((ActionMenuView)payload).j0;
    if (j0 != null) {
      final Toolbar toolbar = (Toolbar) ((ToolbarMenuBridge)j0).toolbar;
      boolean handled;
      // The toolbar's p0_3 gets the first chance. Otherwise r0, which must be a MultiHandler
      // holding a ToolbarBar, passes the item to the window callback with feature id 0.
      if (toolbar.p0_3.handleMenuItem(menuItem)) {
        handled = true;
      }
      else {
        final ToolbarMenuListener r0 = toolbar.r0;
        handled = (r0 != null && ((ToolbarBar)((MultiHandler) r0).payload).windowCallback.onMenuItemSelected(0, menuItem));
      }
      if (handled) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Object provide() {
    // Returns payload uncast, whatever its type.
    return payload;
  }
}
