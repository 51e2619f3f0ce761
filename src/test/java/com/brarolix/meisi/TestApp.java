package com.brarolix.meisi;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.service.MusicPlayService;
import com.brarolix.meisi.util.ClickUtil;
import com.brarolix.server.MissServer;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in on a free loopback port with the app's base-URL setting pointed at
 * it, waiting for the app's network calls, and following the app from one screen to the next.
 */
public final class TestApp {

    private static MissServer server;
    private static final List<BaseActivity> screens = new ArrayList<>();

    public static synchronized MissServer server() {
        // The screens' endless animations would keep a free-running frame clock busy: frames come as time passes.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // A ButterKnife click turns all clicks off until the main looper runs again; a test that ended right after
        // a click leaves them off for the next one (its looper is new), so they are turned back on.
        // Screens of earlier tests stay registered on the default EventBus: each test gets a new one.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Binding the music service hands over its binder, as Android does.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class),
                Robolectric.setupService(MusicPlayService.class).onBind(new Intent()));
        // The screens of this test, so that end() can stop their work.
        screens.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseActivity) {
                    screens.add((BaseActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        if (server == null) {
            server = MissServer.start(0);
            System.setProperty("meisi.base_url", server.baseUrl());
        }
        return server;
    }

    /**
     * Stops what the test's screens still have running (answers on their way, countdowns), as their onDestroy does:
     * what outlives its test would reach the main looper between tests, with no application there.
     */
    public static void end() {
        for (BaseActivity screen : screens) {
            screen.mDisposable.clear();
        }
        screens.clear();
        // FileProvider keeps the roots it read, which are this test's folders; the next test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The app's own Api client. */
    public static Api api() {
        return UtilRetrofit.getInstance().create(Api.class);
    }

    /** Logs a user in through the app's own Api client and stores it as the login screen does. */
    public static LoginResult login(String mobile) {
        Api api = api();
        TreeMap<String, String> codeMap = new TreeMap<>();
        codeMap.put("mobile", mobile);
        api.code(codeMap).blockingFirst();
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("code", MissServer.lastCode(mobile));
        BaseResult<LoginResult> result = api.login(map).blockingFirst();
        UserManager.setUserResult(result.getData());
        return result.getData();
    }

    /** Runs the main looper until cond holds, while the app's calls run on their own threads. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Taps like a user: the app's one-second double-tap guard (ClickUtil) doesn't count a tap of an earlier test or
     * step, and a frame runs after the tap, since ButterKnife takes one click per frame.
     */
    public static void tap(View view) {
        try {
            Field last = ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Waits for the screen that from starts next, checks it is the expected one and starts it as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The first TextView in view's tree (depth first) that shows exactly text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
