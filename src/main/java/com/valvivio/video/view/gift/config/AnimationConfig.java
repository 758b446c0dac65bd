package com.valvivio.video.view.gift.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters.json of a frame-by-frame gift animation: frame rate, loops, the frame layers (file-name
 * prefixes), where the frames are placed on the screen (size relative to the screen width, position and anchor
 * as fractions) and the scene's keyframes.
 */
public class AnimationConfig {

    private int fps;
    private int loopCount;
    private List<Layer> layers;
    private Layout layout;
    private AnimationScene scene;

    public int getFps() {
        return fps;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public Layout getLayout() {
        if (layout == null) {
            layout = new Layout();
        }
        return layout;
    }

    public AnimationScene getScene() {
        return scene;
    }

    public void setScene(AnimationScene scene) {
        this.scene = scene;
    }

    /** A frame sequence: the files whose names start with name. */
    public static class Layer {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Layout {
        private Size size;
        private Position position;

        public Size getSize() {
            if (size == null) {
                size = new Size();
            }
            return size;
        }

        public Position getPosition() {
            if (position == null) {
                position = new Position();
            }
            return position;
        }
    }

    /** Frame size in pixels of the source, and its width as a fraction of the screen width (ratio). */
    public static class Size {
        private double width;
        private double height;
        private double ratio = 1.0;

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }

        public double getRatio() {
            return ratio;
        }
    }

    /** Where the frame's anchor point (fractions of the frame) sits on the screen (fractions of the screen). */
    public static class Position {
        private double x = 0.5;
        private double y = 0.5;
        private double anchorX = 0.5;
        private double anchorY = 0.5;

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getAnchorX() {
            return anchorX;
        }

        public double getAnchorY() {
            return anchorY;
        }
    }

    /** The keyframes of the animation (time as a fraction of the duration, scale, rotation in degrees). */
    public static class AnimationScene {
        private final List<Keyframe> keyframes = new ArrayList<>();

        public void addKeyframe(Keyframe keyframe) {
            keyframes.add(keyframe);
        }

        public List<Keyframe> getKeyframes() {
            return keyframes;
        }

        public static class Keyframe {
            private final double time;
            private final double scale;
            private final double rotation;

            public Keyframe(double time, double scale, double rotation) {
                this.time = time;
                this.scale = scale;
                this.rotation = rotation;
            }

            public double getTime() {
                return time;
            }

            public double getScale() {
                return scale;
            }

            public double getRotation() {
                return rotation;
            }
        }

        /** The start of a scene: at time 0, unscaled and unrotated. */
        public static class DefaultKeyframe extends Keyframe {
            public DefaultKeyframe() {
                super(0.0, 1.0, 0.0);
            }
        }
    }
}
