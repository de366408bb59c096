/*
 * Maps plain objects to and from rows of the one SQLite table named at construction, using
 * reflection over each class's own declared fields. Writes read every field through its public
 * getter and pass a map of column to string to the inherited save or updateData. Reads walk a
 * cursor from the inherited findAll and build one new instance per row, setting fields directly by
 * their declared type. Field names serve as column names, so a bean class and the table must
 * agree, and fields named serialVersionUID or containing "$change" are skipped in both directions.
 */
package com.zalrerix.hiparty.service.localservice.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SqlInfoDao extends BaseDao {

    /**
     * <p>表名</p>
     */
    public String table;

    public SqlInfoDao(Context context, String table) {
        super(context);
        this.table = table;
    }

    /**
     * @param obj 插入的对象
     * @return void
     * @Description:插入一条数据
     */
    public void insert(Object obj) throws Exception {
        // A null object is ignored and no row is written.
        if (obj != null) {
            LinkedHashMap<String, String> columnMap = new LinkedHashMap<String, String>();
            // getDeclaredFields covers only fields declared on the object's own class, not
            // inherited ones. Each field needs a public getter, or invokeMethod throws and the
            // whole insert stops before save.
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                if (f.getName().contains("$change") || "serialVersionUID".equals(f.getName())) {
                    continue;
                }
                Object value = invokeMethod(obj, f.getName(), null);
                // A null property is passed on as null rather than as the text "null".
                columnMap.put(f.getName(), value == null ? null : String.valueOf(value));
            }
            // The LinkedHashMap keeps columns in the order the fields were returned by reflection.
            super.save(columnMap, table);
        }
    }

    /**
     * obj调用以fieldName为基础的get方法
     *
     * @param obj 执行方法的对象
     * @param name 字段名
     * @param value 参数的值（未使用）
     * @return get方法的返回值
     * @Description: invokeMethod
     */
    private static Object invokeMethod(Object obj, String name, Object[] value) throws Exception {
        Class ownerClass = obj.getClass();
        // The field name is capitalised and prefixed with get, so "userName" looks up
        // getUserName(). getMethod finds only public methods, and the value argument is never
        // used.
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
        Method method = ownerClass.getMethod("get" + name);
        return method.invoke(obj);
    }

    /**
     * Description:得到所有数据
     *
     * @param class1
     * @return
     */
    public List getAll(Class class1) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        // Null selection arrays mean no filter, so every row of the table is read.
        Cursor cursor = getCursor(null, null);
        List objects = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                Object object = getInstance(class1, cursor);
                objects.add(object);
            }
        } finally {
            // The finally block closes the cursor even when building an object fails, and that
            // exception still reaches the caller.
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
    private static Object getInstance(Class clazz, Cursor cursor)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Class myClass = Class.forName(clazz.getName());
        // newInstance needs an accessible no-argument constructor; otherwise it throws and no list
        // is returned.
        Object object = myClass.newInstance();
        myClass = object.getClass();
        Field[] fields = myClass.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().contains("$change") || "serialVersionUID".equals(field.getName())) {
                continue;
            }
            // The type is matched on its printed form. "int" and "class java.lang.Integer" are
            // read with getInt, long and Long with getLong, and any other field is given the
            // column's String, so that field's type must accept a String.
            if (field.getGenericType().toString().equals("class java.lang.Integer")
                    || field.getGenericType().toString().equals("int")) {
                // The column is looked up by the field's name, so the table must have a column
                // named exactly like each field.
                int val = cursor.getInt(cursor.getColumnIndex(field.getName()));
                field.set(object, val);
            } else {
                // 判断类型是否为long
                if (field.getGenericType().toString().equals("long")
                        || field.getGenericType().toString().equals("class java.lang.Long")) {
                    Long val = cursor.getLong(cursor.getColumnIndex(field.getName()));
                    field.set(object, val);
                } else {
                    String val = cursor.getString(cursor.getColumnIndex(field.getName()));
                    field.set(object, val);
                }
            }
        }

        return object;
    }

    public Cursor getCursor(String[] coulumnStatus, String[] coulumnValue) {
        // This differs from getSelectCursor only in passing "id" as the last findAll argument.
        Cursor cursor = findAll(table, null, coulumnStatus, coulumnValue, null, "id");
        return cursor;
    }

    /**
     * 清除符合指定条件的数据
     *
     * @param columnStatus
     * @param columnValue
     */
    public void clear(String columnStatus, Object columnValue) {
        // String.valueOf turns a null value into the text "null" before it is used as the match
        // value.
        delete(table, columnStatus, String.valueOf(columnValue));
    }

    /**
     * Map entries become two index-aligned arrays of column names and values in the map's
     * iteration order. For example, {"type": 2} gives ["type"] and ["2"]. Any exception returns
     * null, while no matching rows return an empty list.
     */
    public List getSelectObject(Map<String, Object> selectMap, Class class1) {
        Cursor cursor = null;
        List objects = null;
        try {
            List<String> keyL = new ArrayList<String>();
            List<String> keyV = new ArrayList<String>();
            // 通过selectMap取查询条件
            Iterator<Map.Entry<String, Object>> iter = selectMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                keyL.add(key);
                // A null map value becomes the text "null".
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
                Object object = getInstance(class1, cursor);
                objects.add(object);
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            // The cursor is still null if the failure happened before the query, which is why it
            // is checked before closing.
            if (cursor != null) {
                cursor.close();
            }
            e.printStackTrace();
            objects = null;
        }
        return objects;
    }

    /**
     * @param obj
     * @return void
     * @Description:修改一条数据
     */
    public void update(Object obj, HashMap<String, Object> map) throws Exception {
        // Only the keys of map matter; its values are ignored. A field joins the where clause when
        // its name is a key and its value is neither null nor empty. Every non-null, non-empty
        // field is written, key fields included. Example: id=5, name="a", note=null with map
        // {"id": x} gives where {id: "5"} and columns {id: "5", name: "a"}.
        if (obj != null) {
            LinkedHashMap<String, String> columnMap = new LinkedHashMap<String, String>();
            LinkedHashMap<String, String> whereMap = new LinkedHashMap<String, String>();
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                if (f.getName().contains("$change") || "serialVersionUID".equals(f.getName())) {
                    continue;
                }
                Object value = invokeMethod(obj, f.getName(), null);
                // Comparing with "null" catches both a real null and a value whose text is "null",
                // so such fields are never written or matched.
                String valueStr = String.valueOf(value);
                if (map.containsKey(f.getName()) && !("null".equals(valueStr)) && !TextUtils.isEmpty(valueStr.toString())) {
                    whereMap.put(f.getName(), String.valueOf(value));
                }
                if (!("null".equals(valueStr)) && !TextUtils.isEmpty(valueStr.toString())) {
                    columnMap.put(f.getName(), String.valueOf(value));
                }

            }
            update(columnMap, whereMap);
        }
    }

    /**
     * @Description:修改一条数据
     */
    public void update(LinkedHashMap<String, String> columnMap, LinkedHashMap<String, String> whereMap) {
        // Both maps are passed unchanged to updateData for this DAO's table.
        super.updateData(table, columnMap, whereMap);
    }

    /**
     * @param coulumnStatus
     * @param coulumnValue
     * @return Cursor
     * @Description:获得选中的游标
     */
    public Cursor getSelectCursor(String[] coulumnStatus, String[] coulumnValue) {

        // Unlike getCursor, this passes null as the last findAll argument.
        return findAll(table, null, coulumnStatus, coulumnValue, null, null);
    }


    /**
     * Deletes rows where one column equals one value.
     */
    public void delete(String coulumnStatus, String coulumnValue) {
        super.delete(table, coulumnStatus, coulumnValue);
    }

    /**
     * Deletes using parallel arrays of column names and values.
     */
    public void delete(String[] coulumnStatus, String[] coulumnValue) {
        super.delete(table, coulumnStatus, coulumnValue);
    }

}
