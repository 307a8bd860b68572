package com.baidu.searchbox.host;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric: the Application that the manifest names,
 * then the activity that an intent resolves to, driven to resumed and followed through the
 * activities it hands over to, printing the texts on screen and writing a PNG of the window; or
 * sends a broadcast to the manifest's receivers, or starts a service. Before the Application
 * starts it gives the app what a phone has (see {@link #givePhoneState()}). The intent comes from
 * system properties (README): start.kind (activity, broadcast or service), start.action,
 * start.data, start.component, start.category, start.extras (key=value pairs separated by ';'),
 * start.click (view id names to tap in turn, separated by ','), start.png.
 * Run it by name only: its name matches none of the test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppHost {

    @Test
    public void start() throws Exception {
        givePhoneState();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = intentFromProperties();
        String kind = System.getProperty("start.kind", "activity");
        System.out.println("host: application " + context.getClass().getName() + ", " + kind + " " + intent);
        if ("broadcast".equals(kind)) {
            context.sendBroadcast(intent);
            ShadowLooper.idleMainLooper();
            System.out.println("host: broadcast delivered");
        } else if ("service".equals(kind)) {
            Class<? extends Service> cls = componentClass(context, intent, Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            System.out.println("host: service " + cls.getName() + " started");
        } else {
            Class<? extends Activity> cls = componentClass(context, intent, Activity.class);
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(cls, intent).setup();
            ShadowLooper.idleMainLooper();
            shown = followHandOvers(context, shown);
            String clicks = System.getProperty("start.click");
            for (String name : clicks == null ? new String[0] : clicks.split(",")) {
                int id = context.getResources().getIdentifier(name.trim(), "id", "com.baidu.searchbox");
                View view = id == 0 ? null : shown.get().findViewById(id);
                if (view == null) {
                    throw new IllegalArgumentException("no view " + name + " on " + shown.get().getClass().getName());
                }
                System.out.println("host: tap " + name);
                view.performClick();
                ShadowLooper.idleMainLooper();
                shown = followHandOvers(context, shown);
            }
            View root = shown.get().getWindow().getDecorView();
            System.out.println("host: " + shown.get().getClass().getName() + " resumed; texts on screen:");
            printTexts(root);
            writePng(root, System.getProperty("start.png", "target/start.png"));
        }
    }

    /**
     * Gives the app, before its Application starts, what every phone has and Robolectric lacks: a
     * connected Wi-Fi network whose info has its type name, the sticky Bluetooth SCO audio state
     * (disconnected), and the manifest's permissions, granted: the runtime ones as by a user who
     * allows them, the others as at install.
     */
    private static void givePhoneState() throws Exception {
        Context system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Robolectric's network info has no type name and no setter for one.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = (ConnectivityManager) system.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        system.sendStickyBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
        // The app's package is installed with the Application, so its permissions come from the manifest.
        AndroidManifest manifest = new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null);
        shadowOf(new ContextWrapper(system)).grantPermissions(manifest.getUsedPermissions().toArray(new String[0]));
    }

    /**
     * While the shown activity has started another, starts that one as Android would (the shown
     * one paused, the new one resumed, then the shown one stopped, and destroyed if it finished)
     * and shows it instead.
     */
    private static ActivityController<? extends Activity> followHandOvers(Context context,
            ActivityController<? extends Activity> shown) throws Exception {
        Intent next;
        while ((next = shadowOf(shown.get()).getNextStartedActivity()) != null) {
            System.out.println("host: " + shown.get().getClass().getName() + " hands over: " + next);
            Class<? extends Activity> cls = componentClass(context, next, Activity.class);
            shown.pause();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, next).setup();
            shown.stop();
            if (shown.get().isFinishing()) {
                shown.destroy();
            }
            ShadowLooper.idleMainLooper();
            shown = started;
        }
        return shown;
    }

    private static Intent intentFromProperties() {
        Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
        String data = System.getProperty("start.data");
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        String category = System.getProperty("start.category");
        if (category != null) {
            intent.addCategory(category);
        } else if (Intent.ACTION_MAIN.equals(intent.getAction()) && System.getProperty("start.component") == null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        String component = System.getProperty("start.component");
        if (component != null) {
            intent.setComponent(new ComponentName("com.baidu.searchbox", component));
        }
        String extras = System.getProperty("start.extras");
        if (extras != null) {
            for (String pair : extras.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> componentClass(Context context, Intent intent, Class<T> type)
            throws ClassNotFoundException {
        String name = null;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = type == Service.class
                    ? context.getPackageManager().resolveService(intent, 0)
                    : context.getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                name = info.activityInfo != null ? info.activityInfo.name : info.serviceInfo.name;
            }
        }
        if (name == null) {
            throw new IllegalArgumentException("no component in the manifest takes " + intent);
        }
        intent.setClassName(context, name);
        return (Class<? extends T>) Class.forName(name);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, String path) throws Exception {
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("host: window written to " + file.getAbsolutePath());
    }
}
