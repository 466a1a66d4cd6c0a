// Stand-in for the LitePal library (not served by any registry): a column's constraints.
package com.example.litepal.annotation

/**
 * LitePal's Column also has nullable, defaultValue and ignore.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Column(val unique: Boolean = false, val index: Boolean = false)
