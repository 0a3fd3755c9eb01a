/*
 * Checks that addSuppressed adds other to the suppressed array of cause. It also checks that
 * adding a throwable to itself throws IllegalArgumentException.
 */
package app.compat

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SuppressedExceptionAdderTest {
    @Test
    fun addsToTheCauseAndRefusesTheCauseItself() {
        val cause = IllegalStateException("cause")
        val other = RuntimeException("other")
        SuppressedExceptionAdder().addSuppressed(cause, other)
        assertArrayEquals(arrayOf<Throwable>(other), cause.suppressed)
        assertThrows(IllegalArgumentException::class.java) { SuppressedExceptionAdder().addSuppressed(cause, cause) }
    }
}
