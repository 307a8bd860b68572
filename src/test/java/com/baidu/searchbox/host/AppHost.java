package com.baidu.searchbox.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, under Robolectric: the Application that the manifest names,
 * then the activity that an intent resolves to, driven to resumed, printing the texts on screen
 * and writing a PNG of the window; or sends a broadcast to the manifest's receivers, or starts a
 * service. The intent comes from system properties (README):
 * start.kind (activity, broadcast or service), start.action, start.data, start.component,
 * start.category, start.extras (key=value pairs separated by ';'), start.png.
 * Run it by name only: its name matches none of the test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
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
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("host: " + cls.getName() + " resumed; texts on screen:");
            printTexts(root);
            writePng(root, System.getProperty("start.png", "target/start.png"));
        }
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
