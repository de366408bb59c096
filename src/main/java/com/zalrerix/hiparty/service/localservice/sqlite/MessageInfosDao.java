/*
 * Maps plain objects to rows of one table, named at construction, by reflection, where each
 * declared field except serialVersionUID is a column of the same name. Writes read field values
 * through public getX getters and insert them with BaseDao.save. Queries turn every non-null field
 * of a sample object into an equality condition, run BaseDao.findAll, and rebuild objects of the
 * sample's class by setting each field from its column's text. Result classes therefore need a
 * no-argument constructor and fields that can hold a String, each with a matching column.
 */
package com.zalrerix.hiparty.service.localservice.sqlite;

import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本地存储用的表
 */
public class MessageInfosDao extends BaseDao {

    /**
     * Every insert, query and delete made through this instance targets this table.
     */
    public String table;

    public MessageInfosDao(Context context, String table) {
        super(context);
        this.table = table;
    }

    /**
     * 储存数据方法
     */
    public void insertMsg(Object message) {
        // Each declared field of the object's own class is read through its public getter and
        // stored under the field's name, and serialVersionUID is skipped. A null value is stored
        // as null, and a field without a getter stores the "can't find" message instead. A null
        // message writes nothing.
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<String, String>();
        if (message != null) {
            Field[] fields = message.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true); // 设置些属性是可以访问的
                Object obj = null;
                try {
                    obj = invokeMethod(message, f.getName(), null);// 得到此属性的值
                    if (!"serialVersionUID".equals(f.getName())) {
                        dataMap.put(String.valueOf(f.getName()), obj == null ? null : String.valueOf(obj));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The row id or failure value that save returns is discarded here.
            super.save(dataMap, table);
        }
    }

    /**
     * @param ownerClass 要执行方法的对象
     * @param methodName 执行的方法
     * @param args       方法的参数
     * @throws Exception
     */
    private static Object invokeMethod(Object ownerClass, String methodName, Object[] args)
            throws Exception {
        // Capitalises the first letter and looks up a public no-argument getter, so field "msgId"
        // calls getMsgId(). When no such getter exists, the text " can't find 'getMsgId' method"
        // is returned as the value instead of an exception, and callers store or match on that
        // text; a field with only an isX getter falls into this case.
        Class ownerclassld = ownerClass.getClass();
        /*
         * 字符串的去首字母大写了，好像在反射中，必须首字母大写 才能获取到正确的方法
		 * 所以在拼接方法的时候，我们要将字符串的首小字母变成大写
		 */
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        Method method = null;
        try {
            // 首先我们拿到这个方法名称字符串去，调用代表此方法的对象Method..其中
            method = ownerclassld.getMethod("get" + methodName);
        } catch (SecurityException e) {
            return " can't find 'get" + methodName + "' method";
        } catch (NoSuchMethodException e) {
            return " can't find 'get" + methodName + "' method";
        }

        return method.invoke(ownerClass);
    }


    /**
     * getAll读出所有消息 需要传递一个Object的子类
     **/
    public List<Object> getALLMsg(Class c) {
        // Null conditions make findAll drop the filter, so every row is turned into an instance of
        // c. If an error escapes getInstance, the objects read so far are returned.
        Cursor cursor = getAllMsgCursor(null, null);
        List<Object> list = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                list.add(getInstance(c, cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * object转成list
     *
     * @param object
     * @return
     */
    public ArrayList<Object> getSelectCondition(Object object) {
        // Fields whose getter returns null, or the string "null", are left out of the filter, and
        // if every field is left out, every row matches. A getter that throws aborts the whole
        // search and returns an empty list, unlike getSelectObject, which skips only that field.
        ArrayList<Object> targetObject = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            ArrayList<String> ColumnList = new ArrayList<String>();
            ArrayList<String> ValueList = new ArrayList<String>();
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field f : fields) {
                Object obj = invokeMethod(object, f.getName(), null);// 得到此属性的值
                String valueString = String.valueOf(obj);
                if (!"null".equals(valueString)
                        && !"serialVersionUID".equals(f.getName())) {
                    ColumnList.add(f.getName());
                    ValueList.add(valueString);
                }
            }
            String[] ColumnArray = new String[ColumnList.size()];
            String[] ValueArray = new String[ValueList.size()];
            for (int i = 0; i < ColumnList.size(); i++) {
                ColumnArray[i] = ColumnList.get(i);
            }
            for (int i = 0; i < ValueList.size(); i++) {
                ValueArray[i] = ValueList.get(i);
            }
            cursor = getAllMsgCursor(ColumnArray, ValueArray);
            Class<?> ValueClass = object.getClass();
            while (cursor.moveToNext()) {
                targetObject.add(getInstance(ValueClass, cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return targetObject;
    }

    /*
     * getInstance 根据查询出来的Cursor获得对应类的实例，属性按同名列赋值
	 */
    public static Object getInstance(Class c, Cursor cursor) {
        Object object = null;
        try {
            // Needs a public no-argument constructor; after a creation or access failure the error
            // is printed and null or a partly filled object is returned.
            object = Class.forName(c.getName()).newInstance();
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true); // 设置些属性是可以访问的
                // A field that cannot hold a String makes set throw IllegalArgumentException,
                // which is not among the caught types and reaches the caller.
                if (!"serialVersionUID".equals(f.getName())) {
                    //按属性名读取对应列的字符串值，直接赋给属性
                    f.set(object, cursor.getString(cursor.getColumnIndex(f.getName())));
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 检测本地是否存在数据，存在则返回数据
     */
    public Cursor getAllMsgCursor(String[] column, String[] Value) {
        // Passes null for both the limit and the order to the six-argument findAll, and null or
        // empty arrays return every row; the caller must close the cursor.
        Cursor cursor = findAll(table, null, column, Value, null, null);
        return cursor;
    }


    /**
     * Deletes rows where key equals value, and if either is null or empty the whole table is
     * cleared.
     */
    public void clear(String key, String value) {
        delete(table, key, value);
    }

    /**
     * 根据实例对象获取对比数据
     *
     * @param object
     * @return
     */
    public Object getSelectObject(Object object) {
        // Returns a List of matching objects despite the Object return type, or null for a null
        // argument. Conditions are built as in getSelectCondition, but a getter that throws drops
        // only its own field.
        List<String> ColumnList = new ArrayList<String>();
        List<String> ValueList = new ArrayList<String>();
        if (object == null) {
            return null;
        }
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true); // 设置些属性是可以访问的
            try {
                Object obj = invokeMethod(object, f.getName(), null);// 得到此属性的值
                String value = String.valueOf(obj);
                if (!"serialVersionUID".equals(f.getName()) &&
                        !"null".equals(value) && value != null) {
                    ColumnList.add(f.getName());
                    ValueList.add(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] ColumnStr = new String[ColumnList.size()];
        String[] ValueStr = new String[ValueList.size()];
        for (int i = 0; i < ColumnList.size(); i++) {
            ColumnStr[i] = ColumnList.get(i);
        }
        for (int i = 0; i < ValueList.size(); i++) {
            ValueStr[i] = ValueList.get(i);
        }
        Cursor cursor = getSelectCursor(ColumnStr, ValueStr);
        Class<?> ObjectClass = object.getClass();
        List<Object> msg = new ArrayList<Object>();
        try {
            while (cursor.moveToNext()) {
                msg.add(getInstance(ObjectClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 获取数据库对应的cursor
     *
     * @param column 条件列
     * @param Value  条件值
     * @return Cursor 数据库对应的
     */
    public Cursor getSelectCursor(String[] column, String[] Value) {
        // Runs the same query as getAllMsgCursor.
        Cursor cursor = findAll(table, null, column, Value, null, null);
        return cursor;
    }

    /**
     * Behaves like clear, and its lock is the same instance monitor that BaseDao's methods use.
     */
    public synchronized void delete(String columnName, String ConditionName) {
        super.delete(table, columnName, ConditionName);
    }

}
