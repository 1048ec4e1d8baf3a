package co.alrilix.si.blueberry;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.LoginViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would on a phone, under Robolectric: the backend stand-in comes up
 * on this machine, the launcher screen opens the sign-in screen over itself, and the screen
 * reached is printed and saved as target/screenshots/start.png. Run by name:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.newProcess();
        System.out.println("backend stand-in at " + Host.backend().url());
        Host.launch(FieldsViewController.class);
        Activity screen = Host.next(LoginViewController.class);
        Host.waitFor(() -> true);

        View root = screen.getWindow().getDecorView().getRootView();
        StringBuilder out = new StringBuilder("screen: " + screen.getClass().getSimpleName() + "\n");
        out.append(Host.text(root));
        Menu menu = shadowOf(screen).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) out.append("[menu] ").append(menu.getItem(i).getTitle()).append('\n');
        System.out.println(out);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }
}
