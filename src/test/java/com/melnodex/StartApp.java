/*
 * Waiting until the main list holds rows before reading texts or drawing makes the printout and
 * image show loaded content rather than an empty first frame. Native graphics mode makes the draw
 * produce real pixels.
 */
package com.melnodex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.melnodex.tingshu.MainActivity;
import com.melnodex.tingshu.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command: runs the app against the server stand-in, prints the first screen and saves
 * it as target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        waitUntil(() -> {
            ListView list = activity.findViewById(R.id.data_view);
            return list != null && list.getCount() > 0;
        });
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + texts(root));
        // The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality of 100
        // has no effect. The target directory must already exist, or the stream constructor
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
