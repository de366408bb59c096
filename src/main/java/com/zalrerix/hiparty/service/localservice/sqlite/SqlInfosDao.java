/*
 * Does the same reflection-based object-to-row mapping, but with a more forgiving error policy.
 * insertMsg skips a field whose getter fails instead of stopping the insert. getInstance catches
 * reflection errors and may hand back null or a partly filled object, and it reads numeric columns
 * as text and parses them. Both delete overloads are synchronized on this DAO instance.
 */
package com.zalrerix.hiparty.service.localservice.sqlite;

import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SqlInfosDao extends BaseDao {

    public String table;

    public SqlInfosDao(Context context, String table) {
        super(context);
        this.table = table;
    }

    /**
     * 向表中插入数据
     *
     * @param obj
     * @Title: insertMsg
     */
    public void insertMsg(Object obj) {
        LinkedHashMap<String, String> columnMap = new LinkedHashMap<String, String>();
        // A null object writes nothing.
        if (obj != null) {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                try {
                    // The getter is called before the serialVersionUID check, so that field's
                    // lookup can fail and is then only logged. Every other field with a getter
                    // becomes a column, including any "$change" field.
                    Object value = invokeMethod(obj, f.getName(), null);
                    if (!"serialVersionUID".equals(f.getName())) {
                        columnMap.put(String.valueOf(f.getName()), value == null ? null : String.valueOf(value));
                    }
                } catch (Exception e) {
                    // A failed field is logged and the loop moves on to the next field.
                    e.printStackTrace();
                }
            }
            // save is called even if every field failed, in which case the map is empty.
            super.save(columnMap, table);
        }
    }

    private static Object invokeMethod(Object owner, String methodName, Object[] args) throws Exception {
        Class ownerClass = owner.getClass();
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        Method method = null;
        try {
            method = ownerClass.getMethod("get" + methodName);
        } catch (SecurityException | NoSuchMethodException e) {
            // A missing getter is rethrown, so insertMsg leaves that field out.
            throw e;
        }
        return method.invoke(owner);
    }


    /*
     * 得到消息表的所有消息
     */
    public List getALLMsg(Class class1) {
        // Null selection arrays mean no filter.
        Cursor cursor = getAllMsgCursor(null, null);
        List objects = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                Object object = getInstance(class1, cursor);
                objects.add(object);
            }
        } catch (Exception e) {
            // An exception here, such as a NumberFormatException from getInstance, ends the loop
            // and returns the rows built so far.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return objects;
    }

    /**
     * 拿到class对应的对象
     *
     * @param clazz 需要获取的Class对象
     * @param cursor
     */
    public static Object getInstance(Class clazz, Cursor cursor) {
        Object object = null;

        try {
            Class myClass = Class.forName(clazz.getName());
            // If instantiation fails, the catch below leaves object null and null is returned.
            object = myClass.newInstance();
            myClass = object.getClass();
            Field[] fields = myClass.getDeclaredFields();
            for (Field field : fields) {

                field.setAccessible(true);
                if ("serialVersionUID".equals(field.getName())) {
                    continue;
                }
                // 判断类型是否为Integer
                if (field.getGenericType().toString().equals("class java.lang.Integer")
                        || field.getGenericType().toString().equals("int")) {
                    // The column text is parsed, so "42" becomes 42. A NULL or non-numeric value
                    // throws NumberFormatException, which none of these catch blocks handle, so it
                    // reaches the caller.
                    field.set(object, Integer.valueOf(cursor.getString(cursor.getColumnIndex(field.getName()))));
                } else {
                    // 判断类型是否为Long
                    if (field.getGenericType().toString().equals("long")
                            || field.getGenericType().toString().equals("class java.lang.Long")) {
                        field.set(object, Long.valueOf(cursor.getString(cursor.getColumnIndex(field.getName()))));
                    } else {
                        field.set(object, cursor.getString(cursor.getColumnIndex(field.getName())));
                    }

                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // After a caught reflection error, this may be null or an object with only some fields
        // set.
        return object;
    }


    /**
     * Same query as getSelectCursor, under another name.
     */
    public Cursor getAllMsgCursor(String[] coulumnStatuss, String[] coulumnValues) {
        Cursor cursor = findAll(table, null, coulumnStatuss, coulumnValues, null, null);
        return cursor;
    }

    /**
     * 清除符合指定条件的数据
     *
     * @param columnStatus
     * @param columnValue
     */
    public void clear(String columnStatus, Object columnValue) {
        // A null value is matched as the text "null".
        delete(table, columnStatus, String.valueOf(columnValue));
    }

    /**
     * Builds the same index-aligned name and value arrays as the single-table DAO. Any exception
     * gives null rather than an empty list.
     */
    public List getSelectObject(HashMap<String, Object> selectMap, Class class1) {
        List objects = null;
        Cursor cursor = null;
        try {
            List<String> keyL = new ArrayList<String>();
            List<String> keyV = new ArrayList<String>();
            // 通过selectMap取查询条件
            Iterator<Map.Entry<String, Object>> iter = selectMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                keyL.add(key);
                String val = String.valueOf(entry.getValue());
                keyV.add(val);
            }
            String[] coulumnStatus = new String[keyL.size()];
            String[] coulumnValue = new String[keyV.size()];
            for (int i = 0; i < keyL.size(); i++) {
                coulumnStatus[i] = keyL.get(i);
            }
            for (int i = 0; i < keyV.size(); i++) {
                coulumnValue[i] = keyV.get(i);
            }

            cursor = getSelectCursor(coulumnStatus, coulumnValue);
            objects = new ArrayList();
            while (cursor.moveToNext()) {
                // getInstance can return null, so the list may contain null entries.
                Object object = getInstance(class1, cursor);
                objects.add(object);
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            e.printStackTrace();
            objects = null;
        }
        return objects;
    }

    /**
     * @param coulumnStatuss
     * @param coulumnValue
     * @return Cursor
     */
    public Cursor getSelectCursor(String[] coulumnStatuss, String[] coulumnValue) {

        return findAll(table, null, coulumnStatuss, coulumnValue, null, null);
    }

    /**
     * synchronized only serialises deletes made through this same DAO object.
     */
    public synchronized void delete(String coulumnStatus, String coulumnValue) {
        super.delete(table, coulumnStatus, coulumnValue);
    }

    public synchronized void delete(String[] coulumnStatus, String[] coulumnValue) {
        super.delete(table, coulumnStatus, coulumnValue);
    }
}
