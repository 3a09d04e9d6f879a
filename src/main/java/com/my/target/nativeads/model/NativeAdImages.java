/*
 * Holds the image assets of a native ad: ordered lists of images and icons, candidate lists for
 * portrait and landscape with the chosen image for each, and single close and play icons. addImage
 * and addIcon append to internal lists, while getImageList and getIconList hand back copies, so
 * changing a returned list leaves this object as it was. The orientation lists have no adder here,
 * so they can only be filled through the references their getters return.
 */
package com.my.target.nativeads.model;

import com.my.target.common.models.ImageData;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdImages extends NativeAdComponent {

    /**
     * Kept in insertion order; duplicates and null entries are accepted as given.
     */
    private final List<ImageData> images = new ArrayList<>();
    private final List<ImageData> icons = new ArrayList<>();

    private final List<ImageData> portraitImages = new ArrayList<>();
    private final List<ImageData> landscapeImages = new ArrayList<>();
    /**
     * These four stay null until their setters run, and the getters return null before that.
     */
    private ImageData portraitImage;
    private ImageData landscapeImage;
    private ImageData closeIcon;
    private ImageData playIcon;

    private NativeAdImages() {
    }

    public List<ImageData> getImageList() {
        return new ArrayList<>(images);
    }

    public List<ImageData> getIconList() {
        return new ArrayList<>(icons);
    }

    public ImageData getCloseIcon() {
        return closeIcon;
    }

    public ImageData getPlayIcon() {
        return playIcon;
    }

    public static NativeAdImages create() {
        return new NativeAdImages();
    }

    public void setCloseIcon(ImageData closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setPlayIcon(ImageData playIcon) {
        this.playIcon = playIcon;
    }

    public void addImage(ImageData image) {
        images.add(image);
    }

    public void addIcon(ImageData icon) {
        icons.add(icon);
    }

    /**
     * The images offered for each orientation, in the server's order; the chosen one of each is
     * set after loading.
     */
    public List<ImageData> getPortraitImages() {
        // Returns the live list, not a copy, so a caller's additions and removals change this
        // object.
        return portraitImages;
    }

    public List<ImageData> getLandscapeImages() {
        return landscapeImages;
    }

    public ImageData getPortraitImage() {
        return portraitImage;
    }

    public void setPortraitImage(ImageData portraitImage) {
        this.portraitImage = portraitImage;
    }

    public ImageData getLandscapeImage() {
        return landscapeImage;
    }

    public void setLandscapeImage(ImageData landscapeImage) {
        this.landscapeImage = landscapeImage;
    }
}
