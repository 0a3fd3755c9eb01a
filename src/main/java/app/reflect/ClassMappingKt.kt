package app.reflect

import i8.b_2
import kotlin.jvm.internal.c_2
import kotlin.jvm.internal.j_2

/**
 * Java class of this class, with primitive types mapped to their wrapper classes.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public val <T : Any> b_2<T>.javaObjectType: Class<T>
    get() = (this as c_2).a().run {
        // Reference types already are object types, so they are returned unchanged.
        if (!isPrimitive) {
            return this as Class<T>
        }

        // A primitive class's name is its keyword, so the name picks the boxed class, e.g. the int
        // class maps to java.lang.Integer.
        val wrapperClass: Class<*> = when (name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> this
        }

        wrapperClass as Class<T>
    }

/**
 * Unchecked cast: the result is assumed to carry the receiver's type argument T.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> Class<T>.kotlinClass(): b_2<T> = j_2.a(this) as b_2<T>
