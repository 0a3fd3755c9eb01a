package app.reflect

import kotlin.reflect.KClass
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection

/**
 * Java class of this class, with primitive types mapped to their wrapper classes.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass.objectType()

// Kept out of the getter, where the receiver's `java` property would hide the java.lang package.
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
private fun <T : Any> Class<*>.objectType(): Class<T> = run {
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
public fun <T : Any> Class<T>.kotlinClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>
