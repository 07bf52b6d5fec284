// Stands for the radio app's station info: title, cover and favourite flag of a frequency in a city.
package com.valdetra.radio.entities;

public class RadioStation {
    private final Long id;
    private final Integer freq;
    private final String title;
    private final String cover;
    private boolean favorite;

    public RadioStation(Long id, Integer freq, String title, String cover, boolean favorite) {
        this.id = id;
        this.freq = freq;
        this.title = title;
        this.cover = cover;
        this.favorite = favorite;
    }

    public Long getId() {
        return id;
    }

    public Integer getFreq() {
        return freq;
    }

    public String getTitle() {
        return title;
    }

    /** Image path without its ".png" extension. */
    public String getCover() {
        return cover;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String toString() {
        return "RadioStation(id=" + id + ", freq=" + freq + ", title=" + title + ", favorite=" + favorite + ")";
    }
}
