package com.zalrerix.hiparty.service.localservice.sqlite;

import java.util.ArrayList;

/**
 * The table list read from assets/table.xml: each entry is [tableName, column, ...], where a
 * column written "long/name" holds numbers and any other holds text.
 */
public class Table {

    private ArrayList<String[]> table;

    public ArrayList<String[]> getTable() {
        return table;
    }
}
