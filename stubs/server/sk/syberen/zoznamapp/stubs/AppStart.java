// Stand-in for the Android device: starts the portal server stand-in, then the app's launcher,
// ZoznamAppActivity, under Robolectric. It prints what the launcher shows and saves a picture of it
// to target/launcher.png.
package sk.syberen.zoznamapp.stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.ui.ZoznamAppActivity;

@RunWith(RobolectricTestRunner.class)
public final class AppStart {

    public static void main(String[] args) throws IOException {
        PortalServer.ensureStarted();
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        Activity launcher = Robolectric.buildActivity(ZoznamAppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) launcher.findViewById(R.id.gridview);
        System.out.println("Started " + launcher.getClass().getSimpleName() + " with portals:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.mainScreenPortalTitle)).getText());
        }
        View root = launcher.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/launcher.png");
    }
}
