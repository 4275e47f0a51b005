/*
 * Reuses the Movies tab's whole build and reads only the array under a different catalogue key.
 */
package app.shows.core.fragments;

/**
 * The New Releases tab: the catalogue's new releases, listed and opened as the Movies tab does.
 */
public class NewReleasesFragment extends MoviesFragment {

    @Override
    String catalogueKey() {
        return "newReleases";
    }
}
