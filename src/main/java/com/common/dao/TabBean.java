package com.common.dao;

/**
 * One bottom tab of a main screen: its icon, its title and the fragment it shows.
 */
public class TabBean {

    private final int icon;
    private final int title;
    private final Class<?> fragment;

    /**
     * @param icon     drawable resource of the tab icon (a selector)
     * @param title    string resource of the tab title
     * @param fragment the fragment class shown while the tab is selected
     */
    public TabBean(int icon, int title, Class<?> fragment) {
        this.icon = icon;
        this.title = title;
        this.fragment = fragment;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public Class<?> getFragment() {
        return fragment;
    }
}
