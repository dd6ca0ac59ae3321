package com.welnemex.grip.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welnemex.grip.R;
import com.welnemex.grip.manager.CameraManager;
import com.welnemex.grip.util.deposit.CheckSide;
import com.welnemex.grip.util.deposit.VertifiDepositStrategy;
import com.welnemex.grip.util.deposit.VertifiProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Takes the pictures of a check's sides, each processed by the Vertifi check processing and shown
 * for review. On success the result holds, under each side's name, the URI of its cropped color
 * image, and the URI of its black-and-white image beside it.
 */
public class CheckCameraActivity extends BaseCameraActivity<CheckSide> implements VertifiProcessor.Callbacks {

    private static final String EXTRA_CHECK_SIDES = "checkSides";
    private static final String BLACK_AND_WHITE = "_BLACK_AND_WHITE";

    /** Takes the pictures of [sides], in order; both sides when none is given. */
    public static Intent newIntent(Context context, CheckSide... sides) {
        String[] names = new String[sides.length];
        for (int i = 0; i < sides.length; i++) {
            names[i] = sides[i].name();
        }
        return new Intent(context, CheckCameraActivity.class).putExtra(EXTRA_CHECK_SIDES, names);
    }

    /** The check image a successful result gives for [side], or null when that side was not taken. */
    public static Uri getResultImage(Intent result, CheckSide side) {
        String uri = result == null ? null : result.getStringExtra(side.name());
        return uri == null ? null : Uri.parse(uri);
    }

    /** The black-and-white image a successful result gives for [side], or null when that side was not taken. */
    public static Uri getResultBlackAndWhiteImage(Intent result, CheckSide side) {
        String uri = result == null ? null : result.getStringExtra(side.name() + BLACK_AND_WHITE);
        return uri == null ? null : Uri.parse(uri);
    }

    private List<CheckSide> mCheckSides;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String[] names = getIntent().getStringArrayExtra(EXTRA_CHECK_SIDES);
        mCheckSides = new ArrayList<>();
        if (names == null || names.length == 0) {
            mCheckSides.addAll(Arrays.asList(CheckSide.values()));
        } else {
            for (String name : names) {
                mCheckSides.add(CheckSide.valueOf(name));
            }
        }
        super.onCreate(savedInstanceState);
        initializeCamera(new CameraManager(),
                VertifiDepositStrategy.VertifiCameraAdjuster.INSTANCE,
                new VertifiDepositStrategy.VertifiImagePreProcessor(),
                new VertifiProcessor(this, this));
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_check_camera;
    }

    @Override
    protected List<CheckSide> getKeyData() {
        return mCheckSides;
    }

    @Override
    protected Uri getReviewImage(CheckSide currentData) {
        return getCroppedColorUriFor(this, currentData);
    }

    @Override
    protected String getBackPressedMessage() {
        return getString(R.string.check_capture_leave_message);
    }

    @Override
    protected void finishSuccessfully() {
        Intent result = new Intent();
        for (CheckSide side : mCheckSides) {
            result.putExtra(side.name(), getCroppedColorUriFor(this, side).toString());
            result.putExtra(side.name() + BLACK_AND_WHITE, getBlackAndWhiteImageUriFor(this, side).toString());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void finishUnsuccessfully() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    boolean isReviewImageCropped() {
        return true;
    }

    @Override
    public Uri getCroppedColorUriFor(Context context, CheckSide checkSide) {
        return Uri.fromFile(new File(checkFolder(context), checkSide.name().toLowerCase() + "-color.jpg"));
    }

    @Override
    public Uri getBlackAndWhiteImageUriFor(Context context, CheckSide checkSide) {
        return Uri.fromFile(new File(checkFolder(context), checkSide.name().toLowerCase() + "-bw.png"));
    }

    private static File checkFolder(Context context) {
        return new File(context.getCacheDir(), "checks");
    }
}
