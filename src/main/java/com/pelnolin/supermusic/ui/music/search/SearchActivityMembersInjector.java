/*
 * Injects a SearchActivity by passing it and the presenter provider to
 * BaseActivityInjector.injectPresenter. create is a static factory for the same constructor, and
 * injectMembers throws NullPointerException on a null target before any injection.
 */
package com.pelnolin.supermusic.ui.music.search;

import com.pelnolin.supermusic.ui.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivityMembersInjector
        implements MembersInjector<SearchActivity> {
    /**
     * Supplies SearchPresenter instances; this class never calls it and only passes it on to
     * BaseActivityInjector.
     */
    private final Provider<SearchPresenter> presenterProvider;

    public SearchActivityMembersInjector(Provider<SearchPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SearchActivity> create(
            Provider<SearchPresenter> presenterProvider) {
        return new SearchActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SearchActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivityInjector.injectPresenter(instance, presenterProvider);
    }
}
