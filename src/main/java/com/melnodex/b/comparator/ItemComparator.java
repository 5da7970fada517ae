package com.melnodex.b.comparator;

import com.melnodex.download.DownloadTask;

import java.util.Comparator;

/**
 * Comparator for order of DownloadTask.
 */
public final class ItemComparator implements Comparator {

    /**
     * Holds no state, so one shared instance serves every sort.
     */
    static private ItemComparator INSTANCE = new ItemComparator();

    static public ItemComparator getInstance() {
        return INSTANCE;
    }

    /**
     * Compare the order of both side and return a integral between 1 and -1.
     * 
     * @param arg0
     *            object of left side
     * @param arg1
     *            object of right side
     * @return 1 if the order of left side is greater than right side; -1 if
     *         it is smaller; 0 if they have the identical order. Tasks
     *         without a record are placed first.
     */
    public int compare(Object arg0, Object arg1) {

        // cast both sides
        DownloadTask left = (DownloadTask) arg0;
        // Arguments that are not DownloadTask throw ClassCastException.
        DownloadTask right = (DownloadTask) arg1;

        // 1. null goes to head
        int leftNull = left == null || left.getBean() == null ? -1 : 0;
        // Left missing gives -1, right missing gives +1, and both give 0, so tasks without a
        // record sort first and tie with each other.
        int rightNull = right == null || right.getBean() == null ? 1 : 0;

        // 2. null
        if (leftNull != 0 || rightNull != 0) {
            return leftNull + rightNull;
        }

        // 3. by order
        int leftOrder = left.getBean().order;
        int rightOrder = right.getBean().order;
        // Plain comparisons avoid the int overflow that leftOrder - rightOrder could hit.
        if (leftOrder > rightOrder) {
            return 1;
        } else if (leftOrder == rightOrder) {
            return 0;
        } else {
            return -1;
        }
    }
}
