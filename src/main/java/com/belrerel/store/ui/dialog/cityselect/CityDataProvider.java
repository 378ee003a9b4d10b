/*
 * Loads a nested region tree from a JSON asset, once and in the constructor, into two maps: id to
 * name, and parent id to the ordered ids of its children, with 0 as the root parent. After that
 * the lookups only read the maps. A missing or malformed file makes the constructor throw
 * IllegalStateException.
 */
package com.belrerel.store.ui.dialog.cityselect;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The regions of an asset file (null: regions.json): provinces, their cities and their
 * districts, each with a numeric id.
 */
public class CityDataProvider {
    private final HashMap<Integer, String> names = new HashMap<Integer, String>();
    private final HashMap<Integer, ArrayList<Integer>> children = new HashMap<Integer, ArrayList<Integer>>();

    public CityDataProvider(Context context, String assetName) {
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream in = context.getAssets().open(assetName == null ? "regions.json" : assetName)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; the > 0 test also stops on 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            // Top-level entries become the children of id 0, which is the parent getChildIds uses
            // for provinces.
            add(0, new JSONArray(text.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void add(int parentId, JSONArray regions) throws JSONException {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < regions.length(); i++) {
            JSONObject region = regions.getJSONObject(i);
            // A repeated id overwrites the earlier name and child list.
            int id = region.getInt("id");
            ids.add(id);
            names.put(id, region.getString("name"));
            // A region without children gets an empty child list, so getChildIds on a district
            // returns an empty list.
            add(id, region.optJSONArray("children") == null ? new JSONArray() : region.getJSONArray("children"));
        }
        // Stored after the recursion, under the parent, in file order.
        children.put(parentId, ids);
    }

    /** The name of the region with this id, "" for none. */
    public String getNameById(int id) {
        String name = names.get(id);
        return name == null ? "" : name;
    }

    /** The ids of the regions inside parentId; 0 lists the provinces. */
    public ArrayList<Integer> getChildIds(int parentId) {
        ArrayList<Integer> ids = children.get(parentId);
        // An unknown id gets a fresh empty list; a known id returns the stored list itself, so
        // changes a caller makes to it change the provider.
        return ids == null ? new ArrayList<Integer>() : ids;
    }
}
