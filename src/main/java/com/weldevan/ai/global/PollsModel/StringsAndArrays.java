/*
 * Converts between JSON array text and Java collections in both directions, so that int vote
 * counts and string option lists round-trip through the text fields of a Poll.
 */
package com.weldevan.ai.global.PollsModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Converts vote counts and option texts to and from the JSON array text stored in a Poll.
 */
public class StringsAndArrays
{
    /**
     * Parses text such as "[1,0]" into {1,0}; text that is not a JSON array, or an element that is
     * not a number, throws JSONException.
     */
    public static int[] stringToArray(String text) throws JSONException
    {
        JSONArray json = new JSONArray(text);
        int[] array = new int[json.length()];
        for (int i = 0; i < array.length; i++)
            array[i] = json.getInt(i);
        return array;
    }

    public static ArrayList<String> stringToArrayList(String text) throws JSONException
    {
        JSONArray json = new JSONArray(text);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++)
            list.add(json.getString(i));
        return list;
    }

    public static String arrayToString(int[] array) throws JSONException
    {
        return new JSONArray(array).toString();
    }

    public static String arrayListToString(ArrayList<String> list)
    {
        return new JSONArray(list).toString();
    }
}
