/*
 * Methd appends a DoClass1 and then a DoClass2 to the public list, then calls refreshData on
 * element zero.
 */
package com.fenlalio.news.test;

import java.util.ArrayList;
import java.util.List;

public class ActivityTest {

    public List<BaseTest> list = new ArrayList<>();

    public void Methd(){
        list.add(new DoClass1()); // 第1个
        list.add(new DoClass2()); // 第2个

        list.get(0).refreshData();
    }
}
