// Stand-in for the LitePal library (not served by any registry): a model's fields kept as one row of its
// own table in an SQLite database through android.database, values passed as parameters.
package com.example.litepal.crud

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.example.litepal.annotation.Column
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.Executors

/** Runs its work off the main thread; [listen] hears the result on the main thread. */
class AsyncExecutor<R>(private val work: () -> R) {
    fun listen(listener: (R) -> Unit) {
        worker.execute {
            val result = work()
            Handler(Looper.getMainLooper()).post { listener(result) }
        }
    }

    private companion object {
        val worker = Executors.newSingleThreadExecutor()
    }
}

open class LitePalSupport {
    @Transient private var baseObjId = 0L

    fun saveOrUpdate(): Boolean = if (baseObjId > 0) update("id = ?", baseObjId.toString()) > 0 else insert()

    fun saveOrUpdateAsync(conditions: String, vararg args: String) =
        AsyncExecutor { update(conditions, *args) > 0 || insert() }

    fun saveAsync() = AsyncExecutor { saveOrUpdate() }

    private fun update(conditions: String, vararg args: String) =
        Db.open(javaClass).update(Db.table(javaClass), values(), conditions, args)

    private fun insert(): Boolean {
        baseObjId = Db.open(javaClass).insert(Db.table(javaClass), null, values())
        return baseObjId > 0
    }

    private fun values() = ContentValues().apply {
        Db.fields(this@LitePalSupport.javaClass).forEach { put(it.name, it.get(this@LitePalSupport)?.toString()) }
    }

    internal fun load(id: Long, read: (Field) -> String?) {
        baseObjId = id
        Db.fields(javaClass).forEach { f ->
            val v = read(f)
            // Only int, long, boolean and string fields load here, while LitePal also maps float,
            // double, Date and other field types.
            f.set(this, when (f.type) {
                Int::class.javaPrimitiveType -> v?.toInt() ?: 0
                Long::class.javaPrimitiveType -> v?.toLong() ?: 0L
                Boolean::class.javaPrimitiveType -> v?.toBoolean() ?: false
                else -> v
            })
        }
    }
}

/** The database, with a table made for each model class on first use. */
internal object Db {
    private val helper by lazy { SQLiteDatabase.openOrCreateDatabase(Utils.getApp().getDatabasePath("litepal.db").apply { parentFile?.mkdirs() }, null) }
    private val made = mutableSetOf<Class<*>>()

    fun table(c: Class<*>) = c.simpleName.lowercase()

    fun fields(c: Class<*>) = c.declaredFields.filter {
        !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers)
    }.onEach { it.isAccessible = true }

    @Synchronized
    fun open(c: Class<*>): SQLiteDatabase {
        // Each table is made on its class's first use here, while LitePal creates the tables for
        // the classes listed in litepal.xml.
        if (made.add(c)) {
            // Every column is TEXT here, while LitePal gives each field a column whose type
            // matches the field's type.
            val columns = fields(c).joinToString("") { f ->
                ", ${f.name} TEXT" + if (f.getAnnotation(Column::class.java)?.unique == true) " UNIQUE" else ""
            }
            helper.execSQL("CREATE TABLE IF NOT EXISTS ${table(c)} (id INTEGER PRIMARY KEY AUTOINCREMENT$columns)")
            fields(c).filter { it.getAnnotation(Column::class.java)?.index == true }.forEach {
                helper.execSQL("CREATE INDEX IF NOT EXISTS ${table(c)}_${it.name} ON ${table(c)} (${it.name})")
            }
        }
        return helper
    }
}
