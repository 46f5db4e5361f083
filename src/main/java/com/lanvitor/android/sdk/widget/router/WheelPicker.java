/*
 * Shows a bottom sheet of wheels over data given as JSON and answers with the chosen entries.
 * tree() turns the data into a Node tree: an independent layout has one list per column on the
 * root, and a linked layout has nested children. depth() sets how many wheels the sheet gets.
 * fill() sets the rows of each column from left to right, using the selections already made to the
 * left. A pick in one column refills every column to its right. Confirm reads each non-empty
 * wheel's text and index.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * The route rnOpenWheelPicker: a bottom sheet of wheels over data, a JSON array that is one column
 * (["a","b"]), independent columns ([["a","b"],["c","d"]]) or linked ones, where an object names an
 * entry and lists what the next column holds under it ([{"浙江":["杭州","宁波"]},{"江苏":["南京"]}]).
 * default is a value of one column or a JSON array of one per column. Answers {"value": [..],
 * "index": [..]}, one per column, or {"cancel": true} (or {"error": ..} for data that is no JSON).
 */
public class WheelPicker {

    /**
     * Parsing happens on the calling thread, so malformed data is answered at once, without
     * building any UI.
     */
    public static void showWheelPicker(final Context context, final int routerId, String data, String defaultValue,
                                       final String rightText, final String rightColor, final String rightSize,
                                       final String leftText, final String leftColor, final String leftSize) {
        final Node root;
        final List<String> defaults = new ArrayList<>();
        try {
            // Null or empty data becomes an empty array. That gives depth 0, a sheet with no
            // wheels, and empty value and index lists on confirm.
            root = tree(TextUtils.isEmpty(data) ? new JSONArray() : new JSONArray(data));
        } catch (JSONException e) {
            Map<String, Object> error = new HashMap<>();
            error.put("error", "data is no JSON array: " + data);
            Router.deliverResult(routerId, error);
            return;
        }
        if (!TextUtils.isEmpty(defaultValue)) {
            try {
                JSONArray given = new JSONArray(defaultValue);
                for (int i = 0; i < given.length(); i++) {
                    defaults.add(given.optString(i));
                }
            } catch (JSONException e) {
                // A default that is not a JSON array is taken as the first column's value.
                defaults.add(defaultValue);
            }
        }
        Widgets.runOnMain(new Runnable() {
            @Override
            public void run() {
                // One wheel per level of the tree, or one per column for independent data.
                final WheelColumn[] wheels = new WheelColumn[root.depth()];
                PickerSheet sheet = new PickerSheet(context, routerId, null, rightText, rightColor, rightSize,
                        leftText, leftColor, leftSize) {
                    @Override
                    Map<String, Object> choice() {
                        List<Object> values = new ArrayList<>();
                        List<Object> indexes = new ArrayList<>();
                        // Empty columns are left out, so value and index can hold fewer entries
                        // than there are wheels.
                        for (WheelColumn column : wheels) {
                            if (column.getSelectedText() != null) {
                                values.add(column.getSelectedText());
                                indexes.add(column.getSelected());
                            }
                        }
                        Map<String, Object> result = new HashMap<>();
                        result.put("value", values);
                        result.put("index", indexes);
                        return result;
                    }
                };
                for (int i = 0; i < wheels.length; i++) {
                    final int col = i;
                    wheels[i] = sheet.addColumn();
                    wheels[i].setOnPick(new WheelColumn.OnPick() {
                        @Override
                        public void onPick(WheelColumn column, int index) {
                            // Picking refills only the columns to the right, with no defaults, so
                            // each one goes back to its first row.
                            fill(root, wheels, col + 1, null);
                        }
                    });
                }
                // The first fill uses the defaults; the sheet is shown only after every column has
                // its rows.
                fill(root, wheels, 0, defaults);
                sheet.show();
            }
        });
    }

    /** Fills the columns from the given one on: each lists what the choices to its left leave. */
    private static void fill(Node root, WheelColumn[] columns, int from, List<String> defaults) {
        // The order matters: column(col) reads the selections of the columns to its left, which
        // setItems has just set for the columns filled before it.
        for (int col = from; col < columns.length; col++) {
            List<String> rows = root.column(col, columns);
            // A default missing from the rows gives -1, which becomes 0. For example, defaults
            // ["江苏"] on the linked example select row 1 in column 0, and column 1 has no default,
            // so it starts at 0.
            int at = defaults != null && col < defaults.size() ? rows.indexOf(defaults.get(col)) : 0;
            columns[col].setItems(rows, Math.max(at, 0));
        }
    }

    private static Node tree(JSONArray data) throws JSONException {
        Node root = new Node(null);
        // The data is independent only when it is non-empty and every element is an array. A mix
        // of arrays and other items takes the linked path, where an array item becomes one row
        // showing its JSON text.
        boolean independent = data.length() > 0;
        for (int i = 0; i < data.length(); i++) {
            independent &= data.get(i) instanceof JSONArray;
        }
        if (independent) {
            for (int i = 0; i < data.length(); i++) {
                // Each inner array is parsed as its own tree, and that tree's top-level entries
                // become one column.
                root.columns.add(tree(data.getJSONArray(i)).children);
            }
            return root;
        }
        for (int i = 0; i < data.length(); i++) {
            Object item = data.get(i);
            if (item instanceof JSONObject) {
                JSONObject entry = (JSONObject) item;
                for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // A key whose value is not an array gets an empty list beneath it.
                    Node node = tree(entry.optJSONArray(key) == null ? new JSONArray() : entry.getJSONArray(key));
                    node.text = key;
                    root.children.add(node);
                }
            } else {
                // Strings, numbers and other scalars become rows through String.valueOf.
                root.children.add(new Node(String.valueOf(item)));
            }
        }
        return root;
    }

    /** An entry and what the next column holds under it; the root of independent columns holds them whole. */
    private static final class Node {
        /**
         * Null on the root, which is never shown as a row.
         */
        String text;
        final List<Node> children = new ArrayList<>();
        /**
         * Non-empty only on the root of independent data; then children is empty and column()
         * reads this instead.
         */
        final List<List<Node>> columns = new ArrayList<>();

        Node(String text) {
            this.text = text;
        }

        /**
         * For [{"浙江":["杭州","宁波"]},{"江苏":["南京"]}], the city leaves give 0, the province nodes 1 and
         * the root 2. Branches of uneven depth take the deepest one.
         */
        int depth() {
            if (!columns.isEmpty()) {
                return columns.size();
            }
            int deepest = 0;
            for (Node child : children) {
                deepest = Math.max(deepest, child.depth());
            }
            return children.isEmpty() ? 0 : deepest + 1;
        }

        /** The rows of a column, given what the columns to its left have chosen. */
        List<String> column(int col, WheelColumn[] chosen) {
            // For linked data, starts at the top entries and goes one level down per column to the
            // left, following that column's selection.
            List<Node> nodes = children;
            if (!columns.isEmpty()) {
                nodes = columns.get(col);
            } else {
                for (int i = 0; i < col; i++) {
                    int at = chosen[i].getSelected();
                    // For example, col 1 with column 0 on row 1 gives the children of "江苏", that
                    // is ["南京"]. A selection past the end gives an empty column.
                    nodes = at < nodes.size() ? nodes.get(at).children : new ArrayList<Node>();
                }
            }
            List<String> rows = new ArrayList<>();
            for (Node node : nodes) {
                rows.add(node.text);
            }
            return rows;
        }
    }
}
