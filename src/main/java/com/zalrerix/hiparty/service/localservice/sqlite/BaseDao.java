/*
 * Shared SQLite helper methods that subclasses call with a table name: row queries that return
 * open cursors, single-value lookups, counts, inserts, updates and deletes. Reads go through the
 * readable handle and most writes through the writable one, and both are taken from the
 * XmlRequestDao singleton when the object is built. Every method is synchronized on the DAO
 * instance, so calls on one instance run one at a time. Methods that return a Cursor hand it to
 * the caller, who must close it, while methods that return a value close their own cursor. The
 * multi-row inserts and deleteSmall run inside a transaction on the writable handle.
 */
package com.zalrerix.hiparty.service.localservice.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Package-private, so only classes in this package, such as MessageInfosDao, can extend it.
 */
class BaseDao {
    private SQLiteDatabase readdatabase;
    private SQLiteDatabase writdatabase;
    protected String userNO = "";

    /**
     * The two handles are fetched once here and reused by every method, and this class never opens
     * or closes them itself.
     */
    protected BaseDao(Context context) {
        XmlRequestDao requestbasedao = XmlRequestDao.getInstance(context);
        readdatabase = requestbasedao.getReaddatabase();
        writdatabase = requestbasedao.getWritdatabase();
    }

    /**
     * pageIndex is a row offset, not a page number, because the limit clause is "offset,count":
     * pageIndex 20 and pageSize 10 skip 20 rows and return the next 10 in descending coulumnOrder.
     * columnStatus is the raw where clause and is used only when coulumnValue has at least one
     * element; otherwise every row is returned.
     */
    protected synchronized Cursor findAllDescCursor(String tableName, String coulumnOrder, String columnStatus, String[] coulumnValue, int pageIndex,
            int pageSize) {
        Cursor cursor = null;
        if (coulumnValue != null
                && coulumnValue.length != 0
                ) {
            cursor = readdatabase.query(tableName, null, columnStatus, coulumnValue, "", "",
                    coulumnOrder + " desc", pageIndex + "," + pageSize);
        } else {
            cursor = readdatabase.query(tableName, null, null, null, "", "",
                    coulumnOrder + " desc", pageIndex + "," + pageSize);
        }
        return cursor;
    }
    /**
     * Returns a cursor already moved to the first row, or null when the table is empty, so callers
     * can read it at once and must close any non-null result.
     */
    protected synchronized Cursor findFirst(String tableName) {
        Cursor cursor = readdatabase.query(tableName, null, null, null,
                "", "",null, "");
        if(!cursor.moveToFirst()){
            cursor.close();
            cursor=null;
        }
        return cursor;
    }
    /**
     * Uses the same filter rule as the paged version but applies no order or limit, so a null or
     * empty coulumnValue drops columnStatus and returns every row.
     */
    protected synchronized Cursor findAllDescCursor(String tableName,
            String columnStatus, String[] coulumnValue) {
        Cursor cursor = null;
        if (coulumnValue != null
                && coulumnValue.length != 0
                ) {
            cursor = readdatabase.query(tableName, null, columnStatus, coulumnValue,
                    "", "", null, "");
        } else {
            cursor = readdatabase.query(tableName, null, null, null, "", "",
                    null, "");
        }
        return cursor;
    }
    /**
     * Sorts on the single column in descending order and takes one row, which gives its largest
     * value as a string; an empty table yields "0".
     */
    protected synchronized String findLarge(String columnName,String tableName){
        Cursor cursor=readdatabase.query(tableName, new String[]{columnName}, null, null,
                "", "",columnName+" desc", "1");
        String result = "0";
        if(cursor.moveToNext()){
            result = cursor.getString(cursor.getColumnIndex(columnName));
        }
        cursor.close();
        return result;
    }
    /**
     * Unlike findLarge, rows are ordered by id and not by columnName, so the result is columnName
     * from the row with the lowest id, or "0" when the table is empty.
     */
    protected synchronized String findSmall(String columnName, String tableName) {
        Cursor cursor=readdatabase.query(tableName, new String[]{columnName}, null,
                null, "", "",
                "id asc", "1");
        String result = "0";
        if(cursor.moveToNext()){
            result = cursor.getString(cursor.getColumnIndex(columnName));
        }
        cursor.close();
        return result;
    }

    /**
     * Removes the page rows with the lowest ids: page 50 collects the 50 smallest ids and then
     * deletes them one statement at a time in a single transaction. All ids are gathered and the
     * cursor is closed before any write starts.
     */
    protected synchronized void deleteSmall(String tableName, int page) {
        ArrayList<Integer> delList = new ArrayList<Integer>();
        Cursor cursor = readdatabase.query(tableName, null, null, null, "", "",
                "id asc", "" + page);
        while (cursor.moveToNext()) {
            delList.add(cursor.getInt(cursor.getColumnIndex("id")));
        }
        cursor.close();
        writdatabase.beginTransaction();
        for (int id : delList) {
            writdatabase.execSQL("delete from " + tableName + " where id =" + id);
        }
        writdatabase.setTransactionSuccessful();
        writdatabase.endTransaction();
    }

    /**
     * 用来存储数据的方法
     */
    protected synchronized long save(LinkedHashMap<String, String> keyandVule,
            String tablename) {
        // Returns the new row id from insert, -1 when insert reports a failure, or 0 if it throws.
        // Keys become column names in map order, and each value is put as a string, with null
        // stored as NULL.
        Long count = 0l;
        ContentValues vlues = new ContentValues();
        Iterator<String> it = keyandVule.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            vlues.put(key, keyandVule.get(key));
        }
        try {
            count = writdatabase.insert(tablename, null, vlues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    protected synchronized long save(
            ArrayList<LinkedHashMap<String, String>> listMap, String tablename) {
        // The result is the sum of the new row ids, not a row count: rows given ids 5 and 6 return
        // 11, and a failed insert adds -1. After an exception the transaction is not marked
        // successful, so nothing is kept, and 0 is returned.
        Long count = 0l;
        writdatabase.beginTransaction();
        try {
            for (LinkedHashMap<String, String> keyandVule : listMap) {
                ContentValues vlues = new ContentValues();
                Iterator<String> it = keyandVule.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    vlues.put(key, keyandVule.get(key));
                }
                // Each map may carry its own set of keys, so a column missing from one map falls
                // back to the table default for that row only.
                count += writdatabase.insert(tablename, null, vlues);
            }
            writdatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0l;
        } finally {
            writdatabase.endTransaction();
        }

        return count;
    }
    /**
     * 用来存储数据的方法
     */
    protected synchronized long save(
            List<ContentValues> listMap, String tablename) {
        // The same rules as the map list version apply: the result sums row ids, and an exception
        // discards the whole batch and returns 0.
        Long count = 0l;
        writdatabase.beginTransaction();
        try {
            for (ContentValues values : listMap) {
                count += writdatabase.insert(tablename, null, values);
            }
            writdatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0l;
        } finally {
            writdatabase.endTransaction();
        }

        return count;
    }

    /**
     * 用来获取指定表最后一个字段
     */
    protected synchronized String getlastColumn(String tablename, String columname, String conlumname) {
        // Returns columname from the row with the greatest conlumname: columname "name" with
        // conlumname "id" gives the name in the highest-id row, and an empty table gives "0".
        String returnname = "0";
        Cursor cursor = readdatabase.query(tablename, new String[]{columname}, null, null,
                "", "", conlumname + " desc", "1");
        while (cursor.moveToNext()) {
            returnname = cursor.getString(0);
        }
        cursor.close();
        return returnname;
    }

    /**
     * 用来删除制定表全部数据
     */
    protected synchronized int delete(String tablename) {
        return writdatabase.delete(tablename, "", null);
    }

    /**
     * 用来删除指定列等于给定值且另一列小于指定值的数据
     */
    protected synchronized void delete(String tablename, String columnName, String conditionValue,
            String time, int larger) {
        // For columnName "type", time "stamp" and larger 100 this runs "delete from t where type=?
        // and stamp<100". Only conditionValue is bound, while the time column and the bound are
        // written into the SQL, and the statement runs on the read handle.
        readdatabase.execSQL("delete from " + tablename + " where " + columnName + "=?"
                + " and " + time + "<" + larger, new Object[]{String.valueOf(conditionValue)});
    }

    /**
     * 返回可写数据库
     */
    protected synchronized SQLiteDatabase delete() {
        // Hands callers the writable handle for statements this class does not wrap; despite its
        // name, it deletes nothing.
        return writdatabase;
    }

    /**用来删除制定表小于等于指定值的数据*/
    protected synchronized void delete(String tableName, String coulumName, long conditionName) {
        // conditionName is written into the SQL as a number, so coulumName "id" and 100 delete
        // every row whose id is 100 or lower.
        writdatabase.execSQL("delete from " + tableName + " where "
                + coulumName + "<=" + conditionName);
    }

    /**用来删除制定表内容**/
    protected synchronized void delete(String tableName, String coulumName, String conditionName) {
        // When both coulumName and conditionName are non-empty, only rows equal to conditionName
        // are removed; if either is null or empty the statement has no where clause and the whole
        // table is cleared.
        String sql = "delete from " + tableName;
        Object[] args = new Object[0];
        if (!TextUtils.isEmpty(coulumName) && !TextUtils.isEmpty(conditionName)) {
            sql = "delete from " + tableName + " where "
                    + coulumName + "=?";
            args = new Object[]{conditionName};
        }
        writdatabase.execSQL(sql, args);
    }

    /**用来删除制定表中各列等于对应值的数据*/
    protected synchronized void delete(String tableName, String[] coulumName, String[] conditionName) {
        // Column i is paired with value i, so {"a","b"} and {"1","2"} give "delete from t where
        // a=? and b=?". When the arrays differ in length or are empty, no where clause is added
        // and every row is deleted.
        String sql = "delete from " + tableName;
        String where = "";
        ArrayList<Object> args = new ArrayList<Object>();
        if (coulumName.length == conditionName.length) {
            for (int i = 0; i < coulumName.length; i++) {
                if (i == 0) {
                    where += " where ";
                } else {
                    where += " and ";
                }
                where += coulumName[i] + "=?";
                args.add(String.valueOf(conditionName[i]));
            }
        }
        if (!TextUtils.isEmpty(where)) {
            sql += where;
        }
        writdatabase.execSQL(sql, args.toArray());
    }

    /**
     * 用来删除制定列等于给定值的数据
     */
    protected synchronized int delete(String tableName, String columnName, String[] conditionValue) {
        // The where clause has one placeholder, so conditionValue must hold exactly one value, and
        // the return is the number of rows deleted.
        return readdatabase.delete(tableName, columnName + "=?", conditionValue);
    }

    /**
     * 用来获取制定条件的个数
     */
    protected synchronized long getCount(String tablename, String xmlcolumn, String conditionvalue) {
        // conditionvalue is pasted into the SQL unchanged, so a text value must carry its own
        // quotes: column "type" and value "3" give "where type=3". count(*) yields a single row,
        // and the loop reads it.
        Cursor cursor = readdatabase.rawQuery("select count(*) from " + tablename + " where " + xmlcolumn + "=" + conditionvalue, null);
        long totalper = 0l;
        while (cursor.moveToNext()) {
            totalper = cursor.getLong(0);
        }
        cursor.close();
        return totalper;
    }

    /**
     * 用来获取制定表的总行数
     */
    protected synchronized long getCount(String tablename) {
        long st = 0l;
        Cursor cursor = readdatabase.rawQuery("select count(*) from " + tablename, null);
        while (cursor.moveToNext()) {
            st = cursor.getLong(0);
        }
        cursor.close();
        return st;
    }

    /**
     * 用来获取指定表的最后一个条件的字段
     */
    protected synchronized String getlastColumn(String tablename, String columname, String xmlcolumn, String[] conditionvalue) {
        // Like the three-argument version, but ordered by columname itself, so the result is the
        // largest columname among rows where xmlcolumn equals the single bound value. With no
        // values the filter is dropped, and "0" is returned when nothing matches.
        Cursor cursor = null;
        if (conditionvalue != null
                && conditionvalue.length != 0
                ) {
            cursor = readdatabase.query(tablename, new String[]{columname}, xmlcolumn + "=?", conditionvalue,
                    "", "", columname + " desc", "1");
        } else {
            cursor = readdatabase.query(tablename, new String[]{columname}, null, null, "", "",
                    columname + " desc", "1");
        }
        String returnname = "0";
        while (cursor.moveToNext()) {
            returnname = cursor.getString(0);
        }
        cursor.close();
        return returnname;
    }

    /**
     * 用来获取指定表的最后一个条件的字段
     */
    protected synchronized ArrayList<String> getlastColumn(String tablename, String[] columname,
            String[] xmlcolumn, String[] conditionvalue) {
        // Returns the columname values of the one highest-id row, in columname order. The list is
        // empty when no row matches and null only when tablename is null.
        ArrayList<String> list = new ArrayList<String>();
        if (tablename == null) {
            list = null;
        } else {
            String argument = "";
            if (xmlcolumn == null
                    || conditionvalue == null
                    || conditionvalue.length == 0
                    || xmlcolumn.length == 0) {
                xmlcolumn = null;
                conditionvalue = null;
            } else {
                for (String name : xmlcolumn) {
                    argument += name + "=? and ";
                }
                // The loop builds "a=? and b=? and ", and cutting at the last "and" leaves "a=?
                // and b=? "; xmlcolumn and conditionvalue must line up one to one.
                argument = argument.substring(0, argument.lastIndexOf("and"));
            }

            Cursor cursor = readdatabase.query(tablename, columname, argument, conditionvalue,
                    "", "", "id desc", "1");
            while (cursor.moveToNext()) {
                for (String name : columname) {
                    String s_id = cursor.getString(cursor.getColumnIndex(name));
                    list.add(s_id);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 用来查找表信息的方法
     */
    protected synchronized Cursor findAll(String tablename, String[] columname,
            String[] columname_xml, String[] Values, String descasc) {
        // Rows come back highest id first, and descasc is passed as the limit clause, so "10"
        // returns at most 10 rows and null returns all. The filter is built as in getlastColumn: a
        // null or empty array on either side drops it, and a null tablename returns null.
        Cursor cursor = null;
        if (tablename == null) {
            cursor = null;
        } else {
            String argument = "";
            if (columname_xml == null
                    || Values == null
                    || Values.length == 0
                    || columname_xml.length == 0) {
                columname_xml = null;
                Values = null;
            } else {
                for (String name : columname_xml) {
                    argument += name + "=? and ";
                }
                argument = argument.substring(0, argument.lastIndexOf("and"));
            }

            cursor = readdatabase.query(tablename, columname, argument, Values,
                    "", "", "id desc", descasc);
        }
        return cursor;
    }

    /**
     * 用来查找表信息的方法
     */
    protected synchronized Cursor findAll(String tablename, String[] columname,
            String[] columname_xml, String[] Values, String descasc, String order) {
        // Identical to the previous findAll except that rows are sorted by order in descending
        // order instead of by id.
        Cursor cursor = null;
        if (tablename == null) {
            cursor = null;
        } else {
            String argument = "";
            if (columname_xml == null
                    || Values == null
                    || Values.length == 0
                    || columname_xml.length == 0) {
                columname_xml = null;
                Values = null;
            } else {
                for (String name : columname_xml) {
                    argument += name + "=? and ";
                }
                argument = argument.substring(0, argument.lastIndexOf("and"));
            }

            cursor = readdatabase.query(tablename, columname, argument, Values,
                    "", "", order + " desc", descasc);
        }
        return cursor;
    }

    /**
     * 用来查找表信息的方法
     */
    protected synchronized Cursor findAll(String tablename, String columname_xml,
            String Value, String descasc) {
        // Matches one column against Value with no sort, and descasc again acts as the limit.
        String[] selectionArgs = new String[1];
        selectionArgs[0] = Value;
        Cursor cursor = readdatabase.query(tablename, null, columname_xml + "=?", selectionArgs,
                null, null, null, descasc);
        ContentValues vlues = new ContentValues();
        return cursor;
    }

    /**
     * Produces SQL such as "UPDATE t SET a = ?,b = ? WHERE x = ? and y = ?" by trimming the last
     * comma and the last " and " by length, so both maps must be non-empty. SET values are added
     * to args before WHERE values, which matches placeholder order because LinkedHashMap iterates
     * in insertion order. A null value is bound as the text "null".
     */
    protected synchronized void updateData(String tableName, LinkedHashMap<String, String> mapName,
            LinkedHashMap<String, String> mapWhere) {
        StringBuffer sbUpdate = new StringBuffer("UPDATE ");
        ArrayList<Object> args = new ArrayList<Object>();
        sbUpdate.append(tableName)
                .append(" SET ");
        for (String key : mapName.keySet()) {
            sbUpdate.append(key);
            sbUpdate.append(" = ");
            sbUpdate.append("?");
            args.add(String.valueOf(mapName.get(key)));
            sbUpdate.append(",");
        }
        sbUpdate.delete(sbUpdate.length() - 1, sbUpdate.length());
        sbUpdate.append(" WHERE ");
        for (String key : mapWhere.keySet()) {
            sbUpdate.append(key);
            sbUpdate.append(" = ");
            sbUpdate.append("?");
            args.add(String.valueOf(mapWhere.get(key)));
            sbUpdate.append(" and ");
        }
        sbUpdate.delete(sbUpdate.length() - 5, sbUpdate.length());
        writdatabase.execSQL(sbUpdate.toString(), args.toArray());
    }
}
