/*
 * Builds one row per spec, with its name, price and stock, in a single-choice list in the same
 * order as specs, and checks each row whose pid matches the given pid. Tapping a row sends that
 * spec as the obj of a message with what 0, then dismisses the popup. The close view only
 * dismisses.
 */
package popup;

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

import data.DataItem;

/**
 * Lists the goods' specs with their price and stock, marks the one whose pid is given; the spec
 * chosen goes to the handler as a message's obj.
 */
public class GoodsSpecPopupWindow extends PopupWindow {

    public GoodsSpecPopupWindow(Activity activity, final Handler handler, String type, final ArrayList<DataItem<String, Object>> specs, String pid) {
        super(LayoutInflater.from(activity).inflate(R.layout.goods_spec_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        ListView list = (ListView) getContentView().findViewById(R.id.spec_list);
        ArrayList<String> rows = new ArrayList<String>();
        for (DataItem<String, Object> spec : specs) {
            // Concatenation prints "null" for any missing name or price.
            rows.add(spec.get("name") + "  ¥" + spec.get("price") + "  " + activity.getString(R.string.spec_stock, String.valueOf(spec.get("stock"))));
        }
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.city_select_item, rows));
        for (int i = 0; i < specs.size(); i++) {
            // String.valueOf lets a numeric pid match its string form; a null pid from the caller
            // checks no row.
            list.setItemChecked(i, String.valueOf(specs.get(i).get("pid")).equals(pid));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows were built in the order of specs, so the clicked position indexes the right
                // spec.
                handler.obtainMessage(0, specs.get(position)).sendToTarget();
                dismiss();
            }
        });
        getContentView().findViewById(R.id.spec_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
