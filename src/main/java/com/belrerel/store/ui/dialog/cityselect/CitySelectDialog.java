/*
 * Lets the user pick a province, a city and a district from three linked lists, starting from the
 * ids of the City it is given. The constructor makes the lists single-choice and then calls
 * fill(0, 0, wanted). fill and choose call each other down the levels: fill lists the children of
 * a parent id and chooses a row, and choose checks that row and fills the next level with the
 * children of its id. A row click calls choose with no wanted ids, so every lower level falls back
 * to its first row. confirm reads the checked rows back through ids.
 */
package com.belrerel.store.ui.dialog.cityselect;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrerel.store205.R;

import java.util.ArrayList;

/**
 * Picks a province, a city and a district from three lists, opening on the City it is given.
 * Confirming sends the chosen City to the handler as a message's obj; cancelling only dismisses.
 */
public class CitySelectDialog extends PopupWindow {
    private final Handler handler;
    private final CityDataProvider regions;
    private final ListView[] lists = new ListView[3];
    /**
     * Per level, the region ids in the same order as that list's rows, so a row position indexes
     * straight into its id; fill replaces a level's entry each time it lists it.
     */
    private final ArrayList<ArrayList<Integer>> ids = new ArrayList<ArrayList<Integer>>();

    public CitySelectDialog(Activity activity, Handler handler, City city) {
        super(LayoutInflater.from(activity).inflate(R.layout.city_select_dialog, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.handler = handler;
        regions = new CityDataProvider(activity, null);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        View view = getContentView();
        lists[0] = (ListView) view.findViewById(R.id.province_list);
        lists[1] = (ListView) view.findViewById(R.id.city_list);
        lists[2] = (ListView) view.findViewById(R.id.district_list);
        for (int level = 0; level < 3; level++) {
            ids.add(new ArrayList<Integer>());
            // The loop variable cannot be captured by the listener, so each level gets its own
            // final copy.
            final int chosenLevel = level;
            lists[level].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lists[level].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                    choose(chosenLevel, position, null);
                }
            });
        }
        // Starts the cascade from the top-level children of id 0, seeking the given City's three
        // ids level by level.
        fill(0, 0, new String[]{city.getProvinceId(), city.getCityId(), city.getDistrictId()});
        view.findViewById(R.id.city_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.city_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /** Lists the regions inside parentId at level and chooses the one whose id is wanted[level], else the first. */
    private void fill(int level, int parentId, String[] wanted) {
        ArrayList<Integer> levelIds = regions.getChildIds(parentId);
        ids.set(level, levelIds);
        ArrayList<String> names = new ArrayList<String>();
        for (int id : levelIds) {
            names.add(regions.getNameById(id));
        }
        lists[level].setAdapter(new ArrayAdapter<String>(lists[level].getContext(), R.layout.city_select_item, names));
        // For example, with level ids [3, 7, 9] and wanted[level] "7", position is 1; with no
        // wanted ids, or an id missing from the list, it is -1.
        int position = wanted == null ? -1 : levelIds.indexOf(parseId(wanted[level]));
        if (!levelIds.isEmpty()) {
            // A position of -1 becomes the first row; an empty level chooses nothing, which also
            // ends the cascade there.
            choose(level, Math.max(position, 0), wanted);
        }
    }

    private void choose(int level, int position, String[] wanted) {
        lists[level].setItemChecked(position, true);
        // Checking marks the row; setSelection also scrolls the list so a wanted row deep in the
        // list is in view.
        lists[level].setSelection(position);
        // The district level is the last, so the recursion through fill stops at level 2.
        if (level < 2) {
            fill(level + 1, ids.get(level).get(position), wanted);
        }
    }

    /**
     * An id that is not a number turns into -1 rather than throwing out of the constructor.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void confirm() {
        int[] chosen = new int[3];
        for (int level = 0; level < 3; level++) {
            int position = lists[level].getCheckedItemPosition();
            // A level with no checked row, or a checked position past its ids, yields id 0.
            chosen[level] = position < 0 || position >= ids.get(level).size() ? 0 : ids.get(level).get(position);
        }
        City city = new City();
        city.setProvinceId(String.valueOf(chosen[0]));
        city.setCityId(String.valueOf(chosen[1]));
        city.setDistrictId(String.valueOf(chosen[2]));
        // Names are looked up again by id, so they always match the ids set just above.
        city.setProvinceName(regions.getNameById(chosen[0]));
        city.setCityName(regions.getNameById(chosen[1]));
        city.setDistrictName(regions.getNameById(chosen[2]));
        // Message what is 0 and obj is the new City; the dialog closes only after the message is
        // queued.
        handler.obtainMessage(0, city).sendToTarget();
        dismiss();
    }
}
