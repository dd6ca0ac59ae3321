/*
 * Hosts one BaseCameraPreview child and lays it out centred so that it keeps the camera preview's
 * aspect ratio. The child fills one axis of this layout's box completely and overflows the other
 * axis equally on both sides. onFinishInflate locates the child once by id. onLayout reorients the
 * preview size to match the device orientation, picks the axis to fill and derives the other from
 * the ratio. getCameraBounds reports where the child was placed, so it reflects the most recent
 * layout pass.
 */
package com.welnemex.grip.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welnemex.grip.R;

public class CameraPreviewAspectView extends FrameLayout {

    private BaseCameraPreview mCameraPreview;

    public CameraPreviewAspectView(Context context) {
        super(context);
    }

    public CameraPreviewAspectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreviewAspectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Failing here during inflation matters because onLayout and getCameraBounds both
        // dereference mCameraPreview without checking it.
        mCameraPreview = (BaseCameraPreview) findViewById(R.id.camera_preview);
        if (mCameraPreview == null) {
            throw new IllegalStateException("CameraPreviewAspectView must wrap a BaseCameraPreview " +
                    "in xml with an id of camera_preview");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;

        // Determine the preview size based on the camera's preview size and orientation
        int previewHeight = width;
        // Without a preview size, the view's own dimensions are swapped to give the ratio; for
        // example, a 1080x1920 box is treated as a 1920x1080 preview.
        int previewWidth = height;
        Camera.Size previewSize = mCameraPreview.getPreviewSize();
        if (previewSize != null) {
            if (isDeviceInPortrait()) {
                previewHeight = previewSize.height;
                previewWidth = previewSize.width;
            } else {
                previewHeight = previewSize.width;
                previewWidth = previewSize.height;
            }
        }

        // Determine scale from width/height
        boolean stretchByWidth = (width * previewWidth) > (height * previewHeight);
        // Ensure possible width/height are not zero or negative so the divisions below are safe
        int boxWidth = (previewWidth <= 0) ? 1 : previewWidth;
        int boxHeight = (previewHeight <= 0) ? 1 : previewHeight;

        // Example in portrait with a 640x480 preview (previewWidth 640, previewHeight 480) in a
        // 1000x1500 box: 1000*640 = 640000 is not greater than 1500*480 = 720000, so height is
        // filled and scaledWidth = 480*1500/640 = 1125, giving left -62 and right 1062.
        if (!stretchByWidth) {
            int scaledWidth = boxHeight * height / boxWidth;
            mCameraPreview.layout(
                    (width - scaledWidth) / 2,
                    0,
                    (width + scaledWidth) / 2,
                    height);
        } else {
            // Mirror of the branch above: the full width is used, and scaledHeight is never
            // smaller than height, so the excess is split above and below.
            int scaledHeight = boxWidth * width / boxHeight;

            mCameraPreview.layout(
                    0,
                    (height - scaledHeight) / 2,
                    width,
                    (height + scaledHeight) / 2);
        }
    }

    private boolean isDeviceInPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Builds a new Rect on each call in this layout's coordinates; the edges can lie outside this
     * view because the child may overflow it.
     */
    public Rect getCameraBounds() {
        return new Rect(
                mCameraPreview.getLeft(),
                mCameraPreview.getTop(),
                mCameraPreview.getRight(),
                mCameraPreview.getBottom());
    }
}
