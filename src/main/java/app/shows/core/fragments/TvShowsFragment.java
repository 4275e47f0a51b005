/*
 * Flattens the catalogue's tvShows array of series, each holding seasons that hold episodes, into
 * one row per episode, in series, then season, then episode order. Each row's Intent for
 * PopupActivity carries the episode url and the three names. MoviesFragment.listOf wires the rows
 * to those Intents.
 */
package app.shows.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mega.shows.myapplication.Activities.PopupActivity;

/**
 * The Tv shows tab: a row per episode of each series and season; a tap opens the episode overlay.
 */
public class TvShowsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JSONArray shows = MoviesFragment.readCatalogue(requireContext()).optJSONArray("tvShows");
        List<String> names = new ArrayList<>();
        List<Intent> episodes = new ArrayList<>();
        for (int i = 0; i < shows.length(); i++) {
            JSONObject series = shows.optJSONObject(i);
            // Every series needs a seasons array and every season an episodes array: optJSONArray
            // yields null for a missing one, and the length call would throw.
            JSONArray seasons = series.optJSONArray("seasons");
            for (int j = 0; j < seasons.length(); j++) {
                JSONObject season = seasons.optJSONObject(j);
                JSONArray seasonEpisodes = season.optJSONArray("episodes");
                for (int k = 0; k < seasonEpisodes.length(); k++) {
                    JSONObject episode = seasonEpisodes.optJSONObject(k);
                    // A row reads like "Kitchen Wars · Season 2 · Episode 5"; the season's name,
                    // not a number, travels as seasonNum.
                    names.add(series.optString("name") + " · " + season.optString("name") + " · " + episode.optString("name"));
                    episodes.add(new Intent(getActivity(), PopupActivity.class)
                            .putExtra("url", episode.optString("url"))
                            .putExtra("episodeName", episode.optString("name"))
                            .putExtra("seriesName", series.optString("name"))
                            .putExtra("seasonNum", season.optString("name")));
                }
            }
        }
        return MoviesFragment.listOf(this, names, episodes);
    }
}
