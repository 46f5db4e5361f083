/*
 * Holds one doodle stroke as a list of points and builds a Path from them on demand. Only the
 * points are written to a Parcel, so a restored stroke rebuilds its path on the first getPath
 * call.
 */
package com.lanvitor.android.sdk.cuckoo.ui.edit;

import android.graphics.Path;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One doodle stroke: its points (kept across rotation) and the path drawn through them.
 */
public class HistoryPath implements Parcelable {

    private final ArrayList<Point> points;
    private Path path;

    public HistoryPath(ArrayList<Point> points) {
        this.points = points;
    }

    protected HistoryPath(Parcel in) {
        points = in.createTypedArrayList(Point.CREATOR);
    }

    /**
     * Always makes a new Path; an empty point list leaves that path empty.
     */
    public void generatePath() {
        path = new Path();
        if (points.isEmpty()) {
            return;
        }
        Point first = points.get(0);
        path.moveTo(first.x, first.y);
        // A lone point at (10, 20) becomes a line to (11, 21), which gives the stroke some length
        // to draw.
        if (points.size() == 1) {
            // 单击也留下一个点
            path.lineTo(first.x + 1, first.y + 1);
        }
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
    }

    public List<Point> getPoints() {
        // Returns the live list, not a copy, so any change shows up in the next generatePath.
        return points;
    }

    public Path getPath() {
        if (path == null) {
            generatePath();
        }
        return path;
    }

    /**
     * Clears the path but keeps the object, so getPath then returns it empty rather than
     * rebuilding it; only generatePath draws it again.
     */
    public void resetPath() {
        if (path != null) {
            path.reset();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
    }

    public static final Creator<HistoryPath> CREATOR = new Creator<HistoryPath>() {
        @Override
        public HistoryPath createFromParcel(Parcel in) {
            return new HistoryPath(in);
        }

        @Override
        public HistoryPath[] newArray(int size) {
            return new HistoryPath[size];
        }
    };
}
