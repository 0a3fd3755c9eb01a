/*
 * Checks that kotlinClass() gives a Kotlin class whose javaObjectType is the boxed wrapper for a
 * primitive and the class itself for a reference type.
 */
package app.reflect

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassMappingTest {
    @Test
    fun primitiveMapsToItsWrapperAndReferenceToItself() {
        assertSame(java.lang.Integer::class.java, Int::class.javaPrimitiveType!!.kotlinClass().javaObjectType)
        assertSame(String::class.java, String::class.java.kotlinClass().javaObjectType)
    }
}
