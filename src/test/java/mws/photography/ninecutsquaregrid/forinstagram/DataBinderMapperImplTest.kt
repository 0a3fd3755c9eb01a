/*
 * Checks DataBinderMapperImpl's lookup from layout id to generated binding. Each of four layouts,
 * inflated from resources, yields its own binding class wrapping that same root view. A root whose
 * tag belongs to another layout, or whose tag was cleared, throws. A layout the mapper does not
 * cover yields null.
 */
package mws.photography.ninecutsquaregrid.forinstagram

import android.view.LayoutInflater
import databinding.ActivityCroppyBindingImpl
import databinding.FragmentImageCropBindingImpl
import databinding.ItemAspectRatioBindingImpl
import databinding.ItemRatioBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val mapper = DataBinderMapperImpl()
    /**
     * Inflating without a parent keeps the tag that data binding puts on the layout's root, which
     * is what the mapper inspects.
     */
    private fun inflate(layout: Int) = LayoutInflater.from(app).inflate(layout, null, false)

    @Test
    fun eachTaggedLayoutGetsItsBinding() {
        for ((layout, binding) in listOf(
                R.layout.activity_croppy to ActivityCroppyBindingImpl::class.java,
                R.layout.fragment_image_crop to FragmentImageCropBindingImpl::class.java,
                R.layout.item_aspect_ratio to ItemAspectRatioBindingImpl::class.java,
                R.layout.item_ratio to ItemRatioBindingImpl::class.java)) {
            val root = inflate(layout)
            val bound = mapper.getDataBinder(null, root, layout)
            assertEquals(binding, bound.javaClass)
            assertSame(root, bound.root)
        }
    }

    @Test
    fun wrongOrMissingTagThrows() {
        val root = inflate(R.layout.item_ratio)
        // An item_ratio root asked for as activity_croppy fails the tag match with
        // IllegalArgumentException. Once the tag is cleared, a RuntimeException is thrown even for
        // the right layout.
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, root, R.layout.activity_croppy) }
        root.tag = null
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, root, R.layout.item_ratio) }
    }

    @Test
    fun anotherLayoutGivesNull() {
        // The tagged item_ratio root does not cause a throw here, so the unknown layout id is
        // resolved to null before any tag check.
        assertNull(mapper.getDataBinder(null, inflate(R.layout.item_ratio), R.layout.activity_settings))
    }
}
