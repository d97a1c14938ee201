package com.pelnolin.supermusic.ui.music.search;

/** SearchActivity's presenter, injected by SearchActivityMembersInjector. */
public class SearchPresenter {
}
