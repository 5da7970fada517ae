/*
 * Static helpers for list data: parseList turns a JSON response into strings, and getTitles
 * returns sixteen fixed title strings held in one shared static list.
 */
package com.melnodex.download.base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListDataHelper {
    private static List titles = new ArrayList();

    /**
     * Returns the string form of each element under dataKey when "ret" is 200, and an empty list
     * for any other ret. It returns null when the text is not JSON or either key is missing or of
     * the wrong type.
     */
    public static ArrayList parseList(String response, String dataKey) {
        ArrayList list = new ArrayList();
        try {
            JSONObject jsonobject = new JSONObject(response);
            if (jsonobject.getInt("ret") == 200) {
                JSONArray array = jsonobject.getJSONArray(dataKey);

                for (int j = 0; j < array.length(); j++)
                    list.add(array.opt(j).toString());

            }
        } catch (Exception exception) {
            exception.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * The shared list is filled on the first call only, and every caller gets that same ArrayList,
     * so a change made by one caller is seen by later ones.
     */
    public static List getTitles() {
        if (titles.size() == 0) {
            titles.add("鬼吹灯");
            titles.add("今晚80后");
            titles.add("单田芳");
            titles.add("坏蛋是怎样炼成的");
            titles.add("凡人修仙传");
            titles.add("郭德纲");
            titles.add("盗墓笔记");
            titles.add("黑道");
            titles.add("周建龙");
            titles.add("笑话");
            titles.add("明朝那些事儿");
            titles.add("斗破苍穹");
            titles.add("青雪");
            titles.add("穿越");
            titles.add("黑道风云");
            titles.add("天才相师");
        }
        return titles;
    }
}
