/*
 * Runs a capture-and-review loop over a list of items, taking one camera picture per item. A tap
 * on the camera preview sets a busy flag and triggers the capture. onPictureTaken stops the
 * preview and passes the bytes, the current item and the camera info to the post-processor. The
 * outcome arrives as onImageProcessed, onInvalidImage or onPictureFailed, and a processed image is
 * shown on the review child of the ViewFlipper. Confirming moves mKeyIndex to the next item or
 * finishes, while retaking restarts the preview. initializeCamera must run before any capture,
 * because the capture callbacks use the post-processor it stores.
 */
package com.welnemex.grip.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.welnemex.grip.R;
import com.welnemex.grip.camera.BaseCameraPreview;
import com.welnemex.grip.camera.DepositCameraPreview;
import com.welnemex.grip.camera.ImagePostProcessor;
import com.welnemex.grip.camera.ImagePreProcessor;
import com.welnemex.grip.camera.ReviewImageView;
import com.welnemex.grip.fragment.dialog.ConfirmationDialogFragment;
import com.welnemex.grip.fragment.dialog.NotificationDialog;
import com.welnemex.grip.manager.CameraManager;

import java.util.List;

/**
 * Base class for activities that take pictures and show them for review to the user.
 */
public abstract class BaseCameraActivity<DATA> extends BaseActivity
        implements BaseCameraPreview.Callbacks, ImagePostProcessor.ImageCallbacks,
        ReviewImageView.Callbacks, NotificationDialog.Callback, ConfirmationDialogFragment.Callbacks {

    //region Interface
    protected abstract int getContentLayout();

    /**
     * Items to photograph, in order, read by position mKeyIndex. Because the index is restored
     * after recreation, the list must have the same order each time. An empty list makes get throw
     * in onPostCreate.
     */
    protected abstract List<DATA> getKeyData();

    /**
     * Uri of the processed image for the given item, which reviewCurrentImage loads into the
     * review view.
     */
    protected abstract Uri getReviewImage(DATA currentData);

    /**
     * Text of the yes/no dialog that replaces the default back behaviour.
     */
    protected abstract String getBackPressedMessage();

    /**
     * Called when the image for the last item in getKeyData is confirmed.
     */
    protected abstract void finishSuccessfully();

    /**
     * Called after back is confirmed, after cancel on a capture or invalid-image dialog, and after
     * any camera error notice is acknowledged.
     */
    protected abstract void finishUnsuccessfully();

    /**
     * Passed with the review Uri to ReviewImageView.setImageUri.
     */
    abstract boolean isReviewImageCropped();
    //endregion


    //region Constants
    private static final String TAG_BACK_PRESSED_DIALOG = "backPressedDialog";
    /**
     * Each dialog tag is matched in the dialog callback switches below to decide whether to retry,
     * finish or ignore.
     */
    private static final String TAG_INVALID_IMAGE_DIALOG = "invalidImageDialog";
    private static final String TAG_CAMERA_FAILURE_DIALOG = "cameraFailureDialog";
    private static final String TAG_CAPTURE_FAILURE_DIALOG = "captureFailureDialog";
    private static final String TAG_CAMERA_CONFIG_DIALOG = "cameraConfigurationDialog";
    private static final String TAG_CAMERA_NOT_OPENED_DIALOG = "cameraNotOpenedDialog";
    /**
     * Bundle key for mKeyIndex, used both in the starting intent extras and in saved instance
     * state.
     */
    private static final String KEY_KEY_INDEX = "Meow";

    //endregion


    //region Fields
    private ViewFlipper mViewFlipper;
    private BaseCameraPreview mCameraPreview;
    private ReviewImageView mReviewImageView;
    /**
     * Positions of the preview and review children inside the flipper. They are looked up once in
     * onCreate so showCamera and showReview can switch children by index.
     */
    private int mCameraPreviewIndex;
    private int mReviewImageIndex;
    /**
     * Stored by initializeCamera; until then it is null.
     */
    private ImagePostProcessor<DATA, ?> mPostProcessor;
    /**
     * True from a preview tap until onProcessed, so taps made during a capture are ignored.
     */
    private boolean mTakingPicture;
    /**
     * Position in getKeyData of the item being captured. It changes only in onConfirmedImage.
     */
    private int mKeyIndex;
    //endregion


    //region Activity Lifecycle Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get extras
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        getBundledExtras(bundle);

        setContentView(getContentLayout());

        mReviewImageView = (ReviewImageView) findViewById(R.id.review_image);
        mCameraPreview = (DepositCameraPreview) findViewById(R.id.camera_preview);
        mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);

        // This check runs after the casts above, so a view of the wrong type fails earlier with a
        // ClassCastException.
        if (mCameraPreview == null || mReviewImageView == null || mViewFlipper == null) {
            throw new IllegalStateException("Content Layout must have a CameraPreview" +
                    " and a ReviewImageView inside a ViewFlipper");
        }

        mCameraPreview.setCallbacks(this);
        mCameraPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTakingPicture && getCameraPreview().isInValidStateForCapture()) {
                    // The flag is set before the capture is requested, so a second tap arriving
                    // before processing ends is rejected.
                    onCapturingImage();
                    mCameraPreview.onTakePicture();
                }
            }
        });

        mReviewImageView.setCallbacks(this);

        // indexOfChild returns -1 for a view that is not a direct child of the flipper.
        mCameraPreviewIndex = mViewFlipper.indexOfChild(mCameraPreview);
        mReviewImageIndex = mViewFlipper.indexOfChild(mReviewImageView);


        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, flags);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after the whole onCreate chain, including any subclass body, so onKeyDataChanged
        // sees a fully set-up activity for the first item.
        updateKeyData();
    }

    protected boolean isCapturingImage() {
        return mTakingPicture;
    }

    protected int getCameraPreviewIndex() {
        return mCameraPreviewIndex;
    }

    protected int getReviewImageIndex() {
        return mReviewImageIndex;
    }

    protected ViewFlipper getViewFlipper() {
        return mViewFlipper;
    }

    protected ReviewImageView getReviewImageView() {
        return mReviewImageView;
    }

    protected DATA getCurrentData() {
        return getKeyData().get(mKeyIndex);
    }

    private void getBundledExtras(Bundle bundle) {
        // Missing bundle or missing key both give index 0.
        mKeyIndex = bundle == null ? 0 : bundle.getInt(KEY_KEY_INDEX, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_KEY_INDEX, mKeyIndex);
    }

    protected BaseCameraPreview getCameraPreview() {
        return mCameraPreview;
    }

    /**
     * The shared CAMERA_INFO type ties the adjuster that produces camera info to the pre- and
     * post-processors that consume it.
     */
    protected <CAMERA_INFO> void initializeCamera(CameraManager cameraManager,
                                                  BaseCameraPreview.CameraAdjuster<CAMERA_INFO> cameraAdjuster,
                                                  ImagePreProcessor<CAMERA_INFO> preProcessor,
                                                  ImagePostProcessor<DATA, CAMERA_INFO> postProcessor) {
        getCameraPreview().initializeCamera(cameraManager, cameraAdjuster, preProcessor);
        this.mPostProcessor = postProcessor;
    }
    //endregion


    //region Camera Callbacks
    @Override
    public void onPictureTaken(byte[] data) {
        // Freezes the preview while processing. It is restarted only by retake, confirm or a retry
        // choice.
        getCameraPreview().onStopPreview();
        processDocument(data, mPostProcessor, getCameraPreview().getCameraAdjuster());
    }

    protected void onCapturingImage() {
        mTakingPicture = true;
    }
    //endregion


    //region Image Processing, Confirmation and Retaking
    private <CAMERA_INFO> void processDocument(byte[] data,
                                               ImagePostProcessor<DATA, CAMERA_INFO> postProcessor,
                                               BaseCameraPreview.CameraAdjuster<CAMERA_INFO> adjuster) {
        // The camera info is read from the adjuster at processing time, and the processor reports
        // back through this activity's ImageCallbacks.
        postProcessor
                .processImage(data,
                        getKeyData().get(mKeyIndex),
                        adjuster.getCameraInfo(getCameraPreview()),
                        this);
    }

    protected void onShowCamera() {

    }

    private void showCamera() {
        // The camera slides in from the left and review from the right, so going back to the
        // camera looks like moving backwards.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
        mViewFlipper.setDisplayedChild(getCameraPreviewIndex());
        onShowCamera();
    }

    protected void onShowReview() {

    }

    private void showReview() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        mViewFlipper.setDisplayedChild(getReviewImageIndex());
        onShowReview();
    }
    //endregion


    //region Review Image Callbacks
    @Override
    public void onImageProcessed() {
        onProcessed();
        reviewCurrentImage();
    }

    protected void onProcessed() {
        // Runs on every processing outcome, whether processed, invalid or failed, so taps work
        // again and processor resources are released each time.
        mTakingPicture = false;
        mPostProcessor.recycle();
    }

    protected void reviewCurrentImage() {
        Uri imageUri = getReviewImage(getKeyData().get(mKeyIndex));
        getReviewImageView().setImageUri(imageUri, isReviewImageCropped());
        showReview();
    }


    @Override
    public void onRetakeImage() {
        // Leaves mKeyIndex unchanged, so the same item is captured again.
        getCameraPreview().restartPreview();
        showCamera();
    }

    @Override
    public void onConfirmedImage() {
        // With 3 items, confirmations move the index 0→1→2. At index 2 the test 2 < 2 fails and
        // the activity finishes.
        if (mKeyIndex < getKeyData().size() - 1) {
            mKeyIndex++;
            updateKeyData();
            // The subclass hook runs for the new item before the camera is shown again.
            getCameraPreview().restartPreview();
            showCamera();
        } else {
            finishSuccessfully();
        }
    }
    //endregion


    //region Fragment Callbacks
    protected void onKeyDataChanged(DATA keyData) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mPostProcessor stays null if initializeCamera never ran.
        if (mPostProcessor != null) {
            mPostProcessor.recycle();
        }
        getCameraPreview().recyclePreProcessor();
    }
    //endregion


    //region Helpers
    private void updateKeyData() {
        onKeyDataChanged(getKeyData().get(mKeyIndex));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only a positive answer to this dialog does.
        showInterruptDialog();
    }

    protected void showInterruptDialog() {
        new ConfirmationDialogFragment.Builder(getBackPressedMessage(), R.string.yes)
                .withNegativeResId(R.string.no)
                .withOwnedByActivity(true)
                .build()
                .show(getSupportFragmentManager(), TAG_BACK_PRESSED_DIALOG);
    }

    @Override
    public void onInvalidImage(String message) {
        // The preview was already stopped in onPictureTaken. Retry restarts it and cancel
        // finishes.
        onProcessed();
        ConfirmationDialogFragment.Builder builder =
                new ConfirmationDialogFragment.Builder(message, R.string.retry)
                        .withNegativeResId(R.string.cancel)
                        .withTitleResId(R.string.capture_error)
                        .withOwnedByActivity(true);
        builder.build().show(getSupportFragmentManager(), TAG_INVALID_IMAGE_DIALOG);
    }

    @Override
    public void onPictureFailed() {
        onProcessed();
        getCameraPreview().onStopPreview();
        ConfirmationDialogFragment.Builder failureBuilder =
                new ConfirmationDialogFragment.Builder(getString(R.string.an_error_occurred_please_try_again), R.string.retry)
                        .withNegativeResId(R.string.cancel)
                        .withOwnedByActivity(true);
        failureBuilder.build().show(getSupportFragmentManager(), TAG_CAPTURE_FAILURE_DIALOG);
    }

    @Override
    public void onNoValidPictureSizes() {
        getCameraPreview().onStopPreview();
        NotificationDialog.newInstance(R.string.no_valid_camera_configuration_message,
                NotificationDialog.OwnerType.ACTIVITY)
                .show(getSupportFragmentManager(), TAG_CAMERA_CONFIG_DIALOG);
    }

    @Override
    public void onCameraNotOpened() {
        NotificationDialog.newInstance(R.string.could_not_open_camera,
                NotificationDialog.OwnerType.ACTIVITY)
                .show(getSupportFragmentManager(), TAG_CAMERA_NOT_OPENED_DIALOG);
    }

    @Override
    public void onCameraServiceFailure() {
        // Repeated service failures show at most one dialog while one with this tag is present.
        if (getSupportFragmentManager().findFragmentByTag(TAG_CAMERA_FAILURE_DIALOG) == null) {
            NotificationDialog.newInstance(R.string.camera_service_failure_message, R.string.camera_error,
                    NotificationDialog.OwnerType.ACTIVITY)
                    .show(getSupportFragmentManager(), TAG_CAMERA_FAILURE_DIALOG);
        }
    }
    //endregion


    //region Dialog Callbacks
    @Override
    public void onAcknowledged(String tag) {
        // Tags not listed here are ignored. Every camera error ends the activity after the preview
        // stops.
        switch (tag) {
            case TAG_CAMERA_FAILURE_DIALOG:
            case TAG_CAMERA_NOT_OPENED_DIALOG:
                getCameraPreview().onStopPreview();
                finishUnsuccessfully();
                break;
            case TAG_CAMERA_CONFIG_DIALOG:
                getCameraPreview().onStopPreview();
                finishUnsuccessfully();
                break;
        }
    }

    @Override
    public void onDialogPositiveClicked(String tag) {
        switch (tag) {
            case TAG_BACK_PRESSED_DIALOG:
                getCameraPreview().onStopPreview();
                finishUnsuccessfully();
                break;
            case TAG_CAPTURE_FAILURE_DIALOG:
            case TAG_INVALID_IMAGE_DIALOG:
                // Restarting the preview is enough here: these failures come before showReview, so
                // the camera child is still displayed.
                getCameraPreview().restartPreview();
                break;
            default:
                // Tags not handled here go to BaseActivity.
                super.onDialogPositiveClicked(tag);
                break;
        }
    }

    @Override
    public void onDialogNegativeClicked(String tag) {
        switch (tag) {
            case TAG_CAPTURE_FAILURE_DIALOG:
            case TAG_INVALID_IMAGE_DIALOG:
                finishUnsuccessfully();
                break;
            default:
                super.onDialogNegativeClicked(tag);
                break;
        }
    }
    //endregion
}
