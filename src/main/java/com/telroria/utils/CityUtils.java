/*
 * Builds a fixed list of exactly two City entries, each made from a name, a code string and two
 * numbers, in a public mutable field that the constructor fills.
 */
package com.telroria.utils;

import com.telroria.shixiansheng.entity.City;

import java.util.ArrayList;
import java.util.List;

public class CityUtils {
    public List<City> CityCodes;

    public CityUtils() {
        CityCodes = new ArrayList<City>();
        City city1=new City("杭州","0571",120.20,30.267767);
        City city2=new City("上海","021",121.29,31.11);
        CityCodes.add(city1);
        CityCodes.add(city2);
    }
}
