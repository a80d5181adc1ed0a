/*
 * Holds a versioned list of image-recognition targets and finds one target by exact name. Each
 * target carries its image, video, scale factor and offset values.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class EasyArTargets {

    private int version;
    /**
     * Starts as an empty list, so a freshly built instance yields no targets rather than null.
     */
    private List<Target> targets = new ArrayList<>();

    public List<Target> getTargets() {
        return targets;
    }

    public int getVersion() {
        return version;
    }

    public Optional<Target> getTargetByName(@NonNull String name) {
        return Stream.of(this.targets)
            .filter(t -> t.name.equals(name))
            .findSingle();
    }

    public static class Target {

        private int id;
        private String image;
        private String name;

        private float sizeMultiplicator;
        private float translateX;

        private String video;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public float getSizeMultiplicator() {
            return sizeMultiplicator;
        }

        public float getTranslateX() {
            return translateX;
        }

        public float getTranslateY() {
            return 0 - translateX;
        }

        public String getVideo() {
            return video;
        }

        /**
         * A target is augmentable only when it has a video, so both null and "" give false.
         */
        public boolean isAugmentable() {
            return !Strings.isNullOrEmpty(this.video);
        }
    }
}
