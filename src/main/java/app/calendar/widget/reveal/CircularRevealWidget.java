/*
 * A widget exposes its reveal circle through a getter and setter. RevealInfoProperty lets an
 * animator read and write that circle on any widget, and RevealInfoEvaluator supplies the
 * in-between circles. The evaluator hands back one RevealInfo that it overwrites on every evaluate
 * call. A setRevealInfo that keeps the passed object will therefore see it change on the next
 * frame, so copy its fields if they must stay fixed.
 */
package app.calendar.widget.reveal;

import android.animation.TypeEvaluator;
import android.util.Property;

import app.calendar.widget.render.CalendarCardRenderer;

/**
 * A view that clips itself to a circle; the circle is described by a {@link RevealInfo}.
 */
public interface CircularRevealWidget {

    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo revealInfo);

    /** Centre and radius of the reveal circle. */
    class RevealInfo {
        public float centerX;
        public float centerY;
        public float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    /** Interpolates centre and radius linearly between two RevealInfos. */
    class RevealInfoEvaluator implements TypeEvaluator<RevealInfo> {
        /**
         * One instance serves every caller, so every animator using it receives the same mutable
         * RevealInfo.
         */
        public static final TypeEvaluator<RevealInfo> evaluator = new RevealInfoEvaluator();

        /**
         * Reused as the result of each evaluate call, so no object is allocated per animation
         * frame.
         */
        private final RevealInfo revealInfo = new RevealInfo(0, 0, 0);

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo startValue, RevealInfo endValue) {
            revealInfo.centerX = CalendarCardRenderer.lerp(startValue.centerX, endValue.centerX, fraction);
            revealInfo.centerY = CalendarCardRenderer.lerp(startValue.centerY, endValue.centerY, fraction);
            revealInfo.radius = CalendarCardRenderer.lerp(startValue.radius, endValue.radius, fraction);
            return revealInfo;
        }
    }

    /** Animates a widget's RevealInfo through getRevealInfo / setRevealInfo. */
    class RevealInfoProperty extends Property<CircularRevealWidget, RevealInfo> {
        /**
         * The name is only the property's label; get and set call the widget's methods directly,
         * not through reflection.
         */
        public static final Property<CircularRevealWidget, RevealInfo> property = new RevealInfoProperty("circularReveal");

        private RevealInfoProperty(String name) {
            // RevealInfo.class is the value type this Property declares to the animation
            // framework.
            super(RevealInfo.class, name);
        }

        @Override
        public RevealInfo get(CircularRevealWidget object) {
            return object.getRevealInfo();
        }

        @Override
        public void set(CircularRevealWidget object, RevealInfo value) {
            object.setRevealInfo(value);
        }
    }
}
