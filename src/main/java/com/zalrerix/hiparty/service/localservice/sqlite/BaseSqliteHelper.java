/*
 * Builds and migrates the SQLite schema from the asset table.xml, whose text is parsed as JSON
 * into a Table that holds one string array per table. In each array the first element is the table
 * name and each later element is a column, typed number when prefixed "long/" and text otherwise,
 * and every table also gets an autoincrement integer id key. onCreate creates the listed tables.
 * onUpgrade first creates any missing tables, then rebuilds each existing table that lacks a
 * listed column by renaming it, recreating it and copying the shared columns back. Exceptions in
 * either step are printed or logged and swallowed.
 */
package com.zalrerix.hiparty.service.localservice.sqlite;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BaseSqliteHelper extends SQLiteOpenHelper {
    /**
     * Used by the two shorter constructors; raising it makes SQLiteOpenHelper run onUpgrade on
     * databases created at a lower version.
     */
    public final static int VERSION = 4;
    public BaseSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }
    public BaseSqliteHelper (Context context,String name){
        this(context, name, VERSION);
    }
    public BaseSqliteHelper (Context context,String name,int version){
        this(context, name, null, version);
    }

    /**
     * 用来创建表
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        try{
            createTable(database);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 用来升级表的方法,为缺少的列重建表
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try{
            createTable(database);
            ArrayList<String []> list=getTableField();
            if(list!=null){
                for (String[] strings : list) {
                    StringBuffer oldColumn =new StringBuffer();
                    StringBuffer newColumn =new StringBuffer();
                    StringBuffer rowColumn =new StringBuffer();
                    Cursor cursor=null;
                    for(int i=0;i<strings.length;i++){
                        if(i==0){
                            // LIMIT 0 returns no rows, so this cursor is opened only to read the
                            // table's current column names.
                            cursor = database.rawQuery("SELECT * FROM "+strings[0]+" LIMIT 0", null);
                        }else{
                            String type=" text";
                            // getTableField reads the asset again, so the "long/" prefix is back
                            // here even though createTable stripped it from its own copy.
                            if (strings[i].contains("long/")) {
                                strings[i]=strings[i].replace("long/", "");
                                type="  number";
                            }
                            int columnIndex=cursor.getColumnIndex(strings[i]);
                            String columnname="";
                            if(-1==columnIndex){
                                columnname="";
                            }else{
                                columnname= cursor.getColumnName(columnIndex);
                            }
                            // A listed column already in the table goes to oldColumn (", name
                            // text") and to rowColumn ("name,"), while a missing one goes to
                            // newColumn. Columns that are in the table but not listed go to
                            // neither, so a rebuild drops them.
                            if(!TextUtils.isEmpty(columnname)){
                                rowColumn.append(strings[i]+",");
                                oldColumn.append(", "+strings[i]);
                                oldColumn.append(type);
                            }else{
                                newColumn.append(", "+strings[i] + type);
                            }
                        }
                    }
                    cursor.close();
                    // Only tables that are missing at least one listed column are rebuilt.
                    if(!TextUtils.isEmpty(newColumn.toString())){
                        updateTable(database,strings[0],oldColumn.toString(),newColumn.toString(),rowColumn.toString());
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Runs in one transaction, so a failure at any step rolls back the rename and leaves the old
     * table in place. The rebuilt table lists existing columns first and new ones after them, and
     * id is not copied, so the copied rows receive new ids.
     */
    private void updateTable(SQLiteDatabase db,String tableName,String oldColumn,String newColumn,String rowColumn){
        try{
            db.beginTransaction();
            String tempTableName=tableName+"texp_temptable";
            String rename="alter table "+tableName+" rename to "+tempTableName;
            db.execSQL(rename);
            String dropString="drop table if exists "+tableName;
            db.execSQL(dropString);
            String createTableString=" " +
                    oldColumn+newColumn+")";
            String onCreate="create table if not exists "+tableName+"(id integer primary key autoincrement"+createTableString;
            db.execSQL(onCreate);
            // Strips types and spaces from oldColumn and cuts off the leading comma: for old
            // columns name and age, ", name text, age  number" becomes ",name,age", and
            // substring(1, 9) with rowColumn "name,age," gives "name,age".
            String insertString=oldColumn.substring(0,oldColumn.length())
                    .replaceAll("number","").replaceAll("text","").replaceAll(" ","").substring(1,rowColumn.length());
            String onCreate_inster="insert into "+tableName+"("+insertString+")"+"select "+insertString+" from "+tempTableName;
            db.execSQL(onCreate_inster);

            String dropTable="DROP TABLE "+tempTableName;
            db.execSQL(dropTable);
            db.setTransactionSuccessful();
        }catch(Exception e){
            Log.i("tag", e.getMessage());
        }finally{
            db.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase database){
        super.onOpen(database);
    }
    //创建表的方法
    private void createTable(SQLiteDatabase database){
        // The entry {"user","name","long/age"} becomes "create table if not exists user(id integer
        // primary key autoincrement,name text,age number)".
        ArrayList<String[]> list=getTableField();
        if(list!=null){
            for (String[] strings : list) {
                String sql="create table if not exists";
                for(int i=0;i<strings.length;i++){
                    if(i==0){
                        sql+=" "+strings[i]+"(id integer primary key autoincrement";
                    }else if (strings[i].contains("long/")) {
                        strings[i]=strings[i].replace("long/", "");
                        sql+=","+strings[i]+" number";
                    }else{
                        sql+=","+strings[i]+" text";
                    }
                }
                sql+=")";
                database.execSQL(sql);
            }
        }
    }

    /**
     * Returns null when the asset cannot be read or when JsonUtil gives no Table.
     */
    private ArrayList<String[]> getTableField() {
        ArrayList<String[]> obj = null;
        final AssetManager assets = App.instance.getAssets();
        try {
            InputStream reader = assets.open("table.xml");
            String result = getTableString(reader);
            if (result == null)
                return null;
            final Table table = JsonUtil.fromJson(result, Table.class);
            if (table == null)
                return null;
            obj = table.getTable();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Reads the whole stream in 1024-byte chunks and decodes it with the platform default charset,
     * returning null if reading throws.
     */
    public String getTableString(InputStream fis) {
        byte[] bytes = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String result = null;
        try {
            int readLen = 0;
            while ((readLen = fis.read(bytes, 0, bytes.length)) != -1) {
                baos.write(bytes, 0, readLen);
            }
            result = baos.toString();
            if (fis != null) {
                fis.close();
            }
            if(baos != null){
                baos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
