// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit;

import java.util.Arrays;

public record FireworkEffect(Color[] colors, Color[] fades, Type type, boolean trail, boolean flicker) {

    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return type + " " + Arrays.toString(colors) + " fading " + Arrays.toString(fades)
            + (trail ? " trail" : "") + (flicker ? " flicker" : "");
    }

    public static class Builder {
        private Color[] colors = {};
        private Color[] fades = {};
        private Type type = Type.BALL;
        private boolean trail;
        private boolean flicker;

        /**
         * Replaces the earlier colours, where the Bukkit builder appends to them.
         */
        public Builder withColor(Color... colors) {
            this.colors = colors;
            return this;
        }

        public Builder withFade(Color... fades) {
            this.fades = fades;
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        /**
         * Builds even with no colour, where Bukkit refuses a colourless effect.
         */
        public FireworkEffect build() {
            return new FireworkEffect(colors, fades, type, trail, flicker);
        }
    }
}
