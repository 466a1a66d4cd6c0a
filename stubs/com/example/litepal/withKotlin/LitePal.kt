// Stand-in for the LitePal library (not served by any registry): queries over the models' tables.
package com.example.litepal.withKotlin

import com.example.litepal.crud.AsyncExecutor
import com.example.litepal.crud.Db
import com.example.litepal.crud.LitePalSupport

object LitePal {
    fun where(conditions: String, vararg args: String) = Query(conditions, args)

    /**
     * Only findAsync is offered here, while a LitePal query also has find, order, limit and count.
     */
    class Query(private val conditions: String, private val args: Array<out String>) {
        fun <T : LitePalSupport> findAsync(clazz: Class<T>) = AsyncExecutor {
            Db.open(clazz).query(Db.table(clazz), null, conditions, args, null, null, "id").use { c ->
                generateSequence { if (c.moveToNext()) c else null }.map {
                    clazz.getDeclaredConstructor().newInstance().apply {
                        load(c.getLong(c.getColumnIndexOrThrow("id"))) { f -> c.getString(c.getColumnIndexOrThrow(f.name)) }
                    }
                }.toList()
            }
        }
    }
}
