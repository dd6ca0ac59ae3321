/*
 * Turns one camera capture of a check side into a cropped colour image and a black-and-white
 * image, written to locations supplied by Callbacks, or into a numbered error message for the
 * caller. processImage starts a background task that decodes the bytes and runs them through the
 * ImageProcessing stages: crop locate, crop transform, bind, then auto black-and-white drawing.
 * After each stage the task stops if it was cancelled or the SDK added error strings to the shared
 * list. On the main thread, onPostExecute maps those strings to Error values, then to string
 * resources through a visitor, and reports either success or the joined message to the
 * ImageCallbacks listener.
 */
package com.welnemex.grip.util.deposit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;

import com.welnemex.grip.R;
import com.welnemex.grip.camera.ImagePostProcessor;
import com.welnemex.grip.camera.ImageTypeConfig;
import com.vertifi.imageproc.ImageProcessing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Processes captures for one deposit flow, keeping at most one task reference at a time so that
 * recycle can cancel it.
 */
public class VertifiProcessor extends ImagePostProcessor<CheckSide, VertifiDepositStrategy.VertifiCameraAdjuster.CameraInfo >
{
    /**
     * Supplies the URIs the task writes its outputs to; the FRONT colour URI is also read back
     * when the BACK side is processed.
     */
    public interface Callbacks
    {
        Uri getCroppedColorUriFor(Context context, CheckSide checkSide);
        Uri getBlackAndWhiteImageUriFor(Context context, CheckSide checkSide);
    }

    /**
     * Error strings reported by the SDK, each tied to a visitor method so callers can map an error
     * to a result without a switch.
     */
    private enum Error
    {
        UNDERSIZED_IMAGE("UndersizedImage")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitUndersidedImage();
            }
        },
        OUT_OF_SCALE("OutOfScale")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitOutOfScale();
            }
        },
        TOO_DARK("TooDark")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitTooDark();
            }
        },
        TOO_LIGHT("TooLight")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitTooLight();
            }
        },
        OVERSIZED_IMAGE("OversizedImage")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitOversizedImage();
            }
        },
        CROP_ERROR("CropError")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitCropError();
            }
        },
        OUT_OF_FOCUS("OutOfFocus")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitOutOfFocus();
            }
        },
        SYSTEM_ERROR("SystemError")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitSystemError();
            }
        },
        MICR_LOCATE("MICRLocate")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitMICRLocate();
            }
        },
        REAR_ENDORSEMENT("RearEndorsement")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitRearEndorsement();
            }
        },
        UPSIDE_DOWN("UpsideDown")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitUpsideDown();
            }
        },
        FRAMING_ERROR("FramingError")
        {
            @Override
            public <T> T accept(final Visitor<T> visitor)
            {
                return visitor.visitFramingError();
            }
        },
        NOT_RECOGNIZED_BY_CLIENT("")
        {
            @Override
            public <T> T accept(Visitor<T> visitor)
            {
                return visitor.visitNotRecognizedByClient();
            }
        };

        /**
         * Filled from values() in the static block, keyed by each constant's text, so a string
         * lookup costs one map access.
         */
        private static final Map<String, Error> LOOKUP = new HashMap<>();
        static
        {
            for (Error error : values())
            {
                LOOKUP.put(error.getErrorText(), error);
            }
        }

        private String mErrorText;
        Error(String errorText)
        {
            mErrorText = errorText;
        }

        /**
         * Any string that is not a known error text, for example a new SDK error, maps to
         * NOT_RECOGNIZED_BY_CLIENT instead of null.
         */
        public static Error forValue(String errorMessage)
        {
            return LOOKUP.containsKey(errorMessage) ? LOOKUP.get(errorMessage) : NOT_RECOGNIZED_BY_CLIENT;
        }

        /**
         * Each constant overrides this to call its own visitor method, so adding a constant forces
         * a new Visitor method and updates to every implementation.
         */
        public abstract <T> T accept(final Visitor<T> visitor);

        private String getErrorText()
        {
            return mErrorText;
        }

        public interface Visitor<T>
        {
            T visitUndersidedImage();
            T visitOutOfScale();
            T visitTooDark();
            T visitTooLight();
            T visitOversizedImage();
            T visitCropError();
            T visitOutOfFocus();
            T visitSystemError();
            T visitMICRLocate();
            T visitRearEndorsement();
            T visitUpsideDown();
            T visitFramingError();
            T visitNotRecognizedByClient();
        }
    }

    /**
     * Maps each Error to a string resource id; FRAMING_ERROR shares the crop message, and
     * SYSTEM_ERROR shares the generic retry message with unrecognised errors.
     */
    private class ErrorMessageVisitor implements Error.Visitor<Integer>
    {

        @Override
        public Integer visitUndersidedImage()
        {
            return R.string.undersized_check_error_message;
        }

        @Override
        public Integer visitOutOfScale()
        {
            return R.string.out_of_scale_check_error_message;
        }

        @Override
        public Integer visitTooDark()
        {
            return R.string.too_dark_check_error_message;
        }

        @Override
        public Integer visitTooLight()
        {
            return R.string.too_light_check_error_message;
        }

        @Override
        public Integer visitOversizedImage()
        {
            return R.string.oversized_check_error_message;
        }

        @Override
        public Integer visitCropError()
        {
            return R.string.crop_check_error_message;
        }

        @Override
        public Integer visitOutOfFocus()
        {
            return R.string.out_of_focus_error_message;
        }

        @Override
        public Integer visitSystemError()
        {
            return R.string.an_error_occurred_please_try_again;
        }

        @Override
        public Integer visitMICRLocate()
        {
            return R.string.micr_locate_error_message;
        }

        @Override
        public Integer visitRearEndorsement()
        {
            return R.string.rear_endorsement_error_message;
        }

        @Override
        public Integer visitUpsideDown()
        {
            return R.string.upside_down_error_message;
        }

        @Override
        public Integer visitFramingError()
        {
            return R.string.crop_check_error_message;
        }

        //or default
        @Override
        public Integer visitNotRecognizedByClient()
        {
            return R.string.an_error_occurred_please_try_again;
        }
    }

    private Context mContext;
    private Callbacks mCallbacks;
    /**
     * Only the most recent task is kept, so recycle can cancel only the last one started by
     * processImage.
     */
    private ProcessImageTask mProcessImageTask;

    public VertifiProcessor(Context context, Callbacks callbacks)
    {
        mContext = context;
        mCallbacks = callbacks;
    }

    /**
     * Starts a new AsyncTask for every call; the result reaches the listener later, on the main
     * thread.
     */
    @Override
    public void processImage(byte[] imageData, final CheckSide checkSide, final VertifiDepositStrategy.VertifiCameraAdjuster.CameraInfo cameraInfo, final ImageCallbacks listener)
    {
        mProcessImageTask = new ProcessImageTask(imageData, checkSide, cameraInfo, listener);
        mProcessImageTask.execute();
    }

    /**
     * cancel(true) may interrupt the background thread; the task then skips onPostExecute, and the
     * listener is not called.
     */
    @Override
    public void recycle()
    {
        if (mProcessImageTask != null)
        {
            mProcessImageTask.cancel(true);
            mProcessImageTask = null;
        }
    }

    /**
     * Keeps the SDK's order and duplicates, so two identical strings give two entries and two
     * numbered lines.
     */
    private List<Error> convertErrors(List<String> errors)
    {
        List<Error> convertedErrors = new ArrayList<>();
        for(String error : errors)
        {
            convertedErrors.add(Error.forValue(error));
        }
        return convertedErrors;
    }

    /**
     * Numbers errors from 1, one per line; for [TOO_DARK, OUT_OF_FOCUS] the result is "1. <too
     * dark text>\n2. <out of focus text>\n", and an empty list gives an empty string.
     */
    private String createErrorMessage(List<Error> errors)
    {
        String errorMessage = "";
        ErrorMessageVisitor errorMessageVisitor = new ErrorMessageVisitor();
        for(int i = 0; i < errors.size(); i++)
        {
            Error error = errors.get(i);
            String err = mContext.getString(error.accept(errorMessageVisitor));
            errorMessage = errorMessage.concat(String.format("%d. %s\n", i+1, err));
        }
        return errorMessage;
    }

    /**
     * Owns every bitmap it creates and recycles each one once it is no longer needed, because
     * full-size check images are large.
     */
    private class ProcessImageTask extends AsyncTask<Void, Void, Void>
    {
        private byte[] mImageData;
        private CheckSide mCheckSide;
        private ImageCallbacks mListener;
        private ArrayList<String> mErrors;
        private ImageProcessing mImageProcessor;
        private VertifiDepositStrategy.VertifiCameraAdjuster.CameraInfo mCameraInfo;

        public ProcessImageTask(byte[] imageData, final CheckSide checkSide, final VertifiDepositStrategy.VertifiCameraAdjuster.CameraInfo cameraInfo, ImageCallbacks listener)
        {
            mImageData = imageData;
            mListener = listener;
            mErrors = new ArrayList<>();
            mCameraInfo = cameraInfo;
            mCheckSide = checkSide;

            // The flag passed to the SDK is true only for the front side.
            mImageProcessor = new ImageProcessing(mCheckSide == CheckSide.FRONT);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Filled with the check corners by the crop locate stage and read by the crop
            // transform stage, so the two calls must share this array.
            Point[] edgePoints = new Point[4];

            Rect frontViewportRectSaved = null;
            // The front's saved colour image is decoded only to learn its size; for the back side
            // that size becomes a reference rect for cropping, and for the front it stays null.
            Bitmap frontCheckColorBitmap = loadBitmap(mCallbacks.getCroppedColorUriFor(mContext, CheckSide.FRONT));
            if (frontCheckColorBitmap != null && mCheckSide == CheckSide.BACK)
            {
                frontViewportRectSaved = new Rect(0, 0, frontCheckColorBitmap.getWidth(), frontCheckColorBitmap.getHeight());
            }
            // Freed at once, since only the dimensions are kept.
            safeRecycle(frontCheckColorBitmap);

            // Load image bytes
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPurgeable = true;
            bitmapOptions.inInputShareable = true;
            Bitmap rawBitmap = BitmapFactory.decodeByteArray(mImageData, 0, mImageData.length, bitmapOptions);

            // Crop
            Bitmap croppedColorBitmap = mImageProcessor.onProcessImageCropLocate(rawBitmap, edgePoints, mErrors,
                    frontViewportRectSaved,
                    mCameraInfo.viewportPhotoRect,
                    new Rect(0, 0, mCameraInfo.pictureSize.width, mCameraInfo.pictureSize.height));

            // The raw capture is no longer needed after cropping.
            safeRecycle(rawBitmap);

            // The same check follows every SDK stage: stop as soon as the task is cancelled or any
            // error string is present, recycling the bitmap still held.
            if (isCancelled() || mErrors.size() > 0)
            {
                safeRecycle(croppedColorBitmap);
                return null;
            }

            // Interpolate
            Bitmap transformedColorBitmap = mImageProcessor.onProcessImageCropTransform(croppedColorBitmap, edgePoints, mErrors, frontViewportRectSaved);
            // The transform returns a new bitmap, so the cropped input can be freed.
            safeRecycle(croppedColorBitmap);

            if (isCancelled() || mErrors.size() > 0)
            {
                safeRecycle(transformedColorBitmap);
                return null;
            }

            // Bind
            mImageProcessor.onProcessImageBWBindImage(transformedColorBitmap);

            // Binding keeps the colour bitmap inside the SDK for the next stage, so it is not
            // recycled here.
            if (isCancelled() || mErrors.size() > 0)
            {
                safeRecycle(transformedColorBitmap);
                return null;
            }

            // Auto Convert
            Bitmap resultBitmap = mImageProcessor.onProcessImageBWDrawImageAuto(mErrors);

            //If folded corners are detected we can ignore this error for now.
            if (mErrors.contains("FoldedCorners")) {
                // List.remove(Object) drops only the first match, so a duplicate "FoldedCorners"
                // entry would stay and stop processing.
                mErrors.remove("FoldedCorners");
            }

            //If the check is upsidedown, for now we can can remove the error and rotate the image 180 degrees
            if (mErrors.contains("UpsideDown")) {
                // Only the colour bitmap is rotated; the black-and-white result is written as the
                // SDK returned it.
                mErrors.remove("UpsideDown");
                Matrix matrix = new Matrix();
                matrix.postRotate(180);
                // A 180-degree rotation keeps the width and height, so the rotated bitmap has the
                // same size as the source.
                Bitmap rotatedColorBitmap = Bitmap.createBitmap(transformedColorBitmap, 0, 0, transformedColorBitmap.getWidth(), transformedColorBitmap.getHeight(), matrix, true);
                safeRecycle(transformedColorBitmap);
                transformedColorBitmap = rotatedColorBitmap;
            }

            // resultBitmap exists from this point on, so both bitmaps are freed on failure.
            if (isCancelled() || mErrors.size() > 0)
            {
                safeRecycle(transformedColorBitmap);
                safeRecycle(resultBitmap);
                return null;
            }

            try
            {
                // The black-and-white image is saved as PNG and the colour image as JPEG at
                // quality 30; saving the FRONT colour image sets what a later BACK pass reads as
                // its reference size.
                writeBitmap(resultBitmap, mCallbacks.getBlackAndWhiteImageUriFor(mContext, mCheckSide), ImageTypeConfig.Png.INSTANCE);
                writeBitmap(transformedColorBitmap, mCallbacks.getCroppedColorUriFor(mContext, mCheckSide), new ImageTypeConfig.Jpeg(30));
            }
            catch (IOException e)
            {
                // A write failure is passed to the listener as a system error.
                mErrors.add("SystemError");
            }

            // Reached after both success and a write failure, so the bitmaps are freed either way.
            safeRecycle(transformedColorBitmap);
            safeRecycle(resultBitmap);

            return null;
        }

        @Override
        protected void onCancelled(Void aVoid)
        {
            // onPostExecute is not called for a cancelled task, so the SDK state is freed here.
            mImageProcessor.onProcessImageDestroy();
        }

        /**
         * Accepts null, because SDK stages may return no bitmap when they report an error.
         */
        private void safeRecycle(Bitmap bitmap)
        {
            if (bitmap != null)
            {
                bitmap.recycle();
            }
        }

        /**
         * Runs on the main thread after doInBackground returns, so the listener can update the UI
         * directly.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Make sure we clean up after the SDK
            mImageProcessor.onProcessImageDestroy();

            // A cancelled task frees the SDK state in onCancelled instead.
            if(isCancelled())
                return;

            // Success is reported only when every error was either absent or removed by the
            // folded-corner and upside-down handling.
            if (mErrors.size() == 0)
            {
                mListener.onImageProcessed();
            }
            else
            {
                List<Error> errors = convertErrors(mErrors);
                mListener.onInvalidImage(createErrorMessage(errors));
            }
        }
    }
}
