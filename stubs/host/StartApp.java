package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lansabex.emm.liteinstaller.service.BizService;

import emm.EmmServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in host that starts the app as Android does, under Robolectric: the stand-in EMM server
 * on port 18080 serving APKS_DIR (default target/start/apks), then the manifest's launcher activity.
 * It leaves target/start/screen.png and target/start/screen.txt (the texts on screen).
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        File apks = new File(System.getProperty("APKS_DIR", "target/start/apks"));
        apks.mkdirs();
        EmmServer server = new EmmServer(apks, 18080);
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.lansabex.emm.liteinstaller");
            new AndroidSystem(RuntimeEnvironment.getApplication()).provideService(BizService.class);
            Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            View screen = activity.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"));
                 PrintWriter texts = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                writeTexts(screen, texts);
            }
            System.out.println("Started " + activity.getClass().getName() + "; screen in " + out);
        } finally {
            server.stop();
        }
    }

    private static void writeTexts(View view, PrintWriter texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] onScreen = new int[2];
        view.getLocationOnScreen(onScreen);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && onScreen[0] >= 0 && onScreen[0] < 1080) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
