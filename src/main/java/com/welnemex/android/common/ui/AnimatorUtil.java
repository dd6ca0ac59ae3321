package com.welnemex.android.common.ui;

import android.animation.ArgbEvaluator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** View animations built from a function of the animation's progress. */
public final class AnimatorUtil {

    private AnimatorUtil() {
    }

    /** Receives the colour of each animation frame. */
    public interface ColorSetter {
        void setColor(int color);
    }

    /** Applies the animation at a progress from 0 to 1. */
    public interface TransformationApplier {
        void apply(float interpolatedTime);
    }

    /** Moves a colour from [fromColor] to [toColor] over the animation. */
    public static TransformationApplier buildColorTransitionTransformationApplier(
            final int toColor, final int fromColor, final ColorSetter setter) {
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        return interpolatedTime -> setter.setColor((Integer) evaluator.evaluate(interpolatedTime, fromColor, toColor));
    }

    /** An animation that hands its progress to a {@link TransformationApplier}. */
    public static class SmartAnimation extends Animation {
        private final TransformationApplier applier;

        SmartAnimation(TransformationApplier applier) {
            this.applier = applier;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            applier.apply(interpolatedTime);
        }

        /** An animation listener whose callbacks do nothing unless overridden. */
        public interface AnimationListener extends Animation.AnimationListener {
            @Override
            default void onAnimationStart(Animation animation) {
            }

            @Override
            default void onAnimationEnd(Animation animation) {
            }

            @Override
            default void onAnimationRepeat(Animation animation) {
            }
        }
    }

    public static class TransformationBuilder {
        private TransformationApplier applier;
        private long duration;
        private Animation.AnimationListener listener;

        public TransformationBuilder withApplier(TransformationApplier applier) {
            this.applier = applier;
            return this;
        }

        public TransformationBuilder withDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public TransformationBuilder withListener(Animation.AnimationListener listener) {
            this.listener = listener;
            return this;
        }

        public Animation build() {
            final SmartAnimation animation = new SmartAnimation(applier);
            animation.setDuration(duration);
            animation.setAnimationListener(listener);
            return animation;
        }
    }
}
