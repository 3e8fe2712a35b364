/*
 * The constructor reads the whole asset once into two parallel lists, then adds two equal-width
 * NumberPicker wheels. Turning the province wheel reloads the city wheel at index 0. Any change on
 * either wheel ends in select, which parses the chosen codes to int. From construction on, the
 * BuildConfig fields follow the visible pair.
 */
package com.tallanex.ytmpos.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tallanex.ytmpos.utils.BuildConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Province and city wheels filled from assets/area.txt, one "code name" a line: a two-digit code
 * is a province, the four-digit codes after it are its cities. The current choice is kept in
 * BuildConfig.PRO_ID, PRO_TEXT, CITY_ID and CITY_TEXT, where AreaDialog reads it.
 */
public class CityPicker extends LinearLayout {

    /**
     * Each entry is one split line: index 0 holds the code string and index 1 holds the name.
     */
    private final List<String[]> provinces = new ArrayList<String[]>();
    /**
     * Parallel to provinces: index i holds the city entries that followed province i in the file.
     */
    private final List<List<String[]>> cities = new ArrayList<List<String[]>>();
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("area.txt"), "UTF-8"));
            // A line such as "11 Name" splits into {"11", "Name"}, and the limit of 2 keeps any
            // spaces inside the name. A line with no space gives a single part and is skipped.
            for (String line; (line = in.readLine()) != null; ) {
                String[] area = line.trim().split(" ", 2);
                if (area.length < 2) {
                    continue;
                }
                if (area[0].length() == 2) {
                    provinces.add(area);
                    cities.add(new ArrayList<String[]>());
                } else {
                    // A city is attached to the most recent province, so the file must open with a
                    // province line before any city line.
                    cities.get(cities.size() - 1).add(area);
                }
            }
            in.close();
        } catch (IOException e) {
            // A missing or unreadable asset ends construction with an unchecked exception, so the
            // view cannot be inflated without area.txt.
            throw new IllegalStateException("area.txt", e);
        }
        provincePicker = wheel(context);
        cityPicker = wheel(context);
        // The minimum value stays at NumberPicker's default of 0, so a wheel value maps directly
        // to a list index.
        provincePicker.setMaxValue(provinces.size() - 1);
        provincePicker.setDisplayedValues(names(provinces));
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(newVal);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select();
            }
        });
        // Fills the city wheel for the first province and writes the initial choice to BuildConfig
        // before any user input.
        showCities(0);
    }

    private NumberPicker wheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the wheel's child views from taking focus, so picking is done by scrolling only.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // A width of 0 with weight 1 gives each of the two wheels an equal half of the row.
        addView(picker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return picker;
    }

    private static String[] names(List<String[]> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i)[1];
        }
        return names;
    }

    private void showCities(int province) {
        List<String[]> list = cities.get(province);
        // The old names are cleared, and the value and range are reset, before the new names are
        // set. setDisplayedValues needs an array that covers max - min + 1 entries: for 3 cities,
        // max becomes 2 and the array has length 3.
        cityPicker.setDisplayedValues(null);
        cityPicker.setValue(0);
        // Each province needs at least one city line, because this range and select both index
        // into the list.
        cityPicker.setMaxValue(list.size() - 1);
        cityPicker.setDisplayedValues(names(list));
        select();
    }

    private void select() {
        String[] province = provinces.get(provincePicker.getValue());
        String[] city = cities.get(provincePicker.getValue()).get(cityPicker.getValue());
        // Codes must be decimal digits, and parsing drops leading zeros, so "0101" becomes 101.
        BuildConfig.PRO_ID = Integer.parseInt(province[0]);
        BuildConfig.PRO_TEXT = province[1];
        BuildConfig.CITY_ID = Integer.parseInt(city[0]);
        BuildConfig.CITY_TEXT = city[1];
    }
}
