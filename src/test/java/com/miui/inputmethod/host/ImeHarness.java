package com.miui.inputmethod.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.miui.voiceassist.VoiceInputStandInService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Runs {@link ExampleInputMethod} under Robolectric as the default input method, with its window
 * shown over an activity whose text field has the focus, and touches its views.
 */
public class ImeHarness {
    public final Activity activity;
    public final EditText field;
    public final ServiceController<ExampleInputMethod> controller;
    public final ExampleInputMethod ime;

    private ImeHarness(String text) throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, ExampleInputMethod.ID);
        // The provider checks who calls; on a device it is the input method's package.
        Shadows.shadowOf(ShadowContentResolver.getProvider(Uri.parse("content://com.miui.phrase.input.provider")))
                .setCallingPackage("com.miui.phrase");
        Shadows.shadowOf(ShadowContentResolver.getProvider(Uri.parse("content://miui.phrase"))).setCallingPackage("com.miui.phrase");
        // The clipboard list (query) checks the caller's uid against the listed input methods: the
        // host names one of them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setNameForUid(android.os.Process.myUid(), "com.baidu.input_mi");
        // The host's manifest declares that it takes image and file clips (the super clipboard).
        android.os.Bundle meta = new android.os.Bundle();
        meta.putBoolean(com.miui.inputmethod.MiuiClipboardManager.SUPER_CLIPBOARD_META_DATA, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.miui.phrase").applicationInfo.metaData = meta;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        field.setText(text);
        activity.setContentView(field);
        field.requestFocus();
        field.setSelection(text.length());
        activity.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        idle();

        controller = Robolectric.buildService(ExampleInputMethod.class).create();
        ime = controller.get();
        // The system gives an input method its window token; here the test does.
        IBinder token = new Binder();
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), token);
        Field tokenField = InputMethodService.class.getDeclaredField("mToken");
        tokenField.setAccessible(true);
        tokenField.set(ime, token);
        EditorInfo info = new EditorInfo();
        info.packageName = activity.getPackageName();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        ime.showWindow(true);
        idle();
    }

    /** Starts the example input method on a text field holding text. */
    public static ImeHarness start(String text) throws Exception {
        return new ImeHarness(text);
    }

    public void stop() {
        controller.destroy();
        idle();
    }

    /** Installs the voice-assistant stand-in at versionCode and answers its bind intent. */
    public static void installVoiceAssistant(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = VoiceInputStandInService.class.getPackage().getName();
        info.versionCode = versionCode;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent intent = new Intent(VoiceInputStandInService.ACTION).setPackage(info.packageName);
        IBinder binder = Robolectric.setupService(VoiceInputStandInService.class).onBind(intent);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(info.packageName, VoiceInputStandInService.class.getName()), binder);
    }

    /** Width of one slot in the long-press switch: icon width plus its two margins. */
    public int slotWidth() {
        return ime.getResources().getDimensionPixelSize(com.miui.phrase.R.dimen.input_bottom_function_switch_icon_width)
                + 2 * ime.getResources().getDimensionPixelSize(com.miui.phrase.R.dimen.input_bottom_function_switch_icon_margin);
    }

    public View find(int id) {
        return ime.getWindow().getWindow().getDecorView().findViewById(id);
    }

    /** Key i of the example keyboard. */
    public View keyboardKey(int i) {
        return ime.keyboard.getChildAt(i);
    }

    /** The next activity started, from any thread, waiting up to 2 s for it; null when none. */
    public static Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    public static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs what the library queued on its background thread (provider writes), then the main looper. */
    public static void drain() {
        Shadows.shadowOf(common.BackgroundTaskExecutor.getHandler().getLooper()).idle();
        idle();
    }

    public static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f);
        idle();
    }

    /** Presses at the middle of view and holds it past the long-press time. */
    public static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
    }

    public static void moveAndRelease(View view, float dx) {
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2f + dx);
        idle();
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f + dx);
        idle();
    }

    /** Saves the input method's window (keyboard and bar) as a PNG. */
    public void savePng(String path) throws Exception {
        View root = ime.getWindow().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
