package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.Surface;
import android.view.TextureView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * TextureView that opens the camera once its surface exists and releases it when the surface is
 * destroyed; CameraActivity also releases it on pause and opens it again on resume. Each capture
 * is written as a JPEG under the public Pictures folder, and then the listener receives 0; a
 * capture that cannot be written does not reach the listener.
 */
public class CameraView extends TextureView implements TextureView.SurfaceTextureListener, Camera.PictureCallback
{
    private Camera camera;
    private BaseListener _listener;
    /**
     * Read only in onSurfaceTextureAvailable, so it must be set before the surface appears; later
     * changes do not affect an open preview.
     */
    public int _rotation;
    private int _orientation;

    public String _path = "";

    public CameraView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setListener(BaseListener listener) {
        _listener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        try {
            camera = Camera.open();

            if (camera == null) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }

            camera.setPreviewTexture(surface);

            int degrees = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);

            if(_rotation == Surface.ROTATION_0){
                degrees = 0;
            }else if(_rotation == Surface.ROTATION_90){
                degrees = 90;
            }else if(_rotation == Surface.ROTATION_180){
                degrees = 180;
            }else if(_rotation == Surface.ROTATION_270){
                degrees = 270;
            }

            // Front camera: add the screen rotation, then mirror. For example, orientation 270
            // with 90 degrees gives (270+90)%360 = 0, then (360-0)%360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                _orientation = (info.orientation + degrees) % 360;
                _orientation = (360 - _orientation) % 360;
            } else {
                // The +360 keeps the result non-negative because Java % keeps the sign of the
                // dividend. For example, 90 - 270 + 360 = 180.
                _orientation = (info.orientation - degrees + 360) % 360;
            }

            camera.setDisplayOrientation(_orientation);

            Camera.Parameters params = camera.getParameters();
            // onPictureTaken turns the picture by _orientation itself, so the camera is asked for
            // unturned data; a camera that turned it as well would turn it twice.
            params.setRotation(0);

            List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
            // Takes the first supported size whatever the view's size; width and height are not
            // used.
            Camera.Size s = sizes.get(0);
            params.setPreviewSize(s.width, s.height);

            camera.setParameters(params);

            camera.startPreview();
        }catch (Exception ex){ex.toString();}
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }catch (Exception ex){ex.toString();}
        // Returning true lets TextureView release the SurfaceTexture immediately.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {

    }

    public void getPicture()
    {
        try{
            camera.takePicture(null, null, this);
        }catch (Exception ex){ex.toString();}
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera)
    {
        try{
            // The quoted parts are literal, so names read TENNIS_ + yyyyMMdd_HHmmssSSS + .jpg.
            // Milliseconds keep two shots in the same second apart.
            String imageDateTime = new SimpleDateFormat("'TENNIS'_yyyyMMdd_HHmmssSSS'.jpg'", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            _path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + imageDateTime;

            //回転
            if (_orientation == 0) {
                saveToDisk(data,_path);
            }else{
                // Only a nonzero orientation decodes, rotates and re-encodes at quality 100; at
                // zero the camera bytes are written unchanged.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                matrix.postRotate(_orientation);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                saveToDisk(outputStream.toByteArray(), _path);
            }
            // Registers the file with the media store so galleries list it.
            MediaScannerConnection.scanFile(getContext(), new String[]{ _path }, new String[]{"image/jpeg"}, null);
            _listener.buttonClick(0);
        }catch (Exception ex){ex.toString();}
    }

    //ファイル保存
    // A failed write throws, so onPictureTaken does not hand back the path of a missing file.
    private void saveToDisk(byte[] data, String path) throws Exception {
        FileOutputStream fos = new FileOutputStream(path);
        try{
            fos.write(data);
        }finally {
            fos.close();
        }
    }
}
