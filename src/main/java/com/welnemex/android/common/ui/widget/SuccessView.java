/*
 * Shows a scrolling success screen with a header (image, tinted icon on a circular backdrop,
 * colored title bar), a title, two messages and two buttons. Construction inflates a fixed layout
 * into this view, binds its children and then applies XML attributes. setStyling and populate
 * later replace colors, images and text at runtime. Button taps are forwarded to the registered
 * Callbacks. The displayed text is saved into SavedState and restored through the same populate
 * path.
 */
package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnemex.android.common.navigation.SuccessViewConfiguration;
import com.welnemex.android.common.navigation.SuccessViewStyling;
import com.welnemex.android.common.ui.AttributeExtensionsKt;
import com.welnemex.android.common.ui.OnSingleClickListener;
import com.welnemex.android.common.ui.R;
import com.welnemex.android.utils.StringUtil;

public class SuccessView extends ScrollView {
    private ThemableIconImageView mHeaderIcon;
    private View mHeaderIconBackground;
    private ThemableImageView mHeaderImage;
    private TextView mTitle;
    private TextView mPrimaryMessage;
    private TextView mSecondaryMessage;
    private Button mPrimaryButton;
    private Button mSecondaryButton;

    /**
     * Receives both button taps. The click listeners dereference it directly, so setCallbacks must
     * be called before either button can be tapped.
     */
    private Callbacks mCallbacks;

    public SuccessView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public SuccessView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    //region Init
    private void initialize(final Context context, final AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated layout becomes this ScrollView's child. A
        // ScrollView accepts only one direct child, so the layout must have a single root.
        inflater.inflate(R.layout.view_success_root, this, true);
        // Stretches the child to the viewport height when the content is shorter than the screen.
        setFillViewport(true);

        // Views must be bound before attributes are applied, because populateFromAttributes writes
        // straight into these fields.
        findViews();
        populateFromAttributes(context, attrs);
    }

    private void findViews() {
        setBackgroundColor(AttributeExtensionsKt.getColorIntFromAttr(getContext(), R.attr.primary_content_background_color));
        mHeaderImage = findViewById(R.id.success_header_image);
        mHeaderIcon = findViewById(R.id.success_header_icon);
        mHeaderIconBackground = findViewById(R.id.success_header_icon_background);
        mTitle = findViewById(R.id.success_title);
        mPrimaryMessage = findViewById(R.id.success_primary_message);
        mSecondaryMessage = findViewById(R.id.success_secondary_message);
        mPrimaryButton = findViewById(R.id.success_primary_button);
        mSecondaryButton = findViewById(R.id.success_secondary_button);

        // Each button only forwards to the matching Callbacks method through onSingleClick; this
        // view handles no click logic itself.
        mPrimaryButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mCallbacks.onPrimaryButtonClicked();
            }
        });

        mSecondaryButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mCallbacks.onSecondaryButtonClicked();
            }
        });
    }

    /**
     * Every color has a fallback. With no attributes set, the title bar, icon tint and circle all
     * use body_text_completed_color, the icon backdrop uses primary_content_background_color, and
     * the icon is the 24dp checkmark. headerIconColor falls back to the resolved headerColor, not
     * to the theme color directly.
     */
    public void populateFromAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuccessView);
        mHeaderImage.setImageDrawable(a.getDrawable(R.styleable.SuccessView_headerImage));

        final Drawable headerIcon = a.getDrawable(R.styleable.SuccessView_headerIcon);
        mHeaderIcon.setImageDrawable(headerIcon == null ? ContextCompat.getDrawable(context, R.drawable.icon_checkmark_24) : headerIcon);

        final int completedColor = AttributeExtensionsKt.getColorIntFromAttr(getContext(), R.attr.body_text_completed_color);
        final int whiteColor = AttributeExtensionsKt.getColorIntFromAttr(getContext(), R.attr.primary_content_background_color);

        final int headerColor = a.getColor(R.styleable.SuccessView_headerColor,
                completedColor);
        mTitle.setBackgroundColor(headerColor);

        final int headerIconColor = a.getColor(R.styleable.SuccessView_headerIconColor, headerColor);
        mHeaderIcon.setImageColor(headerIconColor);

        final int headerIconBackgroundColor = a.getColor(R.styleable.SuccessView_headerIconBackgroundColor, whiteColor);
        mHeaderIcon.setBackgroundIconColor(headerIconBackgroundColor);

        // The circle behind the icon is painted with headerColor. headerIconBackgroundColor only
        // goes to the icon view itself.
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        Paint headerCircle = circle.getPaint();
        headerCircle.setColor(headerColor);

        mHeaderIconBackground.setBackground(circle);

        // Hiding is only applied here. A later populate call with non-empty secondary text makes
        // the secondary button visible again. The primary button is never made visible again,
        // because populate only sets its text.
        if (!a.getBoolean(R.styleable.SuccessView_showButton, true)) {
            mPrimaryButton.setVisibility(GONE);
            mSecondaryButton.setVisibility(GONE);
        }
        if (!a.getBoolean(R.styleable.SuccessView_showMessage, true)) {
            mPrimaryMessage.setVisibility(GONE);
            mSecondaryMessage.setVisibility(GONE);
        }
        // The title is replaced only when the attribute is present; otherwise the layout's own
        // text stays.
        final String title = a.getString(R.styleable.SuccessView_headerTitle);
        if (title != null) {
            mTitle.setText(title);
        }
        // Recycled only after the last read; the TypedArray must not be used after this.
        a.recycle();
    }
    //endregion

    //region Data
    public void setStyling(SuccessViewStyling styling) {
        // The styling getters return theme attribute ids, which are resolved against this view's
        // context at call time.
        int headerColor = AttributeExtensionsKt.getColorIntFromAttr(getContext(), styling.getHeaderColor());
        int headerIconBackgroundColor = AttributeExtensionsKt.getColorIntFromAttr(getContext(), styling.getHeaderIconBackgroundColor());

        mTitle.setBackgroundColor(headerColor);

        mHeaderImage.setImageResource(styling.getHeaderImage());

        mTitle.setBackgroundColor(AttributeExtensionsKt.getColorIntFromAttr(getContext(), styling.getHeaderColor()));

        mHeaderIcon.setImageResource(styling.getHeaderIcon());
        mHeaderIcon.setImageColor(AttributeExtensionsKt.getColorIntFromAttr(getContext(), styling.getHeaderIconColor()));

        mHeaderIcon.setBackgroundIconColor(headerIconBackgroundColor);

        // Builds a fresh circle rather than recoloring the old one, so each call replaces the
        // backdrop drawable.
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        Paint headerCircle = circle.getPaint();
        headerCircle.setColor(headerColor);

        mHeaderIconBackground.setBackground(circle);
    }

    /**
     * Every field comes from the configuration, so a null or empty message or secondary button
     * text hides that view.
     */
    public void populate(SuccessViewConfiguration configuration) {
        populate(configuration.getTitle(), configuration.getPrimaryMessage(), configuration.getSecondaryMessage(), configuration.getPrimaryButtonText(), configuration.getSecondaryButtonText());
    }

    /**
     * Title and primary button text are set unconditionally, even when null or empty. The other
     * three views go through setTextOrHide and disappear when blank.
     */
    private void populate(final String title, final String primaryMessage, final String secondaryMessage, final String primaryButton, final String secondaryButton) {
        mTitle.setText(title);
        setTextOrHide(mPrimaryMessage, primaryMessage);
        setTextOrHide(mSecondaryMessage, secondaryMessage);
        mPrimaryButton.setText(primaryButton);
        setTextOrHide(mSecondaryButton, secondaryButton);
    }

    /**
     * Text and visibility change together only when content is non-empty. For example, "" or null
     * just sets GONE and leaves the previous text in the view.
     */
    private void setTextOrHide(final TextView view, final String content) {
        if (StringUtil.notNullOrEmpty(content)) {
            view.setText(content);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }
    //endregion

    //region Callbacks and SavedState
    public void setCallbacks(final Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public interface Callbacks {
        void onPrimaryButtonClicked();

        void onSecondaryButtonClicked();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The state is taken from whatever the views currently display, including views that are
        // hidden.
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.title = mTitle.getText().toString();
        state.primaryMessage = mPrimaryMessage.getText().toString();
        state.secondaryMessage = mSecondaryMessage.getText().toString();
        state.primaryButtonText = mPrimaryButton.getText().toString();
        state.secondaryButtonText = mSecondaryButton.getText().toString();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState on this class.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restoring through populate recomputes visibility from emptiness, so an empty saved
        // message comes back hidden.
        this.populate(savedState.title, savedState.primaryMessage, savedState.secondaryMessage, savedState.primaryButtonText, savedState.secondaryButtonText);
    }

    /**
     * Carries the five strings across recreation on top of the ScrollView's own state.
     */
    protected static class SavedState extends BaseSavedState {
        protected String title;
        protected String primaryMessage;
        protected String secondaryMessage;
        protected String primaryButtonText;
        protected String secondaryButtonText;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The fields are read in exactly the order writeToParcel writes them. Reordering either
         * side would shift every value into the wrong field.
         */
        private SavedState(final Parcel in) {
            super(in);
            title = in.readString();
            primaryMessage = in.readString();
            secondaryMessage = in.readString();
            primaryButtonText = in.readString();
            secondaryButtonText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(title);
            out.writeString(primaryMessage);
            out.writeString(secondaryMessage);
            out.writeString(primaryButtonText);
            out.writeString(secondaryButtonText);
        }

        /**
         * Android looks up this static CREATOR to rebuild the state from a Parcel, which then goes
         * through the private Parcel constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }
    //endregion
}
