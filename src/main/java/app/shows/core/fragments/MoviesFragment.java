/*
 * Builds the tab's view straight from a JSON catalogue bundled as a raw resource. onCreateView
 * reads it, takes the array under catalogueKey and turns each entry into a row name and a preview
 * Intent. listOf then joins the two parallel lists into a ListView whose row i starts Intent i.
 * Subclasses change only catalogueKey, and readCatalogue and listOf are static so the TV tab
 * reuses them.
 */
package app.shows.core.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import mega.shows.myapplication.Activities.PreviewMovieActivity;
import mega.shows.myapplication.R;

/**
 * The Movies tab: a row per movie of the catalogue; a tap opens its preview.
 */
public class MoviesFragment extends Fragment {

    /** The part of the catalogue this tab lists. */
    String catalogueKey() {
        // The catalogue must hold an array under this key: optJSONArray gives null otherwise, and
        // the loop's length call would then throw.
        return "movies";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JSONArray movies = readCatalogue(requireContext()).optJSONArray(catalogueKey());
        List<String> names = new ArrayList<>();
        List<Intent> previews = new ArrayList<>();
        for (int i = 0; i < movies.length(); i++) {
            JSONObject movie = movies.optJSONObject(i);
            Intent intent = new Intent(getActivity(), PreviewMovieActivity.class);
            // optString never returns null for an absent key, so the preview gets a string for
            // each of the four extras.
            for (String extra : new String[]{"url", "image", "name", "desc"}) {
                intent.putExtra(extra, movie.optString(extra));
            }
            names.add(movie.optString("name"));
            previews.add(intent);
        }
        return listOf(this, names, previews);
    }

    /** The catalogue that ships with the app, res/raw/catalogue.json. */
    static JSONObject readCatalogue(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.catalogue)) {
            // The \A delimiter matches only at the start of input, so a single next() returns the
            // whole file, decoded as UTF-8.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            // Read and parse failures both become one unchecked exception, so a broken catalogue
            // stops the view from being built rather than showing an empty list.
            throw new IllegalStateException("The catalogue can't be read", e);
        }
    }

    /** A plain list of names; a tap on row i starts intents.get(i). */
    static ListView listOf(Fragment fragment, List<String> names, List<Intent> intents) {
        ListView list = new ListView(fragment.requireContext());
        list.setAdapter(new ArrayAdapter<>(fragment.requireContext(), android.R.layout.simple_list_item_1, names));
        // position indexes intents directly, so names and intents must keep the same length and
        // order.
        list.setOnItemClickListener((parent, view, position, id) -> fragment.startActivity(intents.get(position)));
        return list;
    }
}
