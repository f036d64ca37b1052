/*
 * Stand-in for the device camera (this host has none): "taking a picture" reads the image file
 * that the system property camera.picture names. A plain stand-in, not a camera driver.
 */
package standin.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class CameraStandIn {

    private CameraStandIn() {
    }

    /** The current picture, or null when no picture file is set or it cannot be read. */
    public static Bitmap takePicture() {
        String path = System.getProperty("camera.picture");
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
