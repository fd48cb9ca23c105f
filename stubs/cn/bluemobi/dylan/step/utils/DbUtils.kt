// Replacement for the step library cn.bluemobi.dylan.step (outside code): a small SQLite store.
// A class is a table named after it, its fields TEXT columns of the same names.
package cn.bluemobi.dylan.step.utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.lang.reflect.Field
import java.lang.reflect.Modifier

object DbUtils {
    private lateinit var db: SQLiteDatabase

    fun createDb(context: Context, name: String) {
        db = object : SQLiteOpenHelper(context.applicationContext, name, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {}
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
    }

    /**
     * The rows of clazz whose field equals one of values.
     */
    fun <T> getQueryByWhere(clazz: Class<T>, field: String, values: Array<String>): List<T> {
        val fields = columns(clazz)
        val marks = values.joinToString(",") { "?" }
        db.rawQuery("SELECT * FROM ${clazz.simpleName} WHERE $field IN ($marks)", values).use { cursor ->
            val rows = mutableListOf<T>()
            while (cursor.moveToNext()) {
                val row = clazz.getDeclaredConstructor().newInstance()
                fields.forEach { it.set(row, cursor.getString(cursor.getColumnIndexOrThrow(it.name))) }
                rows.add(row)
            }
            return rows
        }
    }

    /**
     * Updates the rows whose keyField equals the object's, or inserts it where there is none.
     */
    fun save(row: Any, keyField: String) {
        val fields = columns(row.javaClass)
        val values = ContentValues()
        fields.forEach { values.put(it.name, it.get(row)?.toString()) }
        val table = row.javaClass.simpleName
        val key = values.getAsString(keyField)
        if (db.update(table, values, "$keyField = ?", arrayOf(key)) == 0) {
            db.insert(table, null, values)
        }
    }

    private fun columns(clazz: Class<*>): List<Field> {
        val fields = clazz.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
        fields.forEach { it.isAccessible = true }
        db.execSQL("CREATE TABLE IF NOT EXISTS ${clazz.simpleName} (${fields.joinToString { "${it.name} TEXT" }})")
        return fields
    }
}
