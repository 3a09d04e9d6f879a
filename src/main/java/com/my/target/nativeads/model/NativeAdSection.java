/*
 * Section model holding an ordered list of cards and a video header wrapped in a MediaHolder.
 */
package com.my.target.nativeads.model;

import com.my.target.BaseAdSettings;
import com.my.target.MediaHolder;
import com.my.target.common.models.VideoData;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdSection extends BaseAdSettings {

    private final List<NativeAdCard> cards = new ArrayList<>();

    /**
     * Null until setHeader is called.
     */
    private MediaHolder<VideoData> header;

    private NativeAdSection() {
    }

    public MediaHolder<VideoData> getHeader() {
        return header;
    }

    /**
     * Returns a copy, so cards must be added through addCard to stick; null entries are not
     * rejected.
     */
    public List<NativeAdCard> getCards() {
        return new ArrayList<>(cards);
    }

    public static NativeAdSection create() {
        return new NativeAdSection();
    }

    public void addCard(NativeAdCard newCard) {
        cards.add(newCard);
    }

    public void setHeader(MediaHolder<VideoData> header) {
        this.header = header;
    }

}
