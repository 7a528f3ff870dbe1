// Stand-in for the uni-app (UTS) runtime's data types and helpers, which the host app provides.
// Only the members the plug-in calls; the data types do real work.
package io.dcloud.uts

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder

/** A script object: its declared properties are its fields. */
open class UTSObject

/** A script JSON object; anonymous subclasses declare their keys as properties. */
open class UTSJSONObject : UTSObject() {
    internal val entries = LinkedHashMap<String, Any?>()
}

/** A script array is a list. */
open class UTSArray<T> : ArrayList<T>()

/** A script Map is a map. */
open class Map<K, V> : LinkedHashMap<K, V>()

/** A script function handed to native code. */
typealias UTSCallback = Function<Any?>

/** Marks a property that the script side always fills. */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class JsonNotNull

/** Builds a script object from key-value pairs. */
fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject =
    UTSJSONObject().also { obj -> pairs.forEach { obj.entries[it.first] = it.second } }

object UTSNumber {
    fun from(value: Int): Number = value
}

object JSON {
    private val gson = GsonBuilder().serializeNulls().create()

    /** Real JSON of an object's fields; a UTSJSONObject built by _uO gives its pairs. */
    fun stringify(value: Any?): String? = gson.toJson(plain(value))

    private fun plain(value: Any?): Any? = when (value) {
        is UTSJSONObject -> if (value.entries.isEmpty()) fields(value) else value.entries.mapValues { plain(it.value) }
        is kotlin.collections.Map<*, *> -> value.entries.associate { it.key.toString() to plain(it.value) }
        is Collection<*> -> value.map { plain(it) }
        else -> value
    }

    /** Declared properties of a (possibly anonymous) subclass, which gson itself skips. */
    private fun fields(value: Any): kotlin.collections.Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        var type: Class<*>? = value.javaClass
        while (type != null && type != UTSJSONObject::class.java) {
            for (field in type.declaredFields) {
                if (field.isSynthetic || java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                out.putIfAbsent(field.name, plain(field.get(value)))
            }
            type = type.superclass
        }
        return out
    }
}

object console {
    private const val TAG = "console"
    private fun text(args: Array<out Any?>) = args.joinToString(" ")
    fun log(vararg args: Any?) { Log.d(TAG, text(args)) }
    fun info(vararg args: Any?) { Log.i(TAG, text(args)) }
    fun error(vararg args: Any?) { Log.e(TAG, text(args)) }
}

object UTSAndroid {
    /** The running application, as the host sets it up. */
    fun getAppContext(): Context? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    } catch (e: Exception) {
        null
    }
}

/** Script's Number.prototype.toString(radix). */
fun Any?.toString(radix: Number): String = when (this) {
    is Int -> Integer.toString(this, radix.toInt())
    is Long -> java.lang.Long.toString(this, radix.toInt())
    else -> this.toString()
}
